package org.webrtc;

import android.media.MediaFormat;

/**
 * Stand-in for WebRTC's HardwareVideoDecoderFactory: a decoder on the platform's MediaCodec for
 * VP8, the one codec the video chat asks for; none for other codecs.
 */
public class HardwareVideoDecoderFactory {

    public HardwareVideoDecoderFactory(EglBase.Context sharedContext) {
    }

    public VideoDecoder createDecoder(VideoCodecInfo codecInfo) {
        return codecInfo.name.equals("VP8") ? new AndroidVideoDecoder(MediaFormat.MIMETYPE_VIDEO_VP8) : null;
    }
}
