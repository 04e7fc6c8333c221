package org.webrtc;

/** Stand-in for WebRTC's DefaultVideoEncoderFactory: its settings only, since nothing encodes through it here. */
public class DefaultVideoEncoderFactory implements VideoEncoderFactory {
    private final EglBase.Context sharedContext;
    private final boolean enableIntelVp8Encoder;
    private final boolean enableH264HighProfile;

    public DefaultVideoEncoderFactory(EglBase.Context sharedContext, boolean enableIntelVp8Encoder,
                                      boolean enableH264HighProfile) {
        this.sharedContext = sharedContext;
        this.enableIntelVp8Encoder = enableIntelVp8Encoder;
        this.enableH264HighProfile = enableH264HighProfile;
    }
}
