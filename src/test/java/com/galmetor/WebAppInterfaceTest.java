/*
 * Calls the WebView JavaScript bridge, WebAppInterface, the way the page would, and checks what
 * each call leads to. The test class extends AppJobs, which supplies the launched activity, its
 * webView, bridge(), cookies() and the recording objects appsFlyer, analytics, LoadedWebView and
 * PaymentsClient that these tests read. Each test checks one of three results: the JavaScript the
 * bridge evaluated back into the page, the Intent it started, or what the recorders captured. The
 * started() and evaluated() helpers idle the main looper before reading, so work posted to the
 * main thread has run first. Later tests also build the started activities (GooglePayActivity,
 * AudioRoom) from those same Intents.
 */
package com.galmetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetor.audioroom.AudioRoom;
import com.galmetor.iterable.Iterable;
import com.galmetor.videoroom.VideoRoom;
import com.galmetor.zoomvideoroom.ZoomVideoRoom;
import com.google.android.gms.wallet.PaymentsClient;
import com.iterable.iterableapi.IterableApi;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import review.AppReviewManager;

@RunWith(RobolectricTestRunner.class)
public class WebAppInterfaceTest extends AppJobs {
    /**
     * Base64 image data sent as the counselor avatar; the audio room test only checks that it
     * produces a drawable.
     */
    private static final String AVATAR =
        "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC";
    /**
     * Uses single-quoted JSON, which org.json accepts. Each key reappears as an Intent extra:
     * payment_environment as environment, google_merchant_id as merchantId, product_name as
     * merchantName, default_subscription_amount as price and stripe_key as stripePublishableKey.
     */
    private static final String PAY = "{'payment_environment': 'TEST', 'google_merchant_id': 'm1',"
        + " 'product_name': 'Plan', 'default_subscription_amount': '65.00', 'stripe_key': 'pk_1'}";

    @Before
    public void launchMain() {
        // The inherited launch helper starts the main activity before every test, so activity,
        // webView and bridge() are ready.
        launch(null);
    }

    private Intent started() {
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the next started Intent off Robolectric's queue, or returns null if nothing was
        // started; the assertNull checks rely on that null.
        return shadowOf(activity).getNextStartedActivity();
    }

    private String evaluated() {
        shadowOf(Looper.getMainLooper()).idle();
        // Only the most recent evaluation is returned, so each check must come right after the
        // bridge call it covers.
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    @Test
    public void pushStateAndSettings() {
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(notifications).setNotificationsEnabled(false);
        bridge().checkIfPushNotificationsEnabled();
        // The boolean in the callback follows the notification manager's state, as the next toggle
        // to true shows.
        assertEquals("update_client_push_notifications_enabled(false);", evaluated());
        shadowOf(notifications).setNotificationsEnabled(true);
        bridge().checkIfPushNotificationsEnabled();
        assertEquals("update_client_push_notifications_enabled(true);", evaluated());

        bridge().sendUserToPushNotificationSettings();
        Intent settings = started();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals("com.galmetor", settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void versionTextAndEmail() throws Exception {
        bridge().setAppVersion();
        assertEquals("setAppVersion('android', '294');", evaluated());

        bridge().sendTextMessage("555-0100");
        Intent text = started();
        assertEquals("vnd.android-dir/mms-sms", text.getType());
        assertEquals("555-0100", text.getStringExtra("sms_body"));

        // Without @JavascriptInterface, the WebView does not expose the method to page script, so
        // a direct Java call alone could pass while the page could not call it.
        assertTrue(WebAppInterface.class.getMethod("sendEmail", String.class, String.class)
            .isAnnotationPresent(JavascriptInterface.class));
        bridge().sendEmail("Hello", "Body");
        Intent email = started();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        // The address part of the mailto URI is left empty; the subject and body go in the
        // standard extras.
        assertEquals("mailto:", email.getDataString());
        assertEquals("Hello", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Body", email.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void attributionEventsCarryHashedUserAndRevenue() {
        // Attribution and analytics events fire only when the consent cookie includes targeting.
        cookies("cookie_consent=necessary,targeting");
        bridge().triggerSignUpEvent("42");
        bridge().triggerStartedTrial("42");
        bridge().triggerActuallyPaid("42");

        // The attribution SDK receives a 40-character hex value derived from "42" as the user id,
        // not the raw id.
        assertEquals("92cfceb39d57d914ed8b14d0e37643de0797ae56", appsFlyer.customerUserId);
        assertEquals(List.of("event_1", "event_2", "event_3"), appsFlyer.eventNames);
        assertEquals(List.of("event_1", "event_2", "event_3"), analytics.eventNames);
        // Expected revenue for each event, in call order: attribution gets 25, 80 and 250, while
        // analytics gets 0, 1 and 1. Index i lines up because each recorder appends in the order
        // the three triggers were called.
        String[][] revenues = {{"25", "0"}, {"80", "1"}, {"250", "1"}};
        for (int i = 0; i < 3; i++) {
            assertEquals(revenues[i][0], appsFlyer.eventValues.get(i).get("af_revenue"));
            assertEquals(appsFlyer.eventNames.get(i), appsFlyer.eventValues.get(i).get("af_description"));
            assertEquals(revenues[i][1], analytics.eventParams.get(i).getString("revenue"));
            assertEquals(analytics.eventNames.get(i), analytics.eventParams.get(i).getString("description"));
        }
    }

    @Test
    public void analyticsAndAttributionNeedTargetingConsent() {
        cookies("cookie_consent=necessary,targeting");
        bridge().isEligibleForAnalytics(true);
        assertTrue(analytics.collectionEnabled);
        bridge().isEligibleForAnalytics(false);
        assertFalse(analytics.collectionEnabled);

        // Once targeting is removed from the cookie, eligibility true no longer enables
        // collection.
        cookies("cookie_consent=necessary");
        bridge().isEligibleForAnalytics(true);
        assertFalse(analytics.collectionEnabled);
        bridge().triggerSignUpEvent("42");
        bridge().triggerStartedTrial("42");
        bridge().triggerActuallyPaid("42");
        // Both recorders stay empty, because this test triggered nothing while consent still
        // included targeting.
        assertTrue(appsFlyer.eventNames.isEmpty());
        assertTrue(analytics.eventNames.isEmpty());
    }

    @Test
    public void iterablePushFollowsThePage() {
        IterableApi api = IterableApi.getInstance();
        // Both flags are set on purpose first, so the enable call can be shown to clear them.
        Iterable.inAppEnabled = true;
        Iterable.retryPending = false;
        // Disabling push and clearing the call log gives a known starting point with nothing
        // registered.
        api.disablePush();
        api.calls.clear();

        bridge().updateIterablePushNotificationByUserId(true, "a@example.com");
        // The first enable fetches an auth token before setting the email.
        assertEquals("getAuthToken", api.calls.get(0));
        assertEquals("setEmail a@example.com", api.calls.get(1));
        assertTrue(api.isPushRegistered());
        assertFalse(Iterable.inAppEnabled);
        assertFalse(Iterable.retryPending);

        api.calls.clear();
        // Enabling again with the same email, while push is already registered, fetches no token
        // and does not register again.
        bridge().updateIterablePushNotificationByUserId(true, "a@example.com");
        assertFalse(api.calls.contains("getAuthToken"));
        assertFalse(api.calls.contains("registerForPush"));

        bridge().updateIterablePushNotificationByUserId(false, "a@example.com");
        assertFalse(api.isPushRegistered());

        api.calls.clear();
        // Disabling with a different email sets the new email first and then disables push, with
        // no retry pending.
        bridge().updateIterablePushNotificationByUserId(false, "b@example.com");
        assertTrue(api.calls.contains("setEmail b@example.com"));
        assertTrue(api.calls.contains("disablePush"));
        assertFalse(Iterable.retryPending);
    }

    @Test
    public void appReviewIsReportedToThePage() {
        bridge().launchAppReview();
        shadowOf(Looper.getMainLooper()).idle();
        // Index 0 is a load made before the review request, so only the three review messages are
        // compared.
        assertEquals(List.of(
            "javascript:bh_client_log('Received native android app rating show request.')",
            "javascript:bh_client_log('Shown native android app rating.')",
            "javascript:bh_client_log('Closed native android app rating.')"), LoadedWebView.loads.subList(1, 4));

        LoadedWebView.loads.clear();
        // When the review request fails, the page gets the request message and then an error, with
        // no shown or closed messages; the list was cleared, so the whole list is compared.
        AppReviewManager.requestFails = true;
        bridge().launchAppReview();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(
            "javascript:bh_client_log('Received native android app rating show request.')",
            "javascript:bh_client_log('Error in showing native android app rating.')"), LoadedWebView.loads);
    }

    @Test
    public void googlePayOpensThePaySheetWhichEndsUnpaid() throws Exception {
        // Returns true only when every field in PAY is present, and starts GooglePayActivity for a
        // result with request code 103.
        assertTrue(bridge().googlePayButtonClicked(PAY));
        ShadowActivity.IntentForResult pay = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(103, pay.requestCode);
        assertEquals(GooglePayActivity.class.getName(), pay.intent.getComponent().getClassName());
        Bundle extras = pay.intent.getExtras();
        assertEquals("TEST", extras.getString("environment"));
        assertEquals("m1", extras.getString("merchantId"));
        assertEquals("Plan", extras.getString("merchantName"));
        assertEquals("65.00", extras.getString("price"));
        assertEquals("pk_1", extras.getString("stripePublishableKey"));

        JSONObject incomplete = new JSONObject(PAY);
        incomplete.remove("stripe_key");
        // With stripe_key gone, the call returns false and starts nothing.
        assertFalse(bridge().googlePayButtonClicked(incomplete.toString()));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // The pay sheet is built from the very Intent the bridge sent, so its labels come from
        // those extras.
        GooglePayActivity sheet = Robolectric.buildActivity(GooglePayActivity.class, pay.intent).setup().get();
        assertEquals("Plan", ((TextView) sheet.findViewById(R.id.merchantNameTextView)).getText().toString());
        assertEquals("65.00", ((TextView) sheet.findViewById(R.id.priceTextView)).getText().toString());
        sheet.findViewById(R.id.googlePayButton).performClick();
        assertTrue(sheet.isFinishing());
        // After a tap the sheet finishes as cancelled; the last payment request carries the price
        // extra as totalPrice.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(sheet).getResultCode());
        JSONObject request = new JSONObject(PaymentsClient.requests.get(PaymentsClient.requests.size() - 1));
        assertEquals("65.00", request.getJSONObject("transactionInfo").getString("totalPrice"));
    }

    /**
     * Sends the six audio-room fields, with show_phone_option as given, and returns the Intent
     * that was started, or null.
     */
    private Intent audioRoomIntent(String showPhoneOption) {
        bridge().startAudioRoom("{'access_token': 'a1', 'base64_counselor_avatar': '" + AVATAR + "',"
            + " 'counselor_name': 'Dr. Lee', 'live_session_schedule_id': 7, 'connection_uuid': 'u1',"
            + " 'show_phone_option': '" + showPhoneOption + "'}");
        return started();
    }

    @Test
    public void audioRoomOpensWithItsExtrasAndOffersThePhone() {
        Intent intent = audioRoomIntent("true");
        assertEquals(AudioRoom.class.getName(), intent.getComponent().getClassName());
        assertEquals("a1", intent.getStringExtra("accessToken"));
        assertEquals(7, intent.getIntExtra("liveSessionScheduleId", 0));
        assertEquals("u1", intent.getStringExtra("uniqueCallIdentifier"));
        // The six JSON keys become six extras, so no extra is added or dropped along the way.
        assertEquals(6, intent.getExtras().size());

        bridge().startAudioRoom("{'access_token': 'a1'}");
        bridge().startAudioRoom("not json");
        // A payload missing fields and one that is not JSON both start nothing; null means neither
        // call queued an Intent.
        assertNull(started());

        AudioRoom room = Robolectric.buildActivity(AudioRoom.class, intent).setup().get();
        assertEquals("Dr. Lee", ((TextView) room.findViewById(R.id.counselorNameTextView)).getText().toString());
        assertNotNull(((ImageView) room.findViewById(R.id.counselorAvatarImageView)).getDrawable());
        // The phone button hands off to MainActivity with the phone-call modal extra and finishes
        // the room.
        room.findViewById(R.id.phoneCallButton).performClick();
        Intent back = shadowOf(room).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.hasExtra("surfaceAudioRoomPhoneCallModal"));
        assertTrue(room.isFinishing());
    }

    @Test
    public void audioRoomWithoutPhoneOptionOnlyEnds() {
        AudioRoom room = Robolectric.buildActivity(AudioRoom.class, audioRoomIntent("false")).setup().get();
        // With show_phone_option "false" the phone button is gone, and ending the call only
        // finishes the room.
        assertEquals(View.GONE, room.findViewById(R.id.phoneCallButton).getVisibility());
        room.findViewById(R.id.endCallButton).performClick();
        assertTrue(room.isFinishing());
    }

    /**
     * Builds a thirteen-key payload; the provider value alone picks the activity the bridge
     * starts.
     */
    private String videoRoom(String provider) {
        return "{'api_id': 'k1', 'session_id': 's1', 'token': 't1', 'room_id': 'r1', 'join_id': 'j1',"
            + " 'csrf_token': 'c1', 'user_type': 'primary', 'provider': '" + provider + "',"
            + " 'fresh_bh_sounds_v1': 'true', 'gradient_client': 'false', 'has_session_snap_feature': true,"
            + " 'session_snap_enabled': true, 'show_session_snap_v1_ui': true}";
    }

    @Test
    public void videoRoomOpensByProvider() {
        bridge().startVideoRoom(videoRoom("zoom"));
        Intent zoom = started();
        assertEquals(ZoomVideoRoom.class.getName(), zoom.getComponent().getClassName());
        // Thirteen JSON keys produce fifteen extras, because some extras have no JSON source, such
        // as publishTokboxCaptions (empty string) and sessionSnapSeenNotice (false).
        assertEquals(15, zoom.getExtras().size());
        assertEquals("k1", zoom.getStringExtra("apiKey"));
        assertEquals("j1", zoom.getStringExtra("joinId"));
        assertEquals("c1", zoom.getStringExtra("csrfToken"));
        // fresh_bh_sounds_v1 is passed on as the string "true", not as a boolean.
        assertEquals("true", zoom.getStringExtra("useSounds"));
        assertEquals("", zoom.getStringExtra("publishTokboxCaptions"));
        assertTrue(zoom.getBooleanExtra("sessionSnapEnabled", false));
        assertFalse(zoom.getBooleanExtra("sessionSnapSeenNotice", true));

        // "TokBox" opens VideoRoom, and any other provider, here "webrtc", starts nothing.
        bridge().startVideoRoom(videoRoom("TokBox"));
        assertEquals(VideoRoom.class.getName(), started().getComponent().getClassName());
        bridge().startVideoRoom(videoRoom("webrtc"));
        assertNull(started());
    }
}
