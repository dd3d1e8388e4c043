/*
 * Calls ServerEngine's Java callbacks, message_notify and on_message, directly with hand-built
 * arrays. The tests check the parameter answers and how each message code's payload is decoded and
 * passed to Runframwork. The engine field, newEngine and printed() output come from EngineCase.
 * Message tests check on_message's return value, what reached ServerWrapper and the INotify, and,
 * through Marking, the decoded payload object itself.
 */
package com.framework.core.callback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.framework.core.caller.conf_application;
import com.framework.core.caller.conf_service_entry;
import com.framework.core.caller.conf_user_register;
import com.framework.core.caller.infoNotify;
import com.framework.core.caller.info_connection_response;
import com.framework.core.caller.info_user_register;

import framework.EngineCase;
import framework.INotify;
import framework.Runframwork;
import framework.ServerWrapper;

import org.junit.Test;

import java.util.Arrays;

public class ServerEngineTest extends EngineCase {

    /** A handler that keeps the payload it is handed and marks the notify. */
    public static class Marking extends Runframwork {
        /**
         * Static because the engine creates its own handler instance, which the test cannot reach;
         * each message overwrites the value.
         */
        static Object payload;

        @Override
        public long onMessage(infoNotify notify, long uniqID, long fromID, Object buffer, StringBuffer reply) {
            payload = buffer;
            // Changes the notify so the test can see the engine write it back; the (1, 0) appears
            // in the printed result checked below.
            notify.setResultControl((short) 1, 0);
            // Delegates so the return value stays that of Runframwork.
            return super.onMessage(notify, uniqID, fromID, buffer, reply);
        }
    }

    /**
     * Collects INotify calls in order, checked in a single assertion at the end.
     */
    private final StringBuilder told = new StringBuilder();

    private long message(ServerEngine engine, int code, Object value) {
        // The message code sits in the second slot and the other numbers stay fixed. A
        // four-element array answers 0 in wrongShapesAnswerZero, so five elements is the shape
        // that gets through.
        return engine.on_message(new long[]{0, code, 0, 0, 5}, 1, 2, value, 3);
    }

    @Test
    public void loadParamFillsTheApplicationConfig() {
        conf_application conf = new conf_application();
        // Path, a two-name filter and .dll each reach the config unchanged.
        engine.setLibPlugin("/gateway/plugins", new String[]{"a", "b"}, ".dll");
        assertTrue(engine.message_notify(engine.LIB_NOTIFY_LOADPARAM, null, conf));
        assertEquals("JNIMAINCONTROLER", conf.getModules().getModule_code());
        assertEquals("/gateway/plugins", conf.getPlusin_path());
        assertEquals(Arrays.asList("a", "b"), conf.getFilter());
        assertEquals(".dll", conf.getFile_ext());

        conf = new conf_application();
        // An empty path switches to defaults: the plugin folder under the working directory, no
        // filter, and .so even though .dll was passed.
        engine.setLibPlugin("", new String[]{"c"}, ".dll");
        assertTrue(engine.message_notify(engine.LIB_NOTIFY_LOADPARAM, null, conf));
        assertEquals(System.getProperty("user.dir") + "/plugin/", conf.getPlusin_path());
        assertNull(conf.getFilter());
        assertEquals(".so", conf.getFile_ext());
    }

    @Test
    public void otherParameterNotifies() throws Exception {
        StringBuffer monitor = new StringBuffer();
        // VALIDPARAM answers true with no arguments.
        assertTrue(engine.message_notify(engine.LIB_NOTIFY_VALIDPARAM, null, null));
        // Answers false but still writes the monitor name into the buffer.
        assertFalse(engine.message_notify(engine.LIB_NOTIFY_LOADMONITOR, monitor, null));
        assertEquals("NODEMONITOR", monitor.toString());
        // The answer depends on how the engine was created: the handler-class instance created
        // with true answers true, and the no-argument one answers false.
        assertTrue(ServerEngine.newServerInstance(Runframwork.class, true).message_notify(engine.LIB_NOTIFY_LOADMONITOR, new StringBuffer(), null));
        assertFalse(ServerEngine.newServerInstance().message_notify(engine.LIB_NOTIFY_LOADMONITOR, new StringBuffer(), null));
        assertTrue(engine.message_notify(engine.LIB_NOTIFY_APPEXITED, null, null));
        assertTrue(printed().contains("Application has been EXITED!"));
        // An unknown code answers false.
        assertFalse(engine.message_notify(0x2099, null, null));
    }

    @Test
    public void resultsReachServerWrapperAndINotify() {
        // Installed on ServerWrapper's runner, the same place Runframwork.getListener reads from.
        ServerWrapper.getInstance().getRunner().setNotify(new INotify() {
            public void onLogin(boolean b) { told.append("login " + b + ";"); }
            public void onReady() { }
            public void onChangePassword(boolean b) { told.append("password " + b + ";"); }
            public void onUserRegister(long idEntry) { told.append("registered " + idEntry + ";"); }
            public String getAddress(boolean bIpv6) { return null; }
        });
        // Result 0 with entry 42 and a key is handled, so the call answers 1 and the login is
        // recorded.
        assertEquals(1, message(engine, 8198, new Object[]{new long[]{0, 42}, new byte[]{9}}));
        assertTrue(ServerWrapper.getInstance().isLogin());
        // Result 1 is not 0, so the listener hears false.
        assertEquals(1, message(engine, 8231, new Object[]{new long[]{1}}));
        assertEquals(1, message(engine, 8229, new Object[]{new long[]{0, 99}}));
        // Result 2 clears the recorded login.
        assertEquals(1, message(engine, 8198, new Object[]{new long[]{2, 42}, new byte[0]}));
        assertFalse(ServerWrapper.getInstance().isLogin());
        assertEquals("login true;password false;registered 99;login false;", told.toString());
        // The {user, password} payload is none of Runframwork's three result types, so the call
        // answers 0.
        assertEquals(0, message(engine, 8197, new String[]{"user", "secret"}));
    }

    @Test
    public void wrongShapesAnswerZero() {
        // An array one element short answers 0 even with a login code.
        assertEquals(0, engine.on_message(new long[]{0, 8198, 0, 0}, 1, 2, null, 3));
        // A login response without its key bytes answers 0.
        assertEquals(0, message(engine, 8198, new Object[]{new long[]{0, 42}}));
        assertEquals(0, message(engine, 8197, new Object[]{"user"}));
        assertEquals(0, message(engine, 8230, null));
        // A connection response without its key array answers 0.
        assertEquals(0, message(engine, 8227, new Object[]{new long[]{0, 1}, new byte[4]}));
        // info_changepwd_result.attach returns null for an empty array, so nothing reaches the
        // handler.
        assertEquals(0, message(engine, 8231, new Object[]{new long[0]}));
        assertEquals(0, message(engine, 8000, new Object[]{"raw"}));
        // None of these reached the written-back notify output that the payload test looks for.
        assertFalse(printed().contains("type 4"));
    }

    @Test
    public void payloadsAreDecodedAndAChangedNotifyWrittenBack() throws Exception {
        ServerEngine marking = newEngine(Marking.class);
        // One entry with eight numbers, four strings and one service in the info_service form
        // {code, {name, description}}.
        Object[] entry = {new long[]{1, 2, 3, 4, 1, 0, 7, 8}, new String[]{"node", "desc", "http://a", "http://b"},
                new Object[]{new Object[]{5L, new String[]{"svc", "service"}}}};
        // The second entry has no strings and a null service list, so it decodes to null. Marking
        // returns Runframwork's 0.
        assertEquals(0, message(marking, 8216, new Object[]{entry, new Object[]{new long[]{1}, new String[0], null}}));
        conf_service_entry[] entries = (conf_service_entry[]) Marking.payload;
        assertEquals("node", entries[0].getEntryName());
        assertEquals(2, entries[0].getDomains().size());
        assertEquals("svc", entries[0].getServices().get(0).getName());
        assertNull(entries[1]);
        assertTrue(printed().contains("parser_result 5 type 4: [[1, 0]]"));

        // With the address and key both present, this payload decodes to info_connection_response.
        message(marking, 8227, new Object[]{new long[]{0, 8}, new byte[]{127, 0, 0, 1}, new byte[]{3}});
        assertTrue(Marking.payload instanceof info_connection_response);
        conf_user_register user = new conf_user_register();
        user.setPhoneNo("555");
        user.setEmail("a@b");
        // Sent through info_user_register.toArray and decoded back into a conf_user_register.
        message(marking, 8228, info_user_register.toArray(user));
        assertEquals("a@b", ((conf_user_register) Marking.payload).getEmail());
        // A code with no decoder passes the raw bytes through unchanged.
        message(marking, 8000, new byte[]{1, 2});
        assertArrayEquals(new byte[]{1, 2}, (byte[]) Marking.payload);
    }
}
