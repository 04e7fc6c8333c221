package sw.viewer.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sw.viewer.R;
import sw.viewer.SessionFixture;
import sw.viewer.UserActions;
import sw.viewer.Viewer;

/** Privilege elevation, the autologon account and My PCs, as the remote side asks for them, in a console session with the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PrivilegeElevationFragmentTest {

    static String encoded(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP).replace('=', '-');
    }

    /** Whether the drawer shows its My PCs row. */
    static boolean myPcsOffered(Viewer viewer) {
        Menu menu = viewer.navigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == R.id.nav_mypc) {
                ArrayList<View> rows = new ArrayList<>();
                viewer.navigationView.findViewsWithText(rows, menu.getItem(i).getTitle(), View.FIND_VIEWS_WITH_TEXT);
                return !rows.isEmpty();
            }
        }
        return false;
    }

    /** Types the account into the screen's form and submits it; the text the screen shows once it answers (expected, or it closes). */
    static String submit(SessionFixture session, View form, String user, String password, String expected) {
        ((EditText) form.findViewById(R.id.system_credentials_username)).setText(user);
        ((EditText) form.findViewById(R.id.system_credentials_password)).setText(password);
        form.findViewById(R.id.system_credentials_submit).performClick();
        TextView info = form.findViewById(R.id.system_credentials_info);
        session.idleUntil(() -> info.getText().toString().equals(expected) || !form.isAttachedToWindow(), 5000);
        return info.getText().toString();
    }

    /** A remote user without administrator rights gets the agent elevated, then the autologon account is checked; the remote computer added to My PCs. */
    @Test
    public void elevatesChecksTheAccountAndAddsToMyPcs() throws Exception {
        try (SessionFixture session = new SessionFixture()) {
            session.gateway.settings.setProperty("status", "<USER_HAS_ADMIN_PRIVILEGES>FALSE</USER_HAS_ADMIN_PRIVILEGES>"
                    + "<UAC_ENABLED>TRUE</UAC_ENABLED><BASE_REMOTE_SUPPORT_INSTALLED>FALSE</BASE_REMOTE_SUPPORT_INSTALLED>");
            session.launch(session.consoleLink());
            assertTrue(session.awaitSession(30000));
            Viewer viewer = session.viewer;
            assertTrue(session.idleUntil(() -> myPcsOffered(viewer), 5000));

            // the restart with autologon needs an agent with administrator rights: the elevation screen asks for an administrator
            UserActions.actions(session, "Power", "Restart with autologon");
            assertEquals(viewer.getString(R.string.privilege_elevation), viewer.toolbar.getTitle().toString());
            View form = viewer.privilegeFragment.getView();
            assertEquals(viewer.getString(R.string.privilege_elevation_failed, 1326), submit(session, form, "Administrator", "guess", viewer.getString(R.string.privilege_elevation_failed, 1326)));
            assertTrue(session.idleUntil(() -> UserActions.find(viewer.getWindow().getDecorView(), viewer.getString(R.string.notice_conference)) != null, 5000));
            submit(session, form, "Administrator", "Admin#7", "");
            assertTrue(session.idleUntil(() -> !viewer.privilegeFragment.isAdded() && viewer.connection.suspended, 5000));
            assertEquals("<cmd>7</cmd><user>" + encoded("Administrator") + "</user><pass>" + encoded("Admin#7") + "</pass>", UserActions.received(session, 83).get(1));

            // now the autologon account: checked on the remote side, then the restart goes with it
            UserActions.actions(session, "Power", "Restart with autologon");
            assertEquals(viewer.getString(R.string.title_system_credentials), viewer.toolbar.getTitle().toString());
            form = viewer.systemCredentialsFragment.getView();
            assertEquals(viewer.getString(R.string.credentials_invalid), submit(session, form, "alice", "remote#1", viewer.getString(R.string.credentials_invalid)));
            // a cursor message of four bytes ahead of the answer is not taken as the answer
            session.gateway.handle(83, (c, p) -> {
                if (p.text().contains("<cmd>8</cmd>")) {
                    c.send(354, new byte[] {1, 0, 0, 0});
                    c.send(83, new byte[4]);
                }
            });
            submit(session, form, "alice", "Remote#1", "");
            assertTrue(session.idleUntil(() -> !viewer.systemCredentialsFragment.isAdded(), 5000));
            assertNotNull(session.awaitPacket(83, "<cmd>3</cmd>", 5000));
            assertEquals(List.of("<cmd>8</cmd><user>" + encoded("alice") + "</user><pass>" + encoded("remote#1") + "</pass>",
                    "<cmd>8</cmd><user>" + encoded("alice") + "</user><pass>" + encoded("Remote#1") + "</pass>",
                    "<cmd>3</cmd><user>" + encoded("alice") + "</user><pass>" + encoded("Remote#1") + "</pass>"), UserActions.received(session, 83).subList(2, 5));

            // without the remote support service, the drawer offers to add the computer to My PCs
            session.drawer(R.id.nav_mypc);
            ((EditText) UserActions.dialog().findViewById(R.id.mypc_name_edit)).setText("Office PC 7");
            UserActions.click(session, UserActions.dialog(), viewer.getString(R.string.btn_save));
            assertNotNull(session.awaitPacket(102, "<INSTALL_BASE_SERVICE>Office PC 7</INSTALL_BASE_SERVICE>", 5000));
            assertTrue(session.idleUntil(() -> UserActions.find(viewer.getWindow().getDecorView(), viewer.getString(R.string.system_info_error)) != null, 5000));
            assertFalse(myPcsOffered(viewer));
        }
    }
}
