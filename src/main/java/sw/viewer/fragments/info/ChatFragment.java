/*
 * Shows a chat log, sends typed messages over `viewer.connection.xmlSender` and reports typing
 * start and stop to the peer. Entries go through a `LogAdapter` into a `RecyclerView` that scrolls
 * to the newest entry on each insert. The `add*` methods post incoming entries; the peer ones
 * raise `unreadCount` and invalidate the options menu, which can then read `getUnreadCount`.
 * Typing notices use shared state: `beforeTextChanged` sends one start and stamps
 * `lastTypingTime`, and a `Timer` task sends the stop after a pause. `setViewer` must run before
 * `onCreateView`, which builds the adapter and layout manager from `viewer`.
 */
package sw.viewer.fragments.info;

import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Timer;
import java.util.TimerTask;

import sw.viewer.LayoutIds;
import sw.viewer.ViewIds;
import sw.viewer.Viewer;
import sw.viewer.ViewerResourceIds;
import sw.viewer.adapters.LogAdapter;
import sw.viewer.utils.BALogger;

public class ChatFragment extends Fragment {
    private RecyclerView recyclerView;
    private TextView infoText;
    private LogAdapter adapter;
    private EditText inputField;
    private FloatingActionButton sendButton;
    private Viewer viewer;
    private ImageView typingIndicator;
    /**
     * Wall-clock milliseconds of the latest edit, written on the UI thread and compared against
     * 2000 by the timer thread.
     */
    private long lastTypingTime;
    private Timer timer;
    /**
     * True between a typing-start notice and its stop, so each burst of edits sends one start
     * only.
     */
    private boolean typingSent;
    /**
     * Kept so a `setInfo` call made before the view exists is still applied in `onCreateView`.
     */
    private String info;
    private int unreadCount;
    private CharSequence title;
    private CharSequence subtitle;

    /**
     * With no connection or sender this does nothing and the text stays in the field. Clearing the
     * field fires the `TextWatcher` too, which hides the send button and refreshes
     * `lastTypingTime`.
     */
    private void sendMessage(final String message) {
        if ((viewer.connection != null) && (viewer.connection.xmlSender != null)) {
            adapter.postEntry(message, 3);
            viewer.connection.xmlSender.sendChatMessage(message);
            inputField.setText("");
            viewer.connection.xmlSender.sendTypingStop();
        }
    }

    /**
     * Only whether `text` is empty matters; its content is never shown. The work is posted to the
     * UI thread because callers may run elsewhere, and the indicator's drawable must be
     * `Animatable` or the cast throws.
     */
    private void setTypingIndicator(final String text) {
        if (isVisible()) {
            viewer.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Animatable drawable = (Animatable) typingIndicator.getDrawable();
                    if (text.isEmpty()) {
                        typingIndicator.setVisibility(View.INVISIBLE);
                        drawable.stop();
                    } else {
                        typingIndicator.setVisibility(View.VISIBLE);
                        drawable.start();
                    }
                }
            });
        }
    }

    /**
     * The title is ignored, and the entry is posted with the same type as `addMsg`. Before the
     * first `onCreateView` there is no adapter, so the message is logged and dropped.
     */
    public void addChatInfo(final String title, final String message) {
        if (adapter != null) {
            adapter.postEntry(message, 1);
        } else {
            BALogger.writeLog("[Chat] addChatInfo null");
        }
    }

    public void addMsg(final String message) {
        if (adapter != null) {
            adapter.postEntry(message, 1);
        } else {
            BALogger.writeLog("[Chat] addMsg null");
        }
    }

    public void addPeerMsg(final String message) {
        if (adapter != null) {
            adapter.postEntry(message, 2);
            // `invalidateOptionsMenu` makes the menu rebuild, so it can show the new count from
            // `getUnreadCount`.
            unreadCount ++;
            viewer.invalidateOptionsMenu();
        } else {
            BALogger.writeLog("[Chat] addPeerMsg null");
        }
    }

    public void addPeerMsgOfTech(final String title, final String message) {
        if (adapter != null) {
            adapter.addEntry(title, message);
            unreadCount ++;
            viewer.invalidateOptionsMenu();
        } else {
            BALogger.writeLog("[Chat] addPeerMsgOfTech null");
        }
    }

    /**
     * Returns whether focus was actually cleared, so the caller can tell if this call did
     * anything.
     */
    public boolean clearInputFocus() {
        if (inputField.hasFocus()) {
            inputField.clearFocus();
            return true;
        }
        return false;
    }

    /**
     * `cancel` stops future runs and `purge` drops the cancelled task. A cancelled `Timer` cannot
     * be scheduled again, so only `onCreateView` starts a new one.
     */
    public void cancelTypingTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }

    public CharSequence getSubtitle() {
        return subtitle;
    }

    public CharSequence getTitle() {
        return title;
    }

    /**
     * Reading while visible counts as seen. For example, with 3 unread, a visible fragment returns
     * 0 and stores 0, while a hidden one returns 3 and keeps it.
     */
    public int getUnreadCount() {
        if (isVisible()) {
            unreadCount = 0;
            return unreadCount;
        } else {
            return unreadCount;
        }
    }

    public void hideTypingIndicator() {
        if (isVisible()) {
            setTypingIndicator("");
        }
    }

    /**
     * Uses `adapter.getTitle()`, so the adapter must already exist.
     */
    public void showTypingIndicator() {
        if (isVisible()) {
            setTypingIndicator(String.format(viewer.getString(ViewerResourceIds.chat_typing_format), adapter.getTitle()));
        }
    }

    public void setSubtitle(final CharSequence subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(final CharSequence title) {
        this.title = title;
    }

    /**
     * The value is always stored but applied only once the view exists; the adapter and `infoText`
     * are created together in `onCreateView`.
     */
    public void setInfo(final String info) {
        this.info = info;
        if (adapter != null) {
            adapter.setTitle(info);
            infoText.setText(info);
        }
    }

    public void setUnreadCount(final int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The retained instance keeps `adapter` across recreation, so the null check below reuses
        // its entries.
        setRetainInstance(true);
        final View view = inflater.inflate(LayoutIds.fragment_chat, container, false);
        recyclerView = (RecyclerView) view.findViewById(ViewIds.chat_recycler_view);
        infoText = (TextView) view.findViewById(ViewIds.chat_info_text);
        inputField = (EditText) view.findViewById(ViewIds.chat_input);
        sendButton = (FloatingActionButton) view.findViewById(ViewIds.chat_send_button);
        typingIndicator = (ImageView) view.findViewById(ViewIds.chat_typing_indicator);
        // A fresh timer and reset typing and unread state are set up on every view creation.
        timer = new Timer();
        typingSent = false;
        unreadCount = 0;

        // Hidden until the field holds text; `afterTextChanged` toggles it from then on.
        sendButton.hide();

        if (adapter == null) {
            adapter = new LogAdapter(viewer, recyclerView);
        }
        // Each insert scrolls to the last item, so new messages stay in view.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(final int positionStart, final int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            }
        });
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(viewer);
        // Fills from the bottom, so a short log sits next to the input field.
        linearLayoutManager.setStackFromEnd(true);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        if (info != null) {
            adapter.setTitle(info);
            infoText.setText(info);
        }

        // Whatever `infoText` shows, including text set above, becomes the adapter title.
        if (!infoText.getText().toString().isEmpty()) {
            adapter.setTitle(infoText.getText().toString());
        }

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (inputField.getText().length() > 0) {
                    sendMessage(inputField.getText().toString());
                }
            }
        });

        inputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only a send action with non-empty text is consumed; anything else returns false
                // and falls back to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (inputField.getText().length() > 0) {
                        sendMessage(inputField.getText().toString());
                        return true;
                    }
                }
                return false;
            }
        });

        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence charSequence, final int i, final int i1, final int i2) {
                // Runs on every edit, including programmatic ones, and only while a connection
                // exists.
                if ((viewer != null) && (viewer.connection != null)) {
                    if ((!typingSent) && (viewer.connection.xmlSender != null)) {
                        viewer.connection.xmlSender.sendTypingStart();
                        typingSent = true;
                    }
                    lastTypingTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onTextChanged(final CharSequence charSequence, final int i, final int i1, final int i2) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                if (editable.length() > 0) {
                    sendButton.show();
                } else {
                    sendButton.hide();
                }
            }
        });

        // Reports the end of typing once no input arrived for two seconds
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // Runs on the timer thread every 1000 ms after a first delay of 1000 ms. For
                // example, with the last edit at t=10000, a check at 11500 sees 1500 and one at
                // 12500 sees 2500 > 2000 and sends stop. The stop therefore follows 2 to 3 seconds
                // after the last key.
                if ((typingSent) && ((System.currentTimeMillis() - lastTypingTime) > 2000)) {
                    typingSent = false;
                    if ((viewer.connection != null) && (viewer.connection.xmlSender != null)) {
                        viewer.connection.xmlSender.sendTypingStop();
                    }
                }
            }

        }, 1000, 1000);


        return view;
    }
}
