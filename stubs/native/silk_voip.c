/*
 * Stand-in for the app's JNI library "silk_voip" (sw.viewer.connection.threads.VoipEncoder and
 * VoipDecoder). A plain stand-in that only lets the code run: no package serves the SILK voice
 * codec, so a frame travels as its PCM samples, 16-bit little-endian, and Init/End keep no state.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_sw_viewer_connection_threads_VoipEncoder_InitVoip(JNIEnv *env, jobject self) {
    (void) env; (void) self;
}

JNIEXPORT void JNICALL Java_sw_viewer_connection_threads_VoipEncoder_EndVoip(JNIEnv *env, jobject self) {
    (void) env; (void) self;
}

JNIEXPORT jbyteArray JNICALL Java_sw_viewer_connection_threads_VoipEncoder_Encode(
        JNIEnv *env, jobject self, jshortArray pcmData) {
    (void) self;
    jint samples = pcmData == NULL ? 0 : (*env)->GetArrayLength(env, pcmData);
    jbyteArray encoded = (*env)->NewByteArray(env, samples * 2);
    if (encoded == NULL || samples == 0) {
        return encoded;
    }
    jshort *pcm = (*env)->GetShortArrayElements(env, pcmData, NULL);
    jbyte *bytes = (*env)->GetByteArrayElements(env, encoded, NULL);
    for (jint i = 0; i < samples; i++) {
        bytes[2 * i] = (jbyte) (pcm[i] & 0xFF);
        bytes[2 * i + 1] = (jbyte) ((pcm[i] >> 8) & 0xFF);
    }
    (*env)->ReleaseByteArrayElements(env, encoded, bytes, 0);
    (*env)->ReleaseShortArrayElements(env, pcmData, pcm, JNI_ABORT);
    return encoded;
}

JNIEXPORT void JNICALL Java_sw_viewer_connection_threads_VoipDecoder_InitVoip(JNIEnv *env, jobject self) {
    (void) env; (void) self;
}

JNIEXPORT void JNICALL Java_sw_viewer_connection_threads_VoipDecoder_EndVoip(JNIEnv *env, jobject self) {
    (void) env; (void) self;
}

/* Fills pcmOut from the front with as many samples as the packet holds; the rest stays silent. */
JNIEXPORT void JNICALL Java_sw_viewer_connection_threads_VoipDecoder_Decode(
        JNIEnv *env, jobject self, jbyteArray encoded, jshortArray pcmOut) {
    (void) self;
    if (encoded == NULL || pcmOut == NULL) {
        return;
    }
    jint samples = (*env)->GetArrayLength(env, encoded) / 2;
    jint capacity = (*env)->GetArrayLength(env, pcmOut);
    if (samples > capacity) {
        samples = capacity;
    }
    jbyte *bytes = (*env)->GetByteArrayElements(env, encoded, NULL);
    jshort *pcm = (*env)->GetShortArrayElements(env, pcmOut, NULL);
    for (jint i = 0; i < samples; i++) {
        pcm[i] = (jshort) (((unsigned char) bytes[2 * i]) | (bytes[2 * i + 1] << 8));
    }
    (*env)->ReleaseShortArrayElements(env, pcmOut, pcm, 0);
    (*env)->ReleaseByteArrayElements(env, encoded, bytes, JNI_ABORT);
}
