package sw.viewer.fragments.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sw.viewer.Screens.texts;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sw.viewer.R;
import sw.viewer.SessionFixture;
import sw.viewer.Viewer;

@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {

    /** Job: chat both ways with typing state and the unread badge, a technician's message, the session details saved. */
    @Test
    public void chatsWithTheRemoteAndSavesTheSessionDetails() throws Exception {
        try (SessionFixture session = SessionFixture.startFromLink()) { // a console session: its drawer has the details
            Viewer viewer = session.viewer;
            ((View) viewer.findViewById(R.id.chat_icon).getParent()).performClick();
            session.idle();
            assertEquals(viewer.getString(R.string.chat), viewer.toolbar.getTitle().toString());

            EditText input = viewer.findViewById(R.id.chat_input);
            input.setText("Is the printer back?");
            viewer.findViewById(R.id.chat_send_button).performClick();
            assertTrue(session.gateway.await(97, 5000) != null); // typing, then the message
            assertTrue(session.gateway.await(105, 5000).text().contains("<msg>Is the printer back?</msg>"));
            // the remote user types, then answers
            View typing = viewer.findViewById(R.id.chat_typing_indicator);
            assertTrue(session.idleUntil(() -> typing.getVisibility() == View.VISIBLE, 5000));
            View list = viewer.findViewById(R.id.chat_recycler_view);
            assertTrue(session.idleUntil(() -> texts(list).contains("Yes, it prints again. You asked: Is the printer back?"), 5000));
            assertTrue(typing.getVisibility() != View.VISIBLE);
            assertEquals("Dana Customer", ((TextView) viewer.findViewById(R.id.chat_info_text)).getText().toString());

            session.gateway.send(105, "<id>7</id><user>eve@example.com</user><name>Eve Engineer</name><msg>I can take it from here</msg>");
            assertTrue(session.idleUntil(() -> texts(list).containsAll(List.of("Eve Engineer", "I can take it from here")), 5000));
            viewer.onBackPressed();
            session.idle();
            session.gateway.send(96, "Thanks!");
            assertTrue(session.idleUntil(() -> "1".contentEquals(((TextView) viewer.findViewById(R.id.chat_badge)).getText()), 5000));

            session.drawer(R.id.nav_chat_details);
            EditText problem = viewer.findViewById(R.id.problemDescriptionInput);
            assertEquals("Printer queue stuck", problem.getText().toString());
            problem.setText("Printer queue cleared");
            viewer.findViewById(R.id.saveDetailsButton).performClick();
            assertTrue(session.idleUntil(() -> texts(viewer.getWindow().getDecorView()).contains(viewer.getString(R.string.detailsSaved)), 5000));
            assertEquals("Printer queue cleared", session.api.data.getProperty("callserver.problemdescription"));
        }
    }
}
