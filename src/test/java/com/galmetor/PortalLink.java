/*
 * Drives MainActivity's link handling without a browser: follow sets up the activity, hands the
 * WebView's client a synthetic main-frame GET that carries a user gesture, and returns whatever
 * Intent that handling started. request builds that GET for any URL.
 */
package com.galmetor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.util.Map;

import org.robolectric.Robolectric;

/** Portal links: follows one in MainActivity's WebView as a tap would (returning the Intent the app starts), or makes the request a tap sends. */
final class PortalLink {
    /**
     * A String.format template: its one %s takes a session id, and each %% comes out as a single
     * literal percent sign.
     */
    static final String CREDENTIALS = "&api_key=k1&ot_session_id=%s&ot_client_token=connection_data%%3Duser_type%%253Dclient";

    static Intent follow(String query) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView web = main.findViewById(R.id.webView);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                request("https://www.portal.example/portal/?" + query));
        // Null when handling the link started no activity.
        return shadowOf(main).getNextStartedActivity();
    }

    static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }
}
