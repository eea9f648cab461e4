package us.zoom.sdk;

/** Stand-in for the Zoom Video SDK's session: the one this process joins (see ZoomVideoSDK). */
public interface ZoomVideoSDKSession {
    /** The local user: set from initialize, dropped by leaveSession, made anew by the next join. */
    ZoomVideoSDKUser getMySelf();

    /** A fresh id for each join; null before the first one. */
    String getSessionID();
}
