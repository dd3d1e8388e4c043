/*
 * Starts MainActivity and a bound NetService under Robolectric, watches the WebView for about four
 * seconds and prints each newly loaded URL, then tears both down.
 */
package com.ixraRo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import framework.NetService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * Starts the app under Robolectric, which stands for the phone: it opens MainActivity, creates and
 * binds NetService as Android does for a bound service, shows what the WebView shows for a few
 * seconds, then closes the app. Run by the README's start command; not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void run() throws Exception {
        ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).setup();
        ServiceController<NetService> service = Robolectric.buildService(NetService.class).create().bind();

        String shown = null;
        // 40 rounds of 100 ms give roughly four seconds of watching, and the loop always runs its
        // full length even after a page appears.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(100);
            // Running the queued main-looper tasks lets any load the app has posted reach the
            // WebView shadow before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            String page = shadowOf((android.webkit.WebView) activity.get().findViewById(com.ixraRo.huawei.R.id.webView)).getLastLoadedUrl();
            // A URL is printed only when it differs from the last one printed, so a page that
            // stays put appears once.
            if (page != null && !page.equals(shown))
                System.out.println("page: " + (shown = page));
        }

        activity.get().finish();
        // The activity is finished and walked down its lifecycle before the service is unbound and
        // destroyed.
        activity.pause().stop().destroy();
        service.unbind().destroy();
        // Waits one more second before the run ends, which gives work started by the teardown time
        // to finish.
        Thread.sleep(1000);
    }
}
