package sw.viewer.fragments.j.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sw.viewer.R;
import sw.viewer.SessionFixture;
import sw.viewer.UserActions;
import sw.viewer.Viewer;

/** The remote desktop's actions sheet, page by page, in a session with the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MenuSheetFragmentTest {

    /** Keypad, action modes, the power commands, clipboard typing, security, the display's monitors and colours. */
    @Test
    public void sendsTheActionsOfEachPage() throws Exception {
        try (SessionFixture session = SessionFixture.start()) {
            Viewer viewer = session.viewer;
            assertTrue(session.idleUntil(() -> viewer.remoteDesktopFragment.getScreenshot() != null, 10000));

            // the keypad: toggle and dismiss go to the remote and close the sheet, hide only closes it
            UserActions.actions(session, "Toggle");
            UserActions.actions(session, "Dismiss");
            UserActions.actions(session, "Hide");
            assertFalse(viewer.dialogFragment.isAdded());
            // on a Windows 10 remote (as its quick dashboard says) the toggle opens the action modes
            session.gateway.send(102, "<QUICK_DASHBOARD_INFORMATION><qd><os><n>Windows 10 Pro</n></os></qd></QUICK_DASHBOARD_INFORMATION>");
            assertTrue(session.idleUntil(() -> viewer.sessionEnded, 5000));
            UserActions.actions(session, "Toggle", "Screenshot");
            View modes = UserActions.actions(session, "Toggle");
            assertEquals(viewer.getColor(R.color.green), UserActions.find(modes, "Screenshot").getCurrentTextColor());
            assertNotNull(UserActions.find(modes, "Switch session"));

            // power: restart, restart in safe mode, in safe mode with the saved credentials, emergency restart
            UserActions.actions(session, "Power", "Restart");
            UserActions.click(session, UserActions.dialog(), "OK");
            UserActions.actions(session, "Power", "Restart in safe mode");
            UserActions.click(session, UserActions.dialog(), "OK");
            session.gateway.send(102, "<SAVED_USER_CREDENTIALS>TRUE</SAVED_USER_CREDENTIALS>");
            assertTrue(session.idleUntil(() -> viewer.connection.closing, 5000));
            UserActions.actions(session, "Power", "Restart in safe mode with autologon");
            UserActions.actions(session, "Power", "Emergency restart");
            UserActions.click(session, UserActions.dialog(), "OK");

            // the local clipboard typed on the remote side, and pasted there
            ((ClipboardManager) viewer.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "pa55"));
            UserActions.actions(session, "Clipboard", "Insert the local clipboard");
            UserActions.actions(session, "Clipboard", "Paste");

            // security: the secure attention sequence, the remote user's input blocked and the remote screen blanked
            UserActions.actions(session, "Security", "Secure attention sequence");
            UserActions.actions(session, "Security", "Block input");
            UserActions.actions(session, "Security", "Blank screen");
            View security = UserActions.actions(session, "Security");
            assertNotNull(UserActions.find(security, "Unblock input"));
            assertNotNull(UserActions.find(security, "Unblank screen"));

            // the display: another monitor from the list, then grey scale
            View list = UserActions.actions(session, "Display", "Monitors").findViewById(R.id.rvResolutions);
            UserActions.tap(session, UserActions.row(list, "Generic PnP Monitor (160 x 120)"));
            list = UserActions.actions(session, "Display", "Colours").findViewById(R.id.rvResolutions);
            UserActions.tap(session, UserActions.row(list, "Grey scale"));
            assertTrue(session.idleUntil(() -> {
                int pixel = viewer.remoteDesktopFragment.getScreenshot().getPixel(40, 30);
                return viewer.remoteDesktopFragment.getImageSize().equals("160x120") && Color.red(pixel) == Color.blue(pixel) && Color.red(pixel) > 200;
            }, 5000));

            List<String> control = UserActions.received(session, 80);
            assertEquals(List.of("<toggle/>", "<dismiss/>", "<mode>14</mode>", "<paste/>", "<command>10</command>", "<block_input>true</block_input>",
                    "<blank_screen>true</blank_screen>", "<monitor>1</monitor>", "<color_space>0</color_space>"), control.subList(control.size() - 9, control.size()));
            assertEquals(List.of("<cmd>1</cmd>", "<cmd>2</cmd>", "<cmd>4</cmd><user></user><pass></pass>", "<cmd>5</cmd>"), UserActions.received(session, 83));
            assertEquals(List.of("<char>112</char>", "<char>97</char>", "<char>53</char>", "<char>53</char>"), UserActions.received(session, 81));
            assertEquals(List.of("pa55"), UserActions.received(session, 112));

            // shut down: the remote computer goes off and the viewer says so
            UserActions.actions(session, "Power", "Shut down");
            UserActions.click(session, UserActions.dialog(), "OK");
            assertTrue(session.idleUntil(() -> UserActions.find(viewer.findViewById(R.id.view_pager), viewer.getString(R.string.shutdown)) != null, 10000));
            assertEquals("<cmd>6</cmd>", UserActions.received(session, 83).get(4));
        }
    }

    /** Without the agent's service there is no restart to reconnect after and no secure attention sequence: their page and row are hidden. */
    @Test
    public void hidesPowerAndSecureAttentionWithoutTheService() throws Exception {
        try (SessionFixture session = new SessionFixture()) {
            session.gateway.settings.setProperty("service", "0");
            session.launch(session.monitoringIntent());
            assertTrue(session.awaitSession(30000));
            assertNull(UserActions.find(UserActions.actions(session), "Power"));
            assertNull(UserActions.find(UserActions.actions(session, "Security"), "Secure attention sequence"));
            assertNotNull(UserActions.find(UserActions.dialog(), "Block input"));
        }
    }
}
