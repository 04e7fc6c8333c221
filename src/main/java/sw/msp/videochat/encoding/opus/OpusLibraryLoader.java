/*
 * Loads the native library named opus at most once; compareAndSet lets a single caller, even
 * across threads, perform the load.
 */
package sw.msp.videochat.encoding.opus;

import java.util.concurrent.atomic.AtomicBoolean;

class OpusLibraryLoader {
    private static final AtomicBoolean loaded = new AtomicBoolean(false);

    static void loadLibraryIfNeed() {
        if (loaded.compareAndSet(false, true)) {
            System.loadLibrary("opus");
        }
    }
}
