package org.webrtc;

/**
 * Stand-in for WebRTC's HardwareVideoDecoderFactory: the JVM has no hardware video codec, so it
 * finds no decoder for any codec.
 */
public class HardwareVideoDecoderFactory {
    private final EglBase.Context sharedContext;

    public HardwareVideoDecoderFactory(EglBase.Context sharedContext) {
        this.sharedContext = sharedContext;
    }

    public VideoDecoder createDecoder(VideoCodecInfo codecInfo) {
        return null;
    }
}
