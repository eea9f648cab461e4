/*
 * Runs the app's real startup once inside Robolectric and prints a text picture of the screen.
 * main runs the single JUnit test, prints any failure traces and exits with a matching status.
 * start brings up PortalServer and sets api.origin before the activity exists. It then launches
 * the package's launcher activity, pumps the main looper while the portal call completes, and
 * invokes the WebView's page callbacks by hand. print then walks the view tree depth-first,
 * pruning hidden branches.
 */
package com.galmetor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.PortalServer;

/**
 * Starts the app in Robolectric as Android would: the portal stand-in on 127.0.0.1 with api.origin
 * pointing at it, the manifest's launcher activity from the launch intent, and then prints what the
 * screen shows. A launcher, not a test (the test run leaves it out); README gives its command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exit status 0 or 1 lets a shell script tell whether startup worked.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        PortalServer.start(0);
        // Must be set before the activity is built, so the app addresses this server rather than
        // the default origin.
        System.setProperty("api.origin", PortalServer.origin());
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        System.out.println("launching " + launch.getComponent().getClassName());
        // The class comes from the launch intent rather than a literal, so whatever the manifest
        // declares as launcher is started, with that intent.
        Activity activity = Robolectric.buildActivity(
            Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The CSRF check asks the portal stand-in; give it a few seconds.
        for (int i = 0; i < 6; i++) {
            // The real sleep lets the background request's thread finish; idling the main looper
            // then runs what it posted. Six rounds give 6 × 250 = 1500 ms of wall time and 6 × 500
            // = 3000 ms of looper time.
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        System.out.println("screen while the page loads:");
        print(activity.getWindow().getDecorView());
        // What the WebView reports when the page has loaded.
        WebView webView = activity.findViewById(R.id.webView);
        String url = shadowOf(webView).getLastLoadedUrl();
        // Robolectric loads no pages, so the client's start and finish callbacks are called by
        // hand with the last requested URL to reach the loaded state.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("screen once the page has loaded:");
        print(activity.getWindow().getDecorView());
        System.out.println("portal requests: " + PortalServer.requests());
        PortalServer.stop();
    }

    private static void print(View view) {
        // A WebView is reported even when hidden, marked as such, before the visibility check
        // drops other hidden views along with all their children.
        if (view instanceof WebView) {
            System.out.println("  web page: " + shadowOf((WebView) view).getLastLoadedUrl()
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        } else if (view.getVisibility() != View.VISIBLE) {
            return;
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        } else if (view instanceof ProgressBar) {
            System.out.println("  loading animation");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
