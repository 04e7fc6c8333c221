package org.webrtc;

import android.view.Surface;

/**
 * Stand-in for WebRTC's EglBase: the JVM has no EGL display, so an instance only keeps its
 * context; surfaces, making it current and swapping buffers do nothing.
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

            @Override
            public Context getEglBaseContext() {
                return context;
            }

            @Override
            public void createSurface(Surface surface) {
            }

            @Override
            public void makeCurrent() {
            }

            @Override
            public void swapBuffers() {
            }

            @Override
            public void release() {
            }
        };
    }

    Context getEglBaseContext();

    void createSurface(Surface surface);

    void makeCurrent();

    void swapBuffers();

    void release();
}
