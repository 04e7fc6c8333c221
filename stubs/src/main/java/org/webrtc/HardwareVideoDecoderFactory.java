package org.webrtc;

/**
 * Stand-in for WebRTC's HardwareVideoDecoderFactory: the JVM has no hardware video codec, so it
 * finds no decoder for any codec.
 */
public class HardwareVideoDecoderFactory {

    public HardwareVideoDecoderFactory(EglBase.Context sharedContext) {
    }

    public VideoDecoder createDecoder(VideoCodecInfo codecInfo) {
        return null;
    }
}
