package sw.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.viewer.Gateway;
import stubs.viewer.WebApi;

/** The remote-control session's jobs, each from its start, against the web API and gateway stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ViewerSessionTest {

    private static List<Integer> types(Gateway gateway) {
        List<Integer> types = new ArrayList<>();
        synchronized (gateway.received) {
            for (Gateway.Packet packet : gateway.received) {
                types.add(packet.type);
            }
        }
        return types;
    }

    static View navigationButton(Viewer viewer) {
        for (int i = 0; i < viewer.toolbar.getChildCount(); i++) {
            if (viewer.toolbar.getChildAt(i) instanceof ImageButton) {
                return viewer.toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }

    /** The texts of the shown text views under view, in order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** From the monitoring client's remote-control action, then from a technician console link. */
    @Test
    public void connectsFromTheMonitoringClientAndFromALink() throws Exception {
        try (SessionFixture session = SessionFixture.start()) {
            WebApi.Request lookup = session.api.requests("getserverbyid.php").get(0);
            assertEquals(SessionFixture.MSPA_UUID, lookup.param("ServerID"));
            assertEquals("0b9e2f64-5d1c-4a7e-8f30-6c2d1e4b7a95", lookup.param("externalid"));
            assertEquals(List.of("SINFO RK70412X9", "COPEN RK70412X9"), session.gateway.lines);
            // the handshake in order, then the encrypted packets of the session both ways
            assertEquals(List.of(Gateway.HELLO, Gateway.STAGE1, Gateway.STAGE2, Gateway.START, Gateway.READY), types(session.gateway).subList(0, 5));
            assertEquals("tech@example.com", session.gateway.await(99, 15000).text());
            assertTrue(session.idleUntil(() -> session.viewer.connection.suspended, 15000)); // the remote's USER_HAS_ADMIN_PRIVILEGES
            assertEquals(List.of(), session.gateway.errors);

            Viewer viewer = session.viewer;
            assertEquals(5, viewer.tabLayout.getTabCount());
            assertEquals(viewer.getString(R.string.remote_desktop), viewer.tabLayout.getTabAt(0).getText().toString());
            assertEquals(viewer.getString(R.string.remote_desktop), viewer.toolbar.getTitle().toString());
            session.tab(R.string.command_line);
            assertEquals(viewer.getString(R.string.command_line), viewer.toolbar.getTitle().toString());
            session.tab(R.string.remote_desktop);
            // the drawer opens from the toolbar, with what a monitoring-client session offers
            DrawerLayout drawer = viewer.findViewById(R.id.drawer_layout);
            navigationButton(viewer).performClick();
            session.idle();
            assertTrue(drawer.isDrawerOpen(Gravity.START));
            assertEquals(List.of(viewer.getString(R.string.title_quick_dashboard), "Voice chat", "Video chat", "End the session"), texts(viewer.navigationView));
        }

        try (SessionFixture session = new SessionFixture()) {
            Intent link = session.consoleLink();
            assertEquals(Viewer.class.getName(), link.getComponent().getClassName());
            session.launch(link);
            assertTrue(session.awaitSession(60000));
            assertEquals("tech@example.com", session.api.requests("getserverbyid.php").get(0).param("username"));
            assertEquals("Terry Tech", session.gateway.await(99, 15000).text());
        }
    }

    /** Fills the reconnect screen's login form once it shows (a fresh one after each START the gateway answered), and submits it. */
    private static void answerLogin(SessionFixture session, int starts, String username, String password) {
        assertTrue("no login form", session.idleUntil(() -> session.gateway.received(Gateway.START).size() == starts
                && session.viewer.sessionFragment.flipper.getDisplayedChild() == 1, 30000));
        View form = session.viewer.sessionFragment.flipper.getCurrentView();
        EditText user = form.findViewById(R.id.credentials_username);
        assertEquals(username != null, user.getVisibility() == View.VISIBLE);
        if (username != null) {
            user.setText(username);
        }
        ((EditText) form.findViewById(R.id.credentials_password)).setText(password);
        form.findViewById(R.id.credentials_submit).performClick();
    }

    /** A remote computer that asks for its password, then one that asks for OS credentials. */
    @Test
    public void signsInToARemoteThatAsksForCredentials() throws Exception {
        try (SessionFixture session = new SessionFixture()) {
            session.gateway.settings.setProperty("auth", "1");
            session.launch(session.monitoringIntent());
            answerLogin(session, 1, null, "Remote#2");
            answerLogin(session, 2, null, "Remote#1"); // asked again after the wrong one
            assertTrue(session.awaitSession(60000));
            List<Gateway.Packet> starts = session.gateway.received(Gateway.START);
            assertEquals(3, starts.size());
            assertEquals("<START/><CRED><PASS>" + String.format("%064X", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest("Remote#1".getBytes(StandardCharsets.UTF_8)))) + "</PASS></CRED>", starts.get(2).text());
        }

        try (SessionFixture session = new SessionFixture()) {
            session.gateway.settings.setProperty("auth", "2");
            session.launch(session.monitoringIntent());
            answerLogin(session, 1, "OFFICE\\alice", "Remote#1");
            assertTrue(session.awaitSession(60000));
            assertEquals("<START/><CRED><USER>alice@OFFICE</USER><PASS>Remote#1</PASS></CRED>", session.gateway.received(Gateway.START).get(1).text());
        }
    }

    /** Keep-alives go out and are echoed; a dropped connection is retried from the reconnect screen and recovers. */
    @Test
    public void keepsAliveAndRecoversADroppedConnection() throws Exception {
        try (SessionFixture session = SessionFixture.start()) {
            Gateway.Packet alive = session.gateway.await(Gateway.KEEP_ALIVE, 15000);
            assertTrue(alive.text().contains("<ALIVE/><SEQ>0</SEQ>"));

            session.gateway.drop();
            Viewer viewer = session.viewer;
            assertTrue(session.idleUntil(() -> viewer.sessionFragment.isAdded(), 20000));
            assertEquals(viewer.getString(R.string.network_error_reconnect), texts(viewer.sessionFragment.getView()).get(1));
            // the countdown runs out and the viewer looks the session up again and reconnects
            assertTrue(session.awaitSession(60000));
            List<WebApi.Request> lookups = session.api.requests("getserverbyid.php");
            assertEquals(2, lookups.size());
            assertEquals("70412", lookups.get(1).param("requestid"));
            assertEquals(List.of("SINFO RK70412X9", "COPEN RK70412X9", "SINFO RK70412X9", "COPEN RK70412X9"), session.gateway.lines);
        }
    }

    /** The shown view under root whose text is text. */
    static View viewWithText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.isShown()) {
                return view;
            }
        }
        throw new AssertionError("no view shows " + text + " in " + texts(root));
    }

    /** Taps a button of the dialog shown last. */
    static void clickDialogButton(SessionFixture session, int which) {
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(which).performClick();
        session.idle();
    }

    /** Pause a console session, and get another back when its pause fails; transfer another to a technician picked from the departments and techs list. */
    @Test
    public void pausesAndTransfersTheSession() throws Exception {
        try (SessionFixture session = SessionFixture.startFromLink()) {
            session.drawer(R.id.nav_pause);
            assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Pause the session?")); // what YES does
            clickDialogButton(session, DialogInterface.BUTTON_POSITIVE);
            WebApi.Request pause = session.awaitRequest("transfer_session.php", 15000);
            assertEquals("1", pause.param("pausesession"));
            assertEquals("70412", pause.param("idrequest"));
            assertNotNull(session.awaitPacket(102, "<SESSION_PAUSED_BY_TECH>true</SESSION_PAUSED_BY_TECH>", 15000));
            assertTrue(session.idleUntil(session.viewer::isFinishing, 20000));
        }

        try (SessionFixture session = SessionFixture.startFromLink()) {
            session.api.handle("transfer_session.php", r -> { throw new IOException("the web API is down"); });
            session.drawer(R.id.nav_pause);
            clickDialogButton(session, DialogInterface.BUTTON_POSITIVE);
            session.awaitRequest("transfer_session.php", 15000);
            assertTrue(session.awaitSession(15000)); // a pause that fails on the way gives the session back
        }

        try (SessionFixture session = SessionFixture.startFromLink()) {
            Viewer viewer = session.viewer;
            // JOIN / SUPERVISED invites Eve: the session comes back with its tabs; then JOIN hands it over
            for (int button : new int[] {DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_POSITIVE}) {
                session.drawer(R.id.nav_transfer);
                assertTrue(session.idleUntil(() -> !viewer.findViewById(R.id.p_dep_tech).isShown(), 15000));
                assertEquals(viewer.getString(R.string.session_transfer), viewer.toolbar.getTitle().toString());
                ExpandableListView list = viewer.findViewById(R.id.departments_techs_listview);
                session.idle();
                View eve = viewWithText(list, "Eve Engineer");
                list.performItemClick(eve, list.getPositionForView(eve), 0);
                viewer.findViewById(R.id.vd_float_button).performClick();
                session.idle();
                clickDialogButton(session, button);
                if (button == DialogInterface.BUTTON_NEUTRAL) {
                    assertEquals("1", session.awaitRequest("transfer_session.php", 15000).param("invitetojoin"));
                    assertTrue(session.awaitSession(15000));
                    assertEquals(viewer.getString(R.string.remote_desktop), viewer.toolbar.getTitle().toString());
                }
            }
            assertTrue(session.idleUntil(() -> session.api.requests("transfer_session.php").size() == 2, 15000));
            WebApi.Request transfer = session.api.requests("transfer_session.php").get(1);
            assertEquals("11", transfer.param("idtechto"));
            assertNotNull(session.awaitPacket(102, "<SESSION_SUSPENDED_BY_TECH>true</SESSION_SUSPENDED_BY_TECH>", 15000));
            assertTrue(session.idleUntil(viewer::isFinishing, 20000));
        }
    }

    /** The event uploads (save_session_cmds) so far, as their cmdtype values. */
    private static List<String> uploadedEvents(SessionFixture session) {
        List<String> types = new ArrayList<>();
        for (WebApi.Request upload : session.api.requests("save_session_info.php")) {
            if (upload.param("action").equals("save_session_cmds")) {
                for (int i = 0; i < Integer.parseInt(upload.param("ncmds")); i++) {
                    types.add(upload.param("cmdtype" + i));
                }
            }
        }
        return types;
    }

    /**
     * A console session sends a survey, saves a report address in the chat details and is
     * ended with Back; a monitoring-client session is ended from the drawer.
     */
    @Test
    public void sendsASurveyAndEndsTheSession() throws Exception {
        try (SessionFixture session = SessionFixture.startFromLink()) {
            Viewer viewer = session.viewer;
            session.drawer(R.id.nav_survey);
            assertTrue(session.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 15000));
            clickDialogButton(session, DialogInterface.BUTTON_POSITIVE);
            assertNotNull(session.awaitPacket(102, "<PUSHED_URL>" + session.api.url() + "survey.php?survey=1&request=70412</PUSHED_URL><IS_CUSTOMER_SURVEY>TRUE</IS_CUSTOMER_SURVEY>", 15000));

            session.drawer(R.id.nav_chat_details);
            ((EditText) viewer.findViewById(R.id.reportEmailInput)).setText("dana@customer.example");
            View save = viewer.findViewById(R.id.saveDetailsButton);
            save.performClick();
            assertTrue(session.idleUntil(save::isEnabled, 15000)); // answered
            assertEquals("dana@customer.example", session.api.data.getProperty("callserver.customeremail"));
            viewer.onBackPressed(); // leaves the details
            session.idle();
            viewer.onBackPressed(); // asks whether to end the session
            session.idle();
            clickDialogButton(session, DialogInterface.BUTTON_POSITIVE);
            assertEquals("dana@customer.example", session.awaitRequest("send_session_report.php", 15000).param("emailto"));
            assertNotNull(session.awaitPacket(102, "<SESSION_ENDED_BY_TECH>true</SESSION_ENDED_BY_TECH>", 15000));
            assertTrue(session.idleUntil(viewer::isFinishing, 20000));
            assertTrue(session.idleUntil(() -> uploadedEvents(session).containsAll(List.of("1", "800", "0")), 15000)); // session started, its mode, ended
        }

        try (SessionFixture session = SessionFixture.start()) {
            session.drawer(R.id.nav_chat_end);
            clickDialogButton(session, DialogInterface.BUTTON_POSITIVE);
            assertEquals("70412", session.awaitRequest("viewer_closed.php", 20000).param("idrequest"));
            assertNotNull(session.awaitPacket(102, "<SESSION_ENDED_BY_TECH>true</SESSION_ENDED_BY_TECH>", 15000));
            assertTrue(session.idleUntil(session.viewer::isFinishing, 20000));
        }
    }

    /** Launches a session with the fixture prepared, and idles until the reconnect screen tells why it ended. */
    private static String refusal(SessionFixture session, Intent intent) {
        session.launch(intent);
        TextView message = session.viewer.findViewById(R.id.reconnect_message);
        assertTrue(session.idleUntil(() -> message.getText().length() > 0, 30000));
        assertTrue(session.viewer.findViewById(R.id.reconnect_button).isShown());
        return message.getText().toString();
    }

    /** Each way a session is refused or lost shows the message of its reason, and offers to connect again. */
    @Test
    public void refusalsAndLossesShowTheirReasons() throws Exception {
        try (SessionFixture session = new SessionFixture()) { // the web API refuses the technician (21)
            session.api.handle("getserverbyid.php", r -> "<callserver><valid>0</valid><authfailure>1</authfailure></callserver>");
            assertEquals("Session disabled", refusal(session, session.monitoringIntent()));
        }
        try (SessionFixture session = new SessionFixture()) { // a console link without its closing -c (3)
            assertEquals("Disconnected", refusal(session, session.consoleLink("-s PC-7 -bu tech@example.com -bl LK-1 -bk RK70412X9 -bid 70412 -bp b7cc930fc96c16f6ceb12eba49a0ea7a")));
            session.idleUntil(() -> false, 1000);
            assertEquals(List.of(), session.api.requests);
        }
        try (SessionFixture session = new SessionFixture()) { // the remote user declines (11)
            session.gateway.settings.setProperty("user.accepts", "0");
            assertEquals("Session removed", refusal(session, session.monitoringIntent()));
        }
        try (SessionFixture session = new SessionFixture()) { // the START reply does not come (22)
            session.gateway.handle(Gateway.START, (c, p) -> c.send(Gateway.START, ""));
            assertEquals("The internet connection is weak", refusal(session, session.monitoringIntent()));
        }
        try (SessionFixture session = SessionFixture.start()) { // keep-alives go unanswered (2)
            session.gateway.echoKeepAlive = false;
            for (int i = 0; i < 6; i++) {
                session.viewer.connection.onKeepAliveSent();
            }
            assertTrue(session.idleUntil(() -> session.viewer.sessionFragment.isAdded(), 20000));
            assertEquals("Connection lost", ((TextView) session.viewer.findViewById(R.id.reconnect_message)).getText().toString());
        }
        try (SessionFixture session = new SessionFixture()) { // the password is wrong too often (13)
            session.gateway.settings.setProperty("auth", "1");
            session.gateway.settings.setProperty("auth.tries", "1");
            session.launch(session.monitoringIntent());
            answerLogin(session, 1, null, "Remote#2");
            assertTrue(session.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 30000));
            assertEquals(List.of("Disconnected", "Session disabled", "Cancel", "Reconnect"), texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        }
    }
}
