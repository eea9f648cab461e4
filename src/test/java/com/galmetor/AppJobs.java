/*
 * Base class for tests that launch MainActivity through the app's launch intent and drive its
 * WebView. Each test starts a local portal server, points ApiClient at it through api.origin, and
 * resets the static state that carries over between tests: cookies, the CSRF future and request,
 * the pin flag, recorded analytics events and recorded WebView loads. The helpers then give tests
 * the activity, its WebViewClient and its JavaScript bridge. await pumps the main looper while
 * background requests finish.
 */
package com.galmetor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.iterable.iterableapi.IterableApi;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import portal.PortalServer;
import review.AppReviewManager;

/** MainActivity launched as Android would, against the portal stand-in on 127.0.0.1. */
@Config(shadows = AppJobs.LoadedWebView.class)
public abstract class AppJobs {
    /**
     * Cookies are set under this origin, and tests build expected URLs from it.
     */
    static final String PORTAL = "https://www.portal.example";

    /** A WebView whose page has loaded (progress 100); keeps every URL it was asked to load. */
    @Implements(WebView.class)
    public static class LoadedWebView extends ShadowWebView {
        /**
         * The list is static, so it collects loads from every WebView in the process. startPortal
         * clears it, and tests clear it again to count only the loads that follow.
         */
        static final List<String> loads = new ArrayList<>();

        @Implementation
        protected int getProgress() {
            // A progress of 100 makes every page count as fully loaded.
            return 100;
        }

        @Implementation
        protected void loadUrl(String url) {
            loads.add(url);
            super.loadUrl(url);
        }
    }

    ActivityController<MainActivity> controller;
    MainActivity activity;
    WebView webView;
    /**
     * getInstance returns process-wide instances, so the events they record persist between tests
     * unless startPortal clears them.
     */
    final FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());
    final AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();

    @Before
    public void startPortal() throws Exception {
        // Port 0 picks a free port, so the origin has to be read back after starting the server.
        PortalServer.start(0);
        System.setProperty("api.origin", PortalServer.origin());
        // Cookies live in the process-wide CookieManager, so a session cookie from an earlier test
        // would otherwise change this test's flow.
        CookieManager.getInstance().removeAllCookies(null);
        // Cancels any token fetch still running and forgets it, so the next launch starts a fresh
        // CSRF fetch.
        if (CsrfTokenManager.getCsrfFuture() != null) {
            CsrfTokenManager.getCsrfFuture().cancel(true);
        }
        CsrfTokenManager.setCsrfRequest(null);
        // This flag is static and a test may set it, so it is reset to the default that requires
        // the pin.
        MainActivity.skipPinCheck = false;
        analytics.eventNames.clear();
        analytics.eventParams.clear();
        appsFlyer.eventNames.clear();
        appsFlyer.eventValues.clear();
        AppReviewManager.requestFails = false;
        IterableApi.getInstance().calls.clear();
        LoadedWebView.loads.clear();
    }

    @After
    public void stopPortal() {
        PortalServer.stop();
        // Clearing the property keeps later tests from sending requests to a server that has
        // stopped.
        System.clearProperty("api.origin");
    }

    /**
     * Each string is one "name=value" cookie set for PORTAL.
     */
    static void cookies(String... cookies) {
        for (String cookie : cookies) {
            CookieManager.getInstance().setCookie(PORTAL, cookie);
        }
    }

    /** Launches the manifest's launcher activity with the launch intent, plus the given extras. */
    MainActivity launch(Intent extras) {
        // The intent is resolved from the manifest, so a test fails if com.galmetor's launcher
        // entry changes.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
            .getLaunchIntentForPackage("com.galmetor");
        if (extras != null) {
            launch.putExtras(extras);
        }
        // setup() runs the activity through create, start, resume and visible, so onResume logic
        // has already run when launch returns.
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.webView);
        return activity;
    }

    MainWebViewClient client() {
        return (MainWebViewClient) shadowOf(webView).getWebViewClient();
    }

    WebAppInterface bridge() {
        // The bridge is looked up under the JavaScript name "Android".
        return (WebAppInterface) shadowOf(webView).getJavascriptInterface("Android");
    }

    /** Runs the main looper, with time passing, until done (the CSRF check polls every 500 ms). */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Runs at most 200 rounds. Each round sleeps 20 ms of real time so that background threads
        // can progress, then advances the looper by 500 ms of simulated time. That is about 4 s of
        // real time and 100 s of simulated time in all.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(done.getAsBoolean());
    }
}
