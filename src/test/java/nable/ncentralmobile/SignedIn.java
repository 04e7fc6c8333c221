package nable.ncentralmobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.n_able.www.ncentral.R;

import nable.ncentralmobile.parse.SoapRequest;
import nable.ncentralmobile.soap.objects.T_User;

import org.ksoap2.serialization.SoapObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.soap.MonitoringServer;

/**
 * A session on the stand-in monitoring server as the Login screen leaves it (the userData
 * preferences and the signed-in user as MainActivity's extra), and MainActivity started on it.
 */
public final class SignedIn {
    public final MonitoringServer server = MonitoringServer.start();
    public final List<Throwable> crashes = new ArrayList<>();
    public ActivityController<MainActivity> controller;
    public MainActivity activity;
    private Intent main;

    public SignedIn() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
    }

    /** Signs in as admin@example.com and starts MainActivity; waits for its lists to load. */
    public MainActivity start() throws Exception {
        main = signIn();
        return restart();
    }

    /** Signs in as the Login screen does; returns the intent that starts MainActivity on the session. */
    public Intent signIn() throws Exception {
        AppCompatActivity login = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SoapRequest hello = new SoapRequest("Session.Hello", login);
        hello.addHeader("ApplianceID", 3);
        int sessionId = (int) send(hello);
        SoapRequest signIn = new SoapRequest("User.Login", login);
        signIn.addHeader("SessionID", sessionId);
        signIn.addHeader("CustomerID", 0);
        signIn.addHeader("Email", "admin@example.com");
        signIn.addHeader("Password", "Harbor-2024");
        T_User user = new T_User((SoapObject) send(signIn));
        login.getSharedPreferences("userData", Context.MODE_PRIVATE).edit().putString("email", "admin@example.com")
                .putString("password", "Harbor-2024").putString("server", server.address()).putInt("sessionID", sessionId)
                .putInt("hostVersion", 12).putString("hostVersionString", "12.1.0.345").putString("timezone", "GMT-05:00").commit();
        login.finish();
        return new Intent(login, MainActivity.class).putExtra("user", user);
    }

    /** Starts MainActivity again on the same session, as after leaving it; waits for its lists. */
    public MainActivity restart() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        activity = controller.get();
        waitFor(() -> texts(activity.findViewById(android.R.id.content)).size() > 10 && activity.toolbarLayout.getVisibility() == View.VISIBLE && listed());
        return activity;
    }

    /** Whether each tab's list has its first reply (each one remakes the options menu, and its search). */
    private boolean listed() {
        for (int id : new int[] {R.id.rvDevices, R.id.rvNotifications, R.id.rvIssues, R.id.rvJobStatus}) {
            RecyclerView list = activity.findViewById(id);
            if (list == null || list.getAdapter() == null) return false;
        }
        return true;
    }

    /** Types query into the toolbar's search (opening it if need be), submitting it or not. */
    public void search(String query, boolean submit) throws InterruptedException {
        MenuItem item = shadowOf(activity).getOptionsMenu().findItem(R.id.action_search);
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(query, submit);
        waitFor(() -> true);
    }

    private Object send(SoapRequest request) throws Exception {
        Object[] reply = new Object[1];
        request.sendRequest(server.address(), new SoapRequest.ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                reply[0] = result;
            }

            @Override
            public void onError(Object error) {
                reply[0] = error;
            }
        });
        waitFor(() -> reply[0] != null);
        return reply[0];
    }

    /** Lets the main looper and the server's replies run until the condition holds (30 s at most), the device's clock running along. */
    public void waitFor(BooleanSupplier condition) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("crashed: " + crashes, crashes.isEmpty());
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The texts of the visible text views under view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view != null && view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }

    /** Picks an item of the options menu, as a tap on it does. */
    public void menu(int id) throws InterruptedException {
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, shadowOf(activity).getOptionsMenu().findItem(id));
        waitFor(() -> true);
    }

    /** Taps what shows text on the screen (the dialog on top, else the activity): a button, or the row or tab holding it. */
    public void click(String text) throws InterruptedException {
        click(screen(), text);
    }

    /** Taps what shows text under root. */
    public void click(View root, String text) throws InterruptedException {
        View view = find(root, text, true);
        for (view = view != null ? view : find(root, text); view != null && !view.isClickable(); ) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertTrue("no " + text + " in " + texts(root), view != null);
        view.performClick();
        waitFor(() -> true);
    }

    /** A finger pulling the list down from the top of a swipe-to-refresh layout, beside the rows. */
    public void pull(View layout) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 3, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 3, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 3, 300, 0));
        waitFor(() -> true);
    }

    /** A finger swiping a list's row sideways by dx. */
    public void swipe(View row, float dx) throws InterruptedException {
        View list = (View) row.getParent();
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // the screen is drawn after each move, as the swipe is drawn on the list's canvas
        Canvas screen = new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 4; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * step, MotionEvent.ACTION_MOVE, x + dx * step / 4, y, 0));
            list.draw(screen);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x + dx, y, 0));
        list.draw(screen);
        waitFor(() -> true);
    }

    /** The first view under root showing exactly text, or null. */
    public static View find(View root, String text) {
        return find(root, text, false);
    }

    private static View find(View root, String text, boolean clickable) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && (root.isClickable() || !clickable)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text, clickable);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The screen's content: the activity's, or that of the dialog on top. */
    public View screen() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.findViewById(android.R.id.content);
    }

    /** A finger's tap on view: down and up at its centre. */
    public static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }

    public void stop() {
        controller.pause().stop().destroy();
        server.stop();
    }
}
