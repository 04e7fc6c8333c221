/*
 * Stand-in for the app's JNI library "opus" (sw.msp.videochat.encoding.opus.OpusEncoder and
 * OpusDecoder): hands on to Debian's libopus (libopus-dev). Each Java object keeps its native
 * state in its "address" field; results are libopus's own codes, so a negative one becomes an
 * OpusException on the Java side.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <opus/opus.h>

typedef struct {
    OpusEncoder *encoder;
    OpusDecoder *decoder;
    int channels;
} OpusState;

static jfieldID address_field(JNIEnv *env, jobject self) {
    jclass cls = (*env)->GetObjectClass(env, self);
    return (*env)->GetFieldID(env, cls, "address", "J");
}

static OpusState *get_state(JNIEnv *env, jobject self) {
    return (OpusState *) (intptr_t) (*env)->GetLongField(env, self, address_field(env, self));
}

static void set_state(JNIEnv *env, jobject self, OpusState *state) {
    (*env)->SetLongField(env, self, address_field(env, self), (jlong) (intptr_t) state);
}

static jboolean release(JNIEnv *env, jobject self) {
    OpusState *state = get_state(env, self);
    if (state == NULL) {
        return JNI_FALSE;
    }
    if (state->encoder != NULL) {
        opus_encoder_destroy(state->encoder);
    }
    if (state->decoder != NULL) {
        opus_decoder_destroy(state->decoder);
    }
    free(state);
    set_state(env, self, NULL);
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL Java_sw_msp_videochat_encoding_opus_OpusEncoder_nativeInitEncoder(
        JNIEnv *env, jobject self, jint samplingRate, jint channels, jint appType) {
    int error = OPUS_OK;
    OpusEncoder *encoder = opus_encoder_create(samplingRate, channels, appType, &error);
    if (error != OPUS_OK) {
        return error;
    }
    release(env, self);
    OpusState *state = calloc(1, sizeof(OpusState));
    state->encoder = encoder;
    state->channels = channels;
    set_state(env, self, state);
    return OPUS_OK;
}

/* pcm: 16-bit little-endian samples, channels interleaved; returns the packet's byte count. */
JNIEXPORT jint JNICALL Java_sw_msp_videochat_encoding_opus_OpusEncoder_nativeEncodeBytes(
        JNIEnv *env, jobject self, jbyteArray pcm, jint frameSize, jbyteArray out) {
    OpusState *state = get_state(env, self);
    if (state == NULL || state->encoder == NULL || pcm == NULL || out == NULL || frameSize <= 0) {
        return OPUS_BAD_ARG;
    }
    int samples = frameSize * state->channels;
    if ((*env)->GetArrayLength(env, pcm) < samples * 2) {
        return OPUS_BAD_ARG;
    }
    opus_int16 *input = malloc(sizeof(opus_int16) * samples);
    jbyte *bytes = (*env)->GetByteArrayElements(env, pcm, NULL);
    for (int i = 0; i < samples; i++) {
        input[i] = (opus_int16) (((unsigned char) bytes[2 * i]) | (bytes[2 * i + 1] << 8));
    }
    (*env)->ReleaseByteArrayElements(env, pcm, bytes, JNI_ABORT);

    jint capacity = (*env)->GetArrayLength(env, out);
    jbyte *packet = (*env)->GetByteArrayElements(env, out, NULL);
    int result = opus_encode(state->encoder, input, frameSize, (unsigned char *) packet, capacity);
    (*env)->ReleaseByteArrayElements(env, out, packet, 0);
    free(input);
    return result;
}

JNIEXPORT jboolean JNICALL Java_sw_msp_videochat_encoding_opus_OpusEncoder_nativeReleaseEncoder(
        JNIEnv *env, jobject self) {
    return release(env, self);
}

JNIEXPORT jint JNICALL Java_sw_msp_videochat_encoding_opus_OpusDecoder_nativeInitDecoder(
        JNIEnv *env, jobject self, jint samplingRate, jint channels, jint appType) {
    (void) appType; /* a decoder has no application type */
    int error = OPUS_OK;
    OpusDecoder *decoder = opus_decoder_create(samplingRate, channels, &error);
    if (error != OPUS_OK) {
        return error;
    }
    release(env, self);
    OpusState *state = calloc(1, sizeof(OpusState));
    state->decoder = decoder;
    state->channels = channels;
    set_state(env, self, state);
    return OPUS_OK;
}

/* Fills out with interleaved samples; returns the samples decoded per channel. */
JNIEXPORT jint JNICALL Java_sw_msp_videochat_encoding_opus_OpusDecoder_nativeDecodeBytes(
        JNIEnv *env, jobject self, jbyteArray encoded, jshortArray out) {
    OpusState *state = get_state(env, self);
    if (state == NULL || state->decoder == NULL || encoded == NULL || out == NULL) {
        return OPUS_BAD_ARG;
    }
    jint length = (*env)->GetArrayLength(env, encoded);
    jint frameSize = (*env)->GetArrayLength(env, out) / state->channels;
    jbyte *packet = (*env)->GetByteArrayElements(env, encoded, NULL);
    jshort *pcm = (*env)->GetShortArrayElements(env, out, NULL);
    int result = opus_decode(state->decoder, (const unsigned char *) packet, length, pcm, frameSize, 0);
    (*env)->ReleaseShortArrayElements(env, out, pcm, 0);
    (*env)->ReleaseByteArrayElements(env, encoded, packet, JNI_ABORT);
    return result;
}

JNIEXPORT jboolean JNICALL Java_sw_msp_videochat_encoding_opus_OpusDecoder_nativeReleaseDecoder(
        JNIEnv *env, jobject self) {
    return release(env, self);
}
