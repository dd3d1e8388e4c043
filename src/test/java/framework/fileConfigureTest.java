package framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

/**
 * Tests fileConfigure's record file. Proxies appended after loadConfig are written to slots, a
 * removed slot is taken by the next append, and a fresh instance reloads every field in slot
 * order. It also tests the refusals: appending before a load, a repeated local port, removing an
 * unknown port, and a malformed file, which is deleted.
 */
public class fileConfigureTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Builds a proxy whose remote port is 9000 plus its id. The idEntry 1 << 40 does not fit in 32
     * bits, so reloading it checks that the full 64-bit value survives.
     */
    private static conf_proxy proxy(int id, int localPort, String host) throws Exception {
        conf_remote remote = new conf_remote();
        remote.setAddress(host);
        remote.setIdEntry(1L << 40);
        remote.setPort(9000 + id);
        remote.setLocalPort(localPort);
        remote.setProtocolType(2);
        conf_proxy proxy = new conf_proxy();
        proxy.setId(id);
        proxy.setRemote(remote);
        return proxy;
    }

    @Test
    public void freeSlotsAreReusedAndRecordsReload() throws Exception {
        fileConfigure configure = new fileConfigure();
        // A missing file loads as null, yet the instance is left ready for appends in that folder.
        assertNull(configure.loadConfig(folder.getRoot(), "p.cfg"));
        assertTrue(configure.appendConfig(1, proxy(1, 8001, "127.0.0.1")));
        assertTrue(configure.appendConfig(2, proxy(2, 8002, "127.0.0.1")));
        assertTrue(configure.removeConfig(8001));
        assertTrue(configure.appendConfig(3, proxy(3, 8003, "localhost")));
        File file = new File(folder.getRoot(), "p.cfg");
        // The file is still two slots long, because the third record reused the slot freed by 8001
        // instead of growing the file.
        assertEquals(256, file.length());

        Vector<conf_proxy> loaded = new fileConfigure().loadConfig(folder.getRoot(), "p.cfg");
        // The reload follows slot order, so id 3 in the reused first slot comes before id 2.
        assertEquals(2, loaded.size());
        conf_remote first = loaded.get(0).getRemote();
        assertEquals(3, loaded.get(0).getId());
        assertEquals("127.0.0.1", first.getAddress().getHostAddress());
        assertEquals(1L << 40, first.getIdEntry());
        assertEquals(9003, first.getPort());
        assertEquals(8003, first.getLocalPort());
        assertEquals(2, first.getProtocolType());
        assertEquals("localhost", first.getHostName());
        assertEquals(2, loaded.get(1).getId());
    }

    @Test
    public void refusedFilesAndRecords() throws Exception {
        fileConfigure configure = new fileConfigure();
        // Appending before any loadConfig is refused.
        assertFalse(configure.appendConfig(1, proxy(1, 8001, "127.0.0.1")));
        configure.loadConfig(folder.getRoot(), "p.cfg");
        assertTrue(configure.appendConfig(1, proxy(1, 8001, "127.0.0.1")));
        // Local port 8001 is already taken, so a second proxy on it is refused.
        assertFalse(configure.appendConfig(2, proxy(2, 8001, "127.0.0.1")));
        assertFalse(configure.removeConfig(8009));

        File corrupt = folder.newFile("bad.cfg");
        // 100 zero bytes do not form a valid record file: loading gives null, the file is deleted,
        // and appends stay refused.
        Files.write(corrupt.toPath(), new byte[100]);
        configure = new fileConfigure();
        assertNull(configure.loadConfig(folder.getRoot(), "bad.cfg"));
        assertFalse(corrupt.exists());
        assertFalse(configure.appendConfig(1, proxy(1, 8001, "127.0.0.1")));
    }
}
