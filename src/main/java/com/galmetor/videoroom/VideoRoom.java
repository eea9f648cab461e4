/*
 * Runs a video call screen on top of the OpenTok SDK. Connection details and feature flags come
 * from the launching intent, and the session is connected only once camera and microphone are
 * granted. On connect, the local camera is published and at most one counselor, one client and one
 * screen-share stream are subscribed. Their views are placed into layout containers, with overlay,
 * control, status and quality fragments that are recreated on rotation and shown again when the
 * user taps. A plain or animated gradient waiting layout covers the screen while no remote stream
 * is present. Audio follows Bluetooth SCO devices, a bound service holds a notification while
 * paused, and join, publish and leave events go to a web API.
 */
package com.galmetor.videoroom;

import common.AudioRouter;
import common.ResourceStrings;
import common.ScoAudioReceiver;
import common.SessionSnapFragment;
import common.SessionSnapV1Fragment;
import network.ApiClient;
import gestures.SwipeTouchListener;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.GradientDrawable;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.galmetor.MainActivity;
import com.galmetor.R;
import com.galmetor.videoroom.VideoQualityFragment.VideoQuality;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.opentok.android.BaseVideoRenderer;
import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.PublisherKit;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Stream.StreamVideoType;
import com.opentok.android.Subscriber;
import com.opentok.android.SubscriberKit;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class VideoRoom extends FragmentActivity
        implements Session.SessionListener, Session.ArchiveListener, Session.StreamPropertiesListener, PublisherKit.PublisherListener,
        SubscriberKit.VideoListener, SubscriberKit.SubscriberListener,
        SubscriberFragment.SubscriberListener, CallControlsFragment.ControlsListener {

    /**
     * Static, so one receiver instance is shared by every instance of this activity; it is
     * registered in onCreate and unregistered in onDestroy only below Android S, where the
     * communication-device listener is not used.
     */
    private static final ScoAudioReceiver scoAudioReceiver = new ScoAudioReceiver();
    private SubscriberFragment counselorFragment;
    private SubscriberFragment clientFragment;
    private SubscriberFragment screenShareFragment;
    private CallControlsFragment controlsFragment;
    private CallStatusFragment statusFragment;
    private VideoQualityFragment counselorStatsFragment;
    private VideoQualityFragment clientStatsFragment;
    private VideoQualityFragment screenShareStatsFragment;
    private ProgressBar counselorProgress;
    private ProgressBar clientProgress;
    private ProgressBar screenShareProgress;
    private AudioLevelView audioLevelView;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private ServiceConnection serviceConnection;
    public String apiKey;
    public String sessionId;
    public String token;
    private String joinId;
    private String csrfToken;
    private AudioManager audioManager;
    private AudioManager.OnCommunicationDeviceChangedListener commDeviceListener;
    private String roomId;
    private String userType;
    private Session session;
    private Publisher publisher;
    private Subscriber counselorSubscriber;
    private Subscriber clientSubscriber;
    private Subscriber screenShareSubscriber;
    private UserType expectedUserType;
    public ObjectAnimator rotationAnimator;
    private RelativeLayout publisherContainer;
    private LinearLayout mainLayout;
    private RelativeLayout counselorContainer;
    private RelativeLayout clientContainer;
    private RelativeLayout screenShareContainer;
    private RelativeLayout counselorFullContainer;
    private RelativeLayout counselorOverlay;
    private RelativeLayout clientOverlay;
    private RelativeLayout waitingRoomLayout;
    private RelativeLayout gradientWaitingLayout;
    /**
     * Every remote stream received and not yet dropped, including ones that got no subscriber
     * because their role slot was taken or their name matched no role; whether the list is empty
     * decides between the waiting layout and the call views.
     */
    private final ArrayList<Stream> streams = new ArrayList<>();
    /**
     * Main-looper handler, so posted runnables run on the UI thread after the current callback
     * returns; other classes can reach it through getHandler.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * screenShareFullscreen is true while the screen share owns the main area and the counselor
     * view lives in counselorFullContainer. serviceBound records an outstanding bindService from
     * onPause so that onResume, onStop and onDestroy unbind only once.
     */
    private boolean counselorVideoDisabled = false, clientVideoDisabled = false, archiving = false,
            resumedOnce = false, screenShareFullscreen = false, snackbarShown = false, serviceBound = false;
    private boolean publishCaptions = false, cameraGranted = false, micGranted = false, sessionSnapEnabled = false,
            sessionSnapNoticeSeen = false, showSessionSnapV1 = false, hasSessionSnapFeature = false,
            useSounds = false, gradientWaitingRoom = false;
    /**
     * Holds -1 until updateOrientation first runs, which lets reportScreenShareOrientation skip
     * the very first orientation it sees.
     */
    private int lastOrientation = -1;
    /**
     * Time of the last camera switch, pause or remote video change; waitBriefly compares against
     * it.
     */
    private long lastInteractionTime = Calendar.getInstance().getTimeInMillis();
    /**
     * Positions in the camera ID list, filled by requestPermissions; -1 means no matching ID was
     * found, and onSwitchCamera then leaves the camera unchanged.
     */
    private int frontCameraIndex = -1, backCameraIndex = -1;
    /**
     * One quality value shared by all three indicators; restoreSessionState pushes it to every
     * indicator whose subscriber exists, and it shows them only when the value is not Low.
     */
    private VideoQuality currentQuality = VideoQuality.Low;
    /**
     * Created once with the activity and reused; startGradientBackground sets its duration and
     * replaces its update listener on each call instead of building a new animator.
     */
    public ValueAnimator gradientAnimator = ValueAnimator.ofFloat(0, 1);
    /**
     * Filled by animateFloatPath and pulseImage; the animators are only started by startAnimations
     * and paused by pauseAnimations.
     */
    private List<ObjectAnimator> floatingAnimators = new ArrayList<>();
    private List<ObjectAnimator> pulseAnimators = new ArrayList<>();
    /**
     * Sends audio to the first Bluetooth SCO device in each batch of added devices; registered in
     * onCreate and unregistered in onDestroy.
     */
    final AudioDeviceCallback audioDeviceCallback = new AudioDeviceCallback() {
        @Override
        public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
            for (AudioDeviceInfo device : addedDevices) {
                if (device != null && device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                    AudioRouter.routeToDevice(audioManager, device);
                    break; // only do it once
                }
            }
        }
    };

    /**
     * The three remote view slots; each has its own container, subscriber fragment, quality
     * fragment and progress bar.
     */
    enum SubscriberType {
        COUNSELOR,
        CLIENT,
        SCREENSHARE
    }
    /**
     * Role parsed from a remote connection's data by parseUserType and compared with
     * expectedUserType, which onCreate sets from the userType extra.
     */
    enum UserType {
        COUNSELOR,
        PRIMARY,
        PARTNER
    }

    /**
     * Marks recording as active: archiving becomes true, the status bar shows connected, call
     * controls are shown with a fresh hide timer, and margins are recomputed so the publisher sits
     * above both bars. Needs controlsFragment and statusFragment to be non-null.
     */
    @Override
    public void onArchiveStarted(Session session, String id, String name) {
        controlsFragment.setControlsVisible(false);
        archiving = true;
        statusFragment.setConnected(true);
        controlsFragment.setControlsVisible(true);
        controlsFragment.resetHideTimer();
        updateLayoutMargins();
        if (counselorSubscriber != null) {
            counselorFragment.setControlsVisible(true);
        }
    }

    /**
     * Clears archiving and the status state, then recomputes margins; without the archiving flag,
     * updateLayoutMargins and updateStatsMargins stop reserving height for the status bar.
     */
    @Override
    public void onArchiveStopped(Session session, String id) {
        archiving = false;
        statusFragment.setConnected(false);
        updateLayoutMargins();
        if (counselorSubscriber != null) {
            updateStatsMargins();
        }
    }

    /**
     * Adds four 800 by 800 pixel images at half opacity and registers a float and a pulse animator
     * for each; the animators start only when startAnimations runs.
     */
    private void addFloatingImages(RelativeLayout screenShareContainer) {
        int[] imageIds = {R.drawable.f5, R.drawable.f6, R.drawable.f8, R.drawable.f7};
        for (int i = 0; i < imageIds.length; i++) {
            int resourceId = imageIds[i];
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(resourceId);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(800, 800);
            // The random left margin falls in the range from 0 up to the container width minus
            // 800, so an image starts fully inside a container wider than 800 pixels; the top
            // margin works the same way with the height.
            int startX = (int) (Math.random() * (screenShareContainer.getWidth() - 800));
            int startY = (int) (Math.random() * (screenShareContainer.getHeight() - 800));
            params.leftMargin = startX;
            params.topMargin = startY;
            imageView.setLayoutParams(params);
            imageView.setAlpha(0.5f);
            screenShareContainer.addView(imageView);

            animateFloatPath(imageView);
            pulseImage(imageView);
        }
    }

    /**
     * Builds two centred white text lines for the gradient waiting layout, a 28 sp heading and an
     * 18 sp body placed under it.
     */
    private void addWaitingText(RelativeLayout gradientWaitingLayout) {

        TextView waitingText = new TextView(this);
        waitingText.setId(View.generateViewId());
        waitingText.setText(R.string.waiting_room_text);
        waitingText.setTextSize(28);
        waitingText.setTextColor(ContextCompat.getColor(this, R.color.white));
        waitingText.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
        waitingText.setBackground(null);
        waitingText.setPadding(130, 0, 130, 0);

        TextView waitingText2 = new TextView(this);
        waitingText2.setText(R.string.waiting_room_text2);
        waitingText2.setTextSize(18);
        waitingText2.setTextColor(ContextCompat.getColor(this, R.color.white));
        waitingText2.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
        waitingText2.setBackground(null);
        waitingText2.setPadding(100, 50, 100, 0);
        waitingText2.setLineSpacing(20, 1);
        RelativeLayout.LayoutParams waitingText1Params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        waitingText1Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        waitingText1Params.topMargin =  150;

        RelativeLayout.LayoutParams waitingText2Params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // The BELOW rule refers to the heading by its generated ID, which is why the heading gets
        // setId before either view is added.
        waitingText2Params.addRule(RelativeLayout.BELOW, waitingText.getId());
        waitingText2Params.addRule(RelativeLayout.CENTER_HORIZONTAL);



        gradientWaitingLayout.addView(waitingText, waitingText1Params);
        gradientWaitingLayout.addView(waitingText2, waitingText2Params);
    }


    /**
     * Adds a rotating image at the bottom centre of the gradient waiting layout and builds its
     * looping rotation animator in rotationAnimator without starting it.
     */
    private void addSpinner(RelativeLayout gradientWaitingLayout){
        // Add spinner image
        ImageView spinner = new ImageView(this);
        spinner.setImageResource(R.drawable.f3_lightcolor);
        spinner.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.bottomMargin = -2200;  // Adjust vertical position as needed
        spinner.setLayoutParams(params);
        spinner.setScaleX(2f);
        spinner.setScaleY(2f);

        // Landscape replaces the portrait scale and bottom offset with smaller values before the
        // view is added.
        int orientation = getResources().getConfiguration().orientation;

        if(orientation == Configuration.ORIENTATION_LANDSCAPE){
            spinner.setScaleX(1f);
            spinner.setScaleY(1f);
            params.bottomMargin = -1200;
        }

        gradientWaitingLayout.addView(spinner);

        // Rotation animation, started together with the other waiting room animations
        rotationAnimator = ObjectAnimator.ofFloat(spinner, "rotation", 0f, 360f);
        rotationAnimator.setDuration(600000);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);

    }

    private void attachPublisherView(Publisher publisher) {
        // Drawing the publisher's surface on top keeps the local preview visible over the remote
        // SurfaceViews, which would otherwise cover it.
        if (publisher.getView() instanceof SurfaceView) {
            ((SurfaceView)publisher.getView()).setZOrderOnTop(true);
        }
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
        // Removing before adding makes the method safe to call again while the view is already in
        // the container, since a view may have only one parent.
        publisherContainer.removeView(publisher.getView());
        publisherContainer.addView(publisher.getView(), layoutParams);
        publisherContainer.setDrawingCacheEnabled(true);
        publisher.setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE, BaseVideoRenderer.STYLE_VIDEO_FILL);
        // Tapping the local preview toggles the controls, the same as tapping any remote view.
        publisher.getView().setOnClickListener(controlClickListener);
    }

    /**
     * Places a subscriber's view into its slot's container with fill scaling, hides the waiting
     * layout, then re-adds the publisher view. Callers pass the field that matches the type, and
     * the CLIENT and SCREENSHARE branches remove the view through that field, so it must be
     * non-null.
     */
    private void attachSubscriberView(Subscriber subscriber, SubscriberType type) {
        LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);

        switch(type) {
            case CLIENT:
                // Removes the view held in clientSubscriber, which is the same object as
                // subscriber at every call site, so adding it again does not hit the one-parent
                // rule.
                clientContainer.removeView(clientSubscriber.getView());
                clientContainer.addView(subscriber.getView(), layoutParams);
                subscriber.setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE, BaseVideoRenderer.STYLE_VIDEO_FILL);
                break;
            case COUNSELOR:
                // The counselor view may sit in either counselorContainer or
                // counselorFullContainer, so it is detached from whatever parent it has before
                // being added to the container that screenShareFullscreen selects.
                View subscriberView = subscriber.getView();
                // Detach the view from its current parent, if it has one
                ViewGroup parent = (ViewGroup) subscriberView.getParent();
                if (parent != null) {
                    parent.removeView(subscriberView);
                }
                if (screenShareFullscreen) {
                    counselorFullContainer.addView(subscriber.getView(), layoutParams);
                } else {
                    counselorContainer.addView(subscriber.getView(), layoutParams);
                }
                subscriber.setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE, BaseVideoRenderer.STYLE_VIDEO_FILL);
                break;
            case SCREENSHARE:
                // Screen share uses wrap-content height centred horizontally and, unlike the other
                // slots, gets no fill scaling style.
                LayoutParams layoutParams2 =
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                screenShareContainer.removeView(screenShareSubscriber.getView());
                screenShareContainer.addView(subscriber.getView(), layoutParams2);
                screenShareSubscriber.getView().setOnClickListener(controlClickListener);
                break;
        }
        // Any attached remote view means the call has started, so the waiting layout goes away
        // here.
        hideWaitingLayout();
        subscriber.getView().setOnClickListener(controlClickListener);
        // Re-attaching the publisher after each subscriber keeps the preview's surface re-added
        // last, above the view just placed.
        if (publisher != null) {
            attachPublisherView(publisher);
        }
    }

    // Blend between two colors
    private int blendColor(int color1, int color2, float ratio) {
        // Linear interpolation per channel; ratio 0 gives color1, ratio 1 gives color2. With reds
        // 200 and 100 at ratio 0.25, red becomes 200*0.75 + 100*0.25 = 175.
        final float inverse = 1.0f - ratio;
        return Color.rgb(
                (int) (Color.red(color1) * inverse + Color.red(color2) * ratio),
                (int) (Color.green(color1) * inverse + Color.green(color2) * ratio),
                (int) (Color.blue(color1) * inverse + Color.blue(color2) * ratio)
        );
    }

    /**
     * Shared tap handler for the preview, remote views and video-off overlays. It flips the call
     * controls, shows the status bar while archiving, recomputes margins, and passes one
     * visibility value to each subscriber fragment whose subscriber exists, creating a missing
     * fragment first.
     */
    private View.OnClickListener controlClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps do nothing until a publisher exists, which happens only after the session
            // connects.
            if (publisher != null) {
                // setVisible becomes true only when an existing controls fragment had its
                // controls hidden before this tap. Subscriber controls then follow that value.
                boolean setVisible = false;
                if (controlsFragment == null || controlsFragment.isControlsVisible()) {
                    showControlsFragment();
                } else {
                    setVisible = true;
                }
                if (statusFragment == null) {
                    showStatusFragment();
                }
                // controlsFragment is non-null here because the branch above creates one when it
                // is missing.
                controlsFragment.toggleControls();

                // The status bar is toggled together with the controls only while recording;
                // otherwise it keeps its state.
                if (archiving) {
                    statusFragment.toggleControls();
                }
                updateLayoutMargins();

                // Each subscriber fragment gets setVisible and a fresh hide timer; a new fragment
                // made by createSubscriberFragment is committed asynchronously, so its view may
                // not exist yet when these calls run.
                if (counselorSubscriber != null) {
                    if (counselorFragment == null) {
                        createSubscriberFragment(SubscriberType.COUNSELOR);
                    }
                    counselorFragment.setControlsVisible(setVisible);
                    counselorFragment.resetHideTimer();
                }
                if (clientSubscriber != null) {
                    if (clientFragment == null) {
                        createSubscriberFragment(SubscriberType.CLIENT);
                    }
                    clientFragment.setControlsVisible(setVisible);
                    clientFragment.resetHideTimer();
                }
                if (screenShareSubscriber != null) {
                    if (screenShareFragment == null) {
                        createSubscriberFragment(SubscriberType.SCREENSHARE);
                    }
                    screenShareFragment.setControlsVisible(setVisible);
                    screenShareFragment.resetHideTimer();
                }
            }
        }
    };



    /**
     * Records the current camera and microphone grants, finds camera list positions, then asks
     * only for what is missing. The request code tells onRequestPermissionsResult which grants the
     * result array holds.
     */
    private void requestPermissions() {
        cameraGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        micGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;

        try {
            CameraManager cm = (CameraManager)getSystemService(Context.CAMERA_SERVICE);
            String[] cameraIds = cm.getCameraIdList();
            for (int i = 0; i < cameraIds.length; i++) {
                String cameraId = cameraIds[i];
                // A camera ID is taken as front or back when it equals the string of the
                // LENS_FACING_FRONT or LENS_FACING_BACK constant; the first match wins, and the
                // index stored is the position in the ID list, not the ID itself.
                if (frontCameraIndex == -1 && cameraId.equals(String.valueOf(CameraCharacteristics.LENS_FACING_FRONT))) {
                    frontCameraIndex = i;
                }
                if (backCameraIndex == -1 && cameraId.equals(String.valueOf(CameraCharacteristics.LENS_FACING_BACK))) {
                    backCameraIndex = i;
                }
            }
        } catch (CameraAccessException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        int requestCode = 0;
        // With both granted no request is made; onCreate then starts the session directly.
        if (cameraGranted && micGranted) {
            return;
        }

        // Code 3 asks for camera then microphone, so grantResults[0] is the camera and [1] the
        // microphone; codes 1 and 2 carry a single entry each.
        if (!cameraGranted && !micGranted) {
            requestCode = 3;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, requestCode);
        } else if (!cameraGranted){
            requestCode = 1;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, requestCode);
        } else {
            requestCode = 2;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, requestCode);
        }
    }

    /**
     * Sleeps the calling thread for 500 ms when the last recorded interaction was at most 10 ms
     * ago. Callers that set lastInteractionTime just before calling normally hit the sleep;
     * onResume sets no time, so it sleeps only when a pause or camera switch happened moments
     * earlier.
     */
    private void waitBriefly() {
        long timeNow = Calendar.getInstance().getTimeInMillis();
        if (timeNow - lastInteractionTime <= 10) {
            SystemClock.sleep(500);
        }
    }

    // Reads the user_type entry from URL-encoded connection data
    private UserType parseUserType(String connectionData) {
        // Splits on '&', turns '+' into spaces, URL-decodes the value and returns on the first
        // user_type key. For example, "name=A&user_type=partner" gives PARTNER. connectionData
        // must be non-null.
        for (String pair : connectionData.split("&")) {
            if (!pair.isEmpty()) {
                // Plus signs are replaced before URLDecoder runs, so a literal plus encoded as %2B
                // in the value survives decoding.
                String decodedPair = TextUtils.join(" ", pair.split("\\+"));
                int separator = decodedPair.indexOf("=");
                if (separator != -1) {
                    String key = decodedPair.substring(0, separator);
                    try {
                        String value = URLDecoder.decode(decodedPair.substring(separator + 1), StandardCharsets.UTF_8.name());
                        // Any user_type value other than primary or partner, including an empty
                        // one, maps to COUNSELOR.
                        if (key.equals("user_type")) {
                            switch (value) {
                                case "primary":
                                    return UserType.PRIMARY;
                                case "partner":
                                    return UserType.PARTNER;
                                default:
                                    return UserType.COUNSELOR;
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        // skip pairs that cannot be decoded
                    }
                }
            }
        }
        // Data with no user_type pair, or none that decodes, is also treated as a counselor.
        return UserType.COUNSELOR;
    }

    /**
     * Posts a start_publishing form with the session connection ID, the published stream ID and
     * the join and CSRF values taken from the intent; called from onStreamCreated once the local
     * stream exists.
     */
    public void reportPublishing(String sessionConnectionId, String publisherStreamId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "start_publishing");
        params.put("session_connection_id", sessionConnectionId);
        params.put("publisher_stream_id", publisherStreamId);
        params.put("join_id", joinId);
        params.put("csrf_token", csrfToken);
        ApiClient client = new ApiClient();
        client.postForm("https://www.videoroom.example/api/video_room/", params);
    }

    /**
     * Builds a path from the view's current X and Y through ten random points, with the bounds
     * chosen by orientation, and stores a 100-second animator that moves the view along it.
     */
    private void animateFloatPath(ImageView imageView) {
        Path path = new Path();
        // The path starts at the view's current position, read before layout has placed it.
        path.moveTo(imageView.getX(), imageView.getY());
        int orientation = getResources().getConfiguration().orientation;

        if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
            for (int i = 0; i < 10; i++) {
                float x = (float) (Math.random() * 946);
                float y = (float) (Math.random() * 1080);
                path.lineTo(x, y);
            }
        }else {
            for (int i = 0; i < 10; i++) {
                float x = (float) (Math.random() * 2200);
                float y = (float) (Math.random() * 1080);
                path.lineTo(x, y);
            }
        }


        // Create ObjectAnimator for floating effect
        ObjectAnimator floatAnimation = ObjectAnimator.ofFloat(imageView, View.X, View.Y, path);
        floatAnimation.setDuration(100000); // Float animation duration
        floatAnimation.setInterpolator(new LinearInterpolator());
        floatAnimation.setRepeatCount(ValueAnimator.INFINITE); // Loops the animation infinitely
        // REVERSE plays the path backwards on alternate repeats, so the image returns along the
        // same line instead of jumping back to the start.
        floatAnimation.setRepeatMode(ValueAnimator.REVERSE);

        // Only stored here; startAnimations starts it and pauseAnimations pauses it.
        floatingAnimators.add(floatAnimation);
    }

    /**
     * Stores two animators that scale the image from 1 up to 1.05 and back over one second,
     * repeating forever; scaleX and scaleY are separate animators with identical timing.
     */
    private void pulseImage(ImageView imageView) {
        // Create ObjectAnimator for pulse effect
        ObjectAnimator pulseXAnimation = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 1.05f, 1f);
        pulseXAnimation.setDuration(1000); // Pulse duration
        pulseXAnimation.setRepeatCount(ValueAnimator.INFINITE); // Loops the animation infinitely
        pulseXAnimation.setRepeatMode(ValueAnimator.REVERSE);

        ObjectAnimator pulseYAnimation = ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 1.05f, 1f);
        pulseYAnimation.setDuration(1000); // Pulse duration
        pulseYAnimation.setRepeatCount(ValueAnimator.INFINITE); // Loops the animation infinitely
        pulseYAnimation.setRepeatMode(ValueAnimator.REVERSE);

        pulseAnimators.add(pulseXAnimation);
        pulseAnimators.add(pulseYAnimation);
    }

    /**
     * Tears down every subscriber, then the publisher, then the session; called from onEndCall,
     * onBackPressed, onStop while finishing and onDestroy. session must be non-null.
     */
    private void disconnectSession() {
        if (counselorSubscriber != null) {
            counselorContainer.removeAllViews();
            session.unsubscribe(counselorSubscriber);
        }
        if (clientSubscriber != null) {
            clientContainer.removeAllViews();
            session.unsubscribe(clientSubscriber);
        }
        if (screenShareSubscriber != null) {
            screenShareContainer.removeAllViews();
            session.unsubscribe(screenShareSubscriber);
        }
        if (publisher != null) {
            // Capture is stopped and the capturer destroyed before unpublishing, so the camera is
            // released even if unpublish does not do it.
            publisher.getCapturer().stopCapture();
            publisher.getCapturer().destroy();
            session.unpublish(publisher);
            publisherContainer.removeAllViews();
            publisher = null;
        }
        // Clears every view under the subscriber layout; setupLayout must run again before these
        // containers are used.
        mainLayout.removeAllViews();
        // The subscriber fields are not cleared here; onDisconnected nulls them and session when
        // the SDK reports the disconnect.
        session.disconnect();
    }

    /**
     * Multiplies by the display density and truncates; at density 2.75, dpToPx(20) gives 55
     * pixels.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int) ((double) displayMetrics.density * dp);
    }



    /**
     * In gradient mode the animations are paused along with hiding the layout; showWaitingLayout
     * starts them again.
     */
    private void hideWaitingLayout() {
        if (gradientWaitingRoom) {
            gradientWaitingLayout.setVisibility(View.GONE);
            waitingRoomLayout.setVisibility(View.GONE);
            pauseAnimations();
        } else {
            waitingRoomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the SessionSnap fragment to room_r. The V1 choice here must match the cast in
     * setSessionSnapControlsVisible. userType must be non-null.
     */
    private void showSessionSnapFragment() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("enabled", sessionSnapEnabled);
        bundle.putBoolean("showNotice", !sessionSnapNoticeSeen);
        // isClient is true only for the primary and partner roles; every other userType counts as
        // not a client.
        bundle.putBoolean("isClient", userType.equals("primary") || userType.equals("partner"));
        bundle.putString("roomId", roomId);
        bundle.putString("csrfToken", csrfToken);
        bundle.putBoolean("showSessionSnapV1UI", showSessionSnapV1);
        // The class chosen here must match the cast in setSessionSnapControlsVisible, which uses
        // the same flag.
        if (showSessionSnapV1) {
            getSupportFragmentManager().beginTransaction().replace(R.id.room_r, SessionSnapV1Fragment.class, bundle).commit();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.room_r, SessionSnapFragment.class, bundle).commit();
        }
    }

    /**
     * Shows a one-time notice over the screen-share container, pushed down by half the screen
     * height with 50 dp side margins.
     */
    private void showSnackbar() {
        String text = ResourceStrings.get(R.string.screen_share_full_screen_notice);
        // 2000 is a duration in milliseconds, passed in place of one of the Snackbar LENGTH
        // constants.
        Snackbar snackbar = Snackbar.make(screenShareContainer, text, 2000);
        snackbar.setAnimationMode(Snackbar.ANIMATION_MODE_FADE);

        View sbView = snackbar.getView();
        sbView.setBackgroundColor(Color.parseColor("#E6272424"));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // Calculate margins to center the Snackbar
        int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        // Half the full display height as a top margin places the notice near the vertical middle
        // of the screen.
        int margin = screenHeight / 2;
        layoutParams.setMargins(dpToPx(50), margin, dpToPx(50), 0); // Adjust horizontal margins
        layoutParams.gravity = Gravity.CENTER;

        sbView.setLayoutParams(layoutParams);

        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.drawable_padding));

        // Center the text within the TextView
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);


        snackbar.show();
    }


    /**
     * Plays one short bundled sound: code 1 picks the microphone-on or microphone-off sound from
     * isHasAudio, code 2 the lobby sound, code 3 the success sound; any other code returns without
     * playing.
     */
    private void playSound(boolean isHasAudio, int actionCode) {

        int soundResourceId = 0;


        switch (actionCode) {
            case 1:
                soundResourceId = isHasAudio ? R.raw.microphone_on_15888 : R.raw.microphone_off_125380;
                break;
            case 2:
                soundResourceId = R.raw.lobby_125252;
                break;
            case 3:
                soundResourceId = R.raw.success_card_143344;
                break;
            default:
                return;
        }

        // soundResourceId is non-zero on every path that reaches here, since the default case
        // returns.
        if (soundResourceId != 0) {
            // The raw resource is addressed by an android.resource URI built from the package name
            // and the resource ID; create returns null if it cannot prepare the player, and then
            // nothing plays.
            final MediaPlayer mediaPlayer = MediaPlayer.create(this, Uri.parse("android.resource://" + getPackageName() + "/" + soundResourceId));
            if (mediaPlayer != null) {
                // Each player releases itself when playback completes, so overlapping calls do not
                // share or leak a player.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.stop();
                        mp.release();
                    }
                });
                mediaPlayer.start();
            }
        }
    }

    /**
     * Builds, wires and connects the session only while session is null, so repeat calls reuse the
     * existing one. The sound plays on every call with sounds enabled, including the calls from
     * onStreamReceived.
     */
    private void startSession() {
        if (session == null) {
            session = new Session.Builder(this, apiKey, sessionId).build();
            session.setSessionListener(this);
            session.setArchiveListener(this);
            session.setStreamPropertiesListener(this);
            session.connect(token);
        }
        // Action code 3 selects the success sound.
        if (useSounds) {
            playSound(false, 3);
        }
    }

    /**
     * Both buttons share one listener, which tells them apart by the which argument.
     */
    private void showDialog(String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setPositiveButton(ResourceStrings.resolve(R.string.alert_ok), listener)
                .setNegativeButton(ResourceStrings.resolve(R.string.alert_cancel), listener);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Undoes fullscreen screen share after its stream drops: the counselor view goes back into
     * counselorContainer and the screen-share area is hidden.
     */
    private void resetLayoutToDefault() {
        counselorFullContainer.setVisibility(View.GONE);
        if (counselorSubscriber != null) {
            // The view is removed from both containers before being added here, because a view
            // can have only one parent.
            counselorFullContainer.removeView(counselorSubscriber.getView());
            counselorContainer.removeView(counselorSubscriber.getView());
            counselorContainer.addView(counselorSubscriber.getView());
        }
        // scheduleLayoutUpdate re-attaches subscribers after its delay, now with
        // screenShareFullscreen false, so the counselor lands in counselorContainer.
        screenShareContainer.setVisibility(View.GONE);
        counselorContainer.setVisibility(View.VISIBLE);
        screenShareFullscreen = false;
        scheduleLayoutUpdate();
    }
    /**
     * Accessors for other classes of the package; each may return null before the session connects
     * or after it disconnects.
     */
    public Handler getHandler() {
        return handler;
    }

    public Publisher getPublisher() {
        return publisher;
    }

    public Subscriber getClientSubscriber() {
        return clientSubscriber;
    }

    public Subscriber getCounselorSubscriber() {
        return counselorSubscriber;
    }

    /**
     * Ends the call from the controls; finish then reports leaving because the activity is not yet
     * finishing.
     */
    @Override
    public void onEndCall() {
        if (session != null) {
            disconnectSession();
        }
        finish();
    }

    /**
     * Always builds a new fragment and replaces whatever is in the controls container; commit is
     * asynchronous, so the fragment's layout may still be null right after this returns.
     */
    public void showControlsFragment() {
        controlsFragment = new CallControlsFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.controls, controlsFragment).commit();
    }

    /**
     * Switches to the back camera when the front one is active, otherwise to the front one; an
     * index of -1 leaves the camera unchanged.
     */
    @Override
    public void onSwitchCamera() {
        lastInteractionTime = Calendar.getInstance().getTimeInMillis();
        waitBriefly();
        if (publisher != null && cameraGranted) {
            // Any camera other than the front index, including one outside both indices, switches
            // to the front camera.
            if (publisher.getCameraId() == frontCameraIndex) {
                if (backCameraIndex != -1) {
                    publisher.setCameraId(backCameraIndex);
                }
            } else if (frontCameraIndex != -1) {
                publisher.setCameraId(frontCameraIndex);
            }
        }
    }

    /**
     * Same pattern as showControlsFragment for the status bar container; the new fragment replaces
     * any previous one.
     */
    public void showStatusFragment() {
        statusFragment = new CallStatusFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.controls2, statusFragment).commit();
    }

    /**
     * Mutes or unmutes the local microphone on the published stream.
     */
    @Override
    public void onToggleAudio() {
        if (publisher != null) {
            publisher.setPublishAudio(!publisher.getPublishAudio());
        }
    }

    /**
     * Flips remote audio separately for the counselor and the client; each keeps its own state, so
     * they can differ after one was toggled elsewhere.
     */
    @Override
    public void onAudioToggle() {
        if (counselorSubscriber != null) {
            counselorSubscriber.setSubscribeToAudio(!counselorSubscriber.getSubscribeToAudio());
        }
        if (clientSubscriber != null) {
            clientSubscriber.setSubscribeToAudio(!clientSubscriber.getSubscribeToAudio());
        }
    }

    /**
     * Creates a fresh overlay fragment for the slot, passes the type in the subscriberType
     * argument, and replaces the slot's container; the field is set before the commit runs.
     */
    public void createSubscriberFragment(SubscriberType type) {
        Bundle b = new Bundle();
        switch (type) {
            case CLIENT:
                b.putSerializable("subscriberType", SubscriberType.CLIENT);
                clientFragment = new SubscriberFragment();
                clientFragment.setArguments(b);
                getSupportFragmentManager().beginTransaction().replace(R.id.subscriber_fragment, clientFragment).commit();
                break;
            case COUNSELOR:
                b.putSerializable("subscriberType", SubscriberType.COUNSELOR);
                counselorFragment = new SubscriberFragment();
                counselorFragment.setArguments(b);
                getSupportFragmentManager().beginTransaction().replace(R.id.subscriber_fragment_up, counselorFragment).commit();
                break;
            case SCREENSHARE:
                b.putSerializable("subscriberType", SubscriberType.SCREENSHARE);
                screenShareFragment = new SubscriberFragment();
                screenShareFragment.setArguments(b);
                getSupportFragmentManager().beginTransaction().replace(R.id.subscriber_fragment_down, screenShareFragment).commit();
                break;
        }
    }

    /**
     * Creates a fresh quality indicator in the slot's container; no arguments are passed, so the
     * fragment learns its state only through setQuality and setControlsVisible.
     */
    public void createStatsFragment(SubscriberType type) {
        switch (type) {
            case CLIENT:
                clientStatsFragment = new VideoQualityFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.stats_fragment, clientStatsFragment).commit();
                break;
            case COUNSELOR:
                counselorStatsFragment = new VideoQualityFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.stats_fragment_top, counselorStatsFragment).commit();
                break;
            case SCREENSHARE:
                screenShareStatsFragment = new VideoQualityFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.stats_fragment_down, screenShareStatsFragment).commit();
                break;
        }
    }

    /**
     * Posts a leave_app form with the join and CSRF values; finish calls it.
     */
    public void reportLeave() {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "leave_app");
        params.put("join_id", joinId);
        params.put("csrf_token", csrfToken);
        ApiClient client = new ApiClient();
        client.postForm("https://www.videoroom.example/api/video_room/", params);
    }

    /**
     * The first finish reports leaving, including one caused by denied permissions; a later one,
     * such as onDestroy's after the call was ended, does not.
     */
    @Override
    public void finish() {
        if (!isFinishing()) {
            reportLeave();
        }
        super.finish();
    }

    /**
     * Posts two runnables to the main queue so they run after the current callback. The first
     * re-shows each subscriber's controls and, unless quality is Low, its quality indicator; the
     * second re-shows call controls and, while archiving, the status bar. Each fragment for an
     * existing subscriber must be non-null by then.
     */
    public void restoreSessionState() {
        handler.postDelayed(() -> {
            // Restore the subscriber controls and the quality indicators
            if (counselorSubscriber != null) {
                counselorFragment.setControlsVisible(true);
                counselorFragment.resetHideTimer();
                // currentQuality is shared, so every indicator shown gets the same value,
                // whichever subscriber set it.
                if (currentQuality != VideoQuality.Low) {
                    counselorStatsFragment.setQuality(currentQuality);
                    counselorStatsFragment.setControlsVisible(true);
                }
            }
            if (clientSubscriber != null) {
                clientFragment.setControlsVisible(true);
                clientFragment.resetHideTimer();
                if (currentQuality != VideoQuality.Low) {
                    clientStatsFragment.setQuality(currentQuality);
                    clientStatsFragment.setControlsVisible(true);
                }
            }
            if (screenShareSubscriber != null) {
                screenShareFragment.setControlsVisible(true);
                screenShareFragment.resetHideTimer();
                if (currentQuality != VideoQuality.Low) {
                    screenShareStatsFragment.setQuality(currentQuality);
                    screenShareStatsFragment.setControlsVisible(true);
                }
            }
        }, 0);

        // Call controls are restored only while publishing. The status bar and margins are
        // restored only while archiving.
        handler.postDelayed(() -> {
            // Call controls are restored only once a publisher exists.
            if (publisher != null) {
                controlsFragment.setControlsVisible(true);
                controlsFragment.resetHideTimer();
                if (archiving) {
                    statusFragment.setConnected(true);
                    updateLayoutMargins();
                }
            }
        }, 0);
    }

    /**
     * Inflates the call layout and rebinds every view field, then re-attaches the publisher at
     * once and the subscribers on the next loop pass. Called from onCreate and
     * onConfigurationChanged; views from the previous inflation are dropped, so subscriber views
     * must be detached from them first.
     */
    public void setupLayout() {
        // Set the content view
        setContentView(R.layout.video_room_viewer);

        // Initialize views
        counselorProgress = findViewById(R.id.counselor_progress);
        // Each inflation replaces every view field below, so listeners set on the old views are
        // gone and are set again by the attach methods.
        clientProgress = findViewById(R.id.client_progress);
        screenShareProgress = findViewById(R.id.screen_share_progress);
        publisherContainer = findViewById(R.id.publisher_container);
        mainLayout = findViewById(R.id.subscriber_layout);
        counselorContainer = findViewById(R.id.top_container);
        clientContainer = findViewById(R.id.bottom_container);
        screenShareContainer = findViewById(R.id.screen_container);
        counselorOverlay = findViewById(R.id.counseling_viewer);
        clientOverlay = findViewById(R.id.client_viewer);
        waitingRoomLayout = findViewById(R.id.LayoutLoader);
        gradientWaitingLayout = findViewById(R.id.gradient_waiting_room_layout);
        counselorFullContainer = findViewById(R.id.counselor_full_container);


        TextView waitingText = findViewById(R.id.waitingText);
        waitingText.setText(ResourceStrings.resolve(R.string.waiting_room_text3));

        audioLevelView = findViewById(R.id.audio_level_view);
        // The bitmap is the microphone-off icon; applyVideoEnabled feeds this view audio levels
        // while a remote video is off.
        audioLevelView.setIcons(BitmapFactory.decodeResource(getResources(), R.drawable.baseline_mic_off_white_36));

        // Attach existing views if they exist
        if (publisher != null) {
            // On first creation publisher is null and this block is skipped; after rotation it
            // restores the preview and, in gradient mode, rebuilds the gradient.
            attachPublisherView(publisher);
            if (gradientWaitingRoom) {
                startGradientBackground();
            }
            showWaitingLayout();
        }
        // Subscribers are re-attached after the layout pass so their containers exist; a slot
        // whose video was off gets its overlay back and quality set to High.
        handler.postDelayed(() -> {
            if (counselorSubscriber != null) {
                attachSubscriberView(counselorSubscriber, SubscriberType.COUNSELOR);
                if (counselorVideoDisabled) {
                    counselorSubscriber.getView().setVisibility(View.GONE);
                    // Passing true re-applies the video-off state: the video view stays hidden and
                    // the overlay with its audio meter is shown again.
                    applyVideoEnabled(true, SubscriberType.COUNSELOR);
                    currentQuality = VideoQuality.High;
                }
            }
            if (clientSubscriber != null) {
                attachSubscriberView(clientSubscriber, SubscriberType.CLIENT);
                if (clientVideoDisabled) {
                    clientSubscriber.getView().setVisibility(View.GONE);
                    applyVideoEnabled(true, SubscriberType.CLIENT);
                    currentQuality = VideoQuality.High;
                }
            }
            if (screenShareSubscriber != null) {
                attachSubscriberView(screenShareSubscriber, SubscriberType.SCREENSHARE);
            }
        }, 0);

        // restoreSessionState posts its runnables after the one above, so controls are restored
        // once the views are attached.
        restoreSessionState();
        updateOrientation();
    }

    /**
     * Shows or hides the SessionSnap controls in room_r; does nothing when no fragment is there.
     * The cast depends on showSessionSnapV1 matching the class that showSessionSnapFragment added.
     */
    public void setSessionSnapControlsVisible(boolean visible) {
        Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.room_r);
        if (fragment != null) {
            if (showSessionSnapV1) {
                ((SessionSnapV1Fragment) fragment).setControlsVisible(visible);
            } else {
                ((SessionSnapFragment) fragment).setControlsVisible(visible);
            }
        }
    }

    /**
     * Re-attaches subscriber views 500 ms later and then shows or hides the waiting layout from
     * the stream list; orientation and controls are updated at once, before the delayed re-attach.
     */
    public void scheduleLayoutUpdate() {
        // Re-attach the subscriber views after a short delay
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (counselorSubscriber != null) {
                    attachSubscriberView(counselorSubscriber, SubscriberType.COUNSELOR);
                    if (counselorVideoDisabled) {
                        counselorSubscriber.getView().setVisibility(View.GONE);
                        applyVideoEnabled(true, SubscriberType.COUNSELOR);
                        currentQuality = VideoQuality.High;
                    }
                }
                if (clientSubscriber != null) {
                    attachSubscriberView(clientSubscriber, SubscriberType.CLIENT);
                    if (clientVideoDisabled) {
                        clientSubscriber.getView().setVisibility(View.GONE);
                        applyVideoEnabled(true, SubscriberType.CLIENT);
                        currentQuality = VideoQuality.High;
                    }
                }
                // The stream list, not the subscriber fields, decides the waiting layout, so a
                // stream that was received but not subscribed still keeps it hidden.
                if (streams.isEmpty()) {
                    showWaitingLayout();
                } else {
                    hideWaitingLayout();
                }
            }
        }, 500); // 0.5s delay
        // updateOrientation runs before the delayed re-attach, so with fullscreen active it moves
        // the counselor view into the full container first.
        updateOrientation();
        restoreSessionState();
    }

    /**
     * Back disconnects the call before the default back handling closes the activity.
     */
    @Override
    public void onBackPressed() {
        if(session != null){
            disconnectSession();
        }
        super.onBackPressed();
    }

    /**
     * Detaches every subscriber and publisher view from its container and recreates their
     * fragments, then re-inflates the layout through setupLayout. A subscriber fragment is
     * recreated only if one existed, and its quality fragment only together with it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Remove the fragments, then recreate the views to reflect new orientation
        if (counselorSubscriber != null) {
            // The counselor view is removed from whichever container holds it, based on the
            // fullscreen flag.
            if (screenShareFullscreen) {
                counselorFullContainer.removeView(counselorSubscriber.getView());
            } else {
                counselorContainer.removeView(counselorSubscriber.getView());
            }
            if (counselorFragment != null) {
                // Recreate the fragment
                getSupportFragmentManager().beginTransaction().remove(counselorFragment).commit();
                // remove and the replace inside createSubscriberFragment are separate async
                // transactions that commit in order.
                createSubscriberFragment(SubscriberType.COUNSELOR);

                if (counselorStatsFragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(counselorStatsFragment).commit();
                    createStatsFragment(SubscriberType.COUNSELOR);
                }
            }
        }
        if (clientSubscriber != null) {
            clientContainer.removeView(clientSubscriber.getView());
            if (clientFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(clientFragment).commit();
                createSubscriberFragment(SubscriberType.CLIENT);
                if (clientStatsFragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(clientStatsFragment).commit();
                    createStatsFragment(SubscriberType.CLIENT);
                }
            }
        }
        if (screenShareSubscriber != null) {
            screenShareContainer.removeView(screenShareSubscriber.getView());
            if (screenShareFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(screenShareFragment).commit();
                createSubscriberFragment(SubscriberType.SCREENSHARE);
                if (screenShareStatsFragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(screenShareStatsFragment).commit();
                    createStatsFragment(SubscriberType.SCREENSHARE);
                }
            }
        }
        // The status fragment is recreated only together with the controls fragment.
        if (publisher != null) {
            // The publisher view leaves its container here because setupLayout re-attaches it into
            // the newly inflated container.
            publisherContainer.removeView(publisher.getView());
            if (controlsFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(controlsFragment).commit();
                showControlsFragment();
                if (statusFragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(statusFragment).commit();
                    showStatusFragment();
                }
            }
        }
        // setupLayout does not rebuild the gradient waiting room when no publisher exists, since
        // that happens only inside its publisher branch.
        setupLayout();

        // In fullscreen the delayed re-attach places the counselor in the full container of the
        // new layout.
        if (screenShareFullscreen) {
            scheduleLayoutUpdate();
        }

        // Only the V1 SessionSnap fragment is re-added after rotation.
        if (showSessionSnapV1) {
            showSessionSnapFragment();
        }
    }

    // *** Opentok stuff
    @Override
    public void onConnected(Session session) {

        // Runs when the session connects: creates and publishes the local stream once, attaches
        // its preview, and shows the waiting layout until a remote stream arrives. The userType
        // string is passed as the publisher's second constructor argument.
        if (publisher == null) {
            // Initialize a new Publisher and set the local listener
            publisher = new Publisher(this, userType);
            // This activity receives the publisher's stream events, so onStreamCreated runs after
            // publish succeeds.
            publisher.setPublisherListener(this);
            if (publishCaptions) {
                publisher.setPublishCaptions(true);
            }

         // attach the publisher view
            attachPublisherView(publisher);
            // Publishes on the field, not the callback argument; both refer to the session built
            // in startSession.
            this.session.publish(publisher);
        }

        // The waiting layout stays until onStreamReceived or an attached remote view hides it.
        showWaitingLayout();
    }

    /**
     * Builds the UI and fragments, sets up audio routing, reads the launch extras and starts the
     * session once permissions allow. The extras bundle and its userType entry must be non-null,
     * since both are dereferenced.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setupLayout runs before the extras are read, so gradientWaitingRoom is still false and
        // publisher null during this first call.
        setupLayout();
        MainActivity.skipPinCheck = true;
        // Fragments are created only on a fresh start; after recreation the fragment manager
        // restores them, but these fields stay null until recreated.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            createSubscriberFragment(SubscriberType.COUNSELOR);
            createSubscriberFragment(SubscriberType.CLIENT);
            createSubscriberFragment(SubscriberType.SCREENSHARE);
            showControlsFragment();
            showStatusFragment();
            createStatsFragment(SubscriberType.COUNSELOR);
            createStatsFragment(SubscriberType.CLIENT);
            createStatsFragment(SubscriberType.SCREENSHARE);
            transaction.commitAllowingStateLoss();
        }
         notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Communication mode is reset to normal in onDestroy.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.registerAudioDeviceCallback(audioDeviceCallback, null);
        // On Android S and later the communication-device listener routes SCO devices; older
        // releases rely on the broadcast receiver for SCO state updates, and onDestroy takes the
        // same branch to unregister.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            commDeviceListener = new AudioManager.OnCommunicationDeviceChangedListener() {
                @Override
                public void onCommunicationDeviceChanged(AudioDeviceInfo audioDeviceInfo) {
                    if (audioDeviceInfo != null && audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                        AudioRouter.routeToDevice(audioManager, audioDeviceInfo);
                    }
                }
            };
            audioManager.addOnCommunicationDeviceChangedListener(getApplicationContext().getMainExecutor(), commDeviceListener);
        } else {
            registerReceiver(scoAudioReceiver, new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED));
        }

        // getExtras returns null when the intent has no extras, and the next line would then
        // throw.
        Bundle extras = getIntent().getExtras();
        apiKey = extras.getString("apiKey");
        sessionId = extras.getString("sessionId");
        token = extras.getString("token");
        joinId = extras.getString("joinId");
        roomId = extras.getString("roomId");
        csrfToken = extras.getString("csrfToken");
        hasSessionSnapFeature = extras.getBoolean("hasSessionSnapFeature", false);
        sessionSnapEnabled = extras.getBoolean("sessionSnapEnabled", false);
        sessionSnapNoticeSeen = extras.getBoolean("sessionSnapSeenNotice", false);
        showSessionSnapV1 = extras.getBoolean("showSessionSnapV1UI", false);

        userType = extras.getString("userType");

        // A userType other than these three leaves expectedUserType null, so no remote role
        // matches it in onStreamReceived.
        switch (userType) {
            case "counselor":
                expectedUserType = UserType.COUNSELOR; break;
            case "primary":
                expectedUserType = UserType.PRIMARY; break;
            case "partner":
                expectedUserType = UserType.PARTNER; break;
        }

        // These flags arrive as strings and count as on only when equal to "true"; a missing entry
        // keeps the default false.
        if (extras.getString("useSounds") != null) {
            useSounds = extras.getString("useSounds").equals("true");
        }
        if (extras.getString("enableGradientWaitingRoom") != null) {
            gradientWaitingRoom = extras.getString("enableGradientWaitingRoom").equals("true");
        }
        if (extras.getString("publishTokboxCaptions") != null) {
            publishCaptions = extras.getString("publishTokboxCaptions").equals("true");
        }

        // When a permission is missing, the session starts from onRequestPermissionsResult
        // instead.
        requestPermissions();
        if (cameraGranted && micGranted) {
            startSession();
        }
        // userType must be set before this call because showSessionSnapFragment reads it.
        if(hasSessionSnapFeature) {
            showSessionSnapFragment();
        }
    }

    /**
     * Releases everything tied to the call: the notification, the service binding and the service,
     * the session, audio routing and communication mode, then plays the lobby sound if sounds are
     * enabled.
     */
    @Override
    public void onDestroy() {
        // Cancelled before the service stops, so no call notification outlives the activity.
        notificationManager.cancel(RoomService.NOTIFICATION_ID);
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        // The service that the first pause started ends with the call.
        stopService(new Intent(this, RoomService.class));
        if (session != null) {
            disconnectSession();
        }
        // The audio callback is unregistered on every release, while the second unregister uses
        // the same SDK check as onCreate.
        audioManager.unregisterAudioDeviceCallback(audioDeviceCallback);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            audioManager.removeOnCommunicationDeviceChangedListener(commDeviceListener);
        } else {
            unregisterReceiver(scoAudioReceiver);
        }

        audioManager.setMode(AudioManager.MODE_NORMAL);
        // Action code 2 selects the lobby sound.
        if (useSounds) {
            playSound(false, 2);
        }
        super.onDestroy();
        // The activity is already finishing here, so the finish override skips reportLeave.
        finish();
    }

    @Override
    public void onDisconnected(SubscriberKit subscriberKit) {

    }

    /**
     * Session errors are logged and recorded; the session is left as it is.
     */
    @Override
    public void onError(Session session, OpentokError opentokError) {
        Log.e("VideoRooms", "Session error: " + opentokError.getMessage());
        FirebaseCrashlytics.getInstance().log(opentokError.getErrorCode() + ": " + opentokError.getException() + " " + opentokError.getMessage());
    }

    /**
     * Pauses the session and detaches the counselor view, then binds and starts RoomService, which
     * posts an ongoing notification that reopens this activity.
     */
    @Override
    public void onPause() {
        lastInteractionTime = Calendar.getInstance().getTimeInMillis();
        // waitBriefly normally sleeps here because lastInteractionTime was set just before.
        waitBriefly();
        super.onPause();
        if (session != null) {
            session.onPause();
            // Only the counselor view is detached; scheduleLayoutUpdate on the next resume
            // attaches it again.
            if (counselorSubscriber != null) {
                counselorContainer.removeView(counselorSubscriber.getView());
            }
        }
        // The builder is kept in a field because onServiceConnected reads it later to build the
        // foreground notification.
        notificationBuilder = new NotificationCompat.Builder(this)
                .setContentTitle(getTitle())
                .setContentText(ResourceStrings.get(R.string.video_in_progess))
                .setSmallIcon(R.mipmap.app_icon)
                .setOngoing(true);
        Intent notificationIntent = new Intent(this, VideoRoom.class);
        // CLEAR_TOP with SINGLE_TOP brings back the running instance instead of opening a second
        // one.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        notificationBuilder.setContentIntent(pendingIntent);

        // The connection object is made once and reused for later binds; onServiceDisconnected
        // clears it so the next pause creates a new one.
        if (serviceConnection == null) {
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName className, IBinder service) {
                    RoomService.LocalBinder binder = (RoomService.LocalBinder) service;
                    // The service enters the foreground only after the bind completes, using the
                    // notification built above.
                    binder.getService().startForeground(RoomService.NOTIFICATION_ID, notificationBuilder.build());
                }

                @Override
                public void onServiceDisconnected(ComponentName className) {
                    serviceConnection = null;
                }
            };
        }

        // serviceBound prevents a second bind while the first is still held; startService keeps
        // the service alive after onResume or onStop unbinds.
        if (!serviceBound) {
            bindService(new Intent(this, RoomService.class), serviceConnection, BIND_AUTO_CREATE);
            serviceBound = true;
            startService(new Intent(this, RoomService.class));
        }
    }

    /**
     * Updates the grant flags from the result, then starts the session, gives up, or explains and
     * asks again. For code 3 with results [granted, denied], only cameraGranted becomes true and
     * the rationale check decides what follows.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    cameraGranted = true;
                }
                break;
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    micGranted = true;
                }
                break;
            case 3:
                // Code 3 reads the camera from index 0 and the microphone from index 1, matching
                // the order in which requestPermissions asked.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    cameraGranted = true;
                }
                if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    micGranted = true;
                }
                break;
        }

        // A grant from an earlier result stays recorded, so two separate single-permission results
        // can together start the session.
        if (micGranted && cameraGranted) {
            startSession();
        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)
                && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
            // When neither permission would show a rationale, the user has refused, or asking
            // again has no effect, so the screen closes; finish also reports leaving.
            Toast.makeText(this, ResourceStrings.resolve(R.string.permissions_required), Toast.LENGTH_LONG).show();
            finish();
        } else {
            // Positive asks again through requestPermissions and negative closes the activity.
            showDialog(ResourceStrings.get(R.string.requires_permissions),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    requestPermissions();
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    finish();
                                    break;
                            }
                        }
                    });
        }
    }

    /**
     * Unbinds the service held since the pause, rebuilds the gradient if enabled and shows the
     * waiting layout. On the first resume it stops there; later it resumes the session, clears the
     * notification and re-attaches views.
     */
    @Override
    public void onResume() {
        waitBriefly();
        super.onResume();
        // Unbinding leaves the service started, so it keeps running until onDestroy calls
        // stopService.
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        // The gradient is rebuilt on every resume; startGradientBackground clears the layout's
        // children first.
        if (gradientWaitingRoom) {
            startGradientBackground();
        }
        showWaitingLayout();
        // The first resume follows onCreate; later ones restore the running session
        if (!resumedOnce) {
            // onCreate already set up the session, so the first resume skips the restore path
            // below.
            resumedOnce = true;
            return;
        }
        // session is null after a disconnect, and then only the layout is refreshed.
        if (session != null) {
            session.onResume();
        }
        notificationManager.cancel(RoomService.NOTIFICATION_ID);
        scheduleLayoutUpdate();
    }

    /**
     * Drops the service binding; when the activity is finishing it also clears the notification
     * and disconnects.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        // Only when finishing, so leaving the app without closing keeps the call connected.
        if (isFinishing()) {
            notificationManager.cancel(RoomService.NOTIFICATION_ID);
            if (session != null) {
                disconnectSession();
            }
        }
    }

    /**
     * Rebuilds the gradient waiting room from scratch: a three-stop top-to-bottom gradient whose
     * colors the shared animator blends toward a second set, plus text, spinner and floating
     * images. The animations start only when showWaitingLayout calls startAnimations.
     */
    private void startGradientBackground() {
        // Clearing first keeps repeated calls from stacking duplicate text, spinners and images.
        gradientWaitingLayout.removeAllViews();
        // Create the gradient background
        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] {
                        Color.parseColor("#3289EF"),
                        Color.parseColor("#ADF0FF"),
                        Color.parseColor("#DDFFCD")
                }
        );

        // Set the gradient as background
        gradientWaitingLayout.setBackground(gradientDrawable);

        final int[] startColors = {
                Color.parseColor("#3289EF"),
                Color.parseColor("#ADF0FF"),
                Color.parseColor("#DDFFCD")
        };
        final int[] endColors = {
                Color.parseColor("#566FF1"),
                Color.parseColor("#EFB4FE"),
                Color.parseColor("#FCEDB9")
        };

        // One direction takes 60 seconds and REVERSE blends back, so a full cycle is two minutes.
        gradientAnimator.setDuration(60000); // 60 seconds
        gradientAnimator.setRepeatCount(ValueAnimator.INFINITE);
        gradientAnimator.setRepeatMode(ValueAnimator.REVERSE);
        // The animator is shared, so its old listener is removed before a new one is added;
        // otherwise every rebuild would add another listener updating a discarded drawable.
        gradientAnimator.removeAllUpdateListeners();
        gradientAnimator.addUpdateListener(animation -> {
            // The fraction runs 0 to 1 and back, moving each stop between its start and end color;
            // at 0.5 each channel is the average of the two.
            float fraction = animation.getAnimatedFraction();
            int[] blendedColors = new int[startColors.length];
            for (int i = 0; i < startColors.length; i++) {
                blendedColors[i] = blendColor(startColors[i], endColors[i], fraction);
            }
            gradientDrawable.setColors(blendedColors);
        });

        // Text is added before the spinner and images, so the images are drawn above it.
        addWaitingText(gradientWaitingLayout);
        addSpinner(gradientWaitingLayout);
        addFloatingImages(gradientWaitingLayout);

    }

    /**
     * In gradient mode the plain loader is hidden and the animations start; otherwise the plain
     * loader shows and the gradient layout is hidden.
     */
    private void showWaitingLayout() {
        if (gradientWaitingRoom) {
            waitingRoomLayout.setVisibility(View.GONE);
            gradientWaitingLayout.setVisibility(View.VISIBLE);
            startAnimations();
        } else {
            waitingRoomLayout.setVisibility(View.VISIBLE);
            gradientWaitingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Starts every animator that exists and every one in the two lists; rotationAnimator stays
     * null until addSpinner has run.
     */
    private void startAnimations() {
        if (gradientAnimator != null) {
            gradientAnimator.start();
        }
        if (rotationAnimator != null) {
            rotationAnimator.start();
        }
        for (ObjectAnimator animator : floatingAnimators) {
            animator.start();
        }
        for (ObjectAnimator animator : pulseAnimators) {
            animator.start();
        }
    }

    /**
     * Pausing keeps each animator's position, unlike ending it, so the same animators can be
     * started again later.
     */
    private void pauseAnimations() {
        if (gradientAnimator != null) {
            gradientAnimator.pause();
        }
        if (rotationAnimator != null) {
            rotationAnimator.pause();
        }
        for (ObjectAnimator animator : floatingAnimators) {
            animator.pause();
        }
        for (ObjectAnimator animator : pulseAnimators) {
            animator.pause();
        }
    }

    /**
     * Builds a subscriber for the stream, registers this activity for its events, subscribes, and
     * shows the slot's progress bar while video is expected; onConnected or onVideoDataReceived
     * hides the bar.
     */
    private void subscribeStream(Stream stream, SubscriberType type) {
        switch(type) {
            case CLIENT:
                clientSubscriber = new Subscriber.Builder(this, stream).build();
                clientSubscriber.setSubscriberListener(this);
                clientSubscriber.setVideoListener(this);
                session.subscribe(clientSubscriber);
                // The progress bar shows only when video is subscribed; an audio-only subscription
                // never shows it.
                if (clientSubscriber.getSubscribeToVideo()) {
                    clientProgress.setVisibility(View.VISIBLE);
                }
                break;
            case COUNSELOR:
                counselorSubscriber = new Subscriber.Builder(this, stream).build();
                counselorSubscriber.setSubscriberListener(this);
                counselorSubscriber.setVideoListener(this);
                session.subscribe(counselorSubscriber);
                if (counselorSubscriber.getSubscribeToVideo()) {
                    counselorProgress.setVisibility(View.VISIBLE);
                }
                break;
            case SCREENSHARE:
                screenShareSubscriber = new Subscriber.Builder(this, stream).build();
                screenShareSubscriber.setSubscriberListener(this);
                screenShareSubscriber.setVideoListener(this);
                session.subscribe(screenShareSubscriber);
                if (screenShareSubscriber.getSubscribeToVideo()) {
                    screenShareProgress.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Called once the local stream is published: ensures the controls and status fragments exist,
     * shows both with fresh hide timers, and reports the connection and stream IDs.
     */
    @Override
    public void onStreamCreated(PublisherKit publisherKit, Stream stream) {
        String sessionId = session.getSessionId();

        try {
            // A fragment made here is committed asynchronously, so the calls below may hit
            // fragment state that is not ready; the catch below covers that.
            if (controlsFragment == null) {
                showControlsFragment();
            }
            controlsFragment.setControlsVisible(true);
            controlsFragment.resetHideTimer();

            if (statusFragment == null) {
                showStatusFragment();
            }
            statusFragment.setControlsVisible(true);
            statusFragment.resetHideTimer();

            // Send a message to the api to report that the session has started publishing
            String connectionId = session.getConnection().getConnectionId();
            // getConnection returns null if the session is not connected, which also ends in the
            // catch.
            reportPublishing(connectionId, stream.getStreamId());
        } catch (NullPointerException ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    @Override
    public void onStreamDestroyed(PublisherKit publisherKit, Stream stream) {

    }

    /**
     * Removes the stream from the list and clears the matching subscriber slot, chosen by video
     * type first and then by name; the waiting layout returns once no stream is left.
     */
    @Override
    public void onStreamDropped(Session session, Stream stream) {
        String sessionId = this.session.getSessionId();
        // Removed even when the stream never got a subscriber, keeping the list equal to the live
        // streams.
        streams.remove(stream);
        // Comparing stream IDs clears a slot only when its own stream left, not when another
        // stream with the same role dropped.
        if (stream.getStreamVideoType().equals(StreamVideoType.StreamVideoTypeScreen)) {
            // Perform logic for screen-type stream
            if (screenShareSubscriber != null && screenShareSubscriber.getStream().getStreamId().equals(stream.getStreamId())) {
                screenShareContainer.removeView(screenShareSubscriber.getView());
                screenShareSubscriber = null;

                // Only the screen share branch restores the default layout; the counselor and
                // client branches just clear the slot.
                resetLayoutToDefault();
            }
        } else {
            // Perform logic for other stream types
            if (stream.getName().equals("counselor")) {
                // The counselor view can be in either container, so it is removed from both.
                if (counselorSubscriber != null && counselorSubscriber.getStream().getStreamId().equals(stream.getStreamId())) {
                    counselorContainer.removeView(counselorSubscriber.getView());
                    counselorFullContainer.removeView(counselorSubscriber.getView());
                    counselorSubscriber = null;
                    counselorVideoDisabled = false;
                }
            } else {
                if (clientSubscriber != null && clientSubscriber.getStream().getStreamId().equals(stream.getStreamId())) {
                    clientContainer.removeView(clientSubscriber.getView());
                    clientSubscriber = null;
                    clientVideoDisabled = false;
                }
            }
        }
        // The waiting layout is shown once no stream is left; with streams remaining the current
        // layout stays as it is.
        if (streams.isEmpty()) {
            showWaitingLayout();
        }
    }

    /**
     * Plays the microphone on or off sound for any remote stream's audio change, when sounds are
     * enabled.
     */
    @Override
    public void onStreamHasAudioChanged(Session session, Stream stream, boolean audio) {
        if (useSounds) {
            playSound(audio, 1);
        }
    }

    /**
     * Records the time and waits briefly; the video state itself is handled through
     * onVideoDisabled and onVideoEnabled.
     */
    @Override
    public void onStreamHasVideoChanged(Session session, Stream stream, boolean video) {
        lastInteractionTime = Calendar.getInstance().getTimeInMillis();
        waitBriefly();
    }

    /**
     * Parses the sender's role, records the stream, and subscribes it to the first free slot that
     * fits: screen streams by video type, then counselor by name, then client names primary or
     * partner. Other names are only recorded.
     */
    @Override
    public void onStreamReceived(Session session, Stream stream) {
        // getData is passed to parseUserType, which needs it to be non-null.
        UserType connectionType = parseUserType(stream.getConnection().getData());

        // Added before the slot checks, so a stream kept out of every slot still counts toward
        // hiding the waiting layout.
        streams.add(stream);
        // When the role matches, startSession returns early because the session already exists and
        // only replays the success sound if sounds are enabled.
        if (connectionType == expectedUserType) {
            startSession();
        }

        // Video type is checked before the name, so a screen stream always goes to the
        // screen-share slot whatever its name.
        if (stream.getStreamVideoType().equals(StreamVideoType.StreamVideoTypeScreen)) {
            if (screenShareSubscriber == null) {
                subscribeStream(stream, SubscriberType.SCREENSHARE);
            }
        } else {
            if (stream.getName().equals("counselor")) {
                if (counselorSubscriber == null) {
                    subscribeStream(stream, SubscriberType.COUNSELOR);
                }
            } else {
                // A client slot already filled keeps its subscriber; a second primary or partner
                // stream is only recorded.
                if (stream.getName().equals("primary") || stream.getName().equals("partner")) {
                    if (clientSubscriber == null) {
                        subscribeStream(stream, SubscriberType.CLIENT);
                    }
                }
            }
        }
        // The waiting layout hides even if this stream got no subscriber.
        hideWaitingLayout();
    }

    @Override
    public void onStreamVideoDimensionsChanged(Session session, Stream stream, int width, int height) {

    }

    @Override
    public void onStreamVideoTypeChanged(Session session, Stream stream, StreamVideoType streamVideoType) {

    }

    /**
     * Publisher and subscriber errors are only recorded; neither the publisher nor the subscriber
     * is rebuilt.
     */
    @Override
    public void onError(PublisherKit publisherKit, OpentokError opentokError) {
        FirebaseCrashlytics.getInstance().log(opentokError.getErrorCode() + ": " + opentokError.getException() + " " + opentokError.getMessage());
    }

    @Override
    public void onError(SubscriberKit subscriberKit, OpentokError opentokError) {
        FirebaseCrashlytics.getInstance().log(opentokError.getErrorCode() + ": " + opentokError.getException() + " " + opentokError.getMessage());
    }

    /**
     * On the first decoded frame the slot's progress bar hides and its view is attached. The name
     * is checked before the video type here, so a screen stream named counselor takes the
     * counselor branch.
     */
    @Override
    public void onVideoDataReceived(SubscriberKit subscriberKit) {
        if (subscriberKit.getStream().getName().equals("counselor")) {
            counselorProgress.setVisibility(View.GONE);
            attachSubscriberView(counselorSubscriber, SubscriberType.COUNSELOR);
        } else if (subscriberKit.getStream().getStreamVideoType().equals(StreamVideoType.StreamVideoTypeScreen)) {
            screenShareProgress.setVisibility(View.GONE);
            attachSubscriberView(screenShareSubscriber, SubscriberType.SCREENSHARE);
            // A screen share's first frame switches the layout to fullscreen screen share.
            enableScreenShareFullscreen();
        }else {
            clientProgress.setVisibility(View.GONE);
            attachSubscriberView(clientSubscriber, SubscriberType.CLIENT);
        }
    }

    /**
     * The counselor indicator shows Mid whichever subscriber raised the warning;
     * counselorStatsFragment must be non-null.
     */
    @Override
    public void onVideoDisableWarning(SubscriberKit subscriberKit) {
        counselorStatsFragment.setQuality(VideoQuality.Mid);
        currentQuality = VideoQuality.Mid;
        updateStatsMargins();
        counselorStatsFragment.setControlsVisible(true);
    }

    /**
     * Lifting the warning puts the counselor indicator back to Low and hides it.
     */
    @Override
    public void onVideoDisableWarningLifted(SubscriberKit subscriberKit) {
        counselorStatsFragment.setQuality(VideoQuality.Low);
        currentQuality = VideoQuality.Low;
        counselorStatsFragment.setControlsVisible(false);
    }

    /**
     * Despite its name, the flag means video off: true hides the slot's video, shows its overlay
     * and feeds its audio level to the meter; false reverses that. Any type other than CLIENT sets
     * the counselor flag.
     */
    private void applyVideoEnabled(boolean disabled, SubscriberType type) {
        // The flag is set before the null checks, so it is recorded even for a slot with no
        // subscriber yet, and setupLayout and scheduleLayoutUpdate re-apply it.
        if (type == SubscriberType.CLIENT) clientVideoDisabled = disabled; else counselorVideoDisabled = disabled;
        if (disabled) {
            switch (type) {
                case CLIENT:
                    if (clientSubscriber != null) {
                        clientSubscriber.getView().setVisibility(View.GONE);
                        clientOverlay.setVisibility(View.VISIBLE);
                        clientOverlay.setOnClickListener(controlClickListener);
                        // Each listener writes to the single meter view, so with both videos off
                        // the last update wins.
                        clientSubscriber.setAudioLevelListener(new SubscriberKit.AudioLevelListener() {
                            @Override
                            public void onAudioLevelUpdated(SubscriberKit subscriberKit, float v) {
                                audioLevelView.setMeterValue(v);
                            }
                        });
                    }
                    break;
                case COUNSELOR:
                    if (counselorSubscriber != null) {
                        counselorSubscriber.getView().setVisibility(View.GONE);
                        counselorOverlay.setVisibility(View.VISIBLE);
                        counselorOverlay.setOnClickListener(controlClickListener);
                        counselorSubscriber.setAudioLevelListener(new SubscriberKit.AudioLevelListener() {
                            @Override
                            public void onAudioLevelUpdated(SubscriberKit subscriberKit, float v) {
                                audioLevelView.setMeterValue(v);
                            }
                        });
                    }
                    break;
            }
        } else {
            // Re-enabling dereferences the slot's subscriber without a null check, so the
            // subscriber must exist.
            switch (type) {
                case CLIENT:
                    clientSubscriber.getView().setVisibility(View.VISIBLE);
                    clientOverlay.setVisibility(View.GONE);
                    clientSubscriber.setAudioLevelListener(null);
                    break;
                case COUNSELOR:
                    counselorSubscriber.getView().setVisibility(View.VISIBLE);
                    counselorOverlay.setVisibility(View.GONE);
                    counselorSubscriber.setAudioLevelListener(null);
                    break;
            }
        }
    }

    /**
     * Switches the matching slot to its overlay; when the SDK reports reason "quality", the
     * indicator shows High and margins are updated. Reasons other than quality only hide the
     * video.
     */
    @Override
    public void onVideoDisabled(SubscriberKit subscriberKit, String reason) {
        if ((counselorSubscriber == subscriberKit)) {
            applyVideoEnabled(true, SubscriberType.COUNSELOR);
            // reason must be non-null because equals is called on it.
            if (reason.equals("quality")) {
                counselorStatsFragment.setQuality(VideoQuality.High);
                currentQuality = VideoQuality.High;
                updateStatsMargins();
                counselorStatsFragment.setControlsVisible(true);
            }
        }
        if ((clientSubscriber == subscriberKit)) {
            applyVideoEnabled(true, SubscriberType.CLIENT);
            if (reason.equals("quality")) {
                clientStatsFragment.setQuality(VideoQuality.High);
                currentQuality = VideoQuality.High;
                updateStatsMargins();
                clientStatsFragment.setControlsVisible(true);
            }
        }
    }

    /**
     * Mirror of onVideoDisabled: video returns, and a quality-caused re-enable puts that slot's
     * indicator back to Low and hides it.
     */
    @Override
    public void onVideoEnabled(SubscriberKit subscriberKit, String reason) {
        if ((counselorSubscriber == subscriberKit)) {
            applyVideoEnabled(false, SubscriberType.COUNSELOR);
            if (reason.equals("quality")) {
                counselorStatsFragment.setQuality(VideoQuality.Low);
                currentQuality = VideoQuality.Low;
                counselorStatsFragment.setControlsVisible(false);
            }
        }
        if ((clientSubscriber == subscriberKit)) {
            applyVideoEnabled(false, SubscriberType.CLIENT);
            if (reason.equals("quality")) {
                clientStatsFragment.setQuality(VideoQuality.Low);
                currentQuality = VideoQuality.Low;
                clientStatsFragment.setControlsVisible(false);
            }
        }
    }

    /**
     * When a subscriber connects, its progress bar hides and its overlay fragment is created if
     * missing and shown with a fresh hide timer. Routing checks the counselor name first, then
     * screen video, then falls back to client.
     */
    @Override
    public void onConnected(SubscriberKit subscriberKit) {
        if (subscriberKit.getStream().getName().equals("counselor")) {
            counselorProgress.setVisibility(View.GONE);
            if (counselorFragment == null) {
                createSubscriberFragment(SubscriberType.COUNSELOR);
            }
            counselorFragment.setControlsVisible(true);
            counselorFragment.resetHideTimer();
        } else if (subscriberKit.getStream().getStreamVideoType().equals(StreamVideoType.StreamVideoTypeScreen)) {
            if (screenShareFragment == null) {
                createSubscriberFragment(SubscriberType.SCREENSHARE);
            }
            screenShareProgress.setVisibility(View.GONE);
            screenShareFragment.setControlsVisible(true);
            screenShareFragment.resetHideTimer();
        } else {
            if (clientFragment == null) {
                createSubscriberFragment(SubscriberType.CLIENT);
            }
            clientProgress.setVisibility(View.GONE);
            clientFragment.setControlsVisible(true);
            clientFragment.resetHideTimer();
        }
    }

    /**
     * After the SDK reports the disconnect every handle is cleared, so a later startSession builds
     * a new session.
     */
    @Override
    public void onDisconnected(Session session) {
        // set these to null since they're no longer valid
        publisher = null;
        counselorSubscriber = null;
        clientSubscriber = null;
        screenShareSubscriber = null;
        streams.clear();
        this.session = null;
        // With no session left, the waiting layout is hidden instead of shown.
        hideWaitingLayout();
    }

    // Screen Share fullscreen Logic
    private void enableScreenShareFullscreen() {
        // Screen share becomes the main view and the counselor, if subscribed, moves to the full
        // container. The screen share subscriber must exist. updateOrientation calls this again on
        // each pass.
        screenShareFullscreen = true;


        // Layout params for the full screen containers
        LayoutParams layoutParamsCO =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
        // Weight 50 gives the screen share half of the linear layout's space; its parent must be a
        // LinearLayout for these params to apply.
        LinearLayout.LayoutParams layoutParamsSC =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 50);

        // The counselor view moves to counselorFullContainer, so the split container is hidden.
        counselorContainer.setVisibility(View.GONE);
        // Move counselor view to full container
        if (counselorSubscriber != null) {
            // Removing from both containers first keeps repeat calls from adding a view that still
            // has a parent.
            counselorContainer.removeView(counselorSubscriber.getView());
            counselorFullContainer.removeView(counselorSubscriber.getView());
            counselorFullContainer.addView(counselorSubscriber.getView(), layoutParamsCO);
        }
        counselorFullContainer.setVisibility(View.VISIBLE);
        if (counselorSubscriber != null) {
            counselorSubscriber.setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE, BaseVideoRenderer.STYLE_VIDEO_FILL);
        }
        // Apply the weighted layout to the screen share container
        screenShareContainer.setLayoutParams(layoutParamsSC);

        screenShareContainer.setVisibility(View.VISIBLE);
        // Both the video view and its container get their own swipe listener instance.
        screenShareSubscriber.getView().setOnTouchListener(new SwipeTouchListener(getApplicationContext()));
        screenShareContainer.setOnTouchListener(new SwipeTouchListener(getApplicationContext()));

        // snackbarShown is set after every call, so the notice appears once per activity instance.
        if (!snackbarShown) {
            showSnackbar();
        }
        snackbarShown = true;

    }


    /**
     * Sets the split direction from the current orientation and gives both containers equal
     * weight. When the orientation differs from the last one seen, it reports the change and
     * resets screen-share scaling; in fullscreen it applies that layout again.
     */
    private void updateOrientation() {
        int currentOrientation = getResources().getConfiguration().orientation;
        LinearLayout.LayoutParams layoutParams;

        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            mainLayout.setOrientation(LinearLayout.HORIZONTAL);
            // Both containers get the same weight 50, so each takes half the row in landscape or
            // half the column in portrait.
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 50);
        } else {
            mainLayout.setOrientation(LinearLayout.VERTICAL);
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 50);
        }

        counselorContainer.setLayoutParams(layoutParams);
        clientContainer.setLayoutParams(layoutParams);

        // Only update layout if the orientation has changed
        if (lastOrientation != currentOrientation) {
            // The report runs before lastOrientation is updated, so the very first call still sees
            // -1 and sends nothing.
            reportScreenShareOrientation(currentOrientation);
            // Update the last orientation
            lastOrientation = currentOrientation;

            // Scale on the screen-share view and container returns to 1 whenever the orientation
            // changes.
            if (screenShareFullscreen) {
                screenShareSubscriber.getView().setScaleX(1f);
                screenShareSubscriber.getView().setScaleY(1f);
                screenShareContainer.setScaleX(1f);
                screenShareContainer.setScaleY(1f);
            }
        }

        // Handle screen share fullscreen toggle
        if (screenShareFullscreen) {
            // Re-applied on every pass because setupLayout and the layout params above replace the
            // fullscreen arrangement.
            enableScreenShareFullscreen();
        }
    }

    /**
     * Sends a request whose path ends in landscape, portrait or unknown, only in fullscreen and
     * after the first orientation is known. For example, rotating to landscape in fullscreen
     * appends landscape.
     */
    private void reportScreenShareOrientation(int orientation) {
        String url = "https://www.videoroom.example/api/mobile/screenshare_orientation/";
        // lastOrientation is -1 only before the first update, so the initial orientation is never
        // reported.
        if (screenShareFullscreen && lastOrientation != -1) {
            switch(orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    url += "landscape";
                    break;
                case Configuration.ORIENTATION_PORTRAIT:
                    url += "portrait";
                    break;
                default:
                    url += "unknown";
            }
            ApiClient client = new ApiClient();
            client.request(url, null);
        }
    }

    /**
     * Sets the bottom margin of the preview and the full counselor container from the visible
     * bars, then the overlay and indicator margins. controlsFragment and statusFragment must be
     * non-null, and both containers must hold RelativeLayout params.
     */
    public void updateLayoutMargins() {
        LayoutParams layoutParams = (LayoutParams) publisherContainer.getLayoutParams();
        LayoutParams layoutParamsFull = (LayoutParams) counselorFullContainer.getLayoutParams();
        // These read the fragments before their layouts are checked; only the margin step waits
        // for both layouts to exist.
        boolean controlsVisible = controlsFragment.isControlsVisible();
        boolean statusVisible = statusFragment.isControlsVisible();

        View controlsView = controlsFragment.getControlsLayout();
        View statusView = statusFragment.getControlsLayout();
        // Until both fragment layouts exist the margins are left unchanged.
        if (controlsView != null && statusView != null) {
            LayoutParams params = (LayoutParams) controlsView.getLayoutParams();
            LayoutParams params2 = (LayoutParams) statusView.getLayoutParams();
            int bottomMargin = 0;
            // Portrait, archiving with status shown, controls 200 px, status 100 px, density 2:
            // bottom margin is 200 + 100 + 40 = 340; with controls hidden and no status bar it is
            // 40.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (statusVisible && archiving) {
                    bottomMargin = params.height + params2.height + dpToPx(20);
                } else {
                    if (!controlsVisible) {
                        bottomMargin = dpToPx(20);
                    } else {
                        bottomMargin = params.height + dpToPx(20);
                    }
                }
            }
            // In landscape only the status bar height counts, so the call controls do not
            // affect the bottom margin.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (statusVisible && archiving) {
                    bottomMargin = params2.height + dpToPx(20);
                } else {
                    bottomMargin = dpToPx(20);
                }
            }

            // The preview keeps a 20 dp left margin and the full counselor container a 20 dp right
            // margin, both sitting on the same bottom margin.
            layoutParams.bottomMargin = bottomMargin;
            layoutParams.leftMargin = dpToPx(20);
            publisherContainer.setLayoutParams(layoutParams);

            layoutParamsFull.bottomMargin = bottomMargin;
            layoutParamsFull.rightMargin = dpToPx(20);
            counselorFullContainer.setLayoutParams(layoutParamsFull);
        }

        // The overlay bottom margin copies the preview's, which keeps its old value when the step
        // above was skipped.
        if (counselorSubscriber != null) {
            if (counselorVideoDisabled) {
                LayoutParams overlayParams = (LayoutParams) counselorOverlay.getLayoutParams();
                overlayParams.bottomMargin = layoutParams.bottomMargin;
                counselorOverlay.setLayoutParams(overlayParams);
            }
            updateStatsMargins();
        }
    }

    /**
     * Places the counselor quality indicator clear of the bars. Portrait stacks it above the
     * controls or status bar; landscape moves it and the audio meter left of the controls when
     * visible. Returns early while any needed fragment is missing.
     */
    public void updateStatsMargins() {
        try {
            // Only the counselor indicator is positioned; the client and screen-share indicators
            // keep their layout margins.
            if (counselorStatsFragment == null || controlsFragment == null || statusFragment == null) {
                return;
            }
            View idView = counselorStatsFragment.getLayout();
            View controlsView = controlsFragment.getControlsLayout();
            View statusView = statusFragment.getControlsLayout();
            if (idView != null && controlsView != null && statusView != null) {
                LayoutParams params = (LayoutParams) idView.getLayoutParams();
                boolean controlsVisible = controlsFragment.isControlsVisible();
                boolean statusVisible = statusFragment.isControlsVisible();
                LayoutParams paramsA =(LayoutParams)  controlsView.getLayoutParams();
                LayoutParams paramsB = (LayoutParams) statusView.getLayoutParams();
                LayoutParams paramsC = (LayoutParams) audioLevelView.getLayoutParams();
                int margin = 0;
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

                    // The status height replaces, not adds to, the controls height: controls 200
                    // px and status 100 px at density 2 give 200 + 20 = 220, then 100 + 20 = 120
                    // while archiving.
                    if (controlsVisible) {
                        margin = paramsA.height + dpToPx(10);
                    }
                    // A margin still 0 after both checks means neither bar is visible, and the 10
                    // dp floor applies.
                    if (statusVisible && archiving) {
                        margin = paramsB.height + dpToPx(10);
                    }

                    if (margin == 0) {
                        margin = dpToPx(10);
                    }
                    params.rightMargin = dpToPx(10);
                }
                // In landscape the bottom margin is 10 dp unless the status bar shows while
                // archiving, when it is the status height plus 10 dp.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (!controlsVisible) {
                        params.rightMargin = dpToPx(10);
                        margin = dpToPx(10);
                        paramsC.rightMargin = 0;
                        audioLevelView.setLayoutParams(paramsC);
                    } else {
                        // Using the controls width as a right margin keeps the indicator and audio
                        // meter beside the side-mounted controls.
                        params.rightMargin = paramsA.width;
                        margin = dpToPx(10);
                        paramsC.rightMargin = paramsA.width;
                    }
                    if (statusVisible && archiving) {
                        margin = paramsB.height + dpToPx(10);
                    }
                    audioLevelView.setLayoutParams(paramsC);
                }
                // In an orientation that is neither portrait nor landscape, margin stays 0 and
                // only the bottom margin is written.
                params.bottomMargin = margin;
                counselorStatsFragment.getLayout().setLayoutParams(params);
            }
        } catch (NullPointerException e) {
            // A null met while reading layouts or params is recorded and the margins stay as they
            // were.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
