package us.zoom.sdk;

/** Stand-in for the Zoom Video SDK's join context. */
public class ZoomVideoSDKSessionContext {
    public String sessionName;
    public String userName;
    public String token;
    public ZoomVideoSDKAudioOption audioOption;
    public ZoomVideoSDKVideoOption videoOption;
}
