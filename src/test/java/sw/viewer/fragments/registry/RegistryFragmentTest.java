package sw.viewer.fragments.registry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sw.viewer.Screens.texts;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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
public class RegistryFragmentTest {

    /** The rows of a registry list: title, then detail when there is one. */
    static List<String> rows(View list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            View row = ((ViewGroup) list).getChildAt(i);
            TextView detail = row.findViewById(R.id.item_detail);
            rows.add(((TextView) row.findViewById(R.id.item_title)).getText() + (detail.getVisibility() == View.VISIBLE ? " = " + detail.getText() : ""));
        }
        return rows;
    }

    static void open(SessionFixture session, View list, String row, View shownIn, String shown) {
        ((ViewGroup) list).getChildAt(rows(list).indexOf(row)).performClick();
        assertTrue(shown, session.idleUntil(() -> rows(shownIn).contains(shown), 5000));
    }

    /** Job: registry keys browsed, a key's values listed, a value edited and saved. */
    @Test
    public void editsARegistryValue() throws Exception {
        try (SessionFixture session = SessionFixture.start()) {
            Viewer viewer = session.viewer;
            session.tab(R.string.remote_registry);
            View keys = viewer.findViewById(R.id.registry_list);
            String values = viewer.getString(R.string.registry_values);
            open(session, keys, "HKEY_CURRENT_USER", keys, "Software");
            assertEquals(List.of(values, "Control Panel", "Environment", "Software"), rows(keys));
            open(session, keys, "Software", keys, "Contoso");
            open(session, keys, "Contoso", keys, "PrintManager");
            open(session, keys, "PrintManager", keys, values);
            ((ViewGroup) keys).getChildAt(0).performClick(); // the key's values
            session.idle();
            View valueList = viewer.serviceListFragment.getView().findViewById(R.id.registry_list);
            assertTrue(session.idleUntil(() -> rows(valueList).size() == 2, 5000));
            assertEquals(List.of("DefaultPrinter = REG_SZ  Contoso LaserJet 400", "QueueLimit = REG_DWORD  25"), rows(valueList));

            ((ViewGroup) valueList).getChildAt(1).performClick();
            session.idle();
            EditText data = viewer.findViewById(R.id.value_data);
            assertEquals("25", data.getText().toString());
            data.setText("50");
            viewer.findViewById(R.id.value_save).performClick();
            assertTrue(session.idleUntil(() -> rows(valueList).contains("QueueLimit = REG_DWORD  50"), 5000));
            assertTrue(session.gateway.await(389, 5000).text().contains("<d>50</d>"));

            ((ViewGroup) valueList).getChildAt(0).performClick(); // another value opens with its own fields
            session.idle();
            assertEquals("DefaultPrinter", ((EditText) viewer.findViewById(R.id.value_name)).getText().toString());
            assertEquals("Contoso LaserJet 400", ((EditText) viewer.findViewById(R.id.value_data)).getText().toString());
            viewer.onBackPressed(); // to the values
            session.idle();
            viewer.onBackPressed(); // to their key
            session.idle();
            assertFalse(viewer.serviceListFragment.isAdded());
            assertEquals(List.of(values), rows(keys));
        }
    }

    /** A key renamed onto a name taken is refused by the remote, and the refusal is shown with its code. */
    @Test
    public void showsTheRemoteRefusal() throws Exception {
        try (SessionFixture session = SessionFixture.start()) {
            Viewer viewer = session.viewer;
            session.tab(R.string.remote_registry);
            View keys = viewer.findViewById(R.id.registry_list);
            open(session, keys, "HKEY_CURRENT_USER", keys, "Software");
            ((ViewGroup) keys).getChildAt(rows(keys).indexOf("Environment")).performLongClick();
            session.idle();
            AlertDialog actions = ShadowAlertDialog.getLatestAlertDialog();
            actions.getListView().performItemClick(actions.getListView().getChildAt(0), 0, 0); // rename
            session.idle();
            AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) name.findViewById(R.id.input_text)).setText("Software");
            name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            String refused = viewer.getString(R.string.registry_error, "183");
            assertTrue(session.idleUntil(() -> texts(viewer.getWindow().getDecorView()).contains(refused), 5000));
            assertEquals(List.of(viewer.getString(R.string.registry_values), "Control Panel", "Environment", "Software"), rows(keys));
        }
    }
}
