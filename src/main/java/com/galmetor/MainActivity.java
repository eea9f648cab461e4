/*
 * Hosts the portal in a JavaScript-enabled WebView and sends the user back to the PIN page when
 * the app returns from being stopped while session cookies exist. onCreate wires MainWebViewClient
 * and the WebAppInterface bridge, then asks for a CSRF token whose callback reloads the page, and
 * loads the portal. New intents replace the stored intent and are applied to the page through
 * MainWebViewClient. skipPinCheck lets one resume pass without the PIN check.
 */
package com.galmetor;

import network.CookieStore;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Arrays;

import api.GoogleSignInClient;

/**
 * The launcher: the portal in a WebView, with the browser callbacks of MainWebViewClient and the
 * JavaScript bridge of WebAppInterface.
 */
public class MainActivity extends androidx.appcompat.app.AppCompatActivity {
    static final String PORTAL_URL = "https://www.portal.example/";
    static final String PIN_URL = PORTAL_URL + "pin_code";
    /** The portal's cookie that lists the cookie categories the user agreed to. */
    static final String CONSENT_COOKIE = "cookie_consent";

    /** Set by a call screen, so coming back from the call does not ask for the PIN again. */
    public static boolean skipPinCheck = false;

    /** Reloads the portal page, e.g. after the CSRF token could not be fetched. */
    public class ViewModel {
        /**
         * Reloads whatever the WebView currently shows. webView is assigned in onCreate, so this
         * must not run before it.
         */
        public void refresh() {
            webView.reload();
        }
    }

    public final ViewModel viewModel = new ViewModel();
    private WebView webView;
    private GoogleSignInClient googleSignInClient;
    /**
     * Set in onStop and cleared at the end of every onResume, so the first resume after launch
     * never loads the PIN page.
     */
    private boolean stopped = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new MainWebViewClient(
            getPreferences(MODE_PRIVATE), this, this, firebaseAnalytics, getIntent()));
        // Page scripts reach the bridge as window.Android.
        webView.addJavascriptInterface(new WebAppInterface(webView, this, this, firebaseAnalytics), "Android");

        CsrfTokenManager.ensureCsrfToken(CsrfTokenManager.CsrfEvent.INIT, this, viewModel::refresh);
        webView.loadUrl(PORTAL_URL);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored first, so later getIntent calls see the new extras instead of the launch ones.
        setIntent(intent);
        MainWebViewClient.applyPageScripts(intent, webView, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A set flag is consumed by exactly one resume, even a resume that followed no stop.
        if (skipPinCheck) {
            skipPinCheck = false;
        } else if (stopped && MainWebViewClient.hasSessionCookies()) {
            webView.loadUrl(PIN_URL);
        }
        // Cleared after the check, so only a resume that follows onStop can load the PIN page.
        stopped = false;
    }

    /** True when the portal's consent cookie lists the given category. */
    public static boolean hasCookieConsent(String category) {
        String consent = CookieStore.getCookie(PORTAL_URL, CONSENT_COOKIE);
        // Example: a cookie value a%2C%20b decodes to "a, b" and splits into [a, b], so "b" gives
        // true. The match is exact and case-sensitive. With no cookie the result is false.
        return consent != null && Arrays.asList(Uri.decode(consent).split("\\s*,\\s*")).contains(category);
    }

    public GoogleSignInClient getGoogleSignInClient() {
        // Created on first use and reused afterwards.
        if (googleSignInClient == null) {
            googleSignInClient = new GoogleSignInClient(this);
        }
        return googleSignInClient;
    }

    public void setKeepScreenOn(boolean keepScreenOn) {
        // The window flag keeps the display on while this window is showing; clearing it restores
        // the normal timeout.
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
