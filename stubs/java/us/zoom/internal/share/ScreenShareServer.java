package us.zoom.internal.share;

import android.content.Intent;

/** Stand-in for the SDK's screen share server: keeps the projection data of the running screen share. */
public class ScreenShareServer {
    private static final ScreenShareServer instance = new ScreenShareServer();
    private boolean sharing;
    private Intent projectionData;
    private DesktopModeReceiver.DesktopModeListener listener;

    public static ScreenShareServer getInstance() {
        return instance;
    }

    public boolean isSharing() {
        return sharing;
    }

    public void setIsSharing(boolean sharing) {
        this.sharing = sharing;
    }

    public void prepare(Intent data, DesktopModeReceiver.DesktopModeListener listener) {
        projectionData = data;
        this.listener = listener;
    }

    public void stopShare() {
        sharing = false;
        projectionData = null;
        listener = null;
    }
}
