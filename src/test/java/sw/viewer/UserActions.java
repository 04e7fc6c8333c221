package sw.viewer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

import stubs.viewer.Gateway;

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

    /** The row of the list that shows the text. */
    public static View row(View list, String text) {
        View row = find(list, text);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** A tap on the middle of a list's row (or any view), delivered to the list as a touch. */
    public static void tap(SessionFixture session, View row) {
        View list = (View) row.getParent();
        touch(session, list, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
    }

    public static Bitmap desktop() throws IOException {
        byte[] png = Files.readAllBytes(Paths.get("stubs/data/viewer/desktop.png"));
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    /** Whether the picture is the width x height desktop part from left, as the gateway scales it. */
    public static boolean shows(Bitmap picture, Bitmap desktop, int left, int width, int height) {
        if (picture == null) {
            return false;
        }
        for (int y = 0; y < picture.getHeight(); y += 7) {
            for (int x = 0; x < picture.getWidth(); x += 7) {
                if (picture.getPixel(x, y) != desktop.getPixel(left + x * width / picture.getWidth(), y * height / picture.getHeight())) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The text of each packet of the type the gateway received since the last clear. */
    public static List<String> received(SessionFixture session, int type) {
        List<String> texts = new ArrayList<>();
        for (Gateway.Packet packet : session.gateway.received(type)) {
            texts.add(packet.text());
        }
        return texts;
    }

    /** Opens a page of the actions sheet through its buttons, from the tab's actions button. */
    public static View actions(SessionFixture session, String... buttons) {
        session.viewer.remoteDesktopFragment.getView().findViewById(R.id.actions_button).performClick();
        session.idle();
        for (String button : buttons) {
            click(session, dialog(), button);
        }
        return dialog();
    }
}
