/*
 * Runs one video-room visit on the Zoom Video SDK: it reads the room and user details from the
 * launching intent, builds the layout, starts the SDK and joins the session once camera and
 * microphone permissions are granted. Each participant joins with its role name as the user name,
 * and the SDK delegate uses that name to pick views: a joining "counselor" replaces the waiting
 * panel with the counselor video, and a leaving one brings the panel back. Audio is held in
 * communication mode and sent to Bluetooth SCO headsets as they appear. Joining and every finish
 * post form data to the same video room endpoint, tied together by joinId and csrfToken.
 */
package com.galmetor.zoomvideoroom;

import common.AudioRouter;
import common.ResourceStrings;
import common.ScoAudioReceiver;
import common.SessionSnapFragment;
import common.SessionSnapV1Fragment;

import network.ApiClient;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galmetor.MainActivity;
import com.galmetor.R;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import us.zoom.sdk.ZoomVideoSDK;
import us.zoom.sdk.ZoomVideoSDKAnnotationHelper;
import us.zoom.sdk.ZoomVideoSDKAudioHelper;
import us.zoom.sdk.ZoomVideoSDKAudioOption;
import us.zoom.sdk.ZoomVideoSDKAudioRawData;
import us.zoom.sdk.ZoomVideoSDKCRCCallStatus;
import us.zoom.sdk.ZoomVideoSDKChatHelper;
import us.zoom.sdk.ZoomVideoSDKChatMessage;
import us.zoom.sdk.ZoomVideoSDKChatMessageDeleteType;
import us.zoom.sdk.ZoomVideoSDKChatPrivilegeType;
import us.zoom.sdk.ZoomVideoSDKDelegate;
import us.zoom.sdk.ZoomVideoSDKInitParams;
import us.zoom.sdk.ZoomVideoSDKLiveStreamHelper;
import us.zoom.sdk.ZoomVideoSDKLiveStreamStatus;
import us.zoom.sdk.ZoomVideoSDKLiveTranscriptionHelper;
import us.zoom.sdk.ZoomVideoSDKMultiCameraStreamStatus;
import us.zoom.sdk.ZoomVideoSDKNetworkStatus;
import us.zoom.sdk.ZoomVideoSDKPasswordHandler;
import us.zoom.sdk.ZoomVideoSDKPhoneFailedReason;
import us.zoom.sdk.ZoomVideoSDKPhoneStatus;
import us.zoom.sdk.ZoomVideoSDKProxySettingHandler;
import us.zoom.sdk.ZoomVideoSDKRawDataPipe;
import us.zoom.sdk.ZoomVideoSDKRecordingConsentHandler;
import us.zoom.sdk.ZoomVideoSDKRecordingStatus;
import us.zoom.sdk.ZoomVideoSDKSSLCertificateInfo;
import us.zoom.sdk.ZoomVideoSDKSession;
import us.zoom.sdk.ZoomVideoSDKSessionContext;
import us.zoom.sdk.ZoomVideoSDKShareHelper;
import us.zoom.sdk.ZoomVideoSDKShareStatus;
import us.zoom.sdk.ZoomVideoSDKUser;
import us.zoom.sdk.ZoomVideoSDKUserHelper;
import us.zoom.sdk.ZoomVideoSDKVideoAspect;
import us.zoom.sdk.ZoomVideoSDKVideoCanvas;
import us.zoom.sdk.ZoomVideoSDKVideoHelper;
import us.zoom.sdk.ZoomVideoSDKVideoOption;
import us.zoom.sdk.ZoomVideoSDKVideoResolution;
import us.zoom.sdk.ZoomVideoSDKVideoSubscribeFailReason;
import us.zoom.sdk.ZoomVideoSDKVideoView;

public class ZoomVideoRoom extends FragmentActivity implements RoomControlsFragment.RoomControlsListener {
    /**
     * joinSession sends the lower-case name, e.g. "counselor", as the user name, the form the join
     * and leave checks compare against.
     */
    enum Role {COUNSELOR, PRIMARY, PARTNER}
    /**
     * Lower-case role name taken from userType in readIntentExtras; joinSession sends it as the
     * SDK user name.
     */
    public String userRole;
    /**
     * token and sessionId come from the intent and are used only to build the session context in
     * joinSession.
     */
    public String token;
    public String sessionId;
    /**
     * joinId and csrfToken go with both server posts, start_publishing and leave_app; roomId and
     * csrfToken are also passed to the session snap fragment.
     */
    private String joinId;
    private String roomId;
    private String userType;
    private String csrfToken;

    /**
     * Intent flags that decide whether a session snap fragment is added, which of its two classes
     * is used, and the enabled and notice arguments it gets.
     */
    private boolean hasSessionSnapFeature = false;
    private boolean sessionSnapEnabled = false;
    private boolean sessionSnapSeenNotice = false;

    private boolean showSessionSnapV1 = false;

    /**
     * Read from the SDK in onCreate and again in onSessionJoin; onPause and onResume act only when
     * it is non-null.
     */
    public ZoomVideoSDKSession session;
    /**
     * Handler bound to the main looper, handed out through getMainHandler so callers can post work
     * to the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Built in code by setupSelfVideo, not inflated from the layout, and placed inside
     * selfContainer.
     */
    ZoomVideoSDKVideoView selfVideoView;
    private RelativeLayout selfContainer;

    /**
     * Local SDK user; subscribeUserVideo compares users to it by reference, so it is read again
     * before the click listener and onAudio use it.
     */
    private ZoomVideoSDKUser mySelf;
    /**
     * Filled by initDisplay in onCreate; updateVideoRotation reads its rotation on every resume
     * and configuration change.
     */
    protected Display display;
    protected DisplayMetrics displayMetrics;


    private RelativeLayout partnerContainer;
    private ZoomVideoSDKVideoView partnerVideoView;
    private RelativeLayout counselorContainer;
    private ZoomVideoSDKVideoView counselorVideoView;
    /**
     * Shown while no counselor video is on screen; subscribeUserVideo hides it and onUserLeave
     * shows it again.
     */
    private RelativeLayout waitingContainer;
    private RoomControlsFragment controlsFragment;

    /**
     * Start false; requestPermissions sets them from the current grant state and
     * onRequestPermissionsResult can set them to true. joinSession is called only when both are
     * true.
     */
    private boolean cameraGranted = false;
    private boolean microphoneGranted = false;

    /**
     * Static receiver for SCO state broadcasts, registered in onCreate and unregistered in
     * onDestroy, both only below API 31.
     */
    private static final ScoAudioReceiver scoReceiver = new ScoAudioReceiver();

    private AudioManager audioManager;

    /**
     * Created only on API 31 and later; onDestroy removes it under the same version check.
     */
    private android.media.AudioManager.OnCommunicationDeviceChangedListener commDeviceListener;

    /**
     * Registered in onCreate with a null handler, so callbacks arrive on the main thread; it
     * routes audio to the first Bluetooth SCO device in each batch of added devices, and the break
     * ignores the rest.
     */
    final android.media.AudioDeviceCallback audioDeviceCallback = new android.media.AudioDeviceCallback() {
        @Override
        public void onAudioDevicesAdded(android.media.AudioDeviceInfo[] addedDevices) {
            for (android.media.AudioDeviceInfo device : addedDevices) {
                if (device != null && device.getType() == android.media.AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                    AudioRouter.routeToDevice(audioManager, device);
                    break;
                }
            }
        }
    };

    /**
     * Must run before joinSession and showSessionSnap, which use userRole and userType. For
     * userType "partner", userRole becomes "partner", the lower-cased name of Role.PARTNER; a
     * value matching no case leaves userRole as it was.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        token     = extras.getString("token");
        sessionId = extras.getString("sessionId");
        joinId    = extras.getString("joinId");
        roomId    = extras.getString("roomId");
        csrfToken = extras.getString("csrfToken");
        hasSessionSnapFeature = extras.getBoolean("hasSessionSnapFeature", false);
        sessionSnapEnabled    = extras.getBoolean("sessionSnapEnabled", false);
        sessionSnapSeenNotice = extras.getBoolean("sessionSnapSeenNotice", false);
        showSessionSnapV1 = extras.getBoolean("showSessionSnapV1UI", false);
        userType = extras.getString("userType");
        switch (userType) {
            case "primary":   userRole = String.valueOf(Role.PRIMARY).toLowerCase();   break;
            case "partner":   userRole = String.valueOf(Role.PARTNER).toLowerCase();   break;
            case "counselor": userRole = String.valueOf(Role.COUNSELOR).toLowerCase(); break;
        }
    }

    /**
     * replace puts a fresh RoomControlsFragment into controls_container, dropping any earlier one;
     * the field is set at once, while the commit itself runs later.
     */
    public void addControlsFragment() {
        controlsFragment = new RoomControlsFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.controls_container, controlsFragment)
                .commit();
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public ZoomVideoSDKSession getZoomSession() {
        return session;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // onCreate order matters: the window feature comes before setContentView in bindViews,
        // views exist before setupSelfVideo fills selfContainer, extras are read before joining,
        // and the delegate is added before joinSession so session events reach it.
        super.onCreate(savedInstanceState);
        MainActivity.skipPinCheck = true;

        // Window features must be requested before content is set, so this stays ahead of
        // bindViews.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        audioManager = (android.media.AudioManager)
                getSystemService(Context.AUDIO_SERVICE);
        // Communication mode is held for the whole activity; onDestroy sets MODE_NORMAL again.
        audioManager.setMode(android.media.AudioManager.MODE_IN_COMMUNICATION);
        audioManager.registerAudioDeviceCallback(audioDeviceCallback, null);
        // API 31 and later report the communication device through a listener on the main
        // executor; older versions get SCO state broadcasts through scoReceiver instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            commDeviceListener = new android.media.AudioManager.OnCommunicationDeviceChangedListener() {
                @Override
                public void onCommunicationDeviceChanged(android.media.AudioDeviceInfo device) {
                    if (device != null
                            && device.getType() == android.media.AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                        // Whenever the communication device becomes a Bluetooth SCO device,
                        // routing is applied to it again.
                        AudioRouter.routeToDevice(audioManager, device);
                    }
                }
            };
            audioManager.addOnCommunicationDeviceChangedListener(
                    getApplicationContext().getMainExecutor(),
                    commDeviceListener
            );
        } else {
            registerReceiver(
                    scoReceiver,
                    new IntentFilter(android.media.AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
            );
        }

        initDisplay();

        // Read before the SDK is initialized just below; onSessionJoin reads it again once a
        // session has been joined.
        session = ZoomVideoSDK.getInstance().getSession();
        readIntentExtras();
        bindViews();

        initZoomSdk();

        setupSelfVideo();

        ZoomVideoSDK.getInstance().addListener(sdkDelegate);

        // Sets both grant flags from the current state at once; if either is missing, the system
        // dialog opens and onRequestPermissionsResult decides later whether to join.
        requestPermissions();

        if (cameraGranted && microphoneGranted) {
            joinSession();
        }

        // The session snap fragment is added whether or not the join has happened yet.
        if (hasSessionSnapFeature) {
            showSessionSnap();
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown mirrors onCreate, using the same version check to choose between the listener
        // and the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            audioManager.removeOnCommunicationDeviceChangedListener(commDeviceListener);
        } else {
            unregisterReceiver(scoReceiver);
        }
        audioManager.unregisterAudioDeviceCallback(audioDeviceCallback);
        ZoomVideoSDK.getInstance().removeListener(sdkDelegate);
        audioManager.setMode(android.media.AudioManager.MODE_NORMAL);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaves the session only when the activity is closing, so a pause such as a screen-off
        // keeps the call alive.
        if(session!=null && isFinishing())
            ZoomVideoSDK.getInstance().leaveSession(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The flags are only ever set to true here, so a grant from an earlier request is kept.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If request is cancelled, the result arrays are empty.
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSIONS:
                if (grantResults.length > 0 && grantResults[0] == PERM_GRANTED) {
                    cameraGranted = true;
                }
                break;
            case REQUEST_MICROPHONE_PERMISSIONS:
                if (grantResults.length > 0 && grantResults[0] == PERM_GRANTED) {
                    microphoneGranted = true;
                }
                break;
            // Index 0 is the camera and index 1 the microphone, matching the array order in
            // requestPermissions.
            case REQUEST_CAMERA_AND_MICROPHONE_PERMISSIONS:
                // expect two results, one for each permission
                if (grantResults.length > 0 && grantResults[0] == PERM_GRANTED) {
                    cameraGranted = true;
                }

                if (grantResults.length > 1 && grantResults[1] == PERM_GRANTED) {
                    microphoneGranted = true;
                }
                break;
            default:
                break;
        }

        if (microphoneGranted && cameraGranted) {
            joinSession();
        } else {
            // shouldShowRequestPermissionRationale is false both for a granted permission and for
            // one denied with "don't ask again". Example: camera granted and microphone blocked
            // for good gives false and false, so the toast shows and the activity finishes; a
            // microphone denied only once gives true and opens the dialog instead.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                Toast.makeText(this, ResourceStrings.get(R.string.permissions), Toast.LENGTH_LONG).show();
                finish();
            } else {
                showConfirmDialog(ResourceStrings.get(R.string.permissions_go_to_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The cancel button finishes at once; the only other case handled is the
                        // positive button, which runs requestPermissions again and so comes back
                        // to this method.
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            finish();
                            return;
                        }
                        switch (which) {
                            case BUTTON_POSITIVE: //Ask for the permission
                                requestPermissions();
                                break;
                        }
                    }
                });
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Rotation and counselor layout are refreshed on each resume, since the orientation may
        // have changed while paused.
        updateVideoRotation();
        updateLayoutParams();
        // onPause leaves the session only when the activity is finishing, so a paused call is still
        // joined on return; this asks to join again with the same context whenever one exists.
        if(session!=null) {
            joinSession();
        }
        // controlsFragment was set in bindViews during onCreate, so it exists by the time onResume
        // runs.
        controlsFragment.showControls();
    }

    /**
     * Asks only for what is missing, each set with its own request code so
     * onRequestPermissionsResult knows what each result index means. Example: camera granted and
     * microphone missing sends code 2 with only RECORD_AUDIO.
     */
    private void requestPermissions() {

        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        cameraGranted = cameraPermission == PERM_GRANTED;
        int microphonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        microphoneGranted = microphonePermission == PERM_GRANTED;

        if (!cameraGranted || !microphoneGranted) {
            if (!cameraGranted && !microphoneGranted) {
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                        REQUEST_CAMERA_AND_MICROPHONE_PERMISSIONS
                );
            } else if (!cameraGranted) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSIONS);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_MICROPHONE_PERMISSIONS);
            }
        }
    }

    private void initDisplay() {
        WindowManager window = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Uses the default display of the window manager; its rotation is the value rotateMyVideo
        // receives later.
        display = window.getDefaultDisplay();
        displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
    }

    private void setupSelfVideo() {
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);

        // Added at child index 0 so it sits beneath any other children of selfContainer, which are
        // drawn on top of it.
        selfVideoView = new ZoomVideoSDKVideoView(this, true);
        selfContainer.addView(selfVideoView, 0, params);

        selfVideoView.setOnClickListener(selfClickListener);

        // The local user is read here and then subscribed, which takes the self branch of
        // subscribeUserVideo.
        mySelf = ZoomVideoSDK.getInstance().getSession().getMySelf();
        subscribeUserVideo(mySelf);
    }

    private final View.OnClickListener selfClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Tapping the self view toggles the controls only when the SDK returns a local user.
            mySelf = ZoomVideoSDK.getInstance().getSession().getMySelf();
            if (mySelf != null) {
                controlsFragment.toggleControls();
            }
        }
    };

    private void initZoomSdk() {
        ZoomVideoSDKInitParams params = new ZoomVideoSDKInitParams();
        params.domain = "https://zoom.us";
        params.enableLog = true;
        params.logFilePrefix = "ZOOM: ";
        // A non-zero result is only logged; onCreate goes on to set up video and join.
        final int initResult = ZoomVideoSDK.getInstance().initialize(this, params);
        if (initResult != 0) {
            Log.e("ZoomVideoRooms", String.format("Failed to initialize zoom sdk with error code: " + initResult));
        }
    }

    private void showSessionSnap(){
        // The fragment gets showNotice as the inverse of sessionSnapSeenNotice, and isClient true
        // for the primary or partner user types and false for counselor.
        Bundle args = new Bundle();
        args.putBoolean("enabled", sessionSnapEnabled);
        args.putBoolean("showNotice", !sessionSnapSeenNotice);
        args.putBoolean("isClient", userType.equals("primary") || userType.equals("partner"));
        args.putString("roomId", roomId);
        args.putString("csrfToken", csrfToken);
        args.putBoolean("ShowSessionSnapV1UI", showSessionSnapV1);

        // The class chosen here must match the cast in notifySessionSnapChanged, which relies on
        // the same showSessionSnapV1 flag.
        if (showSessionSnapV1){
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.session_snap_container, SessionSnapV1Fragment.class, args).commit();
        }else{
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.session_snap_container, SessionSnapFragment.class, args).commit();
        }

    }

    private void bindViews() {
        // setContentView has to come first so that the findViewById calls and the controls
        // fragment container resolve.
        setContentView(R.layout.activity_zoom);
        selfContainer = findViewById(R.id.self_container);

        partnerContainer = findViewById(R.id.partner_container);
        partnerVideoView = findViewById(R.id.videoView_partner);

        counselorContainer = findViewById(R.id.counselor_container);
        counselorVideoView = findViewById(R.id.videoView_counselor);

        waitingContainer = findViewById(R.id.waiting_container);

        // set the waiting text
        TextView tvWaiting = findViewById(R.id.waiting_text);
        tvWaiting.setText(ResourceStrings.get(R.string.waiting_for_counselor));

        // Added after the content view is set so that controls_container exists for the fragment
        // transaction.
        addControlsFragment();
    }

    /**
     * Adjust the counselor video layout to the current orientation
     */
    private void updateLayoutParams() {
        RelativeLayout.LayoutParams layoutParams;
        // Landscape makes the counselor view fill the height with its own width; portrait makes it
        // fill the width with its own height. New params replace the old ones, so any
        // RelativeLayout rules from the layout file are not carried over.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        } else {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        counselorContainer.setLayoutParams(layoutParams);
    }

    /**
     * Update the video rotation when the configuration changes
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the video rotation is updated here; the counselor layout is adjusted in onResume.
        updateVideoRotation();
    }

    /**
     * Rotate the local video to match the display rotation
     */
    protected void updateVideoRotation() {
        // getRotation returns one of the Surface rotation constants, 0 to 3, which is passed to
        // the SDK as it is.
        int rotation = display.getRotation();
        ZoomVideoSDK.getInstance().getVideoHelper().rotateMyVideo(rotation);
    }

    /**
     * Subscribe to the given user's video stream to be rendered to the screen
     *
     * @param user The user to subscribe to
     */
    protected void subscribeUserVideo(ZoomVideoSDKUser user) {
        // Every view uses pan-and-scan and requests 360P, whichever of the three branches below is
        // taken.
        ZoomVideoSDKVideoAspect videoAspect = ZoomVideoSDKVideoAspect.ZoomVideoSDKVideoAspect_PanAndScan;
        ZoomVideoSDKVideoCanvas canvas = user.getVideoCanvas();
        // The local user passed from setupSelfVideo is detached from selfVideoView and drawn there;
        // only its own canvas unsubscribes that view, which holds one stream at a time. The match
        // is exact and case-sensitive against the lowercased enum name, so only a user named
        // "counselor" lands in the counselor view; every other user is drawn in the partner view.
        if (user == mySelf) {
            canvas.unSubscribe(selfVideoView);
            canvas.subscribe(selfVideoView, videoAspect, ZoomVideoSDKVideoResolution.VideoResolution_360P);
        } else if(Objects.equals(user.getUserName(), String.valueOf(Role.COUNSELOR).toLowerCase())) {
            waitingContainer.setVisibility(View.GONE);
            counselorContainer.setVisibility(View.VISIBLE);
            canvas.subscribe(counselorVideoView, videoAspect, ZoomVideoSDKVideoResolution.VideoResolution_360P);
        } else {
            canvas.subscribe(partnerVideoView, videoAspect, ZoomVideoSDKVideoResolution.VideoResolution_360P);
        }
    }

    /**
     * Listener registered in onCreate and removed in onDestroy; of its callbacks, onError,
     * onUserJoin, onUserLeave, onSessionJoin and onSessionLeave have bodies, and the rest are
     * empty.
     */
    ZoomVideoSDKDelegate sdkDelegate = new ZoomVideoSDKDelegate() {


        @Override
        public void onError(int errorCode) {
            Log.e("ZoomVideoRooms", String.format("Error: " + errorCode));
        }

        @Override
        public void onUserVideoStatusChanged(ZoomVideoSDKVideoHelper zoomVideoSDKVideoHelper, List<ZoomVideoSDKUser> list) {

        }

        @Override
        public void onUserJoin(ZoomVideoSDKUserHelper helper, List<ZoomVideoSDKUser> userList) {
            // subscribe to the counselor's video stream
            for(ZoomVideoSDKUser user: userList) {
                // Only the counselor is subscribed from here. Example: a list holding "counselor"
                // and "partner" subscribes the counselor and skips the partner. A user named
                // "primary" makes this device leave, which finishes the activity once
                // onSessionLeave arrives.
                if(Objects.equals(user.getUserName(), String.valueOf(Role.COUNSELOR).toLowerCase())) {
                    subscribeUserVideo(user);
                } else if (Objects.equals(user.getUserName(), String.valueOf(Role.PRIMARY).toLowerCase())) {
                    // leave the session when a primary user joins
                    ZoomVideoSDK.getInstance().leaveSession(false);
                }
            }
        }

        @Override
        public void onUserLeave(ZoomVideoSDKUserHelper helper, List<ZoomVideoSDKUser> userList) {
            for(ZoomVideoSDKUser user: userList) {
                if(Objects.equals(user.getUserName(), String.valueOf(Role.COUNSELOR).toLowerCase())) {
                    // INVISIBLE keeps the counselor container's space in the layout, while
                    // subscribeUserVideo had hidden the waiting panel with GONE.
                    counselorContainer.setVisibility(View.INVISIBLE);
                    waitingContainer.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onUserAudioStatusChanged(ZoomVideoSDKAudioHelper zoomVideoSDKAudioHelper, List<ZoomVideoSDKUser> list) {

        }

        @Override
        public void onUserActiveAudioChanged(ZoomVideoSDKAudioHelper zoomVideoSDKAudioHelper, List<ZoomVideoSDKUser> list) {

        }

        @Override
        public void onSessionJoin() {
            // The session is read again once joined; its ID and the local user's ID tell the
            // server which connection and stream belong to this joinId.
            session = ZoomVideoSDK.getInstance().getSession();
            String sessionConnectionId = session.getSessionID();
            String publisherStreamId = session.getMySelf().getUserID();
            postStartPublishing(sessionConnectionId, publisherStreamId);
        }

        @Override
        public void onSessionLeave() {
            // Goes through the overridden finish, so the server also receives leave_app.
            finish();
        }

        @Override
        public void onSessionPasswordWrong(ZoomVideoSDKPasswordHandler zoomVideoSDKPasswordHandler) {

        }

        @Override
        public void onUserShareStatusChanged(ZoomVideoSDKShareHelper zoomVideoSDKShareHelper, ZoomVideoSDKUser zoomVideoSDKUser, ZoomVideoSDKShareStatus zoomVideoSDKShareStatus) {

        }

        @Override
        public void onUserRecordingConsent(ZoomVideoSDKUser zoomVideoSDKUser) {

        }

        @Override
        public void onMixedAudioRawDataReceived(ZoomVideoSDKAudioRawData zoomVideoSDKAudioRawData) {

        }

        @Override
        public void onOneWayAudioRawDataReceived(ZoomVideoSDKAudioRawData zoomVideoSDKAudioRawData, ZoomVideoSDKUser zoomVideoSDKUser) {

        }

        @Override
        public void onShareAudioRawDataReceived(ZoomVideoSDKAudioRawData zoomVideoSDKAudioRawData) {

        }

        @Override
        public void onSessionNeedPassword(ZoomVideoSDKPasswordHandler zoomVideoSDKPasswordHandler) {

        }

        @Override
        public void onMultiCameraStreamStatusChanged(ZoomVideoSDKMultiCameraStreamStatus zoomVideoSDKMultiCameraStreamStatus, ZoomVideoSDKUser zoomVideoSDKUser, ZoomVideoSDKRawDataPipe zoomVideoSDKRawDataPipe) {

        }

        @Override
        public void onMultiCameraStreamStatusChanged(ZoomVideoSDKMultiCameraStreamStatus zoomVideoSDKMultiCameraStreamStatus, ZoomVideoSDKUser zoomVideoSDKUser, ZoomVideoSDKVideoCanvas zoomVideoSDKVideoCanvas) {

        }

        @Override
        public void onAnnotationHelperCleanUp(ZoomVideoSDKAnnotationHelper zoomVideoSDKAnnotationHelper) {

        }

        @Override
        public void onAnnotationPrivilegeChange(boolean b, ZoomVideoSDKUser zoomVideoSDKUser) {

        }

        @Override
        public void onCloudRecordingStatus(ZoomVideoSDKRecordingStatus status, ZoomVideoSDKRecordingConsentHandler zoomVideoSDKRecordingConsentHandler) {

        }

        @Override
        public void onLiveTranscriptionStatus(ZoomVideoSDKLiveTranscriptionHelper.ZoomVideoSDKLiveTranscriptionStatus zoomVideoSDKLiveTranscriptionStatus) {

        }

        @Override
        public void onLiveTranscriptionMsgInfoReceived(ZoomVideoSDKLiveTranscriptionHelper.ILiveTranscriptionMessageInfo iLiveTranscriptionMessageInfo) {

        }

        @Override
        public void onOriginalLanguageMsgReceived(ZoomVideoSDKLiveTranscriptionHelper.ILiveTranscriptionMessageInfo iLiveTranscriptionMessageInfo) {

        }

        @Override
        public void onCommandReceived(ZoomVideoSDKUser zoomVideoSDKUser, String s) {

        }

        @Override
        public void onCommandChannelConnectResult(boolean b) {

        }

        @Override
        public void onProxySettingNotification(ZoomVideoSDKProxySettingHandler zoomVideoSDKProxySettingHandler) {

        }

        @Override
        public void onSSLCertVerifiedFailNotification(ZoomVideoSDKSSLCertificateInfo zoomVideoSDKSSLCertificateInfo) {

        }

        @Override
        public void onUserHostChanged(ZoomVideoSDKUserHelper zoomVideoSDKUserHelper, ZoomVideoSDKUser zoomVideoSDKUser) {

        }

        @Override
        public void onUserManagerChanged(ZoomVideoSDKUser zoomVideoSDKUser) {

        }

        @Override
        public void onUserNameChanged(ZoomVideoSDKUser zoomVideoSDKUser) {

        }

        @Override
        public void onVideoCanvasSubscribeFail(ZoomVideoSDKVideoSubscribeFailReason zoomVideoSDKVideoSubscribeFailReason, ZoomVideoSDKUser zoomVideoSDKUser, ZoomVideoSDKVideoView zoomVideoSDKVideoView) {

        }

        @Override
        public void onChatNewMessageNotify(ZoomVideoSDKChatHelper zoomVideoSDKChatHelper, ZoomVideoSDKChatMessage zoomVideoSDKChatMessage) {

        }

        @Override
        public void onChatDeleteMessageNotify(ZoomVideoSDKChatHelper zoomVideoSDKChatHelper, String s, ZoomVideoSDKChatMessageDeleteType zoomVideoSDKChatMessageDeleteType) {

        }

        @Override
        public void onChatPrivilegeChanged(ZoomVideoSDKChatHelper zoomVideoSDKChatHelper, ZoomVideoSDKChatPrivilegeType zoomVideoSDKChatPrivilegeType) {

        }

        @Override
        public void onInviteByPhoneStatus(ZoomVideoSDKPhoneStatus zoomVideoSDKPhoneStatus, ZoomVideoSDKPhoneFailedReason zoomVideoSDKPhoneFailedReason) {

        }

        @Override
        public void onCallCRCDeviceStatusChanged(ZoomVideoSDKCRCCallStatus zoomVideoSDKCRCCallStatus) {

        }

        @Override
        public void onShareCanvasSubscribeFail(ZoomVideoSDKVideoSubscribeFailReason zoomVideoSDKVideoSubscribeFailReason, ZoomVideoSDKUser zoomVideoSDKUser, ZoomVideoSDKVideoView zoomVideoSDKVideoView) {

        }

        @Override
        public void onLiveStreamStatusChanged(ZoomVideoSDKLiveStreamHelper zoomVideoSDKLiveStreamHelper, ZoomVideoSDKLiveStreamStatus zoomVideoSDKLiveStreamStatus) {

        }

        @Override
        public void onLiveTranscriptionMsgReceived(String s, ZoomVideoSDKUser zoomVideoSDKUser, ZoomVideoSDKLiveTranscriptionHelper.ZoomVideoSDKLiveTranscriptionOperationType zoomVideoSDKLiveTranscriptionOperationType) {

        }

        @Override
        public void onLiveTranscriptionMsgError(ZoomVideoSDKLiveTranscriptionHelper.ILiveTranscriptionLanguage iLiveTranscriptionLanguage, ZoomVideoSDKLiveTranscriptionHelper.ILiveTranscriptionLanguage iLiveTranscriptionLanguage1) {

        }

        @Override
        public void onCameraControlRequestResult(ZoomVideoSDKUser zoomVideoSDKUser, boolean b) {

        }

        @Override
        public void onUserVideoNetworkStatusChanged(ZoomVideoSDKNetworkStatus zoomVideoSDKNetworkStatus, ZoomVideoSDKUser zoomVideoSDKUser) {

        }

        @Override
        public void onHostAskUnmute() {

        }
    };

    public void postStartPublishing(String sessionConnectionId, String publisherStreamId) {
        // A new client is created for each call; the form carries the action name together with
        // joinId and csrfToken from the intent.
        ApiClient client = new ApiClient();
        String url = "https://www.counseling.example/api/video_room/";

        // request parameters
        HashMap<String, String> formData = new HashMap<>();
        formData.put("action", "start_publishing");
        formData.put("session_connection_id", sessionConnectionId);
        formData.put("publisher_stream_id", publisherStreamId);
        formData.put("join_id", joinId);
        formData.put("csrf_token", csrfToken);
        client.sendRequest(url, formData);
    }

    @Override
    public void onLeave() {
        // The activity does not finish here; it finishes when the SDK calls onSessionLeave.
        ZoomVideoSDK.getInstance().leaveSession(false);
    }

    @Override
    public void onVideo() {
        // Switches between the device's cameras; it does not turn the local video on or off.
        ZoomVideoSDK.getInstance().getVideoHelper().switchCamera();
    }

    @Override
    public void onAudio() {
        // The local user is read again before its mute state is checked, and the audio is set to
        // the opposite of that state.
        mySelf = ZoomVideoSDK.getInstance().getSession().getMySelf();
        if (mySelf.getAudioStatus().isMuted()) {
            ZoomVideoSDK.getInstance().getAudioHelper().unMuteAudio(mySelf);
        } else {
            ZoomVideoSDK.getInstance().getAudioHelper().muteAudio(mySelf);
        }
    }

    @Override
    public void finish() {
        // Every path that finishes, including a permission refusal before any join, posts
        // leave_app right after super.finish.
        super.finish();
        postLeaveApp();
    }

    /**
     * Request codes that tell onRequestPermissionsResult which permissions, and in what order,
     * were requested.
     */
    protected final static int REQUEST_CAMERA_PERMISSIONS = 1;
    protected final static int REQUEST_MICROPHONE_PERMISSIONS = 2;
    private final static int PERM_GRANTED = PackageManager.PERMISSION_GRANTED;
    protected final static int REQUEST_CAMERA_AND_MICROPHONE_PERMISSIONS = 3;

    /**
     * Alias of the dialog's positive button constant, used as the case label in the permission
     * dialog listener.
     */
    private final static int BUTTON_POSITIVE = DialogInterface.BUTTON_POSITIVE;
    private final static int BUTTON_NEGATIVE = DialogInterface.BUTTON_NEGATIVE;


    private void showConfirmDialog(String message, DialogInterface.OnClickListener listener) {
        // Both buttons share one listener, which tells them apart by the which argument.
        AlertDialog alertDialog = new AlertDialog.Builder(ZoomVideoRoom.this)
                .setMessage(message)
                .setPositiveButton(ResourceStrings.get(R.string.go_to_settings), listener)
                .setNegativeButton(ResourceStrings.get(R.string.user_cancel), listener)
                .create();
        alertDialog.show();
    }

    protected void joinSession() {
        ZoomVideoSDKSessionContext sessionContext = new ZoomVideoSDKSessionContext();
        // userName carries the role name, which the other devices compare against "counselor" and
        // "primary" in their delegates.
        sessionContext.sessionName = sessionId;
        sessionContext.userName = userRole;
        sessionContext.token = token;

        ZoomVideoSDKAudioOption audioOption = new ZoomVideoSDKAudioOption();
        // Connects audio and turns on local video at the moment of joining, so no separate start
        // call is made afterward.
        audioOption.connect = true;

        ZoomVideoSDKVideoOption videoOption = new ZoomVideoSDKVideoOption();
        videoOption.localVideoOn = true;

        sessionContext.audioOption = audioOption;
        sessionContext.videoOption = videoOption;

        ZoomVideoSDK.getInstance().joinSession(sessionContext);
    }

    public void postLeaveApp() {
        // Same endpoint as postStartPublishing, with the leave_app action and no session or stream
        // IDs.
        ApiClient client = new ApiClient();
        String url = "https://www.counseling.example/api/video_room/";

        // request parameters
        HashMap<String, String> formData = new HashMap<>();
        formData.put("action", "leave_app");
        formData.put("join_id", joinId);
        formData.put("csrf_token", csrfToken);
        client.sendRequest(url, formData);
    }

    public void notifySessionSnapChanged(boolean enabled) {
        // No fragment is found when hasSessionSnapFeature was false, and then the change is
        // ignored; otherwise the cast follows the same flag showSessionSnap used when choosing the
        // class.
        Fragment frag =
                getSupportFragmentManager().findFragmentById(R.id.session_snap_container);
        if (frag != null) {
            if (showSessionSnapV1) {
                ((SessionSnapV1Fragment) frag).onSessionSnapChanged(enabled);
            } else {
                ((SessionSnapFragment) frag).onSessionSnapChanged(enabled);
            }
        }
    }
}
