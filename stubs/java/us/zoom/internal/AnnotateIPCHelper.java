package us.zoom.internal;

import android.os.Message;

/** Stand-in for the SDK's AnnotateIPCHelper: the link to an annotation screen, when one registers. */
public class AnnotateIPCHelper {
    private static final AnnotateIPCHelper instance = new AnnotateIPCHelper();
    private AnnotateInterface annotateInterface;

    public interface AnnotateInterface {
        void sendMessage(Message message);
    }

    public static AnnotateIPCHelper getInstance() {
        return instance;
    }

    public AnnotateInterface getAnnotateInterface() {
        return annotateInterface;
    }

    public void setAnnotateInterface(AnnotateInterface annotateInterface) {
        this.annotateInterface = annotateInterface;
    }
}
