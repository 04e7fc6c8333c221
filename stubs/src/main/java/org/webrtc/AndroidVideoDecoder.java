package org.webrtc;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Stand-in for WebRTC's AndroidVideoDecoder: decodes each encoded image with the platform's
 * MediaCodec decoder for its type and hands the callback a frame of the decoder's size for each
 * output; the frames carry no picture, as the JVM has no texture to decode into.
 */
class AndroidVideoDecoder implements VideoDecoder {

    private static final long TIMEOUT_US = 100000;

    private final String mimeType;
    private MediaCodec codec;
    private Callback callback;
    private int width;
    private int height;

    AndroidVideoDecoder(String mimeType) {
        this.mimeType = mimeType;
    }

    @Override
    public VideoCodecStatus initDecode(Settings settings, Callback decodeCallback) {
        callback = decodeCallback;
        width = settings.width;
        height = settings.height;
        try {
            codec = MediaCodec.createDecoderByType(mimeType);
            codec.configure(MediaFormat.createVideoFormat(mimeType, width, height), null, null, 0);
            codec.start();
            return VideoCodecStatus.OK;
        } catch (IOException | RuntimeException e) {
            codec = null;
            return VideoCodecStatus.ERROR;
        }
    }

    @Override
    public VideoCodecStatus release() {
        if (codec != null) {
            codec.stop();
            codec.release();
            codec = null;
        }
        return VideoCodecStatus.OK;
    }

    @Override
    public VideoCodecStatus decode(EncodedImage frame, DecodeInfo info) {
        if (codec == null) {
            return VideoCodecStatus.ERROR;
        }
        int index = codec.dequeueInputBuffer(TIMEOUT_US);
        if (index < 0) {
            return VideoCodecStatus.ERROR;
        }
        ByteBuffer input = codec.getInputBuffer(index);
        int size = frame.buffer.remaining();
        input.clear();
        input.put(frame.buffer.duplicate());
        codec.queueInputBuffer(index, 0, size, frame.captureTimeNs / 1000, 0);

        MediaCodec.BufferInfo output = new MediaCodec.BufferInfo();
        for (int out = codec.dequeueOutputBuffer(output, TIMEOUT_US); out != MediaCodec.INFO_TRY_AGAIN_LATER;
                out = codec.dequeueOutputBuffer(output, 0)) {
            if (out >= 0) {
                codec.releaseOutputBuffer(out, false);
                    VideoFrame decoded = new VideoFrame(width, height, frame.rotation); 
                callback.onDecodedFrame(decoded, null, null);
                decoded.release();
            }
        }
        return VideoCodecStatus.OK;
    }
}
