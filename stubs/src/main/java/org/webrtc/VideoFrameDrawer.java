package org.webrtc;

import android.graphics.Matrix;

/** Stand-in for WebRTC's VideoFrameDrawer: the JVM has no OpenGL surface to draw a frame on. */
public class VideoFrameDrawer {

    public void drawFrame(VideoFrame frame, RendererCommon.GlDrawer drawer, Matrix additionalRenderMatrix,
                          int viewportX, int viewportY, int viewportWidth, int viewportHeight) {
    }
}
