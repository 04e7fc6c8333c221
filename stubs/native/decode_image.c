/*
 * Stand-in for the app's JNI library "decode_image" (sw.viewer.connection.structs.image.ImageDecoder).
 * Each call fills a region of width x height pixels, rows top to bottom, one int a pixel as
 * Android's ARGB colour (0xFFRRGGBB), which ImageDecoder then writes into its frame buffer.
 *
 * Real work:
 * - CRC32: zlib's crc32 (zlib1g-dev), the same sum as java.util.zip.CRC32.
 * - DecompressJPEG: libjpeg (libjpeg-dev), a baseline or progressive JPEG of any size, cut to the region.
 * - Format 5, 16-bit pixels: each pixel is RGB565, 2 bytes little-endian. RLEDecode16Px reads
 *   them one after the other; RLEDecode16 (the compressed form) reads runs, each led by a count
 *   byte c: c < 0x80 is a literal run of c + 1 pixels that follow, c >= 0x80 repeats the one
 *   pixel that follows (c - 0x80) + 1 times.
 * - Uncompressed formats 16 (4 bytes a pixel: blue, green, red, unused), 3 and 6 (one byte
 *   RRRGGGBB; TweakPixels stretches each channel to the full 0..255 range) and 4 (one byte of grey).
 *
 * Plain stand-ins that only let the code run: the remote's own compressed formats 2, 3, 4, 6 and
 * 16 (MidasDecodeFull*, MidasUnCompressFullRGB32) and uncompressed low colour (format 2) keep
 * the region as it was.
 */
#include <jni.h>
#include <setjmp.h>
#include <stdio.h>
#include <stdlib.h>
#include <jpeglib.h>
#include <zlib.h>

#define ARGB(r, g, b) ((jint) (0xFF000000u | ((unsigned) (r) << 16) | ((unsigned) (g) << 8) | (unsigned) (b)))

static jint rgb565(const unsigned char *p) {
    unsigned v = p[0] | (p[1] << 8);
    unsigned r = (v >> 11) & 31, g = (v >> 5) & 63, b = v & 31;
    return ARGB((r << 3) | (r >> 2), (g << 2) | (g >> 4), (b << 3) | (b >> 2));
}

/* Pixels the region holds, or 0 when the output array is too small for it. */
static jint region_pixels(JNIEnv *env, jintArray out, jint width, jint height) {
    if (out == NULL || width <= 0 || height <= 0
            || (jlong) width * height > (*env)->GetArrayLength(env, out)) {
        return 0;
    }
    return width * height;
}

JNIEXPORT jint JNICALL Java_sw_viewer_connection_structs_image_ImageDecoder_CRC32(
        JNIEnv *env, jobject self, jbyteArray buffer, jint bufferLen) {
    (void) self;
    jint length = (*env)->GetArrayLength(env, buffer);
    if (bufferLen < length) {
        length = bufferLen < 0 ? 0 : bufferLen;
    }
    jbyte *data = (*env)->GetByteArrayElements(env, buffer, NULL);
    uLong crc = crc32(crc32(0L, Z_NULL, 0), (const Bytef *) data, (uInt) length);
    (*env)->ReleaseByteArrayElements(env, buffer, data, JNI_ABORT);
    return (jint) crc;
}

/* 16-bit pixels, RGB565 little-endian, one after the other. */
JNIEXPORT void JNICALL Java_sw_viewer_connection_structs_image_ImageDecoder_RLEDecode16Px(
        JNIEnv *env, jobject self, jbyteArray input, jintArray output, jint width, jint height) {
    (void) self;
    jint count = region_pixels(env, output, width, height);
    jint available = (*env)->GetArrayLength(env, input) / 2;
    if (count > available) {
        count = available;
    }
    jbyte *in = (*env)->GetByteArrayElements(env, input, NULL);
    jint *out = (*env)->GetIntArrayElements(env, output, NULL);
    for (jint i = 0; i < count; i++) {
        out[i] = rgb565((const unsigned char *) in + 2 * i);
    }
    (*env)->ReleaseIntArrayElements(env, output, out, 0);
    (*env)->ReleaseByteArrayElements(env, input, in, JNI_ABORT);
}

/* Runs of 16-bit pixels: see the top of this file. */
JNIEXPORT void JNICALL Java_sw_viewer_connection_structs_image_ImageDecoder_RLEDecode16(
        JNIEnv *env, jobject self, jbyteArray input, jintArray output, jint width, jint height) {
    (void) self;
    jint count = region_pixels(env, output, width, height);
    jint length = (*env)->GetArrayLength(env, input);
    jbyte *bytes = (*env)->GetByteArrayElements(env, input, NULL);
    const unsigned char *in = (const unsigned char *) bytes;
    jint *out = (*env)->GetIntArrayElements(env, output, NULL);
    jint pos = 0, done = 0;
    while (done < count && pos < length) {
        unsigned c = in[pos++];
        if (c < 0x80) {
            for (unsigned n = c + 1; n > 0 && done < count && pos + 2 <= length; n--, pos += 2) {
                out[done++] = rgb565(in + pos);
            }
        } else {
            if (pos + 2 > length) {
                break;
            }
            jint pixel = rgb565(in + pos);
            pos += 2;
            for (unsigned n = c - 0x80 + 1; n > 0 && done < count; n--) {
                out[done++] = pixel;
            }
        }
    }
    (*env)->ReleaseIntArrayElements(env, output, out, 0);
    (*env)->ReleaseByteArrayElements(env, input, bytes, JNI_ABORT);
}

/* 4 bytes a pixel: blue, green, red, unused. */
JNIEXPORT void JNICALL Java_sw_viewer_connection_structs_image_ImageDecoder_MidasUnCompressRGB32(
        JNIEnv *env, jobject self, jbyteArray input, jintArray output, jint width, jint height) {
    (void) self;
    jint count = region_pixels(env, output, width, height);
    jint available = (*env)->GetArrayLength(env, input) / 4;
    if (count > available) {
        count = available;
    }
    jbyte *bytes = (*env)->GetByteArrayElements(env, input, NULL);
    const unsigned char *in = (const unsigned char *) bytes;
    jint *out = (*env)->GetIntArrayElements(env, output, NULL);
    for (jint i = 0; i < count; i++) {
        out[i] = ARGB(in[4 * i + 2], in[4 * i + 1], in[4 * i]);
    }
    (*env)->ReleaseIntArrayElements(env, output, out, 0);
    (*env)->ReleaseByteArrayElements(env, input, bytes, JNI_ABORT);
}

/* One byte a pixel, RRRGGGBB. */
JNIEXPORT void JNICALL Java_sw_viewer_connection_structs_image_ImageDecoder_MidasUnCompress332(
        JNIEnv *env, jobject self, jbyteArray input, jintArray output, jint width, jint height,
        jboolean tweakPixels) {
    (void) self;
    jint count = region_pixels(env, output, width, height);
    jint available = (*env)->GetArrayLength(env, input);
    if (count > available) {
        count = available;
    }
    jbyte *bytes = (*env)->GetByteArrayElements(env, input, NULL);
    const unsigned char *in = (const unsigned char *) bytes;
    jint *out = (*env)->GetIntArrayElements(env, output, NULL);
    for (jint i = 0; i < count; i++) {
        unsigned r = in[i] >> 5, g = (in[i] >> 2) & 7, b = in[i] & 3;
        out[i] = tweakPixels ? ARGB(r * 255 / 7, g * 255 / 7, b * 255 / 3) : ARGB(r << 5, g << 5, b << 6);
    }
    (*env)->ReleaseIntArrayElements(env, output, out, 0);
    (*env)->ReleaseByteArrayElements(env, input, bytes, JNI_ABORT);
}

/* One byte of grey a pixel. */
JNIEXPORT void JNICALL Java_sw_viewer_connection_structs_image_ImageDecoder_MidasUnCompressGrayScale(
        JNIEnv *env, jobject self, jbyteArray input, jintArray output, jint width, jint height) {
    (void) self;
    jint count = region_pixels(env, output, width, height);
    jint available = (*env)->GetArrayLength(env, input);
    if (count > available) {
        count = available;
    }
    jbyte *bytes = (*env)->GetByteArrayElements(env, input, NULL);
    const unsigned char *in = (const unsigned char *) bytes;
    jint *out = (*env)->GetIntArrayElements(env, output, NULL);
    for (jint i = 0; i < count; i++) {
        out[i] = ARGB(in[i], in[i], in[i]);
    }
    (*env)->ReleaseIntArrayElements(env, output, out, 0);
    (*env)->ReleaseByteArrayElements(env, input, bytes, JNI_ABORT);
}

struct jpeg_failure {
    struct jpeg_error_mgr manager;
    jmp_buf back;
};

static void jpeg_fail(j_common_ptr info) {
    longjmp(((struct jpeg_failure *) info->err)->back, 1);
}

/* The JPEG is decoded whole and its top-left width x height pixels fill the region. */
JNIEXPORT void JNICALL Java_sw_viewer_connection_structs_image_ImageDecoder_DecompressJPEG(
        JNIEnv *env, jobject self, jbyteArray jpegStream, jintArray output, jint width, jint height) {
    (void) self;
    if (jpegStream == NULL || region_pixels(env, output, width, height) == 0) {
        return;
    }
    jint length = (*env)->GetArrayLength(env, jpegStream);
    jbyte *bytes = (*env)->GetByteArrayElements(env, jpegStream, NULL);
    jint *out = (*env)->GetIntArrayElements(env, output, NULL);

    struct jpeg_decompress_struct info;
    struct jpeg_failure failure;
    unsigned char *volatile row = NULL;
    info.err = jpeg_std_error(&failure.manager);
    failure.manager.error_exit = jpeg_fail;
    if (setjmp(failure.back) == 0) {
        jpeg_create_decompress(&info);
        jpeg_mem_src(&info, (unsigned char *) bytes, (unsigned long) length);
        jpeg_read_header(&info, TRUE);
        info.out_color_space = JCS_RGB;
        jpeg_start_decompress(&info);
        JSAMPROW line = malloc((size_t) info.output_width * 3);
        row = line;
        while (info.output_scanline < info.output_height) {
            JDIMENSION y = info.output_scanline;
            jpeg_read_scanlines(&info, &line, 1);
            if ((jint) y < height) {
                for (JDIMENSION x = 0; x < info.output_width && (jint) x < width; x++) {
                    out[y * width + x] = ARGB(line[3 * x], line[3 * x + 1], line[3 * x + 2]);
                }
            }
        }
        jpeg_finish_decompress(&info);
    }
    free(row);
    jpeg_destroy_decompress(&info);
    (*env)->ReleaseIntArrayElements(env, output, out, 0);
    (*env)->ReleaseByteArrayElements(env, jpegStream, bytes, JNI_ABORT);
}

/* The plain stand-ins: the region keeps the pixels it had. */
JNIEXPORT void JNICALL Java_sw_viewer_connection_structs_image_ImageDecoder_MidasDecodeFullRGB332(
        JNIEnv *env, jobject self, jbyteArray input, jintArray output, jint width, jint height,
        jboolean tweakPixels) {
    (void) env; (void) self; (void) input; (void) output; (void) width; (void) height; (void) tweakPixels;
}

JNIEXPORT void JNICALL Java_sw_viewer_connection_structs_image_ImageDecoder_MidasDecodeFullLowColor(
        JNIEnv *env, jobject self, jbyteArray input, jintArray output, jint width, jint height) {
    (void) env; (void) self; (void) input; (void) output; (void) width; (void) height;
}

JNIEXPORT void JNICALL Java_sw_viewer_connection_structs_image_ImageDecoder_MidasDecodeFullGrayScale(
        JNIEnv *env, jobject self, jbyteArray input, jintArray output, jint width, jint height) {
    (void) env; (void) self; (void) input; (void) output; (void) width; (void) height;
}

JNIEXPORT void JNICALL Java_sw_viewer_connection_structs_image_ImageDecoder_MidasUnCompressLowColor(
        JNIEnv *env, jobject self, jbyteArray input, jintArray output, jint width, jint height) {
    (void) env; (void) self; (void) input; (void) output; (void) width; (void) height;
}

JNIEXPORT void JNICALL Java_sw_viewer_connection_structs_image_ImageDecoder_MidasUnCompressFullRGB32(
        JNIEnv *env, jobject self, jbyteArray input, jintArray output, jint width, jint height) {
    (void) env; (void) self; (void) input; (void) output; (void) width; (void) height;
}
