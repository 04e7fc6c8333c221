package org.webrtc;

/** Stand-in for WebRTC's VideoSink: receives the frames of a track. */
public interface VideoSink {
    void onFrame(VideoFrame frame);
}
