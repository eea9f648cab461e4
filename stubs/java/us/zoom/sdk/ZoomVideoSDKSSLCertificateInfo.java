package us.zoom.sdk;

/** Stand-in for the Zoom Video SDK's ZoomVideoSDKSSLCertificateInfo (callers only pass it on). */
public interface ZoomVideoSDKSSLCertificateInfo {}
