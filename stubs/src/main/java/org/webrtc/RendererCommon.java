package org.webrtc;

/** Stand-in for WebRTC's RendererCommon: the renderer callback and drawer types. */
public class RendererCommon {

    public interface RendererEvents {
    }

    public interface GlDrawer {
    }
}
