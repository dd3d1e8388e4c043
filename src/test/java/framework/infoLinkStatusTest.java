package framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Tests infoLinkStatus's retry rules: one link attempt is granted and a second refused, the status
 * code changes with each step, and setActive and resetStatus move it back.
 */
public class infoLinkStatusTest {

    @Test
    public void retryRules() {
        infoLinkStatus link = new infoLinkStatus();
        assertEquals(1, link.checkStatus());
        assertTrue(link.tryLinkOper());
        assertFalse(link.tryLinkOper());
        // After the refused second attempt, checkStatus() reports 3.
        assertEquals(3, link.checkStatus());
        assertEquals(0, link.checkStatus(0, true));

        link.setActive(true);
        assertTrue(link.isActive());
        assertEquals(0, link.checkStatus());
        link.setActive(false);
        // Once deactivated, checkStatus(0, true) gives 1 rather than 0.
        assertEquals(1, link.checkStatus(0, true));

        link.resetStatus();
        assertEquals(0, link.checkStatus(0, true));
        assertEquals(1, link.checkStatus());
    }
}
