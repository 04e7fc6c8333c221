package sw.viewer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.shadows.ShadowDialog;

/** What a user does on the viewer's screens in a session's test: taps, clicks by text, the dialog on top. */
public final class UserActions {

    private UserActions() {
    }

    /** The shown text view under root whose text is text, or null. */
    public static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the shown view with the text under root, then idles. */
    public static void click(SessionFixture session, View root, String text) {
        TextView view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" shown");
        }
        view.performClick();
        session.idle();
    }

    /** The content of the dialog shown last (a bottom sheet or an alert). */
    public static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : dialog.getWindow().getDecorView();
    }

    /** Lets the main looper's clock run on by millis (gesture time-outs, delayed posts). */
    public static void wait(SessionFixture session, long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        session.idle();
    }

    /** One finger down at the first point, moved through the others and lifted at the last. */
    public static void touch(SessionFixture session, View view, float... points) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, points[0], points[1], 0));
        for (int i = 2; i < points.length; i += 2) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 8 * i, MotionEvent.ACTION_MOVE, points[i], points[i + 1], 0));
        }
        int last = points.length - 2;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 8 * last + 1, MotionEvent.ACTION_UP, points[last], points[last + 1], 0));
        wait(session, 500);
    }
}
