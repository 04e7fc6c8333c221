package nable.ncentralmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.n_able.www.ncentral.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The user's and the device's part in the tests of sign-in, settings and crash reports: start the
 * app from the launcher, answer the system's permission dialog, type, tap, and run the main looper
 * while the stand-in servers answer on their own threads.
 */
final class AppSteps {
    static final String ADMIN = "admin@example.com";
    static final String ADMIN_PASSWORD = "Harbor-2024";

    private AppSteps() {
    }

    /** Runs the main looper, its clock following the real one, until done holds; false after ms. */
    static boolean waitFor(BooleanSupplier done, long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; !done.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            idle(10);
        }
        return true;
    }

    /** Runs the main looper for ms of the device's time. */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Starts the app as the launcher does; nothing answered yet. */
    static ActivityController<Login> launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.n_able.www.ncentral", Login.class.getName());
        return Robolectric.buildActivity(Login.class, intent).setup();
    }

    /** Starts the app, grants the storage permission if asked and accepts the user agreement if shown. */
    static Login start() {
        return started().get();
    }

    static ActivityController<Login> started() {
        ActivityController<Login> login = launch();
        if (shadowOf(login.get()).peekNextStartedActivity() != null) {
            answerPermissions(login.get(), true);
        }
        if (dialog() instanceof AlertDialog) {
            press(dialog(), DialogInterface.BUTTON_POSITIVE);
        }
        return login;
    }

    /** The Back key. */
    static void back(Activity activity) {
        activity.onBackPressed();
        idle(100);
    }

    /** Opens the drawer with the toolbar's menu button. */
    static void openDrawer(Activity main) {
        ViewGroup toolbar = main.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        idle(500);
    }

    /** Logs out from the drawer's button and its dialog, and brings back the login screen the app returns to. */
    static void logOut(ActivityController<MainActivity> main, ActivityController<Login> login) {
        openDrawer(main.get());
        click(main.get(), R.id.btnLogout);
        assertEquals("Logout: Are you sure ?", alert());
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        Intent back = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Login.class.getName(), back.getComponent().getClassName());
        assertTrue(main.get().isFinishing());
        main.pause().stop().destroy();
        login.restart().newIntent(back).resume();
        idle(100);
    }

    /**
     * Answers the activity's permission request as the user does in the system's dialog: grant,
     * deny, or (null) dismiss it, which answers with no results.
     */
    static ShadowActivity.PermissionsRequest answerPermissions(Activity activity, Boolean grant) {
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[grant == null ? 0 : asked.requestedPermissions.length];
        if (grant == Boolean.TRUE) {
            shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, grant == null ? new String[0] : asked.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        shadowOf(activity).receiveResult(request, grant == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
        idle(10);
        return asked;
    }

    /** The dialog showing on top, or null. */
    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The title and the message of the alert showing, "title: message". */
    static String alert() {
        Dialog dialog = dialog();
        assertNotNull("no dialog", dialog);
        return shadowOf((AlertDialog) dialog).getTitle() + ": " + shadowOf((AlertDialog) dialog).getMessage();
    }

    static void press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        idle(10);
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(view.isShown() && view.isEnabled());
        view.performClick();
        idle(10);
    }

    /** Taps the view in root showing text, scrolling lists to it: a row of a list, or the clickable view holding it. */
    static void tap(View root, String text) {
        View view = find(root, text);
        for (AbsListView list = list(root); view == null && list != null && list.getLastVisiblePosition() < list.getCount() - 1; ) {
            list.setSelection(list.getLastVisiblePosition());
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            view = find(root, text);
        }
        assertNotNull("nothing shows " + text, view);
        for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
            if (child.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) child.getParent();
                int position = list.getPositionForView(child);
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                idle(10);
                return;
            }
            if (child.isClickable()) {
                child.performClick();
                idle(10);
                return;
            }
        }
        throw new AssertionError(text + " cannot be tapped");
    }

    /** Presses and holds the view in root showing text, or the one holding it that takes a long press. */
    static void hold(View root, String text) {
        View view = find(root, text);
        while (!view.isLongClickable()) {
            view = (View) view.getParent();
        }
        view.performLongClick();
        idle(100);
    }

    /** The first list shown in root, or null. */
    static AbsListView list(View root) {
        if (root instanceof AbsListView && root.isShown()) {
            return (AbsListView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            AbsListView list = list(((ViewGroup) root).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** Whether the view showing text in root is selected, or sits in a selected view (a tab). */
    static boolean selected(View root, String text) {
        for (View view = find(root, text); view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            if (view.isSelected()) {
                return true;
            }
        }
        return false;
    }

    /** The shown view in root whose text is text, or null. */
    static View find(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the bar (Snackbar) showing in the activity, or null. */
    static String bar(Activity activity) {
        return bar(activity.getWindow().getDecorView());
    }

    /** The text of the bar (Snackbar) showing in a window, or null. */
    static String bar(View window) {
        TextView text = window.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** Waits for the activity to start another, then creates and resumes that one; the first one stops. */
    static <T extends Activity> ActivityController<T> next(ActivityController<?> from, Class<T> type) throws InterruptedException {
        ActivityController<T> next = next(from.get(), type);
        from.pause().stop();
        return next;
    }

    /** Waits for the activity to start another, then creates and resumes that one. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) throws InterruptedException {
        assertTrue("nothing started", waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, 20000));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Types the fields, sets Remember me and taps Login. */
    static void signIn(Login login, String server, String email, String password, boolean rememberMe) {
        type(login, R.id.etServer, server);
        type(login, R.id.etEmail, email);
        type(login, R.id.etPassword, password);
        ((CompoundButton) login.findViewById(R.id.swRememberMe)).setChecked(rememberMe);
        click(login, R.id.btnLogin);
    }

    /** Signs in as the administrator and returns the main screen. */
    static MainActivity signedIn(Login login, String server, boolean rememberMe) throws InterruptedException {
        signIn(login, server, ADMIN, ADMIN_PASSWORD, rememberMe);
        MainActivity main = next(login, MainActivity.class).get();
        idle(500);
        return main;
    }
}
