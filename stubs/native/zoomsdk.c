/*
 * Stand-in for the Zoom Video SDK's native engine (loaded by us.zoom.sdk.ZoomVideoSDK). An engine
 * (us.zoom.internal.IZoomVideoSDK makes one per start) keeps the share state (lock, sharing out and
 * whether it is a view/screen or an external source, another participant sharing, viewer
 * annotation, annotation helpers), the original mic input setting and the raw audio sent. Its
 * handle is the share helper, audio setting helper and audio sender handle; a handle that names
 * no live engine fails (1, or false). IZoomInternalEventJNI's sinks hold their Java object.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

typedef struct Helper {
    struct Helper *next;
} Helper;

typedef struct Engine {
    struct Engine *next;
    jboolean share_locked, sharing_out, external_source, other_sharing, viewer_annotation_disabled;
    jboolean mic_original_input;
    Helper *helpers;
    jlong audio_bytes_sent;
    jint audio_sample_rate;
} Engine;

typedef struct Sink {
    struct Sink *next;
    jobject object;
} Sink;

static Engine *engines;
static Sink *sinks;

static Engine *engine(jlong handle) {
    for (Engine *e = engines; e; e = e->next)
        if ((jlong)(intptr_t)e == handle) return e;
    return NULL;
}

/* us.zoom.internal.IZoomVideoSDK */

JNIEXPORT jlong JNICALL Java_us_zoom_internal_IZoomVideoSDK_createEngineImpl(JNIEnv *env, jclass c) {
    Engine *e = calloc(1, sizeof(Engine));
    if (!e) return 0;
    e->next = engines;
    engines = e;
    return (jlong)(intptr_t)e;
}

JNIEXPORT void JNICALL Java_us_zoom_internal_IZoomVideoSDK_destroyEngineImpl(JNIEnv *env, jclass c, jlong h) {
    for (Engine **p = &engines; *p; p = &(*p)->next) {
        if ((jlong)(intptr_t)*p == h) {
            Engine *e = *p;
            *p = e->next;
            while (e->helpers) {
                Helper *next = e->helpers->next;
                free(e->helpers);
                e->helpers = next;
            }
            free(e);
            return;
        }
    }
}

JNIEXPORT void JNICALL Java_us_zoom_internal_IZoomVideoSDK_setOtherSharingImpl(JNIEnv *env, jclass c, jlong h, jboolean sharing) {
    Engine *e = engine(h);
    if (e) e->other_sharing = sharing;
}

/* us.zoom.internal.IZoomInternalEventJNI */

JNIEXPORT jlong JNICALL Java_us_zoom_internal_IZoomInternalEventJNI_nativeInitImpl(JNIEnv *env, jobject self) {
    Sink *s = malloc(sizeof(Sink));
    if (!s) return 0;
    s->object = (*env)->NewGlobalRef(env, self);
    s->next = sinks;
    sinks = s;
    return (jlong)(intptr_t)s;
}

JNIEXPORT void JNICALL Java_us_zoom_internal_IZoomInternalEventJNI_unNativeInitImpl(JNIEnv *env, jobject self, jlong h) {
    for (Sink **p = &sinks; *p; p = &(*p)->next) {
        if ((jlong)(intptr_t)*p == h) {
            Sink *s = *p;
            *p = s->next;
            (*env)->DeleteGlobalRef(env, s->object);
            free(s);
            return;
        }
    }
}

/* us.zoom.internal.IZoomVideoSDKAudioSettingHelper */

JNIEXPORT jint JNICALL Java_us_zoom_internal_IZoomVideoSDKAudioSettingHelper_enableMicOriginalInputImpl(JNIEnv *env, jclass c, jlong h, jboolean enable) {
    Engine *e = engine(h);
    if (!e) return 1;
    e->mic_original_input = enable;
    return 0;
}

/* Writes JNIOutPut.bEnable; 7 without a holder. */
JNIEXPORT jint JNICALL Java_us_zoom_internal_IZoomVideoSDKAudioSettingHelper_isMicOriginalInputEnableImpl(JNIEnv *env, jclass c, jlong h, jobject output) {
    Engine *e = engine(h);
    if (!e) return 1;
    if (!output) return 7;
    jfieldID field = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, output), "bEnable", "Z");
    if (!field) return 7;
    (*env)->SetBooleanField(env, output, field, e->mic_original_input);
    return 0;
}

/* us.zoom.internal.IZoomVideoSDKAudioSender: 7 unless buf is a direct buffer holding dataLength
 * bytes at a positive sample rate. */

JNIEXPORT jint JNICALL Java_us_zoom_internal_IZoomVideoSDKAudioSender_sendImpl(JNIEnv *env, jclass c, jlong h, jobject buf, jint dataLength, jint sampleRate) {
    Engine *e = engine(h);
    if (!e) return 1;
    if (!buf || !(*env)->GetDirectBufferAddress(env, buf) || dataLength <= 0
            || dataLength > (*env)->GetDirectBufferCapacity(env, buf) || sampleRate <= 0)
        return 7;
    e->audio_bytes_sent += dataLength;
    e->audio_sample_rate = sampleRate;
    return 0;
}

/* us.zoom.internal.IZoomVideoSDKShareHelper */

JNIEXPORT jint JNICALL Java_us_zoom_internal_IZoomVideoSDKShareHelper_lockShareImpl(JNIEnv *env, jclass c, jlong h, jboolean lock) {
    Engine *e = engine(h);
    if (!e) return 1;
    e->share_locked = lock;
    return 0;
}

JNIEXPORT jboolean JNICALL Java_us_zoom_internal_IZoomVideoSDKShareHelper_isShareLockedImpl(JNIEnv *env, jclass c, jlong h) {
    Engine *e = engine(h);
    return e && e->share_locked;
}

JNIEXPORT jboolean JNICALL Java_us_zoom_internal_IZoomVideoSDKShareHelper_isSharingOutImpl(JNIEnv *env, jclass c, jlong h) {
    Engine *e = engine(h);
    return e && e->sharing_out;
}

JNIEXPORT jboolean JNICALL Java_us_zoom_internal_IZoomVideoSDKShareHelper_isOtherSharingImpl(JNIEnv *env, jclass c, jlong h) {
    Engine *e = engine(h);
    return e && e->other_sharing;
}

/* 1 when nothing is shared. */
JNIEXPORT jint JNICALL Java_us_zoom_internal_IZoomVideoSDKShareHelper_stopShareImpl(JNIEnv *env, jclass c, jlong h) {
    Engine *e = engine(h);
    if (!e || !e->sharing_out) return 1;
    e->sharing_out = JNI_FALSE;
    return 0;
}

JNIEXPORT jboolean JNICALL Java_us_zoom_internal_IZoomVideoSDKShareHelper_isScreenSharingOutImpl(JNIEnv *env, jclass c, jlong h) {
    Engine *e = engine(h);
    return e && e->sharing_out && !e->external_source;
}

static jint start_share(Engine *e, jboolean external) {
    if (!e || e->other_sharing) return 1;
    e->sharing_out = JNI_TRUE;
    e->external_source = external;
    return 0;
}

/* A view or screen share; 1 while another participant shares, 7 without options. */
JNIEXPORT jint JNICALL Java_us_zoom_internal_IZoomVideoSDKShareHelper_startShareViewImpl(JNIEnv *env, jclass c, jlong h, jlong shareId, jobject option) {
    if (!option) return 7;
    return start_share(engine(h), JNI_FALSE);
}

/* 7 without a source. */
JNIEXPORT jint JNICALL Java_us_zoom_internal_IZoomVideoSDKShareHelper_startSharingExternalSourceImpl(JNIEnv *env, jclass c, jlong h, jlong source) {
    if (!source) return 7;
    return start_share(engine(h), JNI_TRUE);
}

JNIEXPORT jboolean JNICALL Java_us_zoom_internal_IZoomVideoSDKShareHelper_isViewerAnnotationDisabledImpl(JNIEnv *env, jclass c, jlong h) {
    Engine *e = engine(h);
    return e && e->viewer_annotation_disabled;
}

JNIEXPORT jboolean JNICALL Java_us_zoom_internal_IZoomVideoSDKShareHelper_isAnnotationFeatureSupportImpl(JNIEnv *env, jclass c, jlong h) {
    return engine(h) != NULL;
}

JNIEXPORT jint JNICALL Java_us_zoom_internal_IZoomVideoSDKShareHelper_disableViewerAnnotationImpl(JNIEnv *env, jclass c, jlong h, jboolean disable) {
    Engine *e = engine(h);
    if (!e) return 1;
    e->viewer_annotation_disabled = disable;
    return 0;
}

/* 1 for a helper this engine does not hold. */
JNIEXPORT jint JNICALL Java_us_zoom_internal_IZoomVideoSDKShareHelper_destroyAnnotationHelperImpl(JNIEnv *env, jclass c, jlong h, jlong helper) {
    Engine *e = engine(h);
    if (!e) return 1;
    for (Helper **p = &e->helpers; *p; p = &(*p)->next) {
        if ((jlong)(intptr_t)*p == helper) {
            Helper *found = *p;
            *p = found->next;
            free(found);
            return 0;
        }
    }
    return 1;
}

/* A new helper on a share render; 0 without a render or while nobody shares. */
JNIEXPORT jlong JNICALL Java_us_zoom_internal_IZoomVideoSDKShareHelper_createAnnotationHelperImpl(JNIEnv *env, jclass c, jlong h, jlong renderInfo) {
    Engine *e = engine(h);
    if (!e || !renderInfo || !(e->sharing_out || e->other_sharing)) return 0;
    Helper *helper = malloc(sizeof(Helper));
    if (!helper) return 0;
    helper->next = e->helpers;
    e->helpers = helper;
    return (jlong)(intptr_t)helper;
}
