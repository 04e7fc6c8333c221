package nable.ncentralmobile;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.security.Permission;
import java.security.Security;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base32;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.util.ReflectionHelpers;

import stubs.crash.CrashEndpoint;
import stubs.device.PhoneMedia;
import stubs.help.HelpPages;
import stubs.soap.MonitoringServer;
import stubs.viewer.Gateway;
import stubs.viewer.PasswordManager;
import stubs.viewer.Vault;
import stubs.viewer.WebApi;
import sw.viewer.fragments.passportal.TestKeyStore;

/**
 * The host's part of the app's start (not a test: surefire's default includes skip this name).
 * Starts the stand-in servers and the manifest's launcher activity (or -Dlaunch.activity), then
 * performs -Dlaunch.steps, separated by ';': type:ID=TEXT (the field takes the focus), click:ID (or
 * a shown text, content description or class; of rows that share an id, the one shown), hold:ID (a
 * long press), drag:ID=DX,DY (a finger moved from its centre), enter (the keyboard's key: the
 * focused field's editor action, Done or Send, or the key event where it declares none), tap:TEXT
 * or tap:X,Y (a touch on the view showing TEXT, or at X,Y dp), wait:SECONDS, back, allow or deny
 * (the system's dialog for the pending permission request), finger (on the sensor that
 * -Dlaunch.fingerprint=true gives the device), start (the launcher again, once the app's process
 * has ended). A click, hold or tap on a disabled view (or a row of a disabled list) does nothing.
 * -Dlaunch.uri starts the activity a link resolves to.
 * ${server} in a step is the stand-in monitoring server's address, ${code} the two-step code an
 * authenticator app shows for tech@example.com. After the start and after each step it prints
 * the screen's visible texts (a checkable view's state, on or off) and writes
 * target/screenshots/NN-Activity.png.
 * The phone has a keyboard, camera, microphone and VP8 codec (PhoneMedia), and with
 * -Dlaunch.fingerprint=true a fingerprint sensor with one finger enrolled and a key store
 * (TestKeyStore); -Dlaunch.grant=RECORD_AUDIO,CAMERA
 * names permissions the user has allowed before.
 * mvn -q test -Dtest=LaunchApp -Dlaunch.steps='type:etServer=${server};click:btnLogin;wait:3'
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {
    private final ArrayDeque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private int shot;
    private Thread.UncaughtExceptionHandler appHandler;
    private Intent permissionRequest;
    private Activity permissionAsker;
    private ShadowFingerprintManager sensor;

    @Test
    public void launch() throws Exception {
        appHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        MonitoringServer server = MonitoringServer.start();
        Gateway gateway = Gateway.start();
        WebApi api = WebApi.start(gateway);
        Vault.start(api);
        PasswordManager passwords = PasswordManager.start();
        CrashEndpoint crashes = CrashEndpoint.start();
        HelpPages help = HelpPages.start();
        PhoneMedia.install();
        // the phone's keyboard
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "com.google.android.inputmethod.latin/.LatinIME");
        for (String permission : System.getProperty("launch.grant", "").split(",")) {
            if (!permission.isBlank()) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission." + permission.trim());
        }
        sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        if (Boolean.getBoolean("launch.fingerprint")) { // a fingerprint sensor with a finger enrolled, and the key store behind it
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
            sensor.setIsHardwareDetected(true);
            sensor.setDefaultFingerprints(1);
            Security.insertProviderAt(new TestKeyStore(), 1);
        }
        try {
            start();
            show("start");
            for (String step : System.getProperty("launch.steps", "").split(";")) {
                if (step.isBlank()) continue;
                step = step.trim().replace("${server}", server.address()).replace("${code}", code("JBSWY3DPEHPK3PXP"));
                try {
                    perform(step);
                } catch (RuntimeException e) { // the app's; a step that finds no view ends the run
                    crash(e);
                }
                show(step);
                if (screens.isEmpty() && !step.equals("start")) System.out.println("   (no screen left; the step start starts the app again)");
            }
        } finally {
            // the app's screens end, and then a session still open, while the stand-ins still answer them
            while (!screens.isEmpty()) close();
            gateway.stop();
            for (int i = 0; i < 20; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            help.stop();
            crashes.stop();
            passwords.stop();
            api.stop();
            server.stop();
        }
    }

    private void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String name = System.getProperty("launch.activity", "");
        String uri = System.getProperty("launch.uri", "");
        Intent intent = name.isEmpty()
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, name);
        if (!uri.isEmpty()) { // a link, to the activity the manifest gives it
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            ActivityInfo target = context.getPackageManager().resolveActivity(intent, 0).activityInfo;
            intent.setClassName(target.packageName, target.name);
        }
        open(intent);
    }

    /**
     * An exception on the main thread: as on a device, App's handler gets it, and the process it
     * ends (System.exit) is the app's screens here.
     */
    private void crash(Throwable e) {
        e.printStackTrace();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            appHandler.uncaughtException(Thread.currentThread(), e);
        } catch (SecurityException exit) {
            System.out.println("   (the app crashed and its process ended: " + exit.getMessage() + ")");
        } finally {
            System.setSecurityManager(null);
        }
        while (!screens.isEmpty()) screens.pop().pause().stop().destroy();
    }

    private Activity current() {
        return screens.peek().get();
    }

    private void perform(String step) throws Exception {
        String what = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        if ((step.startsWith("click:") || step.startsWith("hold:")) && !enabled(find(what))) {
            System.out.println("   (disabled: the touch does nothing)");
        } else if (step.startsWith("type:")) { // the field takes the focus, as a finger's tap gives it, and the keyboard types
            EditText field = (EditText) find(what.substring(0, what.indexOf('=')));
            field.requestFocus();
            field.setText(what.substring(what.indexOf('=') + 1));
        } else if (step.startsWith("click:")) {
            View view = find(what);
            if (view.getParent() instanceof AbsListView) { // a tap on a list's row goes to the list
                AbsListView list = (AbsListView) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
            } else if (!view.isClickable()) { // a tap where it shows goes where touches go (a row's text, a recycled list)
                int[] at = new int[2];
                view.getLocationInWindow(at);
                long now = SystemClock.uptimeMillis();
                for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                    view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
                }
            } else {
                view.performClick();
            }
        } else if (step.startsWith("hold:")) { // a long press where it shows
            View view = find(what);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            long down = SystemClock.uptimeMillis();
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
            run(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        } else if (step.startsWith("drag:")) { // a finger from its centre, moved by DX,DY
            String[] by = what.substring(what.lastIndexOf('=') + 1).split(",");
            touch(find(what.substring(0, what.lastIndexOf('='))), Float.parseFloat(by[0]), Float.parseFloat(by[1]), 500);
        } else if (step.equals("enter")) { // the keyboard's enter key: the focused field's editor action (Done, Send, ...), else the key event
            View focused = top().findFocus();
            int action = focused instanceof TextView ? ((TextView) focused).getImeOptions() & EditorInfo.IME_MASK_ACTION : EditorInfo.IME_ACTION_NONE;
            if (action != EditorInfo.IME_ACTION_UNSPECIFIED && action != EditorInfo.IME_ACTION_NONE) {
                ((TextView) focused).onEditorAction(action);
            } else {
                top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
            }
        } else if (step.startsWith("wait:")) {
            run(Duration.ofMillis((long) (Double.parseDouble(what) * 1000)));
        } else if (step.startsWith("tap:")) {
            tap(what);
        } else if (step.equals("allow") || step.equals("deny")) {
            answer(step.equals("allow"));
        } else if (step.equals("start")) {
            start();
        } else if (step.equals("finger")) {
            sensor.authenticationSucceeds();
        } else if (step.equals("back")) {
            View top = top(); // the key goes to the window on top
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else {
            throw new AssertionError("unknown step: " + step);
        }
        shadowOf(Looper.getMainLooper()).idle();
        follow();
    }

    /** A finger down on the view's centre, moved by dx,dy over the given time (frames drawn on the way), then lifted; the app then runs on for half a second. */
    private void touch(View view, float dx, float dy, long millis) throws Exception {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 5; step++) {
            run(Duration.ofMillis(millis / 5));
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx * step / 5, y + dy * step / 5, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        run(Duration.ofMillis(500)); // the list settles
    }

    /** Follows the activities started and finished: the one on top is the screen. */
    private void follow() throws Exception {
        while (!screens.isEmpty() && current().isFinishing()) close();
        Intent next = screens.isEmpty() ? null : shadowOf(current()).getNextStartedActivity();
        if (next == null) return;
        String name = next.getComponent() == null ? "" : next.getComponent().getClassName();
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
            permissionRequest = next;
            permissionAsker = current();
            System.out.println("   (the system asks for " + String.join(", ", next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)) + ": allow or deny)");
            return;
        }
        if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                && screens.stream().anyMatch(screen -> screen.get().getClass().getName().equals(name))) {
            while (!current().getClass().getName().equals(name)) close();
            screens.peek().newIntent(next);
        } else if (!name.isEmpty()) {
            screens.peek().pause().stop();
            open(next);
        } else {
            System.out.println("   (not followed: " + next + ")");
        }
    }

    private void close() {
        screens.pop().pause().stop().destroy();
        if (!screens.isEmpty()) screens.peek().restart().resume().visible();
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        screens.push(Robolectric.buildActivity(type, intent).setup());
        run(Duration.ofSeconds(3)); // the intro animations play out
    }

    /** Lets the clock go on in frames of 100 ms: the main looper runs, background threads too. */
    private void run(Duration time) throws Exception {
        for (long t = 0; t < time.toMillis() && !screens.isEmpty(); t += 100) {
            screen();
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            follow();
        }
    }

    /** The code an authenticator app shows now for a secret (tech@example.com's, in stubs/data/monitoring/server.xml). */
    private static String code(String secret) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(new Base32().decode(secret), "HmacSHA1"));
        byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(System.currentTimeMillis() / 30000).array());
        return String.format("%06d", (ByteBuffer.wrap(hash, hash[19] & 0xF, 4).getInt() & 0x7FFFFFFF) % 1000000);
    }

    /** Answers the system's permission dialog: the pending request, to the activity (and its fragment) that made it. */
    private void answer(boolean allow) {
        if (permissionRequest == null) throw new AssertionError("the system asks for no permission");
        String[] asked = permissionRequest.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[asked.length];
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        else Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        shadowOf(permissionAsker).receiveResult(permissionRequest, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        permissionRequest = null;
    }

    /** A touch on the window on top: at X,Y (dp), or at the middle of the view showing the text. */
    private void tap(String what) {
        View top = top();
        float x, y;
        if (what.matches("\\d+,\\d+")) {
            float dp = top.getResources().getDisplayMetrics().density;
            x = Integer.parseInt(what.split(",")[0]) * dp;
            y = Integer.parseInt(what.split(",")[1]) * dp;
        } else {
            View view = shown(top, what);
            if (view == null) throw new AssertionError("nothing shows \"" + what + "\" on the screen of " + current().getClass().getName());
            if (!enabled(view)) {
                System.out.println("   (disabled: the touch does nothing)");
                return;
            }
            int[] at = new int[2];
            view.getLocationInWindow(at);
            x = at[0] + view.getWidth() / 2f;
            y = at[1] + view.getHeight() / 2f;
        }
        long now = SystemClock.uptimeMillis();
        top.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        top.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // a list takes the tap once its pressed state has shown
    }

    /** The current activity's window and its dialogs' windows, bottom to top. */
    private List<View> windows() {
        List<View> shown = new ArrayList<>();
        if (screens.isEmpty()) return shown;
        View decor = current().getWindow().getDecorView();
        shown.add(decor);
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            Context context = root.getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) context = ((ContextWrapper) context).getBaseContext();
            if (root != decor && context == current() && root.getVisibility() == View.VISIBLE) shown.add(root);
        }
        return shown;
    }

    /** The window on top that takes keys and touches (a popup that can't take focus lets them through to the one below). */
    private View top() {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i > 0; i--) {
            if ((((WindowManager.LayoutParams) roots.get(i).getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) return roots.get(i);
        }
        return roots.get(0);
    }

    /**
     * A view on the window on top (or on a popup above it; a dialog takes the touches while it shows): by its id, else the
     * first shown one whose text or content description is the given one, or of that class (ImageButton).
     */
    private View find(String id) {
        int n = current().getResources().getIdentifier(id, "id", current().getPackageName());
        if (n == 0) n = current().getResources().getIdentifier(id, "id", "android");
        List<View> roots = windows();
        View view = null;
        for (int i = roots.size() - 1; i >= roots.indexOf(top()) && (view == null || !view.isShown()); i--) {
            view = n == 0 ? shown(roots.get(i), id) : withId(roots.get(i), n);
        }
        if (view == null || !view.isShown()) {
            throw new AssertionError("no view #" + id + " on the screen of " + current().getClass().getName());
        }
        return view;
    }

    /** The first shown view with the id (of list rows that share it, the one that shows). */
    private static View withId(View view, int id) {
        if (!view.isShown()) return null;
        if (view.getId() == id) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withId(((ViewGroup) view).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Whether a touch on the view acts: it is enabled, and so is the list it is a row of. A layout hands touches on to its
     * children, disabled or not (a pull to refresh is off while its list is scrolled); where a touch is dispatched, a
     * disabled row that takes it from its text does nothing.
     */
    private static boolean enabled(View view) {
        return view.isEnabled() && !(view.getParent() instanceof AbsListView && !((View) view.getParent()).isEnabled());
    }

    private static boolean kind(Class<?> type, String name) {
        return type != null && (type.getSimpleName().equals(name) || kind(type.getSuperclass(), name));
    }

    private static View shown(View view, String what) {
        if (!view.isShown()) return null;
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        if ((what.contentEquals(text == null ? "" : text) || what.contentEquals(view.getContentDescription() == null ? "" : view.getContentDescription())
                || kind(view.getClass(), what)) && view.getGlobalVisibleRect(new Rect()) && !covered(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), what);
            if (found != null) return found;
        }
        return null;
    }

    /** Whether a clickable view drawn above it (a screen added over the lists) covers it from the finger. */
    private static boolean covered(View view) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        for (View child = view; child.getParent() instanceof ViewGroup; child = (View) child.getParent()) {
            ViewGroup parent = (ViewGroup) child.getParent();
            for (int i = parent.indexOfChild(child) + 1; i < parent.getChildCount(); i++) {
                Rect over = new Rect();
                View above = parent.getChildAt(i);
                if (above.isShown() && above.isClickable() && above.getGlobalVisibleRect(over) && over.contains(rect)) return true;
            }
        }
        return false;
    }

    private void show(String step) throws Exception {
        if (screens.isEmpty()) {
            System.out.println("== (no screen left) after " + step);
            return;
        }
        Activity activity = current();
        System.out.println("== " + activity.getClass().getName() + "  after " + step);
        for (View root : windows()) texts(root);
        Bitmap bitmap = screen();
        File file = new File("target/screenshots", String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot " + bitmap.getWidth() + "x" + bitmap.getHeight() + ": " + file.getAbsolutePath());
    }

    /** Draws a frame: each window where the window manager places it, dimming behind a dialog. */
    private Bitmap screen() {
        View decor = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        for (View root : windows()) {
            Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
            if (attachInfo == null) continue;
            // the time the frame is drawn at, which animations go by (the renderer sets it on a device)
            ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
            Canvas canvas = new Canvas(bitmap);
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
            }
            Rect frame = new Rect();
            Gravity.apply(params.gravity, root.getWidth(), root.getHeight(), new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), params.x, params.y, frame);
            canvas.translate(frame.left, frame.top);
            root.draw(canvas);
        }
        return bitmap;
    }

    private static void texts(View view) {
        if (view instanceof WebView && view.isShown()) System.out.println("   WebView: " + shadowOf((WebView) view).getLastLoadedUrl());
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getTransformationMethod() == null ? text.getText()
                    : text.getTransformationMethod().getTransformation(text.getText(), text);
            if (shown.length() == 0 && text.getHint() != null) shown = "[" + text.getHint() + "]";
            if (shown.length() > 0 || view instanceof Checkable) {
                String id = view.getId() == View.NO_ID || view.getId() >>> 24 == 0 ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
                System.out.println("   " + view.getClass().getSimpleName() + id + ": \"" + shown + "\""
                        + (view instanceof Checkable ? (((Checkable) view).isChecked() ? " (on)" : " (off)") : "") + (view.isEnabled() ? "" : " (disabled)"));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i));
        }
    }
}
