package org.webrtc;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Stand-in for WebRTC's SurfaceTextureHelper: the thread, named as asked, on which a capturer
 * delivers its frames; the JVM has no texture for a capturer to render into.
 */
public class SurfaceTextureHelper {

    private final HandlerThread thread;
    private final Handler handler;

    private SurfaceTextureHelper(String threadName) {
        thread = new HandlerThread(threadName);
        thread.setDaemon(true);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper(threadName);
    }

    public Handler getHandler() {
        return handler;
    }

    public void dispose() {
        thread.quitSafely();
    }
}
