/*
 * Tests the app end to end under Robolectric, opening MainActivity with a bound NetService before
 * each test and closing both after it. Status is read in two places: from the WebView's last
 * loaded URL, which page() fetches after draining the main looper, and from standard output, which
 * is redirected into a buffer for the whole test. The tests cover the ready page and foreground
 * notification, the timer task's refresh, engine shutdown and the library path fallback.
 */
package com.ixraRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.ixraRo.huawei.R;

import framework.NetService;
import framework.ServerWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Collects everything printed during a test; close() and the shutdown test search it for the
     * engine's exit messages.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream stdout;
    private ActivityController<MainActivity> activity;
    private ServiceController<NetService> service;

    /** Opens the app as the phone does: the activity, then its bound service. */
    @Before
    public void open() throws Exception {
        stdout = System.out;
        // Autoflush makes each println land in the buffer at once, so polling out.toString() sees
        // it straight away.
        System.setOut(new PrintStream(out, true));
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        service = Robolectric.buildService(NetService.class).create().bind();
        // Polls up to 100 times at 50 ms, about five seconds, for the ready status. If the status
        // never arrives, setup still goes on and the assertions report the failure.
        for (int i = 0; i < 100 && !page().contains("engine: ready"); i++)
            Thread.sleep(50);
    }

    @After
    public void close() throws Exception {
        // closingTheAppStopsTheEngine calls close() itself, so this guard keeps the lifecycle from
        // being torn down twice when JUnit then runs close() again.
        if (!activity.get().isDestroyed()) {
            activity.get().finish();
            activity.pause().stop().destroy();
            service.unbind().destroy();
        }
        // Waits up to about five seconds for the exit message before restoring standard output, so
        // that the message is captured in the buffer.
        for (int i = 0; i < 100 && !out.toString().contains("EXITED"); i++)
            Thread.sleep(50);
        System.setOut(stdout);
    }

    private String page() {
        shadowOf(Looper.getMainLooper()).idle();
        String url = shadowOf(webView()).getLastLoadedUrl();
        // Returning an empty string instead of null lets callers use contains() and equals()
        // before any page has loaded.
        return url == null ? "" : url;
    }

    private WebView webView() {
        return activity.get().findViewById(R.id.webView);
    }

    @Test
    public void openingTheAppReachesAReadyPageAndAForegroundNotification() {
        assertTrue(page().contains("service: started"));
        assertTrue(page().contains("engine: ready"));
        assertEquals(110, shadowOf(service.get()).getLastForegroundNotificationId());
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification().getLargeIcon());
    }

    @Test
    public void timerTaskRefreshesThePageUnlessPaused() {
        // With the activity paused, running the timer task leaves the manually loaded about:blank
        // in place, showing that the task skips the refresh.
        activity.pause();
        page();
        webView().loadUrl("about:blank");
        new MyTimeTask().setControl(activity.get()).run();
        assertEquals("about:blank", page());

        // After resuming, the same task reloads the page, and the new page carries the id passed
        // to onUserRegister.
        activity.resume();
        activity.get().onUserRegister(77);
        new MyTimeTask().setControl(activity.get()).run();
        assertTrue(page().contains("registered idEntry: 77"));
    }

    @Test
    public void closingTheAppStopsTheEngine() throws Exception {
        close();
        assertFalse(ServerWrapper.getInstance().isStart());
        // Requires the two messages to be adjacent and in this order, so the engine must report
        // stopping just before the application exit line.
        assertTrue(out.toString().contains("engine: stopped\nApplication has been EXITED!"));
    }

    @Test
    public void libraryPathFallsBackToTheAppFolder() {
        assertEquals("/data/app/", ServerWrapper.findLibraryPath());
    }
}
