package us.zoom.internal.video;

import java.util.HashMap;
import java.util.Map;

import us.zoom.internal.ZoomVideoSDKUserImpl;
import us.zoom.sdk.ZoomVideoSDK;
import us.zoom.sdk.ZoomVideoSDKSession;
import us.zoom.sdk.ZoomVideoSDKVideoView;

/** Stand-in for the SDK's SDKVideoUnitMgr: every render made in this process, by handle. */
public class SDKVideoUnitMgr {
    private static final SDKVideoUnitMgr instance = new SDKVideoUnitMgr();
    private final Map<Long, SDKVideoRender> renders = new HashMap<>();
    private long lastHandle;

    public static SDKVideoUnitMgr getInstance() {
        return instance;
    }

    synchronized long add(SDKVideoRender render) {
        renders.put(++lastHandle, render);
        return lastHandle;
    }

    public synchronized SDKVideoRender getVideoRenderByHandle(long handle) {
        return renders.get(handle);
    }

    /** The view's render handle while it shows a share, else 0. */
    public long getShareRenderInfo(ZoomVideoSDKVideoView view) {
        SDKVideoRender render = view == null ? null : (SDKVideoRender) view.getTag(SDKVideoRender.KEY_TAG);
        return render != null && render.getUserId() >= 0 && render.getType() == 1 ? render.getHandle() : 0;
    }

    /** The handle of a render showing the local user's video, else 0. */
    public synchronized long getPreviewRenderInfo() {
        ZoomVideoSDKSession session = ZoomVideoSDK.getInstance().getSession();
        ZoomVideoSDKUserImpl me = session == null ? null : (ZoomVideoSDKUserImpl) session.getMySelf();
        for (SDKVideoRender render : renders.values()) {
            if (me != null && render.getUserId() == me.getInternalId() && render.getType() == 0) {
                return render.getHandle();
            }
        }
        return 0;
    }
}
