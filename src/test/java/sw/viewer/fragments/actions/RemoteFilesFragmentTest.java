package sw.viewer.fragments.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sw.viewer.Screens.texts;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import sw.viewer.R;
import sw.viewer.SessionFixture;
import sw.viewer.Viewer;

@RunWith(RobolectricTestRunner.class)
public class RemoteFilesFragmentTest {

    /** The names in a file list, in order. */
    static List<String> names(View list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            TextView title = ((ViewGroup) list).getChildAt(i).findViewById(R.id.item_title);
            names.add(title.getText().toString());
        }
        return names;
    }

    static View row(View list, String name) {
        return ((ViewGroup) list).getChildAt(names(list).indexOf(name));
    }

    /** Taps the action of the file page shown (the button's id in the action sheet). */
    static void action(SessionFixture session, int button) {
        session.viewer.findViewById(R.id.action_file_transfer).performClick();
        session.idle();
        ActionSheetFragment sheet = (ActionSheetFragment) session.viewer.getSupportFragmentManager().findFragmentByTag("FileTransferSettingsBottomSheet");
        sheet.getView().findViewById(button).performClick();
        session.idle();
    }

    /** Answers the dialog shown: the name typed when it asks for one, then OK or Yes. */
    static void answer(SessionFixture session, String name) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (name != null) {
            ((EditText) dialog.findViewById(R.id.input_text)).setText(name);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        session.idle();
    }

    /** Job: drives and folders browsed, a folder created, a file renamed, moved, downloaded, uploaded over its remote copy and deleted, the transfer list and the help. */
    @Test
    public void browsesAndChangesTheRemoteFilesAndTransfersFiles() throws Exception {
        try (SessionFixture session = SessionFixture.start()) {
            Viewer viewer = session.viewer;
            session.tab(R.string.title_file_transfer);
            View list = viewer.findViewById(R.id.file_list);
            assertTrue(session.idleUntil(() -> names(list).equals(List.of("C:", "D:")), 5000));
            for (String folder : new String[]{"C:", "Users", "alice"}) {
                String shown = names(list).toString();
                row(list, folder).performClick();
                assertTrue(session.idleUntil(() -> !names(list).toString().equals(shown), 5000));
            }
            assertEquals(List.of("Documents", "todo list.txt"), names(list));

            action(session, R.id.copy_button); // new folder
            answer(session, "Reports");
            assertTrue(session.idleUntil(() -> names(list).contains("Reports"), 5000));
            row(list, "todo list.txt").performClick(); // selects the file
            action(session, R.id.info_button); // rename
            answer(session, "todo.txt");
            assertTrue(session.idleUntil(() -> names(list).equals(List.of("Documents", "Reports", "todo.txt")), 5000));

            row(list, "todo.txt").performClick();
            action(session, R.id.select_all_button); // cut
            answer(session, null);
            row(list, "Reports").performClick();
            assertTrue(session.idleUntil(() -> names(list).isEmpty(), 5000));
            action(session, R.id.select_all_button); // paste
            assertTrue(session.idleUntil(() -> names(list).equals(List.of("todo.txt")), 5000));

            row(list, "todo.txt").performClick();
            action(session, R.id.delete_button); // download
            answer(session, null);
            File downloaded = new File(viewer.ftpFragment.localFilesFragment.getLocalRoot(), "todo.txt");
            assertTrue(session.idleUntil(() -> downloaded.length() > 0, 5000));
            assertEquals("Call Dana back on Friday.\r\n", new String(Files.readAllBytes(downloaded.toPath()), StandardCharsets.UTF_8));

            Files.write(downloaded.toPath(), "- printer fixed\n".getBytes(StandardCharsets.UTF_8));
            viewer.ftpFragment.viewPager.setCurrentItem(1);
            session.idle();
            View localList = viewer.findViewById(R.id.local_file_list);
            row(localList, "todo.txt").performClick();
            action(session, R.id.share_button); // upload
            answer(session, null);
            assertTrue(session.idleUntil(() -> viewer.fileOverwriteFragment.isAdded(), 5000));
            viewer.findViewById(R.id.overwrite_replace).performClick();
            File remote = new File(session.gateway.disk, "C/Users/alice/Reports/todo.txt");
            assertTrue(session.idleUntil(() -> remote.length() == 16, 5000));
            viewer.ftpFragment.viewPager.setCurrentItem(2);
            session.idle();
            View transfers = viewer.findViewById(R.id.transfers_list);
            assertEquals(2, names(transfers).size());

            viewer.ftpFragment.viewPager.setCurrentItem(0);
            session.idle();
            row(list, "todo.txt").performClick();
            action(session, R.id.move_button); // delete
            answer(session, null);
            assertTrue(session.idleUntil(() -> names(list).isEmpty() && !remote.exists(), 5000));
            viewer.onBackPressed(); // up to C:\Users\alice\
            assertTrue(session.idleUntil(() -> names(list).contains("Reports"), 5000));
            viewer.onBackPressed(); // and up again, to C:\Users\
            assertTrue(session.idleUntil(() -> names(list).equals(List.of("alice")), 5000));

            action(session, R.id.open_button); // help
            assertEquals(viewer.getString(R.string.title_transfer_help), viewer.toolbar.getTitle().toString());
        }
    }

    /** What the remote refuses or the viewer does not send: a folder that is there, a file renamed onto a name taken, a paste into the folder cut from. */
    @Test
    public void showsWhatCannotBeDone() throws Exception {
        try (SessionFixture session = SessionFixture.start()) {
            Viewer viewer = session.viewer;
            session.tab(R.string.title_file_transfer);
            View list = viewer.findViewById(R.id.file_list);
            View screen = viewer.getWindow().getDecorView();
            assertTrue(session.idleUntil(() -> names(list).equals(List.of("C:", "D:")), 5000));
            for (String folder : new String[]{"C:", "Users", "alice"}) {
                String shown = names(list).toString();
                row(list, folder).performClick();
                assertTrue(session.idleUntil(() -> !names(list).toString().equals(shown), 5000));
            }

            action(session, R.id.copy_button); // new folder
            answer(session, "Documents");
            assertTrue(session.idleUntil(() -> texts(screen).contains(viewer.getString(R.string.create_folder_error)), 5000));
            row(list, "todo list.txt").performClick();
            action(session, R.id.info_button); // rename
            answer(session, "Documents");
            assertTrue(session.idleUntil(() -> texts(screen).contains(viewer.getString(R.string.rename_error, "todo list.txt")), 5000));
            assertEquals(List.of("Documents", "todo list.txt"), names(list));

            action(session, R.id.select_all_button); // cut what is still selected
            answer(session, null);
            session.gateway.received.clear();
            action(session, R.id.select_all_button); // paste where it was cut
            assertTrue(texts(screen).contains(viewer.getString(R.string.move_same_folder)));
            session.idle();
            assertTrue(session.gateway.received(7).isEmpty());
        }
    }

}
