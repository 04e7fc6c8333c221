package org.webrtc;

/** Stand-in for WebRTC's CameraVideoCapturer: a video capturer that can switch cameras. */
public interface CameraVideoCapturer extends VideoCapturer {

    interface CameraEventsHandler {
    }

    interface CameraSwitchHandler {
    }

    void switchCamera(CameraSwitchHandler switchEventsHandler);
}
