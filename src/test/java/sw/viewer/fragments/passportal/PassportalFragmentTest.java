package sw.viewer.fragments.passportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.viewer.Gateway;
import stubs.viewer.PasswordManager;
import sw.viewer.R;
import sw.viewer.SessionFixture;
import sw.viewer.Viewer;
import sw.viewer.fragments.vault.VaultsCredentialsFragmentTest;

@RunWith(RobolectricTestRunner.class)
public class PassportalFragmentTest {

    static void tap(SessionFixture session, View list, String label) {
        assertTrue(label, session.idleUntil(() -> !VaultsCredentialsFragmentTest.find(list, label).isEmpty(), 10000));
        ((View) VaultsCredentialsFragmentTest.find(list, label).get(0).getParent().getParent()).performClick();
        session.idle();
    }

    /** The password manager's sign-in, opened from the reconnect screen's OS login form, with the user's entries made. */
    static PassportalFragment signIn(SessionFixture session) {
        session.gateway.settings.setProperty("auth", "2");
        Viewer viewer = session.launch(session.monitoringIntent());
        assertTrue(session.idleUntil(() -> viewer.sessionFragment.flipper != null && viewer.sessionFragment.flipper.getDisplayedChild() == 1, 30000));
        viewer.toolbar.getMenu().performIdentifierAction(R.id.action_passportal, 0);
        session.idle();
        PassportalFragment passwords = viewer.sessionFragment.passportalFragment;
        View form = passwords.getView();
        ((EditText) form.findViewById(R.id.passportal_email)).setText("tech@example.com");
        ((EditText) form.findViewById(R.id.passportal_password)).setText("Pm-Login#24");
        ((EditText) form.findViewById(R.id.passportal_passphrase)).setText("river stone lamp");
        passwords.submitFab.performClick();
        return passwords;
    }

    /** Signed in with the second factor, a searched credential fills the remote's OS login, which lets the session in. */
    @Test
    public void chosenCredentialLogsOnTheRemote() throws Exception {
        PasswordManager manager = PasswordManager.start();
        try (SessionFixture session = new SessionFixture()) {
            PassportalFragment passwords = signIn(session);
            Viewer viewer = session.viewer;
            View form = passwords.getView();
            assertTrue(session.idleUntil(() -> passwords.viewFlipper.getDisplayedChild() == 2, 10000));
            ((EditText) form.findViewById(R.id.passportal_twofa_code)).setText(manager.code("tech@example.com"));
            passwords.submitFab.performClick();
            assertTrue(session.idleUntil(() -> passwords.viewFlipper.getDisplayedChild() == 3, 10000));

            ((SearchView) viewer.toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("office", false);
            session.idle();
            View list = form.findViewById(R.id.passportal_secrets_list);
            tap(session, list, "Dana Customer Ltd");
            assertTrue(VaultsCredentialsFragmentTest.find(list, "Harbor Clinic").isEmpty());
            tap(session, list, "Workstations");
            tap(session, list, "OFFICE-PC7 local admin");
            passwords.submitFab.performClick();
            assertTrue(session.idleUntil(() -> !passwords.isAdded(), 10000));
            assertEquals("41", manager.requests("password/use").get(0).param("password_id"));
            viewer.findViewById(R.id.credentials_submit).performClick();
            assertTrue(session.awaitSession(30000));
            assertTrue(session.gateway.received(Gateway.START).get(1).text().contains("<USER>alice@OFFICE</USER><PASS>Remote#1</PASS>"));
        } finally {
            manager.stop();
        }
    }

    /** A password manager that can't be reached gives the sign-in form back with the error (the spinner doesn't stay). */
    @Test
    public void unreachableManagerGivesTheSignInBack() throws Exception {
        PasswordManager manager = PasswordManager.start();
        String url = manager.url();
        manager.stop();
        System.setProperty(PasswordManager.URL_PROPERTY, url);
        try (SessionFixture session = new SessionFixture()) {
            PassportalFragment passwords = signIn(session);
            assertTrue(session.idleUntil(() -> passwords.viewFlipper.getDisplayedChild() == 1
                    && !VaultsCredentialsFragmentTest.find(session.viewer.findViewById(android.R.id.content), session.viewer.getString(R.string.passportal_error)).isEmpty(), 30000));
        } finally {
            System.clearProperty(PasswordManager.URL_PROPERTY);
        }
    }
}
