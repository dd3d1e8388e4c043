/*
 * Shows the gateway's status on one screen. On create it sets up the ServerWrapper singleton with
 * the config file in the app's files directory, marks it started, installs itself as the runner's
 * INotify and binds NetService. A timer then rebuilds a status page once a second. The INotify
 * callbacks come from the engine's handler rather than the UI, so they only store values in
 * volatile fields; setStatus reads those fields together with ServerWrapper's flags. Destroying
 * the activity cancels the timer and unbinds before the start flag is decided.
 */
package com.ixraRo;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.webkit.WebView;

import com.ixraRo.huawei.R;

import java.net.InetAddress;
import java.util.Timer;

import framework.INotify;
import framework.NetService;
import framework.ServerWrapper;
import framework.conf_remote;

/**
 * Starts the gateway's service and shows its status page.
 */
public class MainActivity extends Activity implements INotify {

    /**
     * File name passed, together with getFilesDir(), to ServerWrapper and later read by the
     * handler's onServerInit.
     */
    public final static String CONFIG_FILE = "proxy.cfg";

    private WebView webView;
    private Timer   timer;

    /**
     * True between onPause and onResume; other code reads it through isPause.
     */
    private volatile boolean m_bpause = false;
    private volatile boolean m_bready = false;
    /**
     * Shows "-" until a password-change result arrives, then "yes" or "refused".
     */
    private volatile String  m_password = "-";
    /**
     * Stays 0 until onUserRegister reports an entry.
     */
    private volatile long    m_idEntry = 0;

    /**
     * Both callbacks do nothing. With BIND_AUTO_CREATE the binding alone creates the service and
     * keeps it alive while bound.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        webView = (WebView) findViewById(R.id.webView);

        // The notify is installed before binding, so the engine's first callbacks, such as
        // onReady, already reach this activity through Runframwork.getListener.
        ServerWrapper wrapper = ServerWrapper.createInstance( getFilesDir(), CONFIG_FILE, true );
        wrapper.setStart( true );
        wrapper.getRunner().setNotify( this );

        // NetService.onBind runs the runner.
        bindService( new Intent(this, NetService.class), connection, BIND_AUTO_CREATE );

        timer = new Timer();
        // Runs at once and then every 1000 ms on the Timer's own thread.
        timer.schedule( new MyTimeTask().setControl(this), 0, 1000 );
    }

    @Override
    protected void onPause() {
        m_bpause = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        m_bpause = false;
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled first, so no page refresh is scheduled after the view is gone.
        timer.cancel();
        unbindService( connection );
        // A finishing activity ends the runner; a recreated one keeps it.
        if( isFinishing() )
            ServerWrapper.getInstance().setStart( false );
        super.onDestroy();
    }

    public boolean isPause() {
        return m_bpause;
    }

    public void setStatus() {
        ServerWrapper wrapper = ServerWrapper.getInstance();
        // The engine shows "ready" only when the wrapper reports ready and onReady has also
        // arrived.
        String page = "data:text/html;charset=utf-8,<html><body><h3>Mobile gateway</h3>"
                + "<p>service: " + (wrapper.isStart() ? "started" : "stopped") + "</p>"
                + "<p>engine: " + (wrapper.isReady() && m_bready ? "ready" : "starting") + "</p>"
                + "<p>login: " + (wrapper.isLogin() ? "yes" : "no") + "</p>"
                + "<p>password changed: " + m_password + "</p>"
                + "<p>registered idEntry: " + m_idEntry + "</p></body></html>";
        // setStatus may run off the UI thread, so the WebView update is posted to it.
        runOnUiThread( new runTask().setHTML( webView, page ) );
    }

    @Override
    public void onLogin(boolean b) {
        // ServerWrapper keeps the login state that the page shows.
    }

    @Override
    public void onReady() {
        m_bready = true;
    }

    @Override
    public void onChangePassword(boolean b) {
        m_password = b ? "yes" : "refused";
    }

    @Override
    public void onUserRegister(long idEntry) {
        m_idEntry = idEntry;
    }

    @Override
    public String getAddress(boolean bIpv6) {
        // Builds a temporary conf_remote just to read an address of the requested family; a null
        // address gives null.
        conf_remote remote = new conf_remote();
        remote.setAllAddress( null );
        InetAddress address = remote.getAddress( bIpv6 );
        return address==null ? null : address.getHostAddress();
    }
}
