package sw.viewer.fragments.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sw.viewer.R;
import sw.viewer.SessionFixture;
import sw.viewer.UserActions;
import sw.viewer.utils.KeyCodeMap;
import stubs.viewer.Gateway;

/** The remote desktop tab's jobs in a session with the gateway stand-in playing stubs/data/viewer/desktop.png. */
@RunWith(RobolectricTestRunner.class)
public class RemoteDesktopFragmentTest {



    /** Draws the tab as the screen would (its views place the cursor when they draw). */
    static void draw(RemoteDesktopFragment screen) {
        View root = screen.getView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** The remote screen decoded from the gateway's updates, at the remote size, with the remote cursor. */
    @Test
    public void showsTheRemoteScreenAndItsCursor() throws Exception {
        try (SessionFixture session = SessionFixture.start()) {
            RemoteDesktopFragment screen = session.viewer.remoteDesktopFragment;
            Bitmap desktop = UserActions.desktop();
            assertTrue(session.idleUntil(() -> UserActions.shows(screen.getScreenshot(), desktop, 0, 240, 150), 10000));
            assertEquals("240x150", screen.getImageSize());
            assertEquals(View.GONE, screen.getView().findViewById(R.id.loading_layout).getVisibility());

            // the remote cursor takes the gateway's shape and goes where the technician taps
            RectF picture = screen.imageView.zoomController.getDisplayRect();
            System.out.println("VIEW " + screen.imageView.getWidth() + "x" + screen.imageView.getHeight() + " " + picture);
            ImageView cursor = screen.getView().findViewById(R.id.remote_mouse_image);
            UserActions.touch(session, screen.imageView, picture.left + picture.width() / 4, picture.centerY());
            assertTrue(session.idleUntil(() -> {
                draw(screen);
                return Math.abs(cursor.getX() - (picture.left + picture.width() / 4)) < 2 && Math.abs(cursor.getY() - picture.centerY()) < 2;
            }, 5000));
            assertEquals(View.VISIBLE, cursor.getVisibility());
            assertEquals(10, ((BitmapDrawable) cursor.getDrawable()).getBitmap().getWidth());

            // the remote screen gets smaller: so does the picture
            session.viewer.connection.remoteDesktopProcessor.setResolution(2);
            assertTrue(session.idleUntil(() -> screen.getImageSize().equals("160x100") && UserActions.shows(screen.getScreenshot(), desktop, 0, 240, 150), 5000));
        }
    }


    static String mouse(int x, int y, int buttons) {
        return "<mouse><x>" + x + "</x><y>" + y + "</y><buttons>" + buttons + "</buttons></mouse>";
    }

    static String key(int action, int vk) {
        return "<key><action>" + action + "</action><vk>" + vk + "</vk></key>";
    }

    /** Taps and drags as the remote mouse, typing and special keys, full screen, the floating toolbar and its position, the mode button. */
    @Test
    public void sendsInputAndMovesTheToolbar() throws Exception {
        try (SessionFixture session = SessionFixture.start()) {
            RemoteDesktopFragment screen = session.viewer.remoteDesktopFragment;
            View tab = screen.getView();
            assertTrue(session.idleUntil(() -> screen.getScreenshot() != null, 10000));
            RectF picture = screen.imageView.zoomController.getDisplayRect();
            float scale = picture.width() / 240;
            session.gateway.received.clear();

            // a tap clicks the remote point under it; a drag holds the left button from start to end
            UserActions.touch(session, screen.imageView, picture.left + 60 * scale, picture.top + 75 * scale);
            UserActions.touch(session, screen.imageView, picture.left + 40 * scale, picture.top + 30 * scale,
                    picture.left + 100 * scale, picture.top + 60 * scale, picture.left + 160 * scale, picture.top + 90 * scale);
            assertNotNull(session.awaitPacket(82, mouse(160, 90, 0), 5000));
            List<String> mouse = UserActions.received(session, 82);
            assertEquals(List.of(mouse(60, 75, 0), mouse(60, 75, 1), mouse(60, 75, 0), mouse(40, 30, 1)), mouse.subList(0, 4));
            assertEquals(mouse(160, 90, 0), mouse.get(mouse.size() - 1));

            // typed text goes as characters, a deletion as backspace, Done as Enter
            tab.findViewById(R.id.keyboard_button).performClick();
            screen.keyboardInput.getText().append("h");
            screen.keyboardInput.getText().append("i");
            screen.keyboardInput.getText().delete(screen.keyboardInput.length() - 1, screen.keyboardInput.length());
            screen.keyboardInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
            // with the soft keyboard up, the key rows send the Windows virtual keys of KeyCodeMap; a long press holds one down until the next tap
            screen.onKeyboardHeightChanged(300, Configuration.ORIENTATION_PORTRAIT);
            KeyCodeMap keys = new KeyCodeMap();
            UserActions.click(session, tab, "Esc");
            UserActions.find(tab, "Ctrl").performLongClick();
            UserActions.click(session, tab, "Ctrl");
            int esc = keys.keyCodes.get("esc"), ctrl = keys.keyCodes.get("ctrl");
            assertTrue(session.idleUntil(() -> session.gateway.received(81).size() >= 8, 5000));
            assertEquals(List.of("<char>104</char>", "<char>105</char>", key(0, 8), key(1, 13),
                    key(0, esc), key(2, esc), key(0, ctrl), key(2, ctrl)), UserActions.received(session, 81));

            // with the mode button on, a drag moves the picture instead of the remote mouse
            tab.findViewById(R.id.mode_button).performClick();
            session.gateway.received.clear();
            UserActions.touch(session, screen.imageView, picture.left + 40 * scale, picture.top + 30 * scale, picture.left + 160 * scale, picture.top + 90 * scale);
            UserActions.click(session, tab, "Esc");
            assertNotNull(session.awaitPacket(81, key(2, esc), 5000));
            assertTrue(screen.isImageToggled());
            assertEquals(List.of(), UserActions.received(session, 82));

            // full screen hides the tabs; Back leaves it
            tab.findViewById(R.id.fullscreen_button).performClick();
            assertTrue((session.viewer.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
            assertEquals(View.GONE, session.viewer.tabLayout.getVisibility());
            session.viewer.onBackPressed();
            assertEquals(0, session.viewer.getWindow().getDecorView().getSystemUiVisibility());
            assertEquals(View.VISIBLE, session.viewer.tabLayout.getVisibility());

            // the floating toolbar, right and centred at first, goes with a swipe to its edge and comes back from its side button
            View toolbar = tab.findViewById(R.id.toolbar_container), side = tab.findViewById(R.id.side_toolbar_button);
            assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) toolbar.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_RIGHT));
            UserActions.touch(session, toolbar, 2, 20, 50, 20, 100, 20, 150, 20);
            assertEquals(View.GONE, toolbar.getVisibility());
            side.performClick();
            assertEquals(View.VISIBLE, toolbar.getVisibility());
            assertEquals(View.GONE, side.getVisibility());

            // the position picker, from the options sheet, puts it top left
            Settings.Secure.putString(session.viewer.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "com.google.android.inputmethod.latin/.LatinIME");
            shadowOf(session.viewer).clickMenuItem(R.id.action_remote_desktop);
            session.idle();
            UserActions.click(session, UserActions.dialog(), "Toolbar position");
            assertEquals("Options", session.viewer.toolbar.getTitle().toString());
            session.viewer.findViewById(R.id.A0).performClick();
            session.idle();
            RelativeLayout.LayoutParams place = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
            assertEquals(RelativeLayout.TRUE, place.getRule(RelativeLayout.ALIGN_PARENT_TOP));
            assertEquals(RelativeLayout.TRUE, place.getRule(RelativeLayout.ALIGN_PARENT_LEFT));
            assertEquals(View.VISIBLE, session.viewer.tabLayout.getVisibility());
            assertEquals(session.viewer.getString(R.string.remote_desktop), session.viewer.toolbar.getTitle().toString());
        }
    }

    /** A toolbar put top left (position 0) is still there when the tab comes back, as every other position is. */
    @Test
    public void keepsTheToolbarTopLeftOverAResume() throws Exception {
        try (SessionFixture session = SessionFixture.start()) {
            PreferenceManager.getDefaultSharedPreferences(session.viewer).edit().putInt("position", 0).commit();
            session.controller.pause().resume();
            session.idle();
            RelativeLayout.LayoutParams place = (RelativeLayout.LayoutParams) session.viewer.remoteDesktopFragment.getView().findViewById(R.id.toolbar_container).getLayoutParams();
            assertEquals(RelativeLayout.TRUE, place.getRule(RelativeLayout.ALIGN_PARENT_TOP));
            assertEquals(RelativeLayout.TRUE, place.getRule(RelativeLayout.ALIGN_PARENT_LEFT));
            assertEquals(0, PreferenceManager.getDefaultSharedPreferences(session.viewer).getInt("position", -1));
        }
    }
}
