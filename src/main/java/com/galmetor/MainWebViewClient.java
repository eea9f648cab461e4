/*
 * Handles the main WebView's page lifecycle and link routing. When a page finishes, it puts a
 * messaging token into the PIN form; otherwise, once progress reaches 100, it flushes cookies,
 * uses the portal session cookies to pick LOGIN or LOGOUT for a CSRF check, and injects page
 * scripts. When a page starts, keep-screen-on is toggled for the live chat path. Links are routed
 * as follows: market links go to the store, portal links with client_accept or video_test open
 * native video screens, a Google social-login path starts sign-in, portal and SSO hosts stay in
 * the WebView, and all else goes to the OS.
 */
package com.galmetor;

import common.ResourceStrings;

import network.CookieStore;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.app.NotificationManagerCompat;

import com.galmetor.videosession.VideoSession;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.net.MalformedURLException;
import java.net.URL;

import auth.GoogleSignInApi;
import api.GoogleSignInClient;

/**
 * This class contains all of the call backs from the browser, including URL specific behaviors
 *
 */
public class MainWebViewClient extends WebViewClient {

    private SharedPreferences sp;
    private Context context;
    /**
     * Kept so that a second load error while the dialog is showing does not stack another one.
     */
    private AlertDialog alertDialog;
    private FirebaseAnalytics firebaseAnalytics;
    private Activity activity;
    /**
     * Launch intent; applyPageScripts consumes its surfaceAudioRoomPhoneCallModal extra the first
     * time it sees it.
     */
    private Intent intent;

    /**
     *
     * @param sp SharedPreferences
     * @param context Context
     * @param activity Activity
     * @param firebaseAnalytics FirebaseAnalytics
     * @param intent Intent
     */
    MainWebViewClient(
        final SharedPreferences sp,
        final Context context,
        final Activity activity,
        final FirebaseAnalytics firebaseAnalytics,
        final Intent intent) {
        this.sp = sp;
        this.context = context;
        this.activity = activity;
        this.firebaseAnalytics = firebaseAnalytics;
        this.intent = intent;
    }

    /**
     * Called on every fully loaded non-PIN page; loadUrl with a javascript: URL runs script in the
     * current page instead of navigating.
     */
    public static void applyPageScripts(Intent intent, final WebView view, Context context) {

        boolean surfaceAudioRoomPhoneCallModal = false;

        if (intent != null) {
            surfaceAudioRoomPhoneCallModal = intent.hasExtra("surfaceAudioRoomPhoneCallModal");

            if (surfaceAudioRoomPhoneCallModal) {
                view.loadUrl(
                    "javascript:if (document.readyState == 'complete') {" +
                    " AudioRoomInstance.endAudioRoom();" +
                    " AudioRoomInstance.setupPhoneCallButtons();" +
                    " $('#modal-audio-room-client-initiate-phone-call').modal('show');" +
                    " }");

                // Removing the extra makes the phone-call modal one-shot, so later page loads with
                // the same intent skip it.
                intent.removeExtra("surfaceAudioRoomPhoneCallModal");
            }
        }

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // Read on every call so the page gets the current permission, for example after the user
        // changes it in settings.
        boolean pushNotificationsEnabled = notificationManager.areNotificationsEnabled();

        // The flag is formatted into both calls as the literal true or false. The socket reconnect
        // and the Iterable update run at once, while the other update is deferred 1000 ms, and
        // typeof guards skip any function the page lacks.
        String javascript = "javascript:if (document.readyState == 'complete') { if (typeof reconnectSocket == 'function') { reconnectSocket(); } " +
        String.format("setTimeout(function() { " +
        "if (typeof update_client_push_notifications_enabled == 'function') { update_client_push_notifications_enabled(%s); } }, 1000); ",
        (pushNotificationsEnabled ? "true" : "false")) +
        String.format(" if (typeof update_iterable_push_notification_by_user_id == 'function') { update_iterable_push_notification_by_user_id(%s); } ",
        (pushNotificationsEnabled ? "true" : "false")) +
        "}";

        view.loadUrl(javascript);
    }

    public static boolean urlPathContains(String url, String check) {
        try {
            URL full = new URL(url);

            String path = full.getPath(); // This will exclude the domain and query string

            return path.contains(check);
        } catch (MalformedURLException e) {
            Log.e("ContentValues", "Error parsing URL: " + e.getMessage());
        }
        return false;
    }

    /**
     * Only I/O, timeout and connect errors are handled; every other code reaches default and
     * changes nothing.
     */
    private void handleLoadError(WebView view, int errorCode) {
        switch (errorCode) {
            case ERROR_IO:
            case ERROR_TIMEOUT:
            case ERROR_CONNECT:
                // Replaces the failed page with a blank one before the dialog appears.
                view.loadUrl("about:blank");
                // A new dialog is built only when none exists or the previous one is no longer
                // showing.
                if (alertDialog == null || !alertDialog.isShowing()) {

                    alertDialog = new AlertDialog.Builder(activity)
                        .create();

                    // Setting Dialog Title
                    alertDialog.setTitle(ResourceStrings.getString(R.string.galmetor_popup_alert_title));

                    // Setting Dialog Message
                    alertDialog.setMessage(ResourceStrings.getString(R.string.galmetor_popup_alert_message));

                    // Setting restart|Retry Button
                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, ResourceStrings.getString(R.string.galmetor_popup_alert_button),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Relaunches the app's own launcher activity, and
                                // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing
                                // instance of it in the task.
                                Intent launchIntent = context.getPackageManager()
                                    .getLaunchIntentForPackage(context.getPackageName());
                                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                context.startActivity(launchIntent);
                            }
                        });

                    // Showing Alert Message
                    alertDialog.show();
                }
                break;
            default:
                break;
        }
    }

    private static boolean isHostOrSubdomain(String host, String domain) {
        if (host == null) {
            return false;
        }
        return host.equals(domain) || host.endsWith("." + domain);
    }

    /**
     * Both client_ms and pin_code must exist for the portal; if either is missing, the user is
     * treated as logged out.
     */
    public static boolean hasSessionCookies() {
        String sessionCookie = CookieStore.getCookie("https://www.portal.example", "client_ms");
        String pinCode = CookieStore.getCookie("https://www.portal.example", "pin_code");

        boolean hasSessionKey = sessionCookie != null;
        boolean hasPinCode = pinCode != null;

        return hasSessionKey && hasPinCode;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The pin_code check comes first, so a PIN page never runs the cookie, CSRF and script
        // steps, even at progress 100.
        int currentProgress = view.getProgress();
        if (url.contains("pin_code")) {
            // Fills the page's android_reg_id field with the token prefixed by BH_FCM: so that the
            // form submits it; the script's result is ignored.
            view.evaluateJavascript("javascript:document.getElementById('android_reg_id').value = 'BH_FCM:" + new BHFirebaseMessaging(context).getToken() + "';", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {}
            });
        } else if (currentProgress == 100) {
            // Flushes WebView cookies to persistent storage before the session cookies are
            // checked.
            CookieManager.getInstance().flush();

            if (hasSessionCookies()) {
                view.loadUrl("javascript:is_eligible_for_analytics();");
                // ensureCsrfToken skips a repeat of the last saved state, so most page loads do
                // not refetch; after a fetch, the activity's viewModel is refreshed.
                CsrfTokenManager.ensureCsrfToken(CsrfTokenManager.CsrfEvent.LOGIN, context,
                    () -> ((MainActivity) activity).viewModel.refresh());
            } else {
                CsrfTokenManager.ensureCsrfToken(CsrfTokenManager.CsrfEvent.LOGOUT, context,
                    () -> ((MainActivity) activity).viewModel.refresh());
                // When logged out, analytics follow targeting consent alone, while the logged-in
                // branch leaves that decision to the page's is_eligible_for_analytics.
                firebaseAnalytics.setAnalyticsCollectionEnabled(MainActivity.hasCookieConsent("targeting"));
            }

            applyPageScripts(intent, view, context);
        }

        // While the WebView is still hidden, the first finished page of any kind shows it and
        // hides the loading animation.
        if (view.getVisibility() == View.GONE) {
          view.setVisibility(View.VISIBLE);
          activity.findViewById(R.id.loading_anim_id).setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        // This is re-evaluated on every page start, so leaving the chat path turns keep-screen-on
        // off again.
        if (urlPathContains(url, "new_livechat")) {
            ((MainActivity)activity).setKeepScreenOn(true);
        } else {
            ((MainActivity)activity).setKeepScreenOn(false);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        handleLoadError(view, errorCode);

        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, final WebResourceRequest request) {

        Uri url = request.getUrl();

        String scheme = url.getScheme();

        // Matches any scheme that contains "market", not only an exact match.
        if (scheme.contains("market")) {
            try {
                //This code block fires off the native android store application
                Intent android_intent = new Intent(Intent.ACTION_VIEW);
                android_intent.setData(url);

                Activity activity = (Activity) view.getContext();

                activity.startActivity(android_intent);

                // Returning true tells the WebView that the URL was handled and must not be
                // loaded.
                return true;
            } catch (android.content.ActivityNotFoundException anfe) {
                //If user does not have the android store application installed,
                // we will open the store page in their browser
                Intent intent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=com.example.app"));
                // NEW_TASK lets the stored context start the browser even when that context is not
                // an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                context.startActivity(intent);

                return true;
            }
        }

        // Query parameters and path segments exist only for hierarchical URIs, and
        // getQueryParameter throws on opaque ones such as mailto:, so this block is skipped for
        // them.
        if (!url.isOpaque()) {
            String client_accept_param = url.getQueryParameter("client_accept");

            // The match ignores case, so "TRUE" and "true" both count, and a missing or other
            // value gives false.
            boolean client_accept = client_accept_param != null && client_accept_param.equalsIgnoreCase("true");

            String video_test_param = url.getQueryParameter("video_test");

            boolean video_test = video_test_param != null && video_test_param.equalsIgnoreCase("true");

            // Video links are honoured only on the portal host or its subdomains; anywhere else
            // they fall through to the host checks below.
            if ((video_test || client_accept) && isHostOrSubdomain(url.getHost(), "portal.example")) {
                // A missing parameter comes back null and is passed on as a null extra.
                String api_key = url.getQueryParameter("api_key");

                String session_id = url.getQueryParameter("ot_session_id");

                String token = url.getQueryParameter("ot_client_token");

                // If both flags are true, client_accept wins and VideoSession opens; VideoTest
                // opens only when video_test is set alone.
                if (client_accept) {
                    Intent intent = new Intent(view.getContext(), VideoSession.class);

                    intent.putExtra("apiKey", api_key);
                    intent.putExtra("sessionId", session_id);
                    intent.putExtra("token", token);

                    view.getContext().startActivity(intent);

                    return true;
                }
                else if (video_test) {
                    Intent intent = new Intent(view.getContext(), VideoTest.class);

                    intent.putExtra("apiKey", api_key);
                    intent.putExtra("sessionId", session_id);
                    intent.putExtra("token", token);

                    view.getContext().startActivity(intent);

                    return true;
                }
            }

            String last_path_segment = url.getLastPathSegment();

            // Google sign-in is matched by the last path segment on any host, and request code 100
            // identifies its result in the activity.
            if (last_path_segment != null && last_path_segment.equalsIgnoreCase("social_login_google")) {
                GoogleSignInClient googleSignInClient = ((MainActivity)activity).getGoogleSignInClient();

                Intent signInIntent = GoogleSignInApi.signIn.getSignInIntent(googleSignInClient);
                activity.startActivityForResult(signInIntent, 100);

                return true;
            }
        }

        // Returning false keeps the portal and the exact SSO host inside the WebView; any other
        // host, including a URI with no host, goes to the OS.
        if (isHostOrSubdomain(url.getHost(), "portal.example")) {
            return false;
        }
        else if (url.getHost() != null && url.getHost().equals("sso-login.example")) {
            return false;
        }
        else {
            // Otherwise allow the OS to handle it
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, url);

            try {
                view.getContext().startActivity(viewIntent);
            } catch (android.content.ActivityNotFoundException anfe) {
                // No installed app handles this link; it is not opened.
            }

            // Returning true in both outcomes keeps the WebView on the current page.
            return true;
        }
    }
}
