/*
 * Covers MainActivity's WebView behaviour through its WebViewClient, with callbacks such as
 * onPageFinished and shouldOverrideUrlLoading called directly. It checks what the client loads or
 * evaluates in the page, which screens or outside intents it starts, and how window flags, dialogs
 * and the CSRF preferences change. Cookies set before launch decide between the session and
 * no-session paths. The recorded loads of LoadedWebView show which JavaScript calls the activity
 * makes, and in what order.
 */
package com.galmetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebViewClient;

import com.galmetor.videosession.VideoSession;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;


@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppJobs {
    /**
     * The same preferences that CsrfTokenManager writes, read here to learn which event last
     * stored a token.
     */
    private final SharedPreferences csrf = RuntimeEnvironment.getApplication()
        .getSharedPreferences("csrf", Context.MODE_PRIVATE);

    /**
     * Counts loads whose URL contains part, so a script injected twice counts twice.
     */
    private long scriptsLoaded(String part) {
        return LoadedWebView.loads.stream().filter(url -> url.contains(part)).count();
    }

    @Test
    public void startShowsThePortalWithItsBridgeAndFetchesTheCsrfToken() throws Exception {
        cookies("client_ms=s1");
        launch(null);

        // Launching loads the portal root with JavaScript on, the bridge added and a client set.
        assertEquals(PORTAL + "/", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(bridge() != null);
        assertTrue(client() != null);
        // The WebView stays hidden behind the loading animation until a page finishes.
        assertEquals(View.GONE, webView.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_anim_id).getVisibility());
        // Launching also fetches a token for the INIT event.
        await(() -> csrf.getString("csrf_token", null) != null);
        assertEquals(CsrfTokenManager.CsrfEvent.INIT.ordinal(), csrf.getInt("csrf_save_event", -1));

        client().onPageFinished(webView, PORTAL + "/");
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_anim_id).getVisibility());
    }

    @Test
    public void pageFinishedWithSessionChecksAnalyticsAndLogin() throws Exception {
        cookies("client_ms=s1", "pin_code=1");
        shadowOf(activityNotifications()).setNotificationsEnabled(false);
        launch(null);
        await(() -> csrf.getString("csrf_token", null) != null);
        // Clearing the loads here means index 0 is the first load made by onPageFinished.
        LoadedWebView.loads.clear();

        // With the pin_code cookie the page counts as logged in: the analytics eligibility check
        // runs first, then both push settings are reported as false because notifications are off.
        client().onPageFinished(webView, PORTAL + "/home");
        assertEquals("javascript:is_eligible_for_analytics();", LoadedWebView.loads.get(0));
        assertTrue(LoadedWebView.loads.get(1).contains("update_client_push_notifications_enabled(false)"));
        assertTrue(LoadedWebView.loads.get(1).contains("update_iterable_push_notification_by_user_id(false)"));
        // A logged-in page finish also stores a token for LOGIN.
        await(() -> csrf.getInt("csrf_save_event", -1) == CsrfTokenManager.CsrfEvent.LOGIN.ordinal());
    }

    private NotificationManager activityNotifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void pageFinishedWithoutSessionChecksLogoutAndFollowsTargetingConsent() throws Exception {
        // The consent cookie is URL-encoded, with %2C standing for the comma between categories.
        cookies("client_ms=s1", "cookie_consent=necessary%2Ctargeting");
        launch(null);
        await(() -> csrf.getString("csrf_token", null) != null);
        LoadedWebView.loads.clear();

        // Without pin_code no eligibility script runs. The targeting consent turns analytics
        // collection on, and enabled notifications are reported as true.
        client().onPageFinished(webView, PORTAL + "/login");
        assertTrue(analytics.collectionEnabled);
        assertEquals(0, scriptsLoaded("is_eligible_for_analytics"));
        assertTrue(LoadedWebView.loads.get(0).contains("update_client_push_notifications_enabled(true)"));
        await(() -> csrf.getInt("csrf_save_event", -1) == CsrfTokenManager.CsrfEvent.LOGOUT.ordinal());

        // Dropping targeting from the consent turns collection off at the next page finish.
        cookies("cookie_consent=necessary");
        client().onPageFinished(webView, PORTAL + "/login");
        assertFalse(analytics.collectionEnabled);
    }

    @Test
    public void pinCodePageGetsThePushToken() {
        launch(null);
        LoadedWebView.loads.clear();
        // The push token is given to the page through evaluated JavaScript, prefixed with BH_FCM:,
        // and nothing is loaded.
        client().onPageFinished(webView, PORTAL + "/pin_code");

        String token = new BHFirebaseMessaging(activity).getToken();
        assertEquals("javascript:document.getElementById('android_reg_id').value = 'BH_FCM:" + token + "';",
            shadowOf(webView).getLastEvaluatedJavascript());
        assertTrue(LoadedWebView.loads.isEmpty());
    }

    @Test
    public void phoneCallModalSurfacesOnceFromLaunchAndFromNewIntent() {
        // Two page finishes show the modal only once, so the launch extra is used up by the first.
        launch(new Intent().putExtra("surfaceAudioRoomPhoneCallModal", true));
        client().onPageFinished(webView, PORTAL + "/");
        client().onPageFinished(webView, PORTAL + "/");
        assertEquals(1, scriptsLoaded("modal('show')"));

        // A new intent with the extra shows the modal at once and removes the extra from the
        // activity's intent.
        controller.newIntent(new Intent(activity, MainActivity.class).putExtra("surfaceAudioRoomPhoneCallModal", true));
        assertEquals(2, scriptsLoaded("modal('show')"));
        assertFalse(activity.getIntent().hasExtra("surfaceAudioRoomPhoneCallModal"));
    }

    @Test
    public void linksOpenTheirScreens() {
        launch(null);
        String credentials = "&api_key=k1&ot_session_id=s1&ot_client_token=t1";

        // client_accept=true opens VideoSession, with api_key, ot_session_id and ot_client_token
        // passed as apiKey, sessionId and token.
        assertTrue(client().shouldOverrideUrlLoading(webView, PortalLink.request(PORTAL + "/call?client_accept=true" + credentials)));
        Intent session = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoSession.class.getName(), session.getComponent().getClassName());
        assertEquals("k1", session.getStringExtra("apiKey"));
        assertEquals("s1", session.getStringExtra("sessionId"));
        assertEquals("t1", session.getStringExtra("token"));

        // video_test is matched regardless of case, so TRUE opens VideoTest.
        assertTrue(client().shouldOverrideUrlLoading(webView, PortalLink.request(PORTAL + "/test?video_test=TRUE" + credentials)));
        Intent test = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoTest.class.getName(), test.getComponent().getClassName());
        assertEquals("t1", test.getStringExtra("token"));

        // The Google login path is started for a result with request code 100.
        assertTrue(client().shouldOverrideUrlLoading(webView, PortalLink.request(PORTAL + "/accounts/social_login_google")));
        assertEquals(100, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        // On a host outside the portal the link opens in an outside viewer, even with
        // client_accept present.
        assertTrue(client().shouldOverrideUrlLoading(webView, PortalLink.request("https://other.example/call?client_accept=true" + credentials)));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void portalAndSsoHostsStayOtherHostsOpenOutside() {
        launch(null);
        // The bare portal host, its subdomains and the SSO host stay in the WebView and start
        // nothing.
        assertFalse(client().shouldOverrideUrlLoading(webView, PortalLink.request("https://portal.example/a")));
        assertFalse(client().shouldOverrideUrlLoading(webView, PortalLink.request("https://help.portal.example/a")));
        assertFalse(client().shouldOverrideUrlLoading(webView, PortalLink.request("https://sso-login.example/login")));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Hosts that only end in the same text as the portal host, like notportal.example, are
        // opened outside.
        assertTrue(client().shouldOverrideUrlLoading(webView, PortalLink.request("https://notportal.example/a")));
        Intent outside = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://notportal.example/a", outside.getDataString());

        // With activity checking on, starting an intent that nothing handles throws, so this
        // checks that such a link is still consumed without crashing.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(client().shouldOverrideUrlLoading(webView, PortalLink.request("unhandled://link")));
    }

    @Test
    public void marketLinksOpenTheStoreOrItsWebPage() {
        launch(null);
        // A market link that can be opened is passed on unchanged.
        assertTrue(client().shouldOverrideUrlLoading(webView, PortalLink.request("market://details?id=com.example.app")));
        assertEquals("market://details?id=com.example.app", shadowOf(activity).getNextStartedActivity().getDataString());

        String storePage = "http://play.google.com/store/apps/details?id=com.example.app";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only a browser can handle the store web page, and the market link resolves to nothing,
        // so the client falls back to the http store page for the same id.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
            new Intent(Intent.ACTION_VIEW, Uri.parse(storePage)), browser);
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(client().shouldOverrideUrlLoading(webView, PortalLink.request("market://details?id=com.example.app")));
        assertEquals(storePage, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void connectionErrorsBlankThePageAndOfferOneRestart() {
        launch(null);
        // A host-lookup error reloads the portal root without a dialog.
        client().onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "lookup", PORTAL);
        assertEquals(PORTAL + "/", shadowOf(webView).getLastLoadedUrl());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Timeout, connect and IO errors blank the page, and three of them still show only one
        // dialog.
        client().onReceivedError(webView, WebViewClient.ERROR_TIMEOUT, "timeout", PORTAL);
        client().onReceivedError(webView, WebViewClient.ERROR_CONNECT, "connect", PORTAL);
        client().onReceivedError(webView, WebViewClient.ERROR_IO, "io", PORTAL);
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.galmetor_popup_alert_title), shadowOf(dialog).getTitle().toString());
        // The neutral button restarts MainActivity with CLEAR_TOP once the looper runs.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void liveChatKeepsTheScreenOn() {
        launch(null);
        // A page under /new_livechat keeps the screen on. A later page that names new_livechat
        // only in its query turns this off.
        client().onPageStarted(webView, PORTAL + "/new_livechat/7", null);
        assertTrue(keepsScreenOn());
        client().onPageStarted(webView, PORTAL + "/home?from=new_livechat", null);
        assertFalse(keepsScreenOn());
    }

    private boolean keepsScreenOn() {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void comingBackAsksForThePinUnlessACallSkippedIt() {
        cookies("client_ms=s1", "pin_code=1");
        launch(null);
        assertEquals(PORTAL + "/", shadowOf(webView).getLastLoadedUrl());

        // Coming back from the background with the pin_code cookie sends the WebView to /pin_code.
        controller.pause().stop().restart().start().resume();
        assertEquals(PORTAL + "/pin_code", shadowOf(webView).getLastLoadedUrl());

        webView.loadUrl(PORTAL + "/home");
        // A set skipPinCheck lets one return pass without the pin page and is reset afterwards.
        MainActivity.skipPinCheck = true;
        controller.pause().stop().restart().start().resume();
        assertEquals(PORTAL + "/home", shadowOf(webView).getLastLoadedUrl());
        assertFalse(MainActivity.skipPinCheck);

        // Without cookies, coming back asks for no pin.
        android.webkit.CookieManager.getInstance().removeAllCookies(null);
        controller.pause().stop().restart().start().resume();
        assertEquals(PORTAL + "/home", shadowOf(webView).getLastLoadedUrl());
    }
}
