package org.webrtc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Stand-in for WebRTC's SurfaceViewRenderer: a SurfaceView that shows a track's latest frame. The
 * JVM has no OpenGL and the frames no pixels, so it draws the frame, with the view, as a picture
 * with no pixels decodes (mid-grey), fitted to the view at the frame's aspect ratio.
 */
public class SurfaceViewRenderer extends SurfaceView implements VideoSink {

    private final Paint picture = new Paint();
    private volatile int frameWidth;
    private volatile int frameHeight;

    public SurfaceViewRenderer(Context context) {
        this(context, null);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
        picture.setColor(Color.GRAY);
        setWillNotDraw(false);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
    }

    public void setMirror(boolean mirror) {
    }

    public void release() {
        frameWidth = 0;
        postInvalidate();
    }

    @Override
    public void onFrame(VideoFrame frame) { 
        if (frame.getRotatedWidth() != frameWidth || frame.getRotatedHeight() != frameHeight) {
            frameWidth = frame.getRotatedWidth();
            frameHeight = frame.getRotatedHeight();
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = frameWidth;
        int height = frameHeight;
        if (width > 0 && height > 0) {
            float scale = Math.min((float) getWidth() / width, (float) getHeight() / height);
            float left = (getWidth() - width * scale) / 2;
            float top = (getHeight() - height * scale) / 2;
            canvas.drawRect(left, top, left + width * scale, top + height * scale, picture);
        }
    }
}
