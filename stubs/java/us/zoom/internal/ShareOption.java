package us.zoom.internal;

/** Stand-in for the SDK's ShareOption: the options of a share start (none are set here). */
public class ShareOption {
}
