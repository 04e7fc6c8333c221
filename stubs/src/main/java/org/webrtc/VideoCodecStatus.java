package org.webrtc;

/** Stand-in for WebRTC's VideoCodecStatus: the result of a codec call. */
public enum VideoCodecStatus {
    OK,
    ERROR
}
