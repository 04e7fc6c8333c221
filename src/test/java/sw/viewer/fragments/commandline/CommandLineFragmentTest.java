package sw.viewer.fragments.commandline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import sw.viewer.R;
import sw.viewer.SessionFixture;
import sw.viewer.Viewer;

@RunWith(RobolectricTestRunner.class)
public class CommandLineFragmentTest {

    /** Job: the remote shell, a command and its output, the options sheet's Ctrl+Break, restart, PowerShell, batch file and theme. */
    @Test
    public void runsCommandsInTheRemoteShell() throws Exception {
        try (SessionFixture session = SessionFixture.start()) {
            Viewer viewer = session.viewer;
            session.tab(R.string.command_line);
            assertEquals(viewer.getString(R.string.select_command), viewer.toolbar.getSubtitle().toString()); // the remote user is an administrator
            TextView output = viewer.findViewById(R.id.commandOutput);
            assertTrue(session.idleUntil(() -> output.getText().toString().endsWith("C:\\Users\\alice>"), 5000));

            EditText input = viewer.findViewById(R.id.commandInput);
            input.setText("hostname");
            viewer.findViewById(R.id.executeCommandButton).performClick();
            assertTrue(session.idleUntil(() -> output.getText().toString().contains("hostname\r\nOFFICE-PC7\r\nC:\\Users\\alice>"), 5000));

            option(session, R.id.shell_stop);
            assertTrue(session.gateway.await(274, 5000) != null);
            assertTrue(session.idleUntil(() -> output.getText().toString().endsWith("^C\r\nC:\\Users\\alice>"), 5000));

            option(session, R.id.shell_powershell);
            TextView mode = viewer.findViewById(R.id.commandModeLabel);
            assertTrue(session.idleUntil(() -> output.getText().toString().endsWith("PS C:\\Users\\alice> "), 5000));
            assertEquals(viewer.getString(R.string.powershellLabel).toUpperCase(), mode.getText().toString());

            File batch = File.createTempFile("cleanup", ".bat");
            Files.write(batch.toPath(), "cd Documents\r\ndir\r\n".getBytes(StandardCharsets.UTF_8));
            option(session, R.id.shell_batch);
            ShadowActivity.IntentForResult picker = shadowOf(viewer).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
            shadowOf(viewer).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(batch)));
            assertTrue(session.idleUntil(() -> output.getText().toString().contains("printer.txt"), 5000));

            option(session, R.id.shell_restart);
            assertTrue(session.gateway.await(275, 5000) != null);
            assertTrue(session.idleUntil(() -> output.getText().toString().endsWith("PS C:\\Users\\alice> ") && !output.getText().toString().contains("printer"), 5000));
        }
    }

    /** A remote user without administrator rights has no shell to offer, and a shell type the remote lacks is refused with its error. */
    @Test
    public void tellsWhenTheShellIsNotThere() throws Exception {
        try (SessionFixture session = new SessionFixture()) {
            session.gateway.settings.setProperty("status", "<USER_HAS_ADMIN_PRIVILEGES>FALSE</USER_HAS_ADMIN_PRIVILEGES>");
            session.gateway.settings.setProperty("shell.powershell", "false");
            session.launch(session.monitoringIntent());
            assertTrue(session.awaitSession(30000));
            Viewer viewer = session.viewer;
            session.tab(R.string.command_line);
            assertEquals(viewer.getString(R.string.shell_not_available), viewer.toolbar.getSubtitle().toString());

            option(session, R.id.shell_powershell);
            TextView output = viewer.findViewById(R.id.commandOutput);
            assertTrue(session.idleUntil(() -> output.getText().toString().contains("ERROR: Unable to open remote shell | ErrorCode - 2"), 5000));
        }
    }

    private static void option(SessionFixture session, int button) {
        session.gateway.received.clear();
        session.viewer.findViewById(R.id.action_command_line).performClick();
        session.idle();
        ExecutionOptionsSheet sheet = (ExecutionOptionsSheet) session.viewer.getSupportFragmentManager().findFragmentByTag("CommandLineSettingsBottomSheet");
        sheet.getView().findViewById(button).performClick();
        session.idle();
    }
}
