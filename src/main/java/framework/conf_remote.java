/*
 * Value holder for one remote endpoint: separate IPv4 and IPv6 address slots, remote and local
 * ports, protocol type, entry id and an optional host name. The setAddress overloads put an
 * address into the slot for its type, and getAddress chooses between the slots by preference.
 * setAllAddress replaces both slots from a DNS lookup. getLocalIPV6Address scans the device's
 * interfaces for a non-local IPv6 address.
 */
package framework;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;

public class conf_remote {

    private long	idEntry;
    private InetAddress	addressv4;        // ipv4
    private InetAddress	addressv6;
    private int	    port;
    private int	    localPort;
    private int	    protocolType;
    private String  hostName;

    public int getProtocolType() {
        return protocolType;
    }

    public void setProtocolType(int protocolType) {
        this.protocolType = protocolType;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {

        // A null name or one of 96 or more characters is ignored and the old value stays;
        // fileConfigure stores names under the same bound.
        if( hostName!=null && hostName.length() < 96 )
            this.hostName = hostName;
    }

    public int getLocalPort() {
        return localPort;
    }

    public void setLocalPort(int localPort) {
        this.localPort = localPort;
    }

    public conf_remote() {
        idEntry         = 0;
        addressv4       = null;
        addressv6       = null;
        port            = 0;
        localPort       = 0;
        protocolType    = 0;

        hostName    = null;
    }

    /**
     * With bIpv6 true, IPv6 is preferred and IPv4 is the fallback; with false, IPv4 is preferred
     * and IPv6 is the fallback. The result is null only when both slots are unset.
     */
    public InetAddress getAddress( boolean bIpv6 ){

        InetAddress result = addressv6;
        if( (result==null || bIpv6==false) ){
            result = addressv4;
            if( result==null ){
                result = addressv6;
            }
        }

        return result;
    }

    /**
     * Prefers IPv4 and falls back to IPv6.
     */
    public InetAddress getAddress(){
        return addressv4==null?addressv6:addressv4;
    }

    /**
     * Null is ignored. An IPv6 address sets addressv6, any other sets addressv4.
     */
    public void setAddress( InetAddress addr ){
        if( addr!=null ) {

            if (addr instanceof Inet6Address) {
                addressv6 = addr;
            }
            else {
                addressv4 = addr;
            }
        }
    }

    public void setAddress( String addressName ) throws UnknownHostException{

        InetAddress   inetAddress = InetAddress.getByName(addressName);
        if( addressName.equals(inetAddress.getHostAddress())==false ){
            hostName = addressName;
        }

        setAddress( inetAddress );
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public long getIdEntry() {
        return idEntry;
    }

    public void setIdEntry(long idEntry) {
        this.idEntry = idEntry;
    }

    /**
     * Keeps the first non-loopback IPv4 address and the first IPv6 address that is not loopback,
     * link-local or site-local. Both slots are always overwritten, so an empty name or a failed
     * lookup clears them. Returns true if either address was found.
     */
    public boolean setAllAddress( String hostName ){

        InetAddress inetAddress = null;
        InetAddress inetAddressIpv6 = null;

        try{

            // This is the parameter, which shadows the field; the hostName field is not updated
            // here.
            if( hostName==null ){
                hostName = InetAddress.getLocalHost().getHostName();
            }

            if( hostName.length() >0 ) {

                InetAddress[] iparray = InetAddress.getAllByName(hostName);

                for( InetAddress inetUnit: iparray ) {

                    if (inetUnit instanceof Inet6Address) {
                        if (inetAddressIpv6 == null && false == ( inetUnit.isLoopbackAddress() || inetUnit.isLinkLocalAddress() || inetUnit.isSiteLocalAddress() ) ) {
                            inetAddressIpv6 = inetUnit;
                        }
                    }
                    else if (inetAddress == null && inetUnit.isLoopbackAddress() == false ) {
                        inetAddress = inetUnit;
                    }
                }
            }
        }
        catch (UnknownHostException e){
        }

        addressv4 = inetAddress;
        addressv6 = inetAddressIpv6;

        return inetAddress!=null || inetAddressIpv6!=null;
    }


    public InetAddress getLocalIPV6Address(){
        return getLocalAddress(true);
    }

    /**
     * Returns the first address of the requested family, in interface enumeration order, that is
     * not loopback, link-local or site-local. For IPv4 this also excludes the private 10, 172.16
     * and 192.168 ranges. Returns null when nothing matches or enumeration fails.
     */
    private InetAddress getLocalAddress( boolean bipv6 ){

        try {
            //遍历所有的网络接口
            for (Enumeration<NetworkInterface> intfs = NetworkInterface.getNetworkInterfaces(); intfs.hasMoreElements(); ) {
                NetworkInterface ni = intfs.nextElement();

                //遍历所有网络接口下的IP
                for (Enumeration<InetAddress> enumIpAddr = ni.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress addr =  enumIpAddr.nextElement();
                    // Compares the address's family with the requested one, so false selects
                    // addresses that are not IPv6.
                    if ((addr instanceof Inet6Address) == bipv6 ) {
                        if (addr.isLoopbackAddress() ||  addr.isLinkLocalAddress() || addr.isSiteLocalAddress() ){
                            continue;
                        }

                        return addr;
                    }
                }
            }
        }catch (SocketException e){
        }

        return null;
    }
}
