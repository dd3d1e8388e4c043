/*
 * Callbacks that report login, readiness, password-change and registration results, and that ask
 * for an IPv4 or IPv6 address.
 */
package framework;

public interface INotify {
    void onLogin( boolean b );
    void onReady();
    void onChangePassword( boolean b );
    void onUserRegister( long idEntry );
    String getAddress(boolean bIpv6);
}
