package sw.viewer.fragments.j.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sw.viewer.R;
import sw.viewer.SessionFixture;
import sw.viewer.UserActions;
import sw.viewer.fragments.callbacks.RemoteDesktopFragment;

/** The remote computer's monitors, resolutions and terminal sessions, in a session with the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SessionSheetTest {

    /** The monitors' previews and a switch of monitor, a new resolution, a terminal session logged off and one switched to. */
    @Test
    public void switchesMonitorResolutionAndSession() throws Exception {
        try (SessionFixture session = SessionFixture.start()) {
            RemoteDesktopFragment screen = session.viewer.remoteDesktopFragment;
            Bitmap desktop = UserActions.desktop();
            View monitorsButton = screen.getView().findViewById(R.id.monitors_button);
            assertTrue(session.idleUntil(() -> screen.getScreenshot() != null && monitorsButton.getVisibility() == View.VISIBLE, 10000));

            // the primary monitor at a lower resolution
            View list = UserActions.actions(session, "Display", "Resolution").findViewById(R.id.rvResolutions);
            UserActions.tap(session, UserActions.row(list, "192 x 120"));
            assertTrue(session.idleUntil(() -> screen.getImageSize().equals("192x120") && UserActions.shows(screen.getScreenshot(), desktop, 0, 240, 150), 5000));

            // the monitors sheet previews each monitor; a tap shows that one
            monitorsButton.performClick();
            session.idle();
            LinearLayout previews = UserActions.dialog().findViewById(R.id.monitor_previews);
            assertEquals(2, previews.getChildCount());
            View second = UserActions.row(previews, "Generic PnP Monitor");
            Bitmap preview = ((BitmapDrawable) ((ImageView) ((LinearLayout) second).getChildAt(0)).getDrawable()).getBitmap();
            assertTrue(UserActions.shows(preview, desktop, 240, 160, 120));
            second.performClick();
            assertTrue(session.idleUntil(() -> screen.getImageSize().equals("160x120") && UserActions.shows(screen.getScreenshot(), desktop, 240, 160, 120), 5000));

            // the terminal sessions: the disconnected one is logged off after a question, the active one is switched to
            list = UserActions.actions(session, "Display", "Sessions").findViewById(R.id.rvResolutions);
            assertEquals("Disconnected", ((TextView) UserActions.row(list, "2").findViewById(R.id.item_detail)).getText().toString());
            UserActions.tap(session, UserActions.row(list, "2"));
            UserActions.click(session, UserActions.dialog(), session.viewer.getString(R.string.session_disconnected_confirm));
            assertTrue(session.idleUntil(() -> session.viewer.wtsSessions.size() == 1, 5000));
            list = UserActions.actions(session, "Display", "Sessions").findViewById(R.id.rvResolutions);
            UserActions.tap(session, UserActions.row(list, "1"));
            assertNotNull(session.awaitPacket(80, "<wts_session>", 5000));
            List<String> control = UserActions.received(session, 80);
            assertEquals(List.of("<wts_logout>2</wts_logout>", "<wts_session>1</wts_session>"), control.subList(control.size() - 2, control.size()));
        }
    }
}
