package org.webrtc;

/** Stand-in for WebRTC's CapturerObserver: where a capturer or decoder hands its frames. */
public interface CapturerObserver {
    void onFrameCaptured(VideoFrame frame);
}
