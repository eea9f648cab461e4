/*
 * Covers reference counting of raw data, the mic original-input setting, the raw audio sender and
 * how IZoomInternalEventJNI forwards engine events to a delegate. The recorder delegate appends
 * one string per annotation or share-size event, and the reason, user and view for each subscribe
 * failure, all into one list. A single list comparison therefore checks both the order of events
 * and the objects they were mapped to. The event tests pass in the handle of a view's
 * SDKVideoRender, which the engine calls use to find that view.
 */
package us.zoom.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import us.zoom.internal.video.SDKVideoRender;
import us.zoom.sdk.ZoomVideoSDK;
import us.zoom.sdk.ZoomVideoSDKAnnotationHelper;
import us.zoom.sdk.ZoomVideoSDKAudioRawData;
import us.zoom.sdk.ZoomVideoSDKAudioSettingHelper;
import us.zoom.sdk.ZoomVideoSDKDelegate;
import us.zoom.sdk.ZoomVideoSDKInitParams;
import us.zoom.sdk.ZoomVideoSDKUser;
import us.zoom.sdk.ZoomVideoSDKVideoRawData;
import us.zoom.sdk.ZoomVideoSDKVideoSubscribeFailReason;
import us.zoom.sdk.ZoomVideoSDKVideoView;

/** Raw data, audio settings and sender, and the engine's events (jobs 4 to 6). */
@RunWith(RobolectricTestRunner.class)
public class ZoomEngineCallsTest {
    /**
     * The list mixes strings with the helper, user and view objects the recorder receives, so
     * comparisons rely on equals for both kinds.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * annotateStartedUp, onAnnotateShutDown and onShareDataSizeChanged are only seen by this
     * SimpleZoomVideoSDKDelegate; the second event test shows that a plain ZoomVideoSDKDelegate
     * gets none of them.
     */
    private final SimpleZoomVideoSDKDelegate recorder = new SimpleZoomVideoSDKDelegate() {
        @Override
        public void annotateStartedUp(boolean started, long handle) {
            events.add("started " + started + " " + handle);
        }

        @Override
        public void onAnnotateShutDown(long hRenderView) {
            events.add("shut down " + hRenderView);
        }

        @Override
        public void onShareDataSizeChanged(long hRenderView) {
            events.add("size " + hRenderView);
        }

        @Override
        public void onAnnotationHelperCleanUp(ZoomVideoSDKAnnotationHelper helper) {
            events.add(helper);
        }

        @Override
        public void onVideoCanvasSubscribeFail(ZoomVideoSDKVideoSubscribeFailReason a, ZoomVideoSDKUser b, ZoomVideoSDKVideoView c) {
            events.add("video " + a);
            events.add(b);
            events.add(c);
        }

        @Override
        public void onShareCanvasSubscribeFail(ZoomVideoSDKVideoSubscribeFailReason a, ZoomVideoSDKUser b, ZoomVideoSDKVideoView c) {
            events.add("share " + a);
            events.add(b);
            events.add(c);
        }
    };

    @Before
    public void setUp() {
        ZoomVideoSDK.hostReset();
        ZoomVideoSDK.getInstance().initialize(RuntimeEnvironment.getApplication(), new ZoomVideoSDKInitParams());
    }

    @Test
    public void audioRawData_livesUntilTheLastReferenceIsReleased() {
        ZoomVideoSDKAudioRawData data = AudioRawData.frame(ByteBuffer.allocateDirect(640), 16000, 1);
        // The frame starts with one reference: addRef then releaseRef leaves it live, and the next
        // releaseRef drops the last reference, after which canAddRef is false.
        data.addRef();
        data.releaseRef();
        assertTrue(data.canAddRef());
        data.releaseRef();
        assertFalse(data.canAddRef());
        ZoomVideoSDKAudioRawData next = AudioRawData.frame(ByteBuffer.allocateDirect(640), 16000, 1);
        // addRef on the finished frame is called before a new frame's only reference is released,
        // and the new frame must still end up finished.
        data.addRef();
        next.releaseRef();
        assertFalse(next.canAddRef());
    }

    @Test
    public void videoRawData_livesUntilTheLastReferenceIsReleased() {
        ZoomVideoSDKVideoRawData data = YUVRawDataI420.frame(640, 360, 90);
        data.addRef();
        // Two extra references need two releases before the initial reference is the last one, so
        // only the third releaseRef ends the frame.
        data.addRef();
        data.releaseRef();
        data.releaseRef();
        assertTrue(data.canAddRef());
        data.releaseRef();
        assertFalse(data.canAddRef());
        ZoomVideoSDKVideoRawData next = YUVRawDataI420.frame(640, 360, 0);
        data.addRef();
        next.releaseRef();
        assertFalse(next.canAddRef());
    }

    @Test
    public void micOriginalInput_turnsOnAndOff() {
        ZoomVideoSDKAudioSettingHelper settings = ZoomVideoSDK.getInstance().getAudioSettingHelper();
        assertFalse(settings.isMicOriginalInputEnable());
        assertEquals(0, settings.enableMicOriginalInput(true));
        assertTrue(settings.isMicOriginalInputEnable());
        assertEquals(0, settings.enableMicOriginalInput(false));
        assertFalse(settings.isMicOriginalInputEnable());
        // After hostReset, the helper obtained earlier returns 1 on enable, and the setting stays
        // off.
        ZoomVideoSDK.hostReset();
        assertEquals(1, settings.enableMicOriginalInput(true));
        assertFalse(settings.isMicOriginalInputEnable());
    }

    @Test
    public void sendRawAudio_returnsTheEnginesResult() {
        // A sender on the engine's audio sender handle returns 0 for 640 bytes and 7 for 641,
        // while a sender on handle 0 returns 1.
        ZoomVideoSDKAudioRawDataSenderImpl sender = new ZoomVideoSDKAudioRawDataSenderImpl(IZoomVideoSDK.getAudioSender());
        ByteBuffer pcm = ByteBuffer.allocateDirect(640);
        assertEquals(0, sender.send(pcm, 640, 16000));
        assertEquals(7, sender.send(pcm, 641, 16000));
        assertEquals(1, new ZoomVideoSDKAudioRawDataSenderImpl(0).send(pcm, 640, 16000));
    }

    @Test
    public void eventJni_forwardsAnnotationShareSizeAndSubscribeFailures() {
        ZoomVideoSDKUserImpl counselor = (ZoomVideoSDKUserImpl) ZoomVideoSDK.hostJoin("room", "counselor");
        ZoomVideoSDKVideoView view = new ZoomVideoSDKVideoView(RuntimeEnvironment.getApplication(), false);
        // Engine events identify the view by the native handle of its render.
        long render = ((SDKVideoRender) view.getTag(SDKVideoRender.KEY_TAG)).getHandle();
        // Registers an annotation helper for the view under handle 9; the second event test maps 9
        // back to this view.
        ZoomVideoSDKAnnotationHelper helper = RTCConfVBHelper.createAnnotationHelperImpl(view, 9);
        IZoomInternalEventJNI jni = new IZoomInternalEventJNI(recorder);
        jni.annotateStartedUp(true, render);
        jni.onShareDataSizeChanged(render);
        // The first shut-down also delivers the helper through onAnnotationHelperCleanUp after the
        // shut-down string, while the second only records the string, so the helper is cleaned up
        // once.
        jni.onAnnotateShutDown(render);
        jni.onAnnotateShutDown(render);
        // The call with (0, 1) arrives as a video failure with reason Fail, and the call with (1,
        // 0) as a share failure with reason None, each followed by the user and the view.
        jni.onRawdataSubscribeVideoFail(0, 1, 0, counselor.getNativeHandle(), render);
        // Render handle -5 matches no view, so the share failure reports a null view as the
        // eleventh entry.
        jni.onRawdataSubscribeVideoFail(1, 0, 0, counselor.getNativeHandle(), -5);
        // This call adds nothing, so the list ends at that null with 11 entries.
        jni.onRawdataSubscribeVideoFail(2, 1, 0, counselor.getNativeHandle(), render);
        assertEquals(List.of("started true " + render, "size " + render, "shut down " + render, helper, "shut down " + render,
                "video ZoomVideoSDKVideoSubscribeFailReason_Fail", counselor, view,
                "share ZoomVideoSDKVideoSubscribeFailReason_None", counselor), events.subList(0, 10));
        assertNull(events.get(10));
        assertEquals(11, events.size());
    }

    @Test
    public void eventJni_givesOtherDelegatesCleanUpAndSubscribeFailuresAndNothingAfterRelease() {
        ZoomVideoSDKVideoView view = new ZoomVideoSDKVideoView(RuntimeEnvironment.getApplication(), false);
        long render = ((SDKVideoRender) view.getTag(SDKVideoRender.KEY_TAG)).getHandle();
        RTCConfVBHelper.createAnnotationHelperImpl(view, 9);
        List<Object> calls = new ArrayList<>();
        ZoomVideoSDKDelegate delegate = (ZoomVideoSDKDelegate) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ZoomVideoSDKDelegate.class}, (proxy, method, args) -> calls.add(method.getName()));
        IZoomInternalEventJNI plain = new IZoomInternalEventJNI(delegate);
        plain.annotateStartedUp(true, render);
        plain.onAnnotateShutDown(render);
        plain.onShareDataSizeChanged(render);
        plain.onRawdataSubscribeVideoFail(0, 1, 0, 0, render);
        // Of the four events, only the cleanup and the video subscribe failure reach a plain
        // delegate.
        assertEquals(List.of("onAnnotationHelperCleanUp", "onVideoCanvasSubscribeFail"), calls);
        // Registers a helper under handle 9 again, so that the lookup at the end still finds the
        // view after the events below are dropped.
        RTCConfVBHelper.createAnnotationHelperImpl(view, 9);
        IZoomInternalEventJNI jni = new IZoomInternalEventJNI(recorder);
        // Calling release twice is accepted and leaves the native handle at 0, and afterwards no
        // event reaches the recorder.
        jni.release();
        jni.release();
        assertEquals(0, jni.getNativeHandle());
        jni.annotateStartedUp(true, render);
        jni.onShareDataSizeChanged(render);
        jni.onAnnotateShutDown(render);
        jni.onRawdataSubscribeVideoFail(0, 1, 0, 0, render);
        assertTrue(events.isEmpty());
        assertSame(view, JNIMappingHelper.getVideoViewFromNativeHandle(9));
    }
}
