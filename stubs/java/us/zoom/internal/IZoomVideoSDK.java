package us.zoom.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the SDK's IZoomVideoSDK: hands out the helper handles. The native engine
 * (stubs/native/zoomsdk.c) is behind the share helper, audio setting helper and audio sender,
 * which share its one handle; the video helper is IZoomVideoSDKVideoHelper. Also keeps the
 * handles of the SDK's Java-side objects (users, pipes, cameras, pipe delegates, share sources).
 */
public class IZoomVideoSDK {
    private static long engine;
    private static long videoHelper;
    private static long lastHandle;
    private static final Map<Long, Object> objects = new HashMap<>();

    private static native long createEngineImpl();

    private static native void destroyEngineImpl(long engine);

    private static native void setOtherSharingImpl(long engine, boolean sharing);

    /** Starts the engine and the video helper unless they run. */
    public static synchronized void start() {
        if (engine == 0) {
            engine = createEngineImpl();
        }
        if (videoHelper == 0) {
            videoHelper = register(new IZoomVideoSDKVideoHelper());
        }
    }

    /** Stops both; their handles then answer as invalid. */
    public static synchronized void stop() {
        destroyEngineImpl(engine);
        engine = 0;
        unregister(videoHelper);
        videoHelper = 0;
    }

    public static long getShareHelper() {
        return engine;
    }

    public static long getAudioSettingHelper() {
        return engine;
    }

    public static long getAudioSender() {
        return engine;
    }

    public static long getVideoHelper() {
        return videoHelper;
    }

    /** Whether another participant of the joined session shares, as the engine learns it. */
    public static void setOtherSharing(boolean sharing) {
        setOtherSharingImpl(engine, sharing);
    }

    public static synchronized long register(Object object) {
        objects.put(++lastHandle, object);
        return lastHandle;
    }

    public static synchronized void unregister(long handle) {
        objects.remove(handle);
    }

    /** Whether a user of that internal id is known and has not left. */
    public static synchronized boolean isUser(int internalId) {
        for (Object object : objects.values()) {
            if (object instanceof ZoomVideoSDKUserImpl && ((ZoomVideoSDKUserImpl) object).getInternalId() == internalId) {
                return true;
            }
        }
        return false;
    }

    /** The object under handle when it is of that type, else null. */
    public static synchronized <T> T lookup(long handle, Class<T> type) {
        Object object = objects.get(handle);
        return type.isInstance(object) ? type.cast(object) : null;
    }
}
