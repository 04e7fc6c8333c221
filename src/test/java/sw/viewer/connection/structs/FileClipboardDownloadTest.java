package sw.viewer.connection.structs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sw.viewer.R;
import sw.viewer.SessionFixture;
import sw.viewer.Viewer;
import sw.viewer.fragments.j.panel.FileListSheet;

@RunWith(RobolectricTestRunner.class)
public class FileClipboardDownloadTest {

    /** Job: the files the remote user copied are listed and downloaded into the phone's Downloads. */
    @Test
    public void downloadsTheFilesTheRemoteCopied() throws Exception {
        try (SessionFixture session = new SessionFixture()) {
            // the last entry is a folder that holds only folders, so nothing of it is downloaded
            session.gateway.settings.setProperty("clipboard", session.gateway.settings.getProperty("clipboard") + "|C:\\Users");
            Viewer viewer = session.launch(session.monitoringIntent());
            assertTrue(session.awaitSession(60000));
            View button = viewer.findViewById(R.id.clipboard_button);
            assertTrue(session.idleUntil(() -> button.getVisibility() == View.VISIBLE, 5000));
            button.performClick();
            session.idle();
            FileListSheet sheet = (FileListSheet) viewer.getSupportFragmentManager().findFragmentByTag("ClipboardRemoteFilesBottomSheet");
            assertEquals("todo list.txt\nDocuments\nprinter.txt\nUsers", ((TextView) sheet.getView().findViewById(R.id.txt_file_names)).getText().toString());

            sheet.getView().findViewById(R.id.btn_close).performClick();
            File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File printer = new File(downloads, "Documents/printer.txt");
            NotificationManager notifications = (NotificationManager) viewer.getSystemService(Context.NOTIFICATION_SERVICE);
            // the notice comes half a second after the last file
            assertTrue(session.idleUntil(() -> shadowOf(notifications).getAllNotifications().stream()
                    .anyMatch(n -> "See downloads".contentEquals(n.extras.getCharSequence("android.text"))), 10000));
            File disk = new File(session.gateway.disk, "C/Users/alice");
            assertArrayEquals(Files.readAllBytes(new File(disk, "Documents/printer.txt").toPath()), Files.readAllBytes(printer.toPath()));
            assertArrayEquals(Files.readAllBytes(new File(disk, "todo list.txt").toPath()), Files.readAllBytes(new File(downloads, "todo list.txt").toPath()));
        }
    }
}
