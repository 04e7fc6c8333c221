package org.webrtc;

/** Stand-in for WebRTC's DefaultVideoEncoderFactory: nothing encodes through it here. */
public class DefaultVideoEncoderFactory implements VideoEncoderFactory {

    public DefaultVideoEncoderFactory(EglBase.Context sharedContext, boolean enableIntelVp8Encoder,
                                      boolean enableH264HighProfile) {
    }
}
