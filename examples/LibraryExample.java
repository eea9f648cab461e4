/*
 * Runs a short demo of several library types in sequence and prints what each returns: an
 * EncryptedBlob built from a ByteChunk, a BaseTextureFrame handed between two threads, a
 * composable run into a Composer, a ViewModelFactory built from suppliers, and a few SDK helpers.
 * The steps are independent of one another. Only the frame step waits on another thread. main
 * declares Exception, so any failure ends the run instead of being caught.
 */
import androidx.compose.runtime.Composer;

import app.resources.ResourceIndex;
import com.stripe.android.link.c_2;
import com.stripe.android.link.d_2;
import graphics.texture.BaseTextureFrame;
import jallelor.compose.ComposableSingletons;
import jallelor.factory.ClockProvider;
import jallelor.factory.ConnectCallbacks;
import jallelor.factory.ViewModelFactory;
import java.util.Arrays;
import kotlin.coroutines.EmptyCoroutineContext;
import payload.ByteChunk;
import payload.EncryptedBlob;
import us.zoom.video_sdk.CertificateChain;
import us.zoom.video_sdk.StringBuilderUtils;

/** Calls the library pieces as their callers would and prints what comes back. Not a test. */
public class LibraryExample {
    public static void main(String[] args) throws Exception {
        // ByteChunk gets the three-byte array followed by 1 and 2, and EncryptedBlob gets 16 and
        // two more arrays; the print shows which of these the getters return.
        EncryptedBlob blob = new EncryptedBlob(new ByteChunk(new byte[]{9, 8, 7}, 1, 2), 16,
                new byte[]{1, 2, 3}, new byte[]{4, 5});
        System.out.println("blob: tag " + Arrays.toString(blob.getTag().getBytes()) + ", iv "
                + Arrays.toString(blob.getIv()) + ", data " + Arrays.toString(blob.getData()) + ", length " + blob.getLength());

        BaseTextureFrame frame = new BaseTextureFrame(90, 640, 480) { };
        frame.acquire();
        new Thread(() -> {
            frame.setTimestamp(System.nanoTime());
            frame.release();
        }).start();
        // Blocks until the other thread calls release. acquire runs before that thread starts, so
        // the release pairs with it, and the timestamp is set before release, so the print below
        // sees it.
        frame.awaitRelease();
        System.out.println("frame released by another thread: " + frame.getWidth() + "x" + frame.getHeight()
                + ", rotation " + frame.getRotation() + ", timestamp set " + (frame.getTimestamp() != Long.MIN_VALUE));

        Composer composer = new Composer(false);
        // Runs the composable with a fresh Composer and 0 as its second argument; the nodes it
        // recorded are then printed one per line.
        ComposableSingletons.lambda2.invoke(composer, 0);
        System.out.println("partner-auth screen shows:");
        composer.getNodes().forEach(node -> System.out.println("  " + node));

        // Every dependency is a lambda supplier: a fixed Complete completion type, two that return
        // null, the shared ClockProvider and an empty coroutine context.
        ViewModelFactory factory = ViewModelFactory.create(() -> ConnectCallbacks.CompletionType.Complete,
                () -> null, () -> null, ClockProvider.getInstance(), () -> EmptyCoroutineContext.INSTANCE);
        System.out.println("view model: " + factory.get().getClass().getName() + " for "
                + ConnectCallbacks.CompletionType.Complete + ", clock at " + ClockProvider.getInstance().get().nowMillis());

        c_2.a_2 builder = new c_2.a_2();
        d_2.a(builder, new c_2());
        System.out.println("link builder set; resource sets: E has " + ResourceIndex.E.length + " attributes");
        // Prints how many encoded certificates a CertificateChain built with 1 returns, followed
        // by a string built through StringBuilderUtils.
        System.out.println("empty certificate chain encodes to " + new CertificateChain(1).getEncodedCertificates().length
                + " certificates; " + StringBuilderUtils.of("zoom").append(" sdk"));
    }
}
