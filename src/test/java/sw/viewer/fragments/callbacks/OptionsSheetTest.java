package sw.viewer.fragments.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.RectF;
import android.provider.Settings;
import android.text.InputType;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sw.viewer.R;
import sw.viewer.SessionFixture;
import sw.viewer.UserActions;
import sw.viewer.Viewer;

/** The remote desktop tab's options sheet and help wizard, in a session with the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OptionsSheetTest {

    /** The options sheet, from the tab's item in the toolbar's menu (a phone always has a default keyboard). */
    static View options(SessionFixture session) {
        Settings.Secure.putString(session.viewer.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "com.google.android.inputmethod.latin/.LatinIME");
        shadowOf(session.viewer).clickMenuItem(R.id.action_remote_desktop);
        session.idle();
        return UserActions.dialog();
    }

    /** Remote control off and on, the predictive keyboard, the keyboard layout, and the help wizard with its demonstrations. */
    @Test
    public void setsOptionsAndShowsTheWizard() throws Exception {
        try (SessionFixture session = SessionFixture.start()) {
            Viewer viewer = session.viewer;
            RemoteDesktopFragment screen = viewer.remoteDesktopFragment;
            assertTrue(session.idleUntil(() -> screen.getScreenshot() != null, 10000));
            RectF picture = screen.imageView.zoomController.getDisplayRect();

            // with remote control off, a tap stays on the phone; on again, the next one goes (as a press and release)
            View sheet = options(session);
            UserActions.click(session, sheet, "Remote control");
            session.gateway.received.clear();
            UserActions.touch(session, screen.imageView, picture.left + 8, picture.top + 8);
            UserActions.click(session, sheet, "Remote control");
            UserActions.touch(session, screen.imageView, picture.centerX(), picture.centerY());
            assertTrue(session.idleUntil(() -> UserActions.received(session, 82).size() >= 3, 5000));
            assertEquals(List.of("<mouse><x>120</x><y>75</y><buttons>0</buttons></mouse>", "<mouse><x>120</x><y>75</y><buttons>1</buttons></mouse>",
                    "<mouse><x>120</x><y>75</y><buttons>0</buttons></mouse>"), UserActions.received(session, 82));

            // the predictive keyboard, kept for the next session, sends what the keyboard adds to a word
            UserActions.click(session, sheet, "Predictive keyboard");
            assertTrue(viewer.getSharedPreferences("viewer", 0).getBoolean("predictiveKeyboard", false));
            screen.keyboardInput.getText().append("ok");
            assertTrue(session.idleUntil(() -> UserActions.received(session, 81).size() >= 2, 5000));
            assertEquals(List.of("<char>111</char>", "<char>107</char>"), UserActions.received(session, 81));
            // the keyboard layout button switches the soft keyboard to numbers
            sheet.findViewById(R.id.G2).performClick();
            assertEquals(InputType.TYPE_CLASS_NUMBER, screen.keyboardInput.getInputType());

            // the wizard: its pages, the demonstrations on the picture and the toolbar, and back
            UserActions.click(session, sheet, "Wizard");
            assertEquals(viewer.getString(R.string.title_perform_action), viewer.toolbar.getTitle().toString());
            View wizard = viewer.findViewById(R.id.view_pager);
            assertNotNull(UserActions.find(wizard, viewer.getString(R.string.P5)));
            for (int step = 1; step <= 4; step++) {
                wizard.findViewById(R.id.B2).performClick();
            }
            assertEquals(2 * picture.width(), screen.imageView.zoomController.getDisplayRect().width(), 1);
            wizard.findViewById(R.id.B2).performClick();
            assertEquals(picture.width(), screen.imageView.zoomController.getDisplayRect().width(), 1);
            assertEquals(View.GONE, screen.getView().findViewById(R.id.toolbar_container).getVisibility());
            assertNotNull(UserActions.find(wizard, viewer.getString(R.string.i4)));
            wizard.findViewById(R.id.q2).performClick();
            session.idle();
            assertEquals(viewer.getString(R.string.remote_desktop), viewer.toolbar.getTitle().toString());
            assertEquals(View.VISIBLE, viewer.tabLayout.getVisibility());
        }
    }
}
