package framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.net.InetAddress;

/**
 * Tests how conf_remote keeps an address and an optional host name. A numeric address sets no
 * name, and a name is kept unless a later one is too long. setAllAddress accepts a global IPv6
 * address but refuses loopback and empty input.
 */
public class conf_remoteTest {

    @Test
    public void addressChoiceAndNames() throws Exception {
        conf_remote remote = new conf_remote();
        remote.setAddress("127.0.0.1");
        assertNull(remote.getHostName());
        assertEquals("127.0.0.1", remote.getAddress(true).getHostAddress());
        remote.setAddress("localhost");
        assertEquals("localhost", remote.getHostName());
        // A 96-character name is refused, and the earlier name stays.
        remote.setHostName(new String(new char[96]).replace('\0', 'x'));
        assertEquals("localhost", remote.getHostName());

        assertTrue(remote.setAllAddress("2001:db8::1"));
        InetAddress v6 = InetAddress.getByName("2001:db8::1");
        assertEquals(v6, remote.getAddress(true));
        assertEquals(v6, remote.getAddress(false));
        assertFalse(remote.setAllAddress("::1"));
        assertFalse(remote.setAllAddress(""));
        // The no-argument getAddress returns null at this point.
        assertNull(remote.getAddress());
    }
}
