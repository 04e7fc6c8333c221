package org.webrtc;

/** Stand-in for WebRTC's VideoEncoderFactory: the type a peer connection factory encodes with. */
public interface VideoEncoderFactory {
}
