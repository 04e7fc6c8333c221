package sw.viewer.fragments.vault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sw.viewer.fragments.vault.VaultsCredentialsFragmentTest.find;
import static sw.viewer.fragments.vault.VaultsCredentialsFragmentTest.tap;
import static sw.viewer.fragments.vault.VaultsCredentialsFragmentTest.unlock;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.viewer.Vault;
import sw.viewer.R;
import sw.viewer.SessionFixture;
import sw.viewer.Viewer;

@RunWith(RobolectricTestRunner.class)
public class AddSecretFragmentTest {

    /** A secure note added to a vault is saved wrapped with the vault's key, then listed and read back as typed. */
    @Test
    public void addedNoteIsSavedAndListed() throws Exception {
        try (SessionFixture session = SessionFixture.start()) {
            Vault vault = Vault.start(session.api);
            Viewer viewer = session.viewer;
            viewer.findViewById(R.id.secret_paste_button).performClick();
            tap(session, viewer.remoteDesktopFragment.vaultSheet, "Personal");
            viewer.toolbar.getMenu().performIdentifierAction(R.id.action_save_secret, 0);
            session.idle();
            View form = viewer.getSupportFragmentManager().findFragmentByTag("AddSecretToVault").getView();
            String note = "Alarm code 4711 \u20ac";
            ((EditText) form.findViewById(R.id.noteInput)).setText(note);
            ((EditText) form.findViewById(R.id.secretNameInput)).setText("Alarm");
            ((EditText) form.findViewById(R.id.masterPasswordInput)).setText("Cobalt-Vault-9"); // the last field typed shows the button
            assertTrue(form.findViewById(R.id.submitSecretButton).isShown());
            form.findViewById(R.id.submitSecretButton).performClick();
            assertTrue(session.idleUntil(() -> !vault.saved.isEmpty(), 20000));
            assertEquals("13", vault.saved.get(0).fields.get("vault"));
            assertEquals("2", vault.saved.get(0).fields.get("type"));
            assertTrue(vault.plaintext(vault.saved.get(0).uid).startsWith("<note>"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the saved message goes, and the form with it
            assertEquals(null, viewer.getSupportFragmentManager().findFragmentByTag("AddSecretToVault"));

            viewer.onBackPressed();
            session.idle();
            viewer.findViewById(R.id.secret_paste_button).performClick();
            VaultsCredentialsFragment sheet = viewer.remoteDesktopFragment.vaultSheet;
            tap(session, sheet, "Personal");
            tap(session, sheet, "Alarm");
            unlock(session, sheet, "Cobalt-Vault-9");
            assertTrue(session.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
                    && !find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), note).isEmpty(), 20000));
        }
    }
}
