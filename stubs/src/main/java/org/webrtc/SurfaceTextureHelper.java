package org.webrtc;

/** Stand-in for WebRTC's SurfaceTextureHelper: the JVM has no texture for a capturer to render into. */
public class SurfaceTextureHelper {

    private SurfaceTextureHelper() {
    }

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper();
    }
}
