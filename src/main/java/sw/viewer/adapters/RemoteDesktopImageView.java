package sw.viewer.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import sw.viewer.Viewer;
import sw.viewer.connection.structs.image.ImageDecoder;
import sw.viewer.processor.CursorProcessor;
import sw.viewer.processor.RDProcessor;

/**
 * Shows the remote screen and turns touches into the remote mouse's events.
 * <ul>
 * <li>A tap clicks, a double tap double-clicks and a long press right-clicks where it lands;</li>
 * <li>one finger drags with the left button held, or pans the picture while the fragment's mode
 * button is on (imageToggled); two fingers pan, and a pinch zooms;</li>
 * <li>in trackpad mode a finger moves the local cursor (mousePosition) and a tap clicks under it.</li>
 * </ul>
 * Mouse events go to RDProcessor.sendMouseEvent with remote screen coordinates and the buttons
 * held. Decoded frames arrive through showImageBlock from the
 * processor's thread; the remote cursor kept by CursorProcessor is drawn at each redraw.
 */
public class RemoteDesktopImageView extends ImageView {

    public static final int LEFT_BUTTON = 1;
    public static final int RIGHT_BUTTON = 2;

    private Viewer viewer;
    private ImageView mouse;
    private ImageView remoteMouse;
    private Bitmap bitmap;
    private int[] frame;
    private boolean dragging;
    private int buttons;
    private PointF lastPan;

    public PointF mousePosition;
    public final ZoomController zoomController;

    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    /**
     * The picture's place in the view: its scale over the fitted size and its offset.
     */
    public class ZoomController {
        private float scale = 1.0f;
        private float offsetX, offsetY;

        private float fitScale() {
            if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
                return 1.0f;
            }
            return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        }

        Matrix matrix() {
            Matrix matrix = new Matrix();
            float total = fitScale() * scale;
            matrix.postScale(total, total);
            matrix.postTranslate(offsetX, offsetY);
            return matrix;
        }

        /** The picture's rectangle in view coordinates. */
        public RectF getDisplayRect() {
            RectF rect = new RectF(0, 0, bitmap == null ? 0 : bitmap.getWidth(), bitmap == null ? 0 : bitmap.getHeight());
            matrix().mapRect(rect);
            return rect;
        }

        /** Zooms to the given scale over the fitted size, keeping the view point (x, y) in place. */
        public void zoomTo(float newScale, float x, float y) {
            newScale = Math.max(1.0f, Math.min(newScale, 8.0f));
            offsetX = x - (x - offsetX) * newScale / scale;
            offsetY = y - (y - offsetY) * newScale / scale;
            scale = newScale;
            if (scale == 1.0f) {
                centre();
            } else {
                clamp();
            }
            setImageMatrix(matrix());
            invalidate();
        }

        /** Moves the picture by (dx, dy) and changes the zoom by percent. */
        public void nudge(float dx, float dy, float percent) {
            offsetX += dx;
            offsetY += dy;
            zoomTo(scale * (1.0f + percent / 100.0f), getWidth() / 2.0f, getHeight() / 2.0f);
        }

        void pan(float dx, float dy) {
            offsetX += dx;
            offsetY += dy;
            clamp();
            setImageMatrix(matrix());
            invalidate();
        }

        void centre() {
            if (bitmap == null) {
                return;
            }
            float total = fitScale() * scale;
            offsetX = (getWidth() - bitmap.getWidth() * total) / 2;
            offsetY = (getHeight() - bitmap.getHeight() * total) / 2;
        }

        /** Keeps the picture over the view where it is larger than the view, centred elsewhere. */
        private void clamp() {
            if (bitmap == null) {
                return;
            }
            float total = fitScale() * scale;
            float width = bitmap.getWidth() * total, height = bitmap.getHeight() * total;
            offsetX = width <= getWidth() ? (getWidth() - width) / 2 : Math.min(0, Math.max(getWidth() - width, offsetX));
            offsetY = height <= getHeight() ? (getHeight() - height) / 2 : Math.min(0, Math.max(getHeight() - height, offsetY));
        }

        /** A view point in remote screen pixels. */
        PointF toRemote(float x, float y) {
            float[] point = {x, y};
            Matrix inverse = new Matrix();
            matrix().invert(inverse);
            inverse.mapPoints(point);
            return new PointF(point[0], point[1]);
        }

        PointF toView(float x, float y) {
            float[] point = {x, y};
            matrix().mapPoints(point);
            return new PointF(point[0], point[1]);
        }
    }

    public RemoteDesktopImageView(Context context) {
        this(context, null);
    }

    public RemoteDesktopImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        zoomController = new ZoomController();
        mousePosition = new PointF();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                PointF point = trackpad() ? mousePosition : new PointF(e.getX(), e.getY());
                click(point, LEFT_BUTTON);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                PointF point = trackpad() ? mousePosition : new PointF(e.getX(), e.getY());
                click(point, LEFT_BUTTON);
                click(point, LEFT_BUTTON);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                PointF point = trackpad() ? mousePosition : new PointF(e.getX(), e.getY());
                click(point, RIGHT_BUTTON);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (e2.getPointerCount() > 1 || scaleDetector.isInProgress()) {
                    return true;
                }
                if (trackpad()) {
                    moveCursor(-dx, -dy);
                } else if (viewer != null && viewer.remoteDesktopFragment != null && viewer.remoteDesktopFragment.isImageToggled()) {
                    panImage(-dx, -dy);
                } else if (e1 != null) {
                    sendDrag(new PointF(e1.getX(), e1.getY()), new PointF(e2.getX(), e2.getY()), false);
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomController.zoomTo(zoomController.scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    public void setMouse(ImageView mouse) {
        this.mouse = mouse;
    }

    public void setRemoteMouse(ImageView remoteMouse) {
        this.remoteMouse = remoteMouse;
    }

    private boolean trackpad() {
        return viewer != null && viewer.remoteDesktopFragment != null && viewer.remoteDesktopFragment.trackpadMode;
    }

    private RDProcessor processor() {
        return viewer == null || viewer.connection == null ? null : viewer.connection.remoteDesktopProcessor;
    }

    private void send(PointF viewPoint) {
        RDProcessor processor = processor();
        if (processor != null && bitmap != null && (viewer == null || (!viewer.viewOnly && viewer.remoteDesktopFragment.remoteEnabled))) {
            PointF remote = zoomController.toRemote(viewPoint.x, viewPoint.y);
            int x = Math.max(0, Math.min(bitmap.getWidth() - 1, Math.round(remote.x)));
            int y = Math.max(0, Math.min(bitmap.getHeight() - 1, Math.round(remote.y)));
            processor.sendMouseEvent(x, y, buttons);
        }
    }

    private void click(PointF point, int button) {
        buttons = 0;
        send(point);
        buttons = button;
        send(point);
        buttons = 0;
        send(point);
    }

    /** Trackpad mode: moves the local cursor by (dx, dy) within the picture. */
    public void moveCursor(float dx, float dy) {
        RectF rect = zoomController.getDisplayRect();
        mousePosition = new PointF(Math.max(rect.left, Math.min(rect.right, mousePosition.x + dx)),
                Math.max(rect.top, Math.min(rect.bottom, mousePosition.y + dy)));
        if (mouse != null) {
            mouse.setX(mousePosition.x);
            mouse.setY(mousePosition.y);
        }
        send(mousePosition);
    }

    /** A left-button drag from start to end; endOfDrag releases the button. */
    public void sendDrag(PointF start, PointF end, boolean endOfDrag) {
        if (!dragging) {
            sendPointerPress(start);
        }
        send(end);
        if (endOfDrag) {
            sendPointerRelease(end);
        }
    }

    public void sendPointerPress(PointF point) {
        dragging = true;
        buttons = LEFT_BUTTON;
        send(point);
    }

    public void sendPointerRelease(PointF point) {
        dragging = false;
        buttons = 0;
        send(point);
    }

    public void panImage(float dx, float dy) {
        zoomController.pan(dx, dy);
    }

    /** A two-finger swipe moves the picture by its length; one finger drags. */
    public void sendSwipe(PointF start, PointF end, boolean multi) {
        if (multi) {
            panImage(end.x - start.x, end.y - start.y);
        } else {
            sendDrag(start, end, true);
        }
    }

    /** Doubles the zoom at (x, y), or returns to the fitted picture when zoomed in. */
    public void pinchZoom(float x, float y) {
        zoomController.zoomTo(zoomController.scale > 1.0f ? 1.0f : 2.0f, x, y);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getImageSize() {
        return bitmap == null ? "0x0" : bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    /** A new, black picture of the remote screen's size, fitted to the view. */
    public void resetImage(final int width, final int height) {
        synchronized (this) {
            bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
            frame = new int[bitmap.getWidth() * bitmap.getHeight()];
        }
        post(new Runnable() {
            @Override
            public void run() {
                setImageBitmap(bitmap);
                zoomController.scale = 1.0f;
                zoomController.centre();
                setImageMatrix(zoomController.matrix());
            }
        });
    }

    /**
     * Copies the decoder's frame buffer (rows bottom-up) into the picture and redraws it.
     */
    public void showImageBlock(ImageDecoder decoder) {
        if (bitmap == null || bitmap.getWidth() != decoder.width || bitmap.getHeight() != decoder.height) {
            resetImage(decoder.width, decoder.height);
        }
        synchronized (this) {
            int width = bitmap.getWidth(), height = bitmap.getHeight();
            if (decoder.pixels.length < width * height) {
                return;
            }
            for (int row = 0; row < height; row++) {
                System.arraycopy(decoder.pixels, (height - row - 1) * width, frame, row * width, width);
            }
            bitmap.setPixels(frame, 0, width, 0, 0, width, height);
        }
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        zoomController.centre();
        setImageMatrix(zoomController.matrix());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        synchronized (this) {
            super.onDraw(canvas);
        }
        CursorProcessor cursor = viewer == null || viewer.connection == null ? null : viewer.connection.remoteCursorProcessor;
        if (remoteMouse != null && cursor != null) {
            if (cursor.cursorShape != null) {
                remoteMouse.setImageBitmap(cursor.cursorShape);
            }
            PointF point = zoomController.toView(cursor.cursorX, cursor.cursorY);
            remoteMouse.setX(getX() + point.x);
            remoteMouse.setY(getY() + point.y);
            remoteMouse.setVisibility(cursor.cursorVisible && bitmap != null ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (event.getPointerCount() == 2 && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (!scaleDetector.isInProgress() && lastPan != null) {
                float dy = event.getY() - lastPan.y;
                panImage(event.getX() - lastPan.x, dy);
            }
            lastPan = new PointF(event.getX(), event.getY());
        } else {
            lastPan = null;
        }
        gestureDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && dragging) {
            sendPointerRelease(new PointF(event.getX(), event.getY()));
        }
        return true;
    }
}
