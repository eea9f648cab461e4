package us.zoom.internal.video;

/** Stand-in for the SDK's VideoSessionMgr: turns a preview render outside a session. */
public class VideoSessionMgr {
    private static final VideoSessionMgr instance = new VideoSessionMgr();

    public static VideoSessionMgr getInstance() {
        return instance;
    }

    /** false when no render has that handle. */
    public boolean rotateDevice(int action, long renderInfo) {
        SDKVideoRender render = SDKVideoUnitMgr.getInstance().getVideoRenderByHandle(renderInfo);
        if (render == null) {
            return false;
        }
        render.setRotation(action);
        return true;
    }
}
