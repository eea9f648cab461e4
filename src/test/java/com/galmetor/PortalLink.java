package com.galmetor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.util.Collections;
import java.util.Map;

import org.robolectric.Robolectric;

/** Follows a portal link in MainActivity's WebView as a tap would, and returns the Intent the app starts. */
final class PortalLink {
    static final String CREDENTIALS = "&api_key=k1&ot_session_id=%s&ot_client_token=connection_data%%3Duser_type%%253Dclient";

    static Intent follow(String query) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView web = main.findViewById(R.id.webView);
        Uri uri = Uri.parse("https://www.portal.example/portal/?" + query);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new WebResourceRequest() {
            public Uri getUrl() { return uri; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        });
        return shadowOf(main).getNextStartedActivity();
    }
}
