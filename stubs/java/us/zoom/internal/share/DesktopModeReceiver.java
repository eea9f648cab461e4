package us.zoom.internal.share;

/** Stand-in for the SDK's DesktopModeReceiver: only its listener type is used. */
public class DesktopModeReceiver {
    public interface DesktopModeListener {
        void onDesktopModeChange(boolean bDesktopMode);
    }
}
