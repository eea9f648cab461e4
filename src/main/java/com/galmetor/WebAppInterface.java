/*
 * Exposes native actions to the page's JavaScript. Each @JavascriptInterface method receives plain
 * values or a JSON string and responds by starting an activity or by calling a page function back
 * through the WebView. Bridge calls arrive on a background thread, so every call back into the
 * WebView is wrapped in webView.post. The class also gates attribution and analytics events on
 * targeting consent, runs the in-app review flow and syncs push state with Iterable.
 */
package com.galmetor;

import review.AppReviewInfo;
import review.AppReviewManager;
import review.AppReviewManagerFactory;

import util.AppVersions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.core.app.NotificationManagerCompat;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AppsFlyerLib;
import com.galmetor.audioroom.AudioRoom;
import com.galmetor.videoroom.VideoRoom;
import com.galmetor.zoomvideoroom.ZoomVideoRoom;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.iterable.iterableapi.IterableApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the bridge between the web view and the native application.
 *
 */
public class WebAppInterface {

    /**
     * Maps each tracked milestone to the event name that is sent to both AppsFlyer and Firebase
     * Analytics.
     */
    enum TrackingEvent {
        COMPLETE_REGISTRATION("event_1"),
        ADD_PAYMENT_INFO("event_2"),
        PURCHASE("event_3");

        public final String eventName;

        private TrackingEvent(String eventName) {
            this.eventName = eventName;
        }


    }

    private static final String logTag = "c";

    private Context context;
    private Activity activity;
    private WebView webView;
    private FirebaseAnalytics firebaseAnalytics;
    private com.galmetor.iterable.Iterable iterable;

    WebAppInterface(
        final WebView webView,
        final Context context,
        final Activity activity,
        final FirebaseAnalytics firebaseAnalytics) {
        this.webView = webView;
        this.activity = activity;
        this.context = context;
        this.firebaseAnalytics = firebaseAnalytics;
        // This is read once at construction, so MainApplication must already have set iterable
        // when this object is built.
        iterable = ((MainApplication)activity.getApplication()).iterable;
    }

    /**
     * Static accessor that lets the Rating*Task runnables reach the private webView.
     */
    static WebView getWebView(WebAppInterface webAppInterface) {
        return webAppInterface.webView;
    }

    @JavascriptInterface
    public void checkIfPushNotificationsEnabled() {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // The permission is read on the bridge thread, and only the JavaScript call is posted to
        // the UI thread, with the flag captured as final.
        final boolean pushNotificationsEnabled = notificationManager.areNotificationsEnabled();

        webView.post(new Runnable() {
            @Override
            public void run() {
                // Unlike applyPageScripts, this call has no typeof guard, so the page must define
                // update_client_push_notifications_enabled.
                webView.evaluateJavascript(
                    String.format("update_client_push_notifications_enabled(%s);",
                    (pushNotificationsEnabled ? "true" : "false")), null);
            }
        });
    }

    @JavascriptInterface
    public boolean googlePayButtonClicked(String data) {

        Bundle bundle = new Bundle();

        // Any of the five keys missing, or non-JSON data, returns false to the page before any
        // activity starts; true means GooglePayActivity was started with request code 103.
        try {
            JSONObject jsonData = new JSONObject(data);

            bundle.putString("environment", jsonData.getString("payment_environment"));
            bundle.putString("merchantId", jsonData.getString("google_merchant_id"));
            bundle.putString("merchantName", jsonData.getString("product_name"));
            bundle.putString("price", jsonData.getString("default_subscription_amount"));
            bundle.putString("stripePublishableKey", jsonData.getString("stripe_key"));
        } catch (JSONException e) {
            return false;
        }

        Intent intent = new Intent(context, GooglePayActivity.class);
        intent.putExtras(bundle);

        activity.startActivityForResult(intent, 103);

        return true;
    }

    @JavascriptInterface
    public void isEligibleForAnalytics(final boolean eligible) {
        // Collection is on only when targeting consent exists and the page reports eligibility;
        // either one being false turns it off.
        boolean collectionEnabled = MainActivity.hasCookieConsent("targeting") && eligible;

        firebaseAnalytics.setAnalyticsCollectionEnabled(collectionEnabled);
    }

    @JavascriptInterface
    public void launchAppReview() {
        // This log line is posted before the review request, so the page sees the request even if
        // it later fails.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:bh_client_log('Received native android app rating show request.')");
            }
        });

        final AppReviewManager manager = AppReviewManagerFactory.create(context);
        // Both steps are asynchronous: requestReview yields the review info that launchReview
        // needs, and the page hears of failure, launch and close through posted Rating*Task
        // runnables.
        Task request = manager.requestReview();
        request.addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                // Report to the page that the rating flow could not be shown.
                webView.post(new RatingErrorTask(this));
                return;
            }
            // We got the review info object
            AppReviewInfo reviewInfo = (AppReviewInfo) task.getResult();

            Task flow = manager.launchReview(activity, reviewInfo);

            webView.post(new RatingShownTask(this));

            flow.addOnCompleteListener(lastTask -> {
                // Runs however the flow ended, because the completion result is not inspected.
                webView.post(new RatingClosedTask(this));
            });
        });
    }

    @JavascriptInterface
    public void sendEmail(String email, String message) {
        // The SENDTO action with a bare mailto: URI targets email apps; the page's first argument
        // goes in as EXTRA_SUBJECT and the second as the body.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        /* Fill it with Data */
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, "");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, email);
        emailIntent.putExtra(Intent.EXTRA_TEXT, message);

        activity.startActivity(emailIntent);
    }

    @JavascriptInterface
    public void sendTextMessage(String phoneNumber) {
        // The argument is placed in sms_body, the message text, and no recipient is set.
        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        smsIntent.setType("vnd.android-dir/mms-sms");
        smsIntent.putExtra("sms_body", phoneNumber);
        activity.startActivity(smsIntent);

    }

    @JavascriptInterface
    public void sendUserToPushNotificationSettings() {
        Intent intent = new Intent();

        // Both branches open ACTION_APP_NOTIFICATION_SETTINGS: from Android O the package goes in
        // EXTRA_APP_PACKAGE, and before that the app_package and app_uid extras are used.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        }
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void setAppVersion() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                // Sends "android" and a fixed integer, formatted with %d into a quoted string, to
                // the page's setAppVersion.
                webView.evaluateJavascript(
                    String.format("setAppVersion('%s', '%d');", "android", 294),
                    null);
            }
        });
    }

    @JavascriptInterface
    public void startAudioRoom(String data) {
        Log.e(logTag, "Starting Audio Room");

        try {
            // A missing key, or a live_session_schedule_id that is not an integer, ends the call
            // with only a log entry; no activity starts and the page is not told.
            JSONObject jsonData = new JSONObject(data);

            Intent intent = new Intent(context, AudioRoom.class);
            intent.putExtra("accessToken", jsonData.getString("access_token"));
            intent.putExtra("base64CounselorAvatar", jsonData.getString("base64_counselor_avatar"));
            intent.putExtra("counselorName", jsonData.getString("counselor_name"));
            intent.putExtra("liveSessionScheduleId", jsonData.getInt("live_session_schedule_id"));
            intent.putExtra("uniqueCallIdentifier", jsonData.getString("connection_uuid"));
            intent.putExtra("showPhoneOption", jsonData.getString("show_phone_option"));
            // NEW_TASK is needed because the activity is started from the stored context rather
            // than from the Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);
        } catch (JSONException e) {
            Log.e(logTag, "JSON error: " + e);
        }
    }

    @JavascriptInterface
    public void startVideoRoom(final String data) {
        try {
            JSONObject jsonData = new JSONObject(data);

            String apiKey = jsonData.getString("api_id");
            String sessionId = jsonData.getString("session_id");
            String token = jsonData.getString("token");
            String roomId = jsonData.getString("room_id");
            String joinId = jsonData.getString("join_id");
            String csrfToken = jsonData.getString("csrf_token");
            String userType = jsonData.getString("user_type");
            String provider = jsonData.getString("provider");
            String useSounds = jsonData.getString("fresh_bh_sounds_v1");
            String enableGradientWaitingRoom = jsonData.getString("gradient_client");
            // optString tolerates a missing key, unlike the getString calls above, where any
            // absent key ends the call.
            String publishTokboxCaptions = jsonData.optString("publish_tokbox_captions");
            // The four session-snap flags default to false when absent, but a present non-boolean
            // value still throws.
            boolean hasSessionSnapFeature = jsonData.has("has_session_snap_feature") && jsonData.getBoolean("has_session_snap_feature");
            boolean sessionSnapEnabled = jsonData.has("session_snap_enabled") && jsonData.getBoolean("session_snap_enabled");
            boolean sessionSnapSeenNotice = jsonData.has("session_snap_seen_notice") && jsonData.getBoolean("session_snap_seen_notice");
            boolean showSessionSnapV1UI = jsonData.has("show_session_snap_v1_ui") && jsonData.getBoolean("show_session_snap_v1_ui");
            Intent intent = null;

            // The provider is matched regardless of case; anything other than zoom or tokbox
            // becomes a JSONException so that it shares the log-only failure path.
            if (provider.equalsIgnoreCase("zoom")) {
                intent = new Intent(context, ZoomVideoRoom.class);
            } else if (provider.equalsIgnoreCase("tokbox")) {
                intent = new Intent(context, VideoRoom.class);
            }

            if (intent == null) {
                throw new JSONException("undefined provider type");
            }

            intent.putExtra("apiKey", apiKey);
            intent.putExtra("sessionId", sessionId);
            intent.putExtra("token", token);
            intent.putExtra("roomId", roomId);
            intent.putExtra("joinId", joinId);
            intent.putExtra("csrfToken", csrfToken);
            intent.putExtra("userType", userType);
            intent.putExtra("provider",provider);
            intent.putExtra("useSounds",useSounds);
            intent.putExtra("enableGradientWaitingRoom",enableGradientWaitingRoom);
            intent.putExtra("publishTokboxCaptions",publishTokboxCaptions);
            intent.putExtra("hasSessionSnapFeature",hasSessionSnapFeature);
            intent.putExtra("sessionSnapEnabled",sessionSnapEnabled);
            intent.putExtra("sessionSnapSeenNotice",sessionSnapSeenNotice);
            intent.putExtra("showSessionSnapV1UI",showSessionSnapV1UI);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);
        } catch (JSONException e) {
            Log.e(logTag, "JSON error: " + e);
        }
    }

    @JavascriptInterface
    public void triggerActuallyPaid(String user_id) {
        // The three tracking methods do nothing without targeting consent. Each sends the same
        // event name to AppsFlyer and Firebase and sets the user id, hashed by AppVersions.hash,
        // as the AppsFlyer customer id.
        if (MainActivity.hasCookieConsent("targeting")) {
            Map<String, Object> eventValue = new HashMap<>();

            TrackingEvent purchaseEvent = TrackingEvent.PURCHASE;
            eventValue.put(AFInAppEventParameterName.DESCRIPTION, purchaseEvent.eventName);
            // Each event sends its own fixed revenue strings, and the AppsFlyer and Firebase
            // values differ.
            eventValue.put(AFInAppEventParameterName.REVENUE, "250");

            String sha1_user_id = AppVersions.hash(user_id);

            AppsFlyerLib.getInstance().setCustomerUserId(sha1_user_id);
            AppsFlyerLib.getInstance().logEvent(webView.getContext(), purchaseEvent.eventName, eventValue);

            Bundle purchaseBundle = new Bundle();
            purchaseBundle.putString("description", purchaseEvent.eventName);
            purchaseBundle.putString("revenue", "1");
            firebaseAnalytics.logEvent(purchaseEvent.eventName, purchaseBundle);
        }
    }

    @JavascriptInterface
    public void triggerSignUpEvent(String user_id) {
        if (MainActivity.hasCookieConsent("targeting")) {
            Map<String, Object> eventValue = new HashMap<>();

            TrackingEvent completeRegistrationEvent = TrackingEvent.COMPLETE_REGISTRATION;
            String eventName = completeRegistrationEvent.eventName;
            eventValue.put(AFInAppEventParameterName.DESCRIPTION, eventName);
            eventValue.put(AFInAppEventParameterName.REVENUE, "25");

            String sha1_user_id = AppVersions.hash(user_id);

            AppsFlyerLib.getInstance().setCustomerUserId(sha1_user_id);
            AppsFlyerLib.getInstance().logEvent(webView.getContext(), eventName, eventValue);

            Bundle bundle = new Bundle();
            bundle.putString("description", eventName);
            bundle.putString("revenue", "0");
            firebaseAnalytics.logEvent(eventName, bundle);
        }
    }

    @JavascriptInterface
    public void triggerStartedTrial(String user_id) {
        if (MainActivity.hasCookieConsent("targeting")) {
            Map<String, Object> eventValue = new HashMap<>();

            TrackingEvent trialStartEvent = TrackingEvent.ADD_PAYMENT_INFO;
            eventValue.put(AFInAppEventParameterName.DESCRIPTION, trialStartEvent.eventName);
            eventValue.put(AFInAppEventParameterName.REVENUE, "80");

            String sha1_user_id = AppVersions.hash(user_id);

            AppsFlyerLib.getInstance().setCustomerUserId(sha1_user_id);
            AppsFlyerLib.getInstance().logEvent(webView.getContext(), trialStartEvent.eventName, eventValue);

            Bundle bundle = new Bundle();
            bundle.putString("description", trialStartEvent.eventName);
            bundle.putString("revenue", "1");
            firebaseAnalytics.logEvent(trialStartEvent.eventName, bundle);
        }
    }

    @JavascriptInterface
    public void updateIterablePushNotificationByUserId(boolean push_notification_enabled,
            String email) {
        // inAppEnabled is a static flag: the first call that sees it set requests the auth token
        // and then clears it, so later calls skip the request.
        if (com.galmetor.iterable.Iterable.inAppEnabled) {
            iterable.getAuthToken();
            com.galmetor.iterable.Iterable.inAppEnabled = false;
        }

        // The user, foreground state and stored messages are updated on every call, while push
        // registration changes only when the helper reports pending changes.
        iterable.updateUser(email);
        iterable.setAppForeground(push_notification_enabled);

        iterable.trackStoredMessages();

        if (iterable.hasPendingChanges()) {

            if (push_notification_enabled) {
                // The page's flag decides between registering and disabling push, and retryPending
                // is cleared after either one.
                IterableApi.getInstance().registerForPush();
            } else {
                IterableApi.getInstance().disablePush();
            }

            com.galmetor.iterable.Iterable.retryPending = false;
        }
    }
}
