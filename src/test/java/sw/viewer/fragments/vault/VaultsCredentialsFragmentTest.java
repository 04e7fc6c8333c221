package sw.viewer.fragments.vault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.viewer.Vault;
import sw.viewer.R;
import sw.viewer.SessionFixture;
import sw.viewer.Viewer;

@RunWith(RobolectricTestRunner.class)
public class VaultsCredentialsFragmentTest {

    /** The shown text views under view whose text is text. */
    public static List<TextView> find(View view, String text) {
        List<TextView> found = new ArrayList<>();
        if (!view.isShown()) {
            return found;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), text));
            }
        }
        return found;
    }

    /** The list's row of a vault or secret, once shown. */
    static View row(SessionFixture session, VaultsCredentialsFragment vault, String name) {
        assertTrue(name, session.idleUntil(() -> !find(vault.getView(), name).isEmpty(), 10000));
        return (View) find(vault.getView(), name).get(0).getParent().getParent();
    }

    static void tap(SessionFixture session, VaultsCredentialsFragment vault, String name) {
        row(session, vault, name).performClick();
        session.idle();
    }

    /** Opens the selected secret with the master password. */
    static void unlock(SessionFixture session, VaultsCredentialsFragment vault, String masterPassword) {
        vault.addButton.performClick();
        session.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.passwordInput)).setText(masterPassword);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        session.idle();
    }

    /** From the reconnect screen's password form, then from the remote desktop's credential provider and note button. */
    @Test
    public void vaultFillsTheRemotesLoginAndShowsNotes() throws Exception {
        try (SessionFixture session = new SessionFixture()) {
            Vault.start(session.api);
            session.gateway.settings.setProperty("auth", "1"); // the remote asks for its password
            session.gateway.settings.setProperty("logon", "1"); // and then sits at its logon screen
            Viewer viewer = session.launch(session.consoleLink());
            assertTrue(session.idleUntil(() -> viewer.sessionFragment.flipper != null && viewer.sessionFragment.flipper.getDisplayedChild() == 1, 30000));
            viewer.toolbar.getMenu().performIdentifierAction(R.id.action_vault, 0);
            VaultsCredentialsFragment reconnectVault = viewer.sessionFragment.vaultFragment;
            // the vaults read from the top in the service's order
            assertTrue(row(session, reconnectVault, "Office workstations").getTop() < row(session, reconnectVault, "Servers").getTop());
            assertTrue(row(session, reconnectVault, "Servers").getTop() < row(session, reconnectVault, "Personal").getTop());
            tap(session, reconnectVault, "Office workstations");
            tap(session, reconnectVault, "OFFICE-PC7 session password");
            unlock(session, reconnectVault, "Cobalt-Vault-9");
            EditText password = viewer.findViewById(R.id.credentials_password);
            assertTrue(session.idleUntil(() -> password.getText().length() > 0 && !reconnectVault.isAdded(), 20000));
            viewer.findViewById(R.id.credentials_submit).performClick();
            assertTrue(session.awaitSession(30000));

            // Windows credentials for the logon screen's credential provider, a wrong master password first
            View secretButton = viewer.findViewById(R.id.secret_button);
            assertTrue(session.idleUntil(secretButton::isShown, 5000));
            secretButton.performClick();
            VaultsCredentialsFragment vault = viewer.remoteDesktopFragment.vaultSheet;
            tap(session, vault, "Office workstations");
            tap(session, vault, "OFFICE-PC7 alice");
            unlock(session, vault, "Cobalt-Vault-8");
            View content = viewer.findViewById(android.R.id.content);
            assertTrue(session.idleUntil(() -> !find(content, viewer.getString(R.string.decryptError)).isEmpty(), 20000));
            assertEquals(List.of(), session.gateway.received(305));
            vault.addButton.performClick(); // the right one, remembered
            session.idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) dialog.findViewById(R.id.passwordInput)).setText("Cobalt-Vault-9");
            ((CheckBox) dialog.findViewById(R.id.rememberPassword)).setChecked(true);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            session.idle();
            assertTrue(session.idleUntil(() -> secretButton.getVisibility() == View.GONE, 20000)); // the remote user logged on

            viewer.onBackPressed();
            session.idle();
            viewer.findViewById(R.id.secret_paste_button).performClick();
            vault = viewer.remoteDesktopFragment.vaultSheet;
            tap(session, vault, "Office workstations");
            tap(session, vault, "Printer queue");
            vault.addButton.performClick(); // the remembered master password is filled in and can be confirmed
            session.idle();
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            session.idle();
            assertTrue(session.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
                    && !find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), viewer.getString(R.string.secret_dialog_title)).isEmpty(), 20000));
            assertEquals(1, find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(),
                    "The queue runs as the Spooler service.\nRestart it after each driver update (toner \u20ac 42).").size());
        }
    }

    /** On the reconnect screen's OS-credentials form the vault offers Windows credentials, and fills user name and password. */
    @Test
    public void vaultFillsTheOsCredentialsForm() throws Exception {
        try (SessionFixture session = new SessionFixture()) {
            Vault.start(session.api);
            session.gateway.settings.setProperty("auth", "2"); // the remote asks for OS credentials
            Viewer viewer = session.launch(session.consoleLink());
            assertTrue(session.idleUntil(() -> viewer.sessionFragment.flipper != null && viewer.sessionFragment.flipper.getDisplayedChild() == 1, 30000));
            viewer.toolbar.getMenu().performIdentifierAction(R.id.action_vault, 0);
            VaultsCredentialsFragment vault = viewer.sessionFragment.vaultFragment;
            tap(session, vault, "Office workstations");
            View alice = row(session, vault, "OFFICE-PC7 alice");
            assertEquals(List.of(), find(vault.getView(), "OFFICE-PC7 session password")); // a master password
            alice.performClick();
            session.idle();
            unlock(session, vault, "Cobalt-Vault-9");
            EditText password = viewer.findViewById(R.id.credentials_password);
            assertTrue(session.idleUntil(() -> password.getText().length() > 0 && !vault.isAdded(), 20000));
            assertEquals("OFFICE\\alice", ((EditText) viewer.findViewById(R.id.credentials_username)).getText().toString());
            assertEquals("Remote#1", password.getText().toString());
            viewer.findViewById(R.id.credentials_submit).performClick();
            assertTrue(session.awaitSession(30000));
        }
    }

    /** A vault list that can't be loaded closes the remote desktop's sheet once its message goes, and the tabs come back. */
    @Test
    public void unloadableVaultClosesTheSheet() throws Exception {
        try (SessionFixture session = SessionFixture.start()) { // no vault service
            Viewer viewer = session.viewer;
            viewer.findViewById(R.id.secret_paste_button).performClick();
            session.idle();
            assertEquals(View.GONE, viewer.tabLayout.getVisibility());
            View content = viewer.findViewById(android.R.id.content);
            assertTrue(session.idleUntil(() -> !find(content, viewer.getString(R.string.connectionError)).isEmpty(), 10000));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertEquals(null, viewer.getSupportFragmentManager().findFragmentByTag("VaultsCredentials"));
            assertEquals(View.VISIBLE, viewer.tabLayout.getVisibility());
        }
    }
}
