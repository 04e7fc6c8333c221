/*
 * Shows one device's notes in a paged grid and sends add, edit and delete requests to a SOAP
 * server. setActivity must run before onCreate, and setDeviceInfo starts the first load. loadNotes
 * fetches a page at the current offset and passes it, with a mode and a row position, to the
 * adapter. Scrolling near the end advances the offset and fetches more. The edit and delete
 * buttons revealed by swiping a row drive a small state machine kept in view tags. The collapsible
 * input area at the top is shared by adding and editing.
 */
package nable.ncentralmobile.customers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.n_able.www.ncentral.R;

import java.util.ArrayList;
import java.util.Vector;

import nable.ncentralmobile.MainActivity;
import nable.ncentralmobile.adapters.DeviceNotesAdapter;
import nable.ncentralmobile.adapters.SwipeRevealCallback;
import nable.ncentralmobile.parse.SoapRequest;
import nable.ncentralmobile.parse.SoapResultParser;
import nable.ncentralmobile.soap.objects.T_DeviceAddNote;
import nable.ncentralmobile.soap.objects.T_DeviceNote;
import nable.ncentralmobile.util.FileLogger;

public class NotesFragment extends Fragment {

    // Modes passed to loadNotes and on to the adapter
    public static int MODE_RELOAD = 0;
    public static int MODE_ADD = 1;
    public static int MODE_EDIT = 2;
    public static int MODE_DELETE = 3;
    public static int MODE_LOAD_MORE = 4;

    /**
     * Supplies the session ID, server, page size and user. onCreate reads fetchCount from it, so
     * it must be set first.
     */
    MainActivity activity;
    SwipeRefreshLayout refreshLayout;
    private RelativeLayout emptyView;
    private GridLayoutManager layoutManager;
    RecyclerView notesList;
    private LinearLayout noteBodyLayout;
    /**
     * Besides showing text, this view's tag holds the holder of the row being edited, or null when
     * nothing is being edited. Several listeners test that tag to tell edit mode from add mode.
     */
    TextView titleView;
    /**
     * Its tag holds the T_DeviceNote being edited; the Edit button writes the new text into that
     * note before saving.
     */
    EditText bodyInput;
    private ImageButton expandButton;
    /**
     * Besides user taps, this button is clicked from code after every load answer and when an edit
     * is toggled off, so that the input area is reset.
     */
    Button cancelButton;
    /**
     * Its label, "Add" or "Edit", selects what a click does. In edit mode its tag holds the edited
     * row's edit button, so that button's "1" flag can be cleared later.
     */
    Button addButton;
    private DeviceNotesAdapter notesAdapter;
    /**
     * Holds the last fetched page; it stays null until a load answers, which setDeviceInfo uses to
     * load only once.
     */
    private ArrayList<T_DeviceNote> notes;

    SwipeRevealCallback swipeHelper;

    /**
     * Index of the first note that the next request asks for. MODE_RELOAD sets it to 0 and scroll
     * paging sets it to the item count; no other step changes it.
     */
    private int offset;

    /**
     * Total number of notes reported by the server; paging stops once the grid holds this many.
     */
    private int totalCount;
    /**
     * Page size, copied from the activity's fetchCount.
     */
    private int limit;

    /**
     * Set while a scroll-triggered page is in flight, so further scrolling does not request the
     * same page again. Any load answer clears it.
     */
    private boolean loading;
    /**
     * Supplies the device ID sent with list and delete requests and used as the target of a new
     * note.
     */
    private DeviceFragment deviceInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        offset = 0;
        // This read fails if setActivity has not been called before the fragment is created.
        limit = activity.fetchCount;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Portrait gives one column and landscape two; any other orientation value leaves the span
        // count as it is.
        switch(newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                layoutManager.setSpanCount(1);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                layoutManager.setSpanCount(2);
                break;
        }
        // Rebinding every item lets the rows redraw at the new column width. This is skipped until
        // the first load has created the adapter.
        if (notesAdapter != null) {
            notesAdapter.notifyItemRangeChanged(0, notesAdapter.getItemCount());
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.notes, container, false);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        emptyView = (RelativeLayout) view.findViewById(R.id.rlEmpty);

        refreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A pull-to-refresh starts again from the first page, because MODE_RELOAD
                        // resets the offset to 0.
                        loadNotes(MODE_RELOAD, 0);
                    }
                }
        );

        // Applies the same one-or-two-column rule as onConfigurationChanged, here at creation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager = new GridLayoutManager(activity, 1);
        } else {
            layoutManager = new GridLayoutManager(activity, 2);
        }

        notesList = (RecyclerView) view.findViewById(R.id.rvNotes);
        notesList.setHasFixedSize(true);
        notesList.setLayoutManager(layoutManager);

        // Clicks on the buttons behind a swiped row arrive here, along with that row's holder and
        // the clicked view. A button tag of "1" marks it as armed. An armed edit button means its
        // note is being edited; an armed delete button means deletion has been confirmed.
        swipeHelper = new SwipeRevealCallback(new SwipeRevealCallback.ActionListener() {
            @Override
            public void onItemClick(final RecyclerView.ViewHolder holder, final View view) {
                switch(view.getId()) {
                    // Edit button
                    case R.id.edit:

                        // Editing current note
                        if (view.getTag() == "1") {
                            // Tapping the edit button of the note already being edited fades that
                            // button back from blue to white and leaves edit mode.
                            ValueAnimator animator = ValueAnimator.ofObject(
                                    new ArgbEvaluator(),
                                    ContextCompat.getColor(activity, R.color.Blue),
                                    ContextCompat.getColor(activity, R.color.White));
                            animator.setDuration(300);
                            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    ((DeviceNotesAdapter.NoteViewHolder) holder).editLabel.setTextColor((Integer) animation.getAnimatedValue());
                                    ((DeviceNotesAdapter.NoteViewHolder) holder).editButton.setColorFilter((Integer) animation.getAnimatedValue());
                                }
                            });

                            animator.start();

                            view.setTag(null);
                            titleView.setTag(null);

                            // The edit marker was cleared just before this click, so Cancel takes
                            // its branch without a fade and only resets and collapses the input
                            // area.
                            cancelButton.performClick();
                        }
                        // Editing other note
                        else if (titleView.getTag() != null) {
                            // Another note is being edited. The old row's controls fade to white
                            // first; only when that fade ends do this row's controls fade to blue
                            // and editing switch over.
                            ValueAnimator animator = ValueAnimator.ofObject(
                                    new ArgbEvaluator(),
                                    ContextCompat.getColor(activity, R.color.Blue),
                                    ContextCompat.getColor(activity, R.color.White));
                            animator.setDuration(300);
                            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    ((DeviceNotesAdapter.NoteViewHolder) titleView.getTag()).editLabel.setTextColor((Integer) animation.getAnimatedValue());
                                    ((DeviceNotesAdapter.NoteViewHolder) titleView.getTag()).editButton.setColorFilter((Integer) animation.getAnimatedValue());
                                }
                            });

                            animator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);

                                    ValueAnimator animator = ValueAnimator.ofObject(
                                            new ArgbEvaluator(),
                                            ContextCompat.getColor(activity, R.color.White),
                                            ContextCompat.getColor(activity, R.color.Blue));
                                    animator.setDuration(300);
                                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                        @Override
                                        public void onAnimationUpdate(ValueAnimator animation) {
                                            ((DeviceNotesAdapter.NoteViewHolder) holder).editLabel.setTextColor((Integer) animation.getAnimatedValue());
                                            ((DeviceNotesAdapter.NoteViewHolder) holder).editButton.setColorFilter((Integer) animation.getAnimatedValue());
                                        }
                                    });

                                    animator.start();

                                    // The tags change only here, after the old row's fade has
                                    // ended, because its updates read the old holder from the
                                    // title view's tag on every frame. The old edit button, still
                                    // held as the add button's tag, is disarmed before
                                    // startEditing replaces that tag.
                                    view.setTag("1");
                                    titleView.setTag(holder);
                                    ((View) addButton.getTag()).setTag(null);

                                    startEditing(notesAdapter.getItem(holder.getAdapterPosition()), holder, view);
                                }
                            });

                            animator.start();
                        }

                        // Editing note
                        else {
                            // Nothing is being edited, so this row's controls fade to blue, its
                            // button is armed and its note is loaded into the input area.
                            ValueAnimator animator = ValueAnimator.ofObject(
                                    new ArgbEvaluator(),
                                    ContextCompat.getColor(activity, R.color.White),
                                    ContextCompat.getColor(activity, R.color.Blue));
                            animator.setDuration(300);
                            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    ((DeviceNotesAdapter.NoteViewHolder) holder).editLabel.setTextColor((Integer) animation.getAnimatedValue());
                                    ((DeviceNotesAdapter.NoteViewHolder) holder).editButton.setColorFilter((Integer) animation.getAnimatedValue());
                                }
                            });

                            animator.start();

                            view.setTag("1");
                            titleView.setTag(holder);

                            startEditing(notesAdapter.getItem(holder.getAdapterPosition()), holder, view);
                        }

                        break;

                    // Delete button
                    case R.id.delete:

                        // Already confirmed, delete the note
                        if (view.getTag() == "1") {
                            // Second tap on an armed delete button. The position taken here
                            // travels through DeleteNoteCallback to the MODE_DELETE reload and to
                            // any retry.
                            deleteNote(notesAdapter.getItem(holder.getAdapterPosition()), holder.getAdapterPosition());
                        }

                        // Prompt for confirmation
                        else {
                            // A first tap only arms the button: it plays the icon's frame
                            // animation, fades the button and label from white to red, and
                            // relabels the button "Delete?".
                            DeviceNotesAdapter.NoteViewHolder viewHolder = (DeviceNotesAdapter.NoteViewHolder) holder;

                            AnimationDrawable anim = (AnimationDrawable) viewHolder.deleteButton.getDrawable();
                            // In one-shot mode the frame animation stops on its last frame instead
                            // of looping.
                            anim.setOneShot(true);
                            anim.start();

                            ValueAnimator animator = ValueAnimator.ofObject(
                                    new ArgbEvaluator(),
                                    ContextCompat.getColor(activity, R.color.White),
                                    ContextCompat.getColor(activity, R.color.Red));
                            animator.setDuration(300);

                            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    ((DeviceNotesAdapter.NoteViewHolder) holder).deleteButton.setColorFilter((Integer) animation.getAnimatedValue());
                                    ((DeviceNotesAdapter.NoteViewHolder) holder).deleteLabel.setTextColor((Integer) animation.getAnimatedValue());
                                }
                            });

                            animator.start();

                            view.setTag("1");
                            viewHolder.deleteLabel.setText("Delete?");
                        }
                        break;
                }
            }
        });

        // Attaching the swipe callback through ItemTouchHelper is what lets a swipe reveal the row
        // buttons.
        ItemTouchHelper helper = new ItemTouchHelper(swipeHelper);
        helper.attachToRecyclerView(notesList);

        // When the view is recreated, the existing adapter is reattached so the loaded notes stay.
        // On first creation the adapter is attached when the first load answers.
        if (notesAdapter != null) {
            notesList.setAdapter(notesAdapter);
        }

        notesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Pull-to-refresh is allowed only while the first visible child's top is at or
                // below the list's top, that is, when the list is scrolled fully up. An empty list
                // counts as being at the top.
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ?
                                0 : recyclerView.getChildAt(0).getTop();
                refreshLayout.setEnabled(topRowVerticalPosition >= 0);

                // Only downward scrolls page. A page is fetched when the visible items reach
                // within 10 of the end and fewer than totalCount notes are loaded. For example,
                // with 25 items and 6 visible from position 10, 6 + 10 = 16 ≥ 15, so a request
                // goes out at offset 25.
                if (dy > 0) {
                    if (!loading && layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition() >= layoutManager.getItemCount() - 10) {
                        if (layoutManager.getItemCount() < totalCount) {
                            loading = true;
                            // offset is moved past the notes shown (a page, and any added in
                            // place) before the request and reset to 0 only by MODE_RELOAD.
                            offset = layoutManager.getItemCount();
                            loadNotes(MODE_LOAD_MORE, 0);
                        }
                    }
                }
            }
        });

        // Disable swipe refresh on recycler item list swipe
        notesList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Once a touch lands on a row, the refresh layout is told not to intercept the
                // rest of that gesture, so a sideways swipe on a note stays with the list.
                // Returning false leaves the event unconsumed here.
                if (rv.findChildViewUnder(e.getX(), e.getY()) != null) {
                    rv.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        noteBodyLayout = (LinearLayout) view.findViewById(R.id.noteBodyLayout);

        titleView = (TextView) view.findViewById(R.id.tvNotesTitle);
        bodyInput = (EditText) view.findViewById(R.id.etNotesBody);

        expandButton = (ImageButton) view.findViewById(R.id.ibExpand);
        cancelButton = (Button) view.findViewById(R.id.btnCancel);
        addButton = (Button) view.findViewById(R.id.btnAdd);

        expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleNoteBody();
            }
        });

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title only opens the body. It is closed by the expand button, by
                // Cancel, or after a request.
                if (noteBodyLayout.getVisibility() == View.GONE) {
                    showNoteBody();
                }
            }
        });

        bodyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change enables Add/Edit only when the body is not empty.
                addButton.setEnabled(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label decides the action. "Add" posts a new note. Any other label writes the
                // body text into the note held in the body's tag and sends a modify request.
                if (addButton.getText().equals("Add")) {
                    addNote();
                } else {
                    T_DeviceNote note = (T_DeviceNote) bodyInput.getTag();
                    note.Note = bodyInput.getText().toString();
                    saveNote(note);
                    hideNoteBody();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Editing note
                if (titleView.getTag() != null) {
                    // In edit mode the edited row's controls fade back to white first. The row is
                    // settled and the edit state cleared only when that fade ends, because its
                    // updates still read the holder from the title view's tag.
                    ValueAnimator animator = ValueAnimator.ofObject(
                            new ArgbEvaluator(),
                            ContextCompat.getColor(activity, R.color.Blue),
                            ContextCompat.getColor(activity, R.color.White));
                    animator.setDuration(300);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            ((DeviceNotesAdapter.NoteViewHolder) titleView.getTag()).editLabel.setTextColor((Integer)animation.getAnimatedValue());
                            ((DeviceNotesAdapter.NoteViewHolder) titleView.getTag()).editButton.setColorFilter((Integer) animation.getAnimatedValue());
                        }
                    });
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);

                            // The edited row goes to the swipe helper's settle animation while the
                            // holder is still in the title view's tag, which is cleared below.
                            swipeHelper.startSettleAnimation(notesList, (DeviceNotesAdapter.NoteViewHolder) titleView.getTag());

                            v.setTag(null);

                            // The add button's tag is the edited row's edit button; clearing that
                            // button's tag disarms it, so its next tap starts a new edit.
                            if (addButton.getTag() != null) {
                                ((View)addButton.getTag()).setTag(null);
                            }
                            addButton.setText("Add");
                            addButton.setTag(null);

                            titleView.setText("Take a note ...");
                            titleView.setTag(null);

                            bodyInput.setText("");
                            bodyInput.setSelection(bodyInput.length());
                            bodyInput.setTag(null);

                            hideNoteBody();
                        }

                    });

                    animator.start();

                } else {
                    // Outside edit mode there is no row to fade, so the input area is reset at
                    // once. Every load answer clicks Cancel, so this path also runs after each
                    // load.
                    v.setTag(null);

                    addButton.setText("Add");
                    addButton.setTag(null);

                    titleView.setText("Take a note ...");
                    titleView.setTag(null);

                    bodyInput.setText("");
                    bodyInput.setSelection(bodyInput.length());
                    bodyInput.setTag(null);

                    hideNoteBody();
                }
            }
        });

        return view;
    }

    /**
     * Requests one page of notes starting at offset and passes it, with mode and position, to the
     * adapter. Only MODE_RELOAD resets the offset. An add, edit or delete reload therefore asks
     * for the page at the offset set by the last paging step.
     */
    final void loadNotes(int mode, int position) {
        if (mode == MODE_RELOAD) {
            offset = 0;
        }

        SoapRequest request = new SoapRequest("Device.ListNotes", activity);
        request.addHeader("SessionID", activity.sessionId);
        request.addHeader("DeviceID", deviceInfo.deviceId);
        request.addHeader("Offset", offset);
        request.addHeader("Limit", limit);

        request.sendRequest(activity.server, new SoapRequest.ResponseCallback() {
            @Override
            public void onError(Object response) {
                FileLogger.writeLog("[Notes] deviceListNotes - onError: " + response.toString() + " Class: " + response.getClass().getName());

                // A failed load is treated as an empty page: notes becomes an empty list, so the
                // empty view is shown.
                notes = new ArrayList<T_DeviceNote>();
                if (notes.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }

                // The first answer creates the adapter and attaches it if the list view exists.
                // Later answers go through applyChange, and a false result falls back to a
                // MODE_RELOAD with the same position.
                if (notesAdapter == null) {
                    notesAdapter = new DeviceNotesAdapter(activity, notes);

                    if (notesList != null) {
                        notesList.setAdapter(notesAdapter);
                    }
                } else {
                    boolean y = notesAdapter.applyChange(notes, offset, mode, position);
                    if (!y) {
                        loadNotes(MODE_RELOAD, position);
                    }
                }

                // Cleared on every answer so that scrolling can request further pages.
                loading = false;

                // Undim cancelled editing
                cancelButton.performClick();

                // This null check covers an answer that arrives before onCreateView has created
                // the layout.
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }

                Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), "Error getting notes", Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(activity, R.color.Red));
                snackbar.show();
            }

            @Override
            public void onSuccess(Object response) {
                FileLogger.writeLog("[Notes] deviceListNotes - onSuccess");

                // The reply is a Vector; SoapResultParser takes the notes from it, and its second
                // element is the total note count.
                notes = SoapResultParser.parseDeviceNotes(response);
                totalCount = (Integer) ((Vector)response).get(1);

                if (notes.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }

                if (notesAdapter == null) {
                    notesAdapter = new DeviceNotesAdapter(activity, notes);
                    if (notesList != null) {
                        notesList.setAdapter(notesAdapter);
                    }
                } else {
                    boolean y = notesAdapter.applyChange(notes, offset, mode, position);
                    if (!y) {
                        loadNotes(MODE_RELOAD, position);
                    }
                }

                loading = false;
                // Clicking Cancel after each load leaves edit mode and resets the input area.
                cancelButton.performClick();

                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Sends a delete for one note; the request carries a vector of note IDs that here holds just
     * this note's ID. The position is kept in the callback for the MODE_DELETE reload and for
     * retries.
     */
    final void deleteNote(T_DeviceNote note, int position) {
        SoapRequest request = new SoapRequest("Device.DeleteNote", activity);
        Vector<Object> ids = new Vector<>();
        ids.add(note.DeviceNoteID);
        request.addHeader("SessionID", activity.sessionId);
        request.addHeader("DeviceID", deviceInfo.deviceId);
        request.addHeader("DeviceNoteIDs", ids);

        request.sendRequest(activity.server, new DeleteNoteCallback(this, position, note));
    }

    /**
     * Sends the whole T_DeviceNote, which already holds the new text. The type mapping registers
     * its class under its SOAP type name so the request can carry it.
     */
    final void saveNote(T_DeviceNote note) {

        SoapRequest request = new SoapRequest("Device.ModifyNote", activity);
        request.addTypeMapping("T_DeviceNote", T_DeviceNote.class);
        request.addHeader("SessionID", activity.sessionId);
        request.addHeader("DeviceNote", note);

        request.sendRequest(activity.server, new EditNoteCallback(this, note));
    }

    /**
     * Posts the current body text as a new note for this device, with the activity user's ID. The
     * text is read at call time, so a snackbar retry sends whatever the body holds at that moment.
     */
    private void addNote() {
        SoapRequest request = new SoapRequest("Device.AddNote", activity);

        Vector<Object> ids = new Vector<>();
        ids.add(deviceInfo.deviceId);

        T_DeviceAddNote note = new T_DeviceAddNote(activity.user.UserID, bodyInput.getText().toString());
        request.addTypeMapping("T_DeviceAddNote", T_DeviceAddNote.class);

        request.addHeader("SessionID", activity.sessionId);
        request.addHeader("DeviceIDs", ids);
        request.addHeader("DeviceNote", note);

        request.sendRequest(activity.server, new SoapRequest.ResponseCallback() {
            @Override
            public void onError(Object response) {
                FileLogger.writeLog("[Notes] addNote - onError: " + response.toString() + " Class: " + response.getClass().getName());

                // The body text is kept on failure so a retry can resend it. Focus and the
                // keyboard are dropped before the red snackbar is shown.
                bodyInput.clearFocus();
                ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(bodyInput.getWindowToken(), 0);

                Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), "Error adding note", Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(activity, R.color.Red));
                snackbar.setAction("Try Again", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addNote();
                    }
                });
                snackbar.show();
            }

            @Override
            public void onSuccess(Object response) {
                FileLogger.writeLog("[Notes] addNote - onSuccess");
                String result = (String)response;

                // On "ok" the input area is reset at once, and the MODE_ADD reload waits until the
                // body has finished collapsing.
                if (result.equalsIgnoreCase("ok")) {
                    if (addButton.getTag() != null) {
                        ((View) addButton.getTag()).setTag(null);
                    }
                    addButton.setText("Add");
                    addButton.setTag(null);

                    titleView.setText("Take a note ...");
                    titleView.setTag(null);

                    bodyInput.setText("");
                    bodyInput.setSelection(bodyInput.length());
                    bodyInput.setTag(null);

                    hideNoteBody().addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            refreshLayout.setRefreshing(true);
                            loadNotes(MODE_ADD, 0);

                            bodyInput.setText("");
                        }
                    });
                } else {
                    // A reply other than "ok" gets the same logging, keyboard hiding and retry
                    // snackbar as a transport error.
                    FileLogger.writeLog("[Notes] addNote - onSuccess error: " + response.toString() + " Class: " + response.getClass().getName());

                    bodyInput.clearFocus();
                    ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(bodyInput.getWindowToken(), 0);

                    Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), "Error adding note", Snackbar.LENGTH_LONG);
                    snackbar.getView().setBackgroundColor(ContextCompat.getColor(activity, R.color.Red));
                    snackbar.setAction("Try Again", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addNote();
                        }
                    });
                    snackbar.show();
                }
            }
        });
    }

    /**
     * Puts the input area into edit mode. Add becomes "Edit" and holds the edit button view, the
     * title holds the row holder, and the body shows the note's text with the cursor at the end
     * and holds the note.
     */
    private void startEditing(T_DeviceNote note, RecyclerView.ViewHolder holder, View v) {
        addButton.setText("Edit");
        addButton.setTag(v);
        titleView.setText("Edit a note ...");
        titleView.setTag(holder);
        bodyInput.setText(note.Note);
        bodyInput.setSelection(bodyInput.length());
        bodyInput.setTag(note);

        showNoteBody();
    }

    /**
     * Animates the body's height from its current value down to 0, then hides it and drops focus;
     * the keyboard is hidden as soon as the animation starts. The animator is returned already
     * started, so callers add listeners to chain work after the collapse.
     */
    final ValueAnimator hideNoteBody() {
        ValueAnimator animator = ValueAnimator.ofInt(noteBodyLayout.getHeight(), 0);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (Integer) animation.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = noteBodyLayout.getLayoutParams();
                layoutParams.height = val;

                noteBodyLayout.setLayoutParams(layoutParams);
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The GONE state set here is what showNoteBody, toggleNoteBody and the title's
                // click listener test to know the body is closed.
                noteBodyLayout.setVisibility(View.GONE);
                bodyInput.clearFocus();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(bodyInput.getWindowToken(), 0);
            }
        });

        animator.start();

        return animator;
    }

    private void showNoteBody() {
        // Does nothing if the body is already open.
        if (noteBodyLayout.getVisibility() == View.GONE) {
            noteBodyLayout.setVisibility(View.VISIBLE);

            // Measuring with unbounded specs gives the body's full content height, which becomes
            // the end value of the animation. Its layout height is still 0 from the last collapse,
            // so that value cannot be used.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            noteBodyLayout.measure(widthSpec, heightSpec);

            ValueAnimator animator = ValueAnimator.ofInt(0, noteBodyLayout.getMeasuredHeight());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int val = (Integer) animation.getAnimatedValue();

                    ViewGroup.LayoutParams layoutParams = noteBodyLayout.getLayoutParams();
                    layoutParams.height = val;

                    noteBodyLayout.setLayoutParams(layoutParams);
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    ViewGroup.LayoutParams layoutParams = noteBodyLayout.getLayoutParams();
                    // After expanding, the fixed height is replaced by WRAP_CONTENT so the body
                    // grows with its text. The body then takes focus and the keyboard is
                    // requested.
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    noteBodyLayout.setLayoutParams(layoutParams);

                    bodyInput.requestFocus();
                    ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(bodyInput, InputMethodManager.SHOW_IMPLICIT);
                }
            });
            animator.start();
        }
    }

    private void toggleNoteBody() {
        if (noteBodyLayout.getVisibility() == View.GONE) {
            showNoteBody();
        } else {
            hideNoteBody();
        }
    }

    /**
     * Only the first call, made before any load has answered, starts a load; later calls just
     * replace the device used by later requests.
     */
    public void setDeviceInfo(DeviceFragment device) {
        deviceInfo = device;

        if (notes == null) {
            loadNotes(MODE_RELOAD, 0);
        }
    }

    /**
     * Must be called before onCreate, which reads fetchCount from this activity.
     */
    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }
}
