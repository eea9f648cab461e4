package us.zoom.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import us.zoom.internal.IZoomVideoSDK;
import us.zoom.internal.SDKApplication;
import us.zoom.internal.ZoomVideoSDKAudioSettingHelperImpl;
import us.zoom.internal.ZoomVideoSDKShareHelperImpl;
import us.zoom.internal.ZoomVideoSDKUserImpl;
import us.zoom.internal.ZoomVideoSDKVideoHelperImpl;

/**
 * Stand-in for the Zoom Video SDK's entry point. Sessions live in this process, keyed by session
 * name: the other participants of a session are added and removed by the host-side calls
 * (hostJoin, hostLeave, hostShare), and every event reaches the listeners on the main looper.
 * Loads the engine stand-in (stubs/native/zoomsdk.c) as the SDK loads its engine.
 */
public class ZoomVideoSDK {
    static {
        System.loadLibrary("zoomsdk");
    }

    private static ZoomVideoSDK instance;
    /** The other participants of each session name in this process. */
    private static final Map<String, List<ZoomVideoSDKUserImpl>> rooms = new HashMap<>();

    private final List<ZoomVideoSDKDelegate> listeners = new ArrayList<>();
    private final ZoomVideoSDKUserHelper userHelper = new ZoomVideoSDKUserHelper() {};
    private final ZoomVideoSDKAudioHelper audioHelper = new ZoomVideoSDKAudioHelper() {
        @Override
        public int muteAudio(ZoomVideoSDKUser user) {
            return setMuted(user, true);
        }

        @Override
        public int unMuteAudio(ZoomVideoSDKUser user) {
            return setMuted(user, false);
        }
    };
    private Session session;
    private boolean inSession;
    private ZoomVideoSDKVideoHelper videoHelper;
    private ZoomVideoSDKShareHelper shareHelper;
    private ZoomVideoSDKAudioSettingHelper audioSettingHelper;

    private static class Session implements ZoomVideoSDKSession {
        private String name;
        private String id;
        private ZoomVideoSDKUserImpl myself;

        @Override
        public ZoomVideoSDKUser getMySelf() {
            return myself;
        }

        @Override
        public String getSessionID() {
            return id;
        }
    }

    public static synchronized ZoomVideoSDK getInstance() {
        if (instance == null) {
            instance = new ZoomVideoSDK();
        }
        return instance;
    }

    /** Starts the engine and makes the session object with its local user when missing; gives 0. */
    public int initialize(Context context, ZoomVideoSDKInitParams params) {
        // The params are never read in this stub, while the SDK takes its domain and log settings
        // from them; this stub always gives 0, while the SDK returns an error code when setup
        // fails.
        SDKApplication.setInstance(context.getApplicationContext());
        IZoomVideoSDK.start();
        if (session == null) {
            session = new Session();
        }
        if (session.myself == null) {
            session.myself = new ZoomVideoSDKUserImpl("");
        }
        return 0;
    }

    /** null before initialize. */
    public ZoomVideoSDKSession getSession() {
        return session;
    }

    public boolean isInSession() {
        return inSession;
    }

    /**
     * Joins the session named in the context under its user name; null when not initialized,
     * already in a session or the name is empty. Posts onSessionJoin, then onUserJoin with the
     * participants already there, then the local video status when the context turns video on.
     */
    public ZoomVideoSDKSession joinSession(ZoomVideoSDKSessionContext context) {
        // No token or password is checked and no server is reached, while the SDK needs a valid
        // token in the context to join.
        if (session == null || inSession || context == null || context.sessionName == null
                || context.sessionName.isEmpty()) {
            return null;
        }
        if (session.myself == null) {
            session.myself = new ZoomVideoSDKUserImpl("");
        }
        ZoomVideoSDKUserImpl me = session.myself;
        me.setUserName(context.userName);
        session.name = context.sessionName;
        session.id = UUID.randomUUID().toString();
        inSession = true;
        List<ZoomVideoSDKUser> others = new ArrayList<>(room(session.name));
        updateOtherSharing();
        post(d -> d.onSessionJoin());
        if (!others.isEmpty()) {
            post(d -> d.onUserJoin(userHelper, others));
        }
        if (context.videoOption != null && context.videoOption.localVideoOn) {
            setMyVideo(true);
        }
        return session;
    }

    /** Leaves the session (end also drops its other participants); 1 when not in one. */
    public int leaveSession(boolean end) {
        if (!inSession) {
            return 1;
        }
        inSession = false;
        // Here end drops the other participants whether or not the local user is host, while in
        // the SDK only the host can end the session for everyone.
        if (end) {
            rooms.remove(session.name);
        }
        getShareHelper().stopShare();
        updateOtherSharing();
        session.myself.onLeave();
        session.myself = null;
        post(d -> d.onSessionLeave());
        return 0;
    }

    public void addListener(ZoomVideoSDKDelegate listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ZoomVideoSDKDelegate listener) {
        listeners.remove(listener);
    }

    public ZoomVideoSDKVideoHelper getVideoHelper() {
        if (videoHelper == null) {
            videoHelper = new ZoomVideoSDKVideoHelperImpl();
        }
        return videoHelper;
    }

    public ZoomVideoSDKShareHelper getShareHelper() {
        if (shareHelper == null) {
            shareHelper = new ZoomVideoSDKShareHelperImpl();
        }
        return shareHelper;
    }

    public ZoomVideoSDKAudioSettingHelper getAudioSettingHelper() {
        if (audioSettingHelper == null) {
            audioSettingHelper = new ZoomVideoSDKAudioSettingHelperImpl();
        }
        return audioSettingHelper;
    }

    public ZoomVideoSDKAudioHelper getAudioHelper() {
        return audioHelper;
    }

    /** Engine side: turns the local video on or off; 1 outside a session. */
    public int setMyVideo(boolean on) {
        if (!inSession) {
            return 1;
        }
        ZoomVideoSDKUserImpl me = session.myself;
        if (me.isVideoOn() != on) {
            me.setVideoOn(on);
            List<ZoomVideoSDKUser> users = List.of(me);
            post(d -> d.onUserVideoStatusChanged(getVideoHelper(), users));
        }
        return 0;
    }

    /** Engine side: delivers an event to the listeners of the moment on the main looper. */
    public void post(Consumer<ZoomVideoSDKDelegate> event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (ZoomVideoSDKDelegate listener : new ArrayList<>(listeners)) {
                event.accept(listener);
            }
        });
    }

    private int setMuted(ZoomVideoSDKUser user, boolean muted) {
        // Any user's audio changes at once and without privilege in this stub, while the SDK lets
        // only a host or manager change another participant's audio.
        if (!(user instanceof ZoomVideoSDKUserImpl)) {
            return 7;
        }
        ((ZoomVideoSDKUserImpl) user).setMuted(muted);
        List<ZoomVideoSDKUser> users = List.of(user);
        post(d -> d.onUserAudioStatusChanged(audioHelper, users));
        return 0;
    }

    private boolean isIn(String sessionName) {
        return inSession && session.name.equals(sessionName);
    }

    private void updateOtherSharing() {
        boolean sharing = false;
        if (inSession) {
            for (ZoomVideoSDKUserImpl user : room(session.name)) {
                sharing |= user.getShareStatus() == ZoomVideoSDKShareStatus.ZoomVideoSDKShareStatus_Start;
            }
        }
        IZoomVideoSDK.setOtherSharing(sharing);
    }

    private static List<ZoomVideoSDKUserImpl> room(String sessionName) {
        return rooms.computeIfAbsent(sessionName, k -> new ArrayList<>());
    }

    private static ZoomVideoSDKUserImpl find(String sessionName, String userName) {
        for (ZoomVideoSDKUserImpl user : room(sessionName)) {
            if (user.getUserName().equals(userName)) {
                return user;
            }
        }
        return null;
    }

    /** Host side: another participant joins the named session, with video on. */
    public static synchronized ZoomVideoSDKUser hostJoin(String sessionName, String userName) {
        ZoomVideoSDKUserImpl user = new ZoomVideoSDKUserImpl(userName);
        user.setVideoOn(true);
        room(sessionName).add(user);
        ZoomVideoSDK sdk = getInstance();
        if (sdk.isIn(sessionName)) {
            List<ZoomVideoSDKUser> users = List.of(user);
            sdk.post(d -> d.onUserJoin(sdk.userHelper, users));
        }
        return user;
    }

    /** Host side: the participant of that name leaves the named session (its share ends). */
    public static synchronized void hostLeave(String sessionName, String userName) {
        ZoomVideoSDKUserImpl user = find(sessionName, userName);
        if (user == null) {
            return;
        }
        room(sessionName).remove(user);
        user.onLeave();
        ZoomVideoSDK sdk = getInstance();
        if (sdk.isIn(sessionName)) {
            sdk.updateOtherSharing();
            List<ZoomVideoSDKUser> users = List.of(user);
            sdk.post(d -> d.onUserLeave(sdk.userHelper, users));
        }
    }

    /** Host side: the participant of that name starts or stops sharing in the named session. */
    public static synchronized void hostShare(String sessionName, String userName, boolean sharing) {
        ZoomVideoSDKUserImpl user = find(sessionName, userName);
        if (user == null) {
            return;
        }
        ZoomVideoSDKShareStatus status = sharing ? ZoomVideoSDKShareStatus.ZoomVideoSDKShareStatus_Start
                : ZoomVideoSDKShareStatus.ZoomVideoSDKShareStatus_Stop;
        user.setShareStatus(status);
        ZoomVideoSDK sdk = getInstance();
        if (sdk.isIn(sessionName)) {
            sdk.updateOtherSharing();
            sdk.post(d -> d.onUserShareStatusChanged(sdk.getShareHelper(), user, status));
        }
    }

    /** Host side: forgets every session, listener and helper and stops the engine (between tests). */
    public static synchronized void hostReset() {
        if (instance != null && instance.shareHelper != null) {
            instance.shareHelper.stopShare();
        }
        rooms.clear();
        instance = null;
        IZoomVideoSDK.stop();
    }
}
