package us.zoom.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import us.zoom.internal.video.SDKVideoRender;

/**
 * Stand-in for the Zoom Video SDK's video view (made in code or from a layout): a surface for its
 * SDKVideoRender, which it carries as tag SDKVideoRender.KEY_TAG.
 */
public class ZoomVideoSDKVideoView extends FrameLayout {
    public ZoomVideoSDKVideoView(Context context, boolean mediaOverlay) {
        super(context);
        init(mediaOverlay);
    }

    public ZoomVideoSDKVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(false);
    }

    private void init(boolean mediaOverlay) {
        SurfaceView surface = new SurfaceView(getContext());
        surface.setZOrderMediaOverlay(mediaOverlay);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setTag(SDKVideoRender.KEY_TAG, new SDKVideoRender(this));
    }
}
