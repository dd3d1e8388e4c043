package framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.framework.core.callback.ServerEngine;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Drives Runframwork through its engine: add and remove proxy commands, lookups by local port,
 * relaying a service call to a live socket, and the translate and route callbacks. Each callback's
 * return value is checked together with the result line it prints. A fresh engine on the same
 * config file shows what a command persisted.
 */
public class RunframworkTest extends EngineCase {

    private static final int ADD = Runframwork.CMD_ADD_PROXY;
    private static final int REMOVE = Runframwork.CMD_REMOVE_PROXY;

    @Test
    public void proxyAddedByCommandIsFoundKeptAndRemoved() throws Exception {
        // As the later lookups show, the add fields include host localhost, remote port 9001,
        // local port 8001 and protocol 3. The result line names the local port under result type
        // 2.
        assertTrue(engine.on_command(ADD, "7,42,localhost,9001,8001,3", 11));
        assertTrue(printed().contains("parser_result 11 type 2: [8001]"));
        assertEquals(3L, call("get_point_protocol", 8001L));
        assertEquals("localhost", call("get_local_service", 8001L));
        assertEquals(true, call("get_endpoint_info", 8001L, 12L));
        assertTrue(printed().contains("parser_result 12 type 1: [[127.0.0.1, , , , ], [0, 0, 1, 1, 0, 5, 1, 0, 0, 9001, 8001, 0, 0, 0, 1], null, [127, 0, 0, 1]]"));

        // A new engine reads the same proxy.cfg, so it finds the proxy added by the first engine
        // without another command.
        ServerEngine reloaded = newEngine(Runframwork.class);
        assertEquals(3L, call(reloaded, "get_point_protocol", 8001L));
        assertEquals("localhost", call(reloaded, "get_local_service", 8001L));

        assertTrue(reloaded.on_command(REMOVE, "8001", 13));
        assertTrue(printed().contains("parser_result 13 type 2: [8001]"));
        // After removal, the protocol lookup gives 0 and the endpoint lookup fails.
        assertEquals(0L, call(reloaded, "get_point_protocol", 8001L));
        assertEquals(false, call(reloaded, "get_endpoint_info", 8001L, 14L));
        // Yet another engine no longer finds the service, which shows the removal was also written
        // to the file.
        assertNull(call(newEngine(Runframwork.class), "get_local_service", 8001L));
    }

    @Test
    public void refusedCommands() throws Exception {
        // Refused in turn are an unknown command, too few fields, an empty string, a non-numeric
        // port, a second proxy on local port 8001 under another id, and removal of a port never
        // added.
        assertFalse(engine.on_command(99, "8001", 1));
        assertFalse(engine.on_command(ADD, "7,42,127.0.0.1,9001", 2));
        assertFalse(engine.on_command(ADD, "", 3));
        assertFalse(engine.on_command(ADD, "7,42,127.0.0.1,port,8001,0", 4));
        assertTrue(engine.on_command(ADD, "7,42,127.0.0.1,9001,8001,0", 5));
        assertFalse(engine.on_command(ADD, "8,43,127.0.0.1,9002,8001,0", 6));
        assertFalse(engine.on_command(REMOVE, "8009", 7));
        // A refused removal prints no result line.
        assertFalse(printed().contains("type 2: [8009]"));
    }

    @Test
    public void serviceCallIsRelayedToTheProxysRemote() throws Exception {
        // Port 0 lets the system choose a free port, which the add command then names as the
        // remote port.
        try (ServerSocket server = new ServerSocket(0)) {
            Thread peer = new Thread(() -> {
                try (Socket socket = server.accept()) {
                    InputStream in = socket.getInputStream();
                    ByteArrayOutputStream request = new ByteArrayOutputStream();
                    // The peer reads until end of stream, so it sends the echo only after the
                    // relay closes its sending side. The reply then reaches memory_switch under
                    // request id 21.
                    for (int c; (c = in.read()) >= 0; )
                        request.write(c);
                    socket.getOutputStream().write(("echo:" + request).getBytes());
                } catch (Exception e) {
                }
            });
            peer.start();
            engine.on_command(ADD, "7,42,127.0.0.1," + server.getLocalPort() + ",8002,0", 1);

            assertEquals(true, call("call_service", 8002L, "svc", "ping".getBytes(), 21L));
            // The join is bounded, so a relay that never finishes fails the assertion instead of
            // hanging the test.
            peer.join(5000);
            assertTrue(printed().contains("memory_switch 21: echo:ping"));
        }
        // Port 8003 has no proxy, so the call is refused and nothing is printed for it.
        assertEquals(false, call("call_service", 8003L, "svc", "ping".getBytes(), 22L));
        assertFalse(printed().contains("memory_switch 22"));
    }

    @Test
    public void protocolTranslateAndRoute() throws Exception {
        // With 5 passed, only the first five bytes come back, so memory_switch prints "hello".
        assertEquals(true, call("on_protocol_translate", 0, "hello world".getBytes(), 5, 31L));
        assertTrue(printed().contains("memory_switch 31: hello\n"));
        assertEquals(true, call("on_router", "msg".getBytes(), 4, 77L, 32L));
        // The route result lists 77 and 4, as they were passed to on_router.
        assertTrue(printed().contains("parser_result 32 type 0: [[77], [4]]"));
    }
}
