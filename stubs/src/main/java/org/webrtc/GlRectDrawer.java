package org.webrtc;

/** Stand-in for WebRTC's GlRectDrawer: the JVM has no OpenGL, so it is a drawer in type only. */
public class GlRectDrawer implements RendererCommon.GlDrawer {
}
