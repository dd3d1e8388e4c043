/*
 * Runs the native engine on a worker thread and answers its callbacks. run creates a ServerEngine
 * with this class as the handler type, starts it, polls ServerWrapper's start flag every 100 ms,
 * and stops the engine once the flag clears. The handler instance loads the proxies into a map
 * keyed by local port in onServerInit. The per-point lookups, the service relay and the add and
 * remove commands all go through that map and fileConfigure. Results reach MainActivity through
 * the INotify stored on ServerWrapper's runner, because the handler instance never has a notify of
 * its own.
 */
package framework;

import com.framework.core.callback.ServerEngine;
import com.framework.core.callback.base.IServerControl;
import com.framework.core.callback.base.IServerEvents;
import com.framework.core.caller.infoNotify;
import com.framework.core.caller.info_changepwd_result;
import com.framework.core.caller.info_endpoint;
import com.framework.core.caller.info_login_response;
import com.framework.core.caller.info_point_route;
import com.framework.core.caller.info_server;
import com.framework.core.caller.info_user_register_response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.Socket;
import java.util.HashMap;
import java.util.Vector;

/**
 * The runner that ServerWrapper owns, and the engine's handler: ServerEngine creates another
 * instance of this class for its events. The handler keeps the gateway's proxies in the config
 * file; a proxy's local port is the engine's point.
 */
public class Runframwork implements Runnable, IServerEvents {

    /**
     * on_command codes. Add: id, entry id, address, port, local port, protocol type.
     * Remove: local port.
     */
    public static final int CMD_ADD_PROXY       = 1;
    public static final int CMD_REMOVE_PROXY    = 2;

    /**
     * Directory and file name of the proxy config. run passes them to ServerEngine, and
     * onServerInit reads them, so they must be set on the handler before init.
     */
    private File    m_path;
    private String  m_cfName;
    private String  m_libPath;
    private INotify m_notify;

    private IServerControl              m_control;
    /**
     * Created in onServerInit. A command that arrives before init hits a null here; the catch in
     * onCommand turns that into false.
     */
    private fileConfigure               m_configure;
    /**
     * A second proxy with the same local port replaces the first.
     */
    private HashMap<Long, conf_proxy>   m_mpproxy = new HashMap<Long, conf_proxy>();   // keyed by local port.

    public Runframwork() {
    }

    /**
     * Also implements the IServerEvents setter with a narrower return type, so calls can be
     * chained.
     */
    public Runframwork setConfigFile(File conf_file, String conf_path) {
        m_path = conf_file;
        m_cfName = conf_path;
        return this;
    }

    public Runframwork setLibPath(String libPath) {
        m_libPath = libPath;
        return this;
    }

    public INotify getNotify() { return m_notify; }
    public void setNotify( INotify notify ) { m_notify = notify; }

    /**
     * Runs the engine while ServerWrapper keeps it started.
     */
    @Override
    public void run() {

        // A null engine ends the runner at once, and ServerWrapper's start flag is left untouched.
        ServerEngine engine = ServerEngine.newServerInstance(Runframwork.class, false);
        if( engine==null )
            return;

        // Config and plug-in settings must be in place before server_start, which loads its
        // parameters through message_notify. Plug-ins are matched by the .so extension, with a
        // null filter.
        engine.setConfigFile( m_path, m_cfName ).setLibPlugin( m_libPath, null, ".so" );
        // A failed start also ends the runner with the flag left as it was.
        if( engine.server_start()==false )
            return;

        // Polls instead of blocking, so a cleared flag is noticed within about 100 ms. An
        // interrupt ends the wait early, and the engine is stopped in either case.
        try {
            while ( ServerWrapper.getInstance().isStart() )
                Thread.sleep(100);
        } catch (InterruptedException e) {
        }
        engine.server_stop();
    }

    /**
     * The INotify that MainActivity hands to ServerWrapper's runner.
     */
    private INotify getListener() {
        // Null until MainActivity sets it, so every caller checks for null.
        return ServerWrapper.getInstance().getRunner().getNotify();
    }

    @Override
    public void onSetControler(IServerControl control) {
        m_control = control;
    }

    @Override
    public boolean onServerInit(info_server info) {

        // Each init builds a fresh fileConfigure and adds the loaded proxies to the map; a null
        // load leaves the map unchanged.
        m_configure = new fileConfigure();
        Vector<conf_proxy> vProxy = m_configure.loadConfig( m_path, m_cfName );
        if( vProxy!=null ) {
            // The key is the local port widened to long, matching the point the engine passes to
            // the lookups below.
            for( conf_proxy proxy: vProxy )
                m_mpproxy.put( (long) proxy.getRemote().getLocalPort(), proxy );
        }

        INotify notify = getListener();
        // onReady fires only after the proxies are in the map, so point lookups can already
        // succeed when the page shows ready.
        if( notify!=null )
            notify.onReady();
        return true;
    }

    @Override
    public long onGetPointProtocol(long point) {
        // Unknown points answer protocol 0.
        conf_proxy proxy = m_mpproxy.get(point);
        return proxy==null ? 0 : proxy.getRemote().getProtocolType();
    }

    @Override
    public boolean onGetEndpointInfo(long point, info_endpoint info) {
        conf_proxy proxy = m_mpproxy.get(point);
        // An unknown point answers false and leaves info untouched.
        if( proxy==null )
            return false;

        conf_remote remote = proxy.getRemote();
        info.setRemoteHost( remote.getAddress().getHostAddress() );
        info.setAddress( remote.getAddress() );
        info.setPort( remote.getPort() );
        info.setLocalPort( remote.getLocalPort() );
        return true;
    }

    @Override
    public String getLocalService(long point) {
        conf_proxy proxy = m_mpproxy.get(point);
        // Answers the remote's host name, or null for an unknown point.
        return proxy==null ? null : proxy.getRemote().getHostName();
    }

    /**
     * Relays the bytes to the proxy's remote endpoint and appends its answer.
     */
    @Override
    public boolean onService(long point, Object service_name, byte[] rcv_buffer, StringBuffer buffer) {
        conf_proxy proxy = m_mpproxy.get(point);
        if( proxy==null )
            return false;

        conf_remote remote = proxy.getRemote();
        // Opens a new TCP connection for every call; try-with-resources closes it on every path.
        try ( Socket socket = new Socket( remote.getAddress(), remote.getPort() ) ) {

            socket.getOutputStream().write( rcv_buffer );
            // Half-closes the sending side so the remote sees end of stream after the request; the
            // loop below then reads until the remote closes its side.
            socket.shutdownOutput();

            InputStream ifs = socket.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] cache = new byte[1024];
            for( int len; (len = ifs.read(cache))>0; )
                answer.write( cache, 0, len );
            // ByteArrayOutputStream.toString decodes with the platform's default charset. The
            // append happens only after the whole answer is read, so a failure never leaves part
            // of an answer in buffer.
            buffer.append( answer.toString() );
        } catch (Exception e) {
            // Any failure, from connecting to reading, answers false.
            return false;
        }
        return true;
    }

    @Override
    public boolean onProtocolTranslate(int protocol_type, byte[] message, int message_len, StringBuffer buffer) {
        // Appends the first message_len bytes as text in the default charset; protocol_type plays
        // no part.
        buffer.append( new String( message, 0, message_len ) );
        return true;
    }

    /**
     * The reply route that ServerEngine has set, back to the sender, is kept as it is.
     */
    @Override
    public boolean onRouter(byte[] message, info_point_route route) {
        return true;
    }

    @Override
    public boolean onCommand(int command, String[] params, StringBuffer buffer) {

        // Both branches assign this before the append below.
        int localPort;
        try {
            if( command==CMD_ADD_PROXY && params!=null && params.length>=6 ) {

                conf_remote remote = new conf_remote();
                remote.setIdEntry( Long.parseLong( params[1] ) );
                remote.setAddress( params[2] );
                remote.setPort( Integer.parseInt( params[3] ) );
                remote.setLocalPort( localPort = Integer.parseInt( params[4] ) );
                remote.setProtocolType( Integer.parseInt( params[5] ) );

                conf_proxy proxy = new conf_proxy();
                proxy.setId( Integer.parseInt( params[0] ) );
                proxy.setRemote( remote );
                // The config is written first. Only when that write succeeds is the map changed,
                // so a failed write leaves both unchanged.
                if( m_configure.appendConfig( proxy.getId(), proxy )==false )
                    return false;
                m_mpproxy.put( (long) localPort, proxy );

            } else if( command==CMD_REMOVE_PROXY && params!=null ) {

                // An empty params array throws here, and the catch answers false.
                localPort = Integer.parseInt( params[0] );
                if( m_configure.removeConfig( localPort )==false )
                    return false;
                // Removal is by local port only, the same key the map uses.
                m_mpproxy.remove( (long) localPort );

            } else {
                // Unknown commands, and an add with fewer than six params, answer false without
                // touching buffer.
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        // StringBuffer.append(int) writes the port as decimal text.
        buffer.append( localPort );
        return true;
    }

    /**
     * Answers 1 for a message it handled, else 0.
     */
    @Override
    public long onMessage(infoNotify notify, long uniqID, long fromID, Object buffer, StringBuffer reply) {

        // Looked up for each message, so a later setNotify takes effect without restarting.
        INotify listener = getListener();
        if( buffer instanceof info_login_response ) {

            // Only 0 counts as logged in; any other value, such as 2, records logged out.
            boolean ok = ((info_login_response) buffer).getResult()==0;
            // Recorded even when no listener is set, because the status page reads the login state
            // from ServerWrapper.
            ServerWrapper.getInstance().setLogin( ok );
            if( listener!=null )
                listener.onLogin( ok );
        } else if( buffer instanceof info_changepwd_result ) {

            if( listener!=null )
                listener.onChangePassword( ((info_changepwd_result) buffer).getResult()==0 );
        } else if( buffer instanceof info_user_register_response ) {

            if( listener!=null )
                listener.onUserRegister( ((info_user_register_response) buffer).getEntryKey() );
        } else {
            // Any other payload type, including decoded requests, answers 0.
            return 0;
        }
        return 1;
    }
}
