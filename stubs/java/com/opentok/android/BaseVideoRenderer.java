/*
 * Stand-in for the OpenTok Android SDK's BaseVideoRenderer (com.opentok.android): here only the
 * style keys and values that PublisherKit.setStyle and SubscriberKit.setStyle take.
 */
package com.opentok.android;

public abstract class BaseVideoRenderer {
    public static final String STYLE_VIDEO_SCALE = "STYLE_VIDEO_SCALE";
    public static final String STYLE_VIDEO_FILL = "STYLE_VIDEO_FILL";
}
