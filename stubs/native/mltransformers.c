/*
 * Stand-in for the native video pipeline that drives com.solvidor.mltransformers. It keeps the
 * sinks registered through com.solvidor.webrtc.NativeVideoPipeline (which loads this library);
 * MediapipeVideoFrameProcessor.nativeOnVideoFrameTransformed hands each transformed frame to the
 * sink that its handle names.
 */
#include <jni.h>
#include <pthread.h>

#define MAX_SINKS 16

static jobject sinks[MAX_SINKS];
static pthread_mutex_t sinks_lock = PTHREAD_MUTEX_INITIALIZER;

JNIEXPORT jlong JNICALL
Java_com_solvidor_webrtc_NativeVideoPipeline_createSink(JNIEnv *env, jclass cls, jobject sink) {
    jlong handle = 0;
    pthread_mutex_lock(&sinks_lock);
    for (int i = 0; i < MAX_SINKS; i++) {
        if (sinks[i] == NULL) {
            sinks[i] = (*env)->NewGlobalRef(env, sink);
            handle = i + 1;
            break;
        }
    }
    pthread_mutex_unlock(&sinks_lock);
    if (handle == 0) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalStateException"),
                         "no free sink");
    }
    return handle;
}

JNIEXPORT void JNICALL
Java_com_solvidor_webrtc_NativeVideoPipeline_releaseSink(JNIEnv *env, jclass cls, jlong handle) {
    pthread_mutex_lock(&sinks_lock);
    if (handle > 0 && handle <= MAX_SINKS && sinks[handle - 1] != NULL) {
        (*env)->DeleteGlobalRef(env, sinks[handle - 1]);
        sinks[handle - 1] = NULL;
    }
    pthread_mutex_unlock(&sinks_lock);
}

JNIEXPORT void JNICALL
Java_com_solvidor_mltransformers_MediapipeVideoFrameProcessor_nativeOnVideoFrameTransformed(
        JNIEnv *env, jclass cls, jlong handle, jobject frame) {
    jobject sink = NULL;
    pthread_mutex_lock(&sinks_lock);
    if (handle > 0 && handle <= MAX_SINKS && sinks[handle - 1] != NULL) {
        sink = (*env)->NewLocalRef(env, sinks[handle - 1]);
    }
    pthread_mutex_unlock(&sinks_lock);
    if (sink == NULL) {
        return;
    }
    jclass sinkClass = (*env)->GetObjectClass(env, sink);
    jmethodID onFrame = (*env)->GetMethodID(env, sinkClass, "onFrame",
                                            "(Lcom/solvidor/webrtc/VideoFrame;)V");
    if (onFrame != NULL) {
        (*env)->CallVoidMethod(env, sink, onFrame, frame);
    }
    (*env)->DeleteLocalRef(env, sinkClass);
    (*env)->DeleteLocalRef(env, sink);
}
