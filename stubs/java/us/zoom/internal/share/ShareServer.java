package us.zoom.internal.share;

import android.view.View;

/** Stand-in for the SDK's share server: keeps the view being shared. */
public class ShareServer {
    private static final ShareServer instance = new ShareServer();
    private View shareView;

    public static ShareServer getInstance() {
        return instance;
    }

    public void setShareView(View view) {
        shareView = view;
    }

    public void endShare() {
        shareView = null;
    }
}
