package org.webrtc;

import android.view.Surface;

/**
 * Stand-in for WebRTC's EglBase: the JVM has no EGL display, so an instance only keeps its
 * context and its window surface; swapping buffers posts that surface's canvas through the
 * platform, which hands a surface's consumer (an encoder's input surface) the next frame.
 */
public interface EglBase {

    int[] CONFIG_RECORDABLE = {};

    /** The shared rendering context that decoders, renderers and capturers are handed. */
    interface Context {
    }

    static EglBase create() {
        return create(null, CONFIG_RECORDABLE);
    }

    static EglBase create(Context sharedContext, int[] configAttributes) {
        return new EglBase() {
            private final Context context = sharedContext != null ? sharedContext : new Context() {};
            private Surface surface;

            @Override
            public Context getEglBaseContext() {
                return context;
            }

            @Override
            public void createSurface(Surface surface) {
                this.surface = surface;
            }

            @Override
            public void makeCurrent() {
            }

            @Override
            public void swapBuffers() {
                if (surface != null) {
                    surface.unlockCanvasAndPost(surface.lockCanvas(null));
                }
            }

            @Override
            public void release() {
                surface = null;
            }
        };
    }

    Context getEglBaseContext();

    void createSurface(Surface surface);

    void makeCurrent();

    void swapBuffers();

    void release();
}
