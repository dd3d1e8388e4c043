/*
 * Base class for engine tests. Before each test it redirects standard output into a buffer,
 * creates the ServerWrapper instance in a temporary folder and builds a ServerEngine with
 * Runframwork as its handler. The engine's results come back as printed lines, which subclasses
 * read through printed(). call() reaches the engine's callbacks by name through reflection, with
 * access checks turned off, so tests can drive them directly.
 */
package framework;

import com.framework.core.callback.ServerEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;

/**
 * An engine with Runframwork as its handler, inited on a config file of its own; the engine's
 * stand-in prints what it takes back, which the tests read.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class EngineCase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream stdout;
    protected ServerEngine engine;

    @Before
    public void initEngine() throws Exception {
        stdout = System.out;
        System.setOut(new PrintStream(out, true));
        // The wrapper instance is created first, in the same temporary folder that the engine's
        // config file lives in.
        ServerWrapper.createInstance(folder.getRoot(), "gateway.cfg", true);
        engine = newEngine(Runframwork.class);
    }

    @After
    public void restoreOut() {
        System.setOut(stdout);
    }

    protected ServerEngine newEngine(Class<?> handler) throws Exception {
        // Every engine built here reads proxy.cfg from the same folder, so a second newEngine in
        // one test sees what the first one saved.
        ServerEngine engine = ServerEngine.newServerInstance(handler, false).setConfigFile(folder.getRoot(), "proxy.cfg");
        // Each engine gets on_server_init before it is returned, so tests always receive an inited
        // engine.
        call(engine, "on_server_init", 1L);
        return engine;
    }

    /** Calls one of the engine's callbacks, as the native engine does. */
    protected static Object call(ServerEngine engine, String name, Object... args) throws Exception {
        // Matches by name alone and invokes the first method found. getDeclaredMethods has no
        // fixed order, so an overloaded name could reach any of its overloads, and args must
        // already fit that method's parameter types.
        for (Method method : ServerEngine.class.getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                return method.invoke(engine, args);
            }
        }
        // An unknown name fails with an exception instead of returning null.
        throw new NoSuchMethodException(name);
    }

    protected Object call(String name, Object... args) throws Exception {
        return call(engine, name, args);
    }

    protected String printed() {
        return out.toString();
    }
}
