package stubs.device;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaCodec;

/**
 * The device's encoders with an input surface, which Robolectric's MediaCodec lacks: each canvas
 * posted on the surface is one input frame, queued to the encoder empty (a picture drawn on the
 * JVM has no pixels to hand on), so the encoder codes one frame for each frame posted. Named in
 * src/test/resources/robolectric.properties, so every test has it.
 */
@Implements(MediaCodec.class)
public class ShadowSurfaceMediaCodec extends ShadowMediaCodec {

    @RealObject
    private MediaCodec codec;

    @Implementation
    protected Surface createInputSurface() {
        return new Surface() {
            private final Canvas canvas = new Canvas();

            @Override
            public Canvas lockCanvas(Rect inOutDirty) {
                return canvas;
            }

            @Override
            public void unlockCanvasAndPost(Canvas canvas) {
                int index = codec.dequeueInputBuffer(0);
                if (index >= 0) {
                    codec.queueInputBuffer(index, 0, 0, System.nanoTime() / 1000, 0);
                }
            }
        };
    }
}
