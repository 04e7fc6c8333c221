package nable.ncentralmobile.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.n_able.www.ncentral.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import nable.ncentralmobile.MainActivity;
import nable.ncentralmobile.customers.NotesFragment;
import nable.ncentralmobile.soap.objects.T_DeviceNote;

/**
 * Adapter for device notes; applyChange patches the list in place when the server list differs by
 * exactly the reported change.
 */
public class DeviceNotesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static class NoteViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootLayout;
        public TextView email;
        public TextView note;
        public TextView date;
        public ImageButton deleteButton;
        public ImageButton editButton;
        public TextView deleteLabel;
        public TextView editLabel;

        public NoteViewHolder(final View itemView) {
            super(itemView);
            this.rootLayout = itemView.findViewById(R.id.rootLayout);
            ImageButton ibExpand = itemView.findViewById(R.id.ibExpand);
            this.email = itemView.findViewById(R.id.tvEmail);
            this.note = itemView.findViewById(R.id.tvNote);
            this.date = itemView.findViewById(R.id.tvDate);
            this.deleteButton = itemView.findViewById(R.id.ibDelete);
            this.editButton = itemView.findViewById(R.id.ibEdit);
            this.deleteLabel = itemView.findViewById(R.id.tvDelete);
            this.editLabel = itemView.findViewById(R.id.tvEdit);
        }
    }

    private ArrayList<T_DeviceNote> notes;
    private RecyclerView recyclerView;

    /**
     * The activity argument is not kept.
     */
    public DeviceNotesAdapter(MainActivity activity, ArrayList<T_DeviceNote> notes) {
        this.notes = notes;
    }

    @Override
    public void onViewRecycled(final RecyclerView.ViewHolder holder) {
        ((NoteViewHolder) holder).rootLayout.clearAnimation();
    }

    public T_DeviceNote getItem(int position) {
        return this.notes.get(position);
    }

    // Applies a single add/edit/delete in place; returns false when the other notes differ from the current list
    public boolean applyChange(ArrayList<T_DeviceNote> notes, int position, int action, int item) {
        // Reload and load-more append when position is at or past the current size; otherwise they
        // replace the whole list.
        if(action == NotesFragment.MODE_RELOAD || action == NotesFragment.MODE_LOAD_MORE) {
            if (position >= this.notes.size()) {
                this.notes.addAll(notes);
                notifyItemRangeInserted(position, notes.size());
            } else {
                this.notes = notes;
                notifyDataSetChanged();
            }
        } else if(action == NotesFragment.MODE_ADD) {
            // An add is valid only if the new list is the old one shifted down by one, with the
            // new note at index 0. For example, old [A,B] needs new [N,A,B]; a full page is
            // compared as far as it reaches.
            for (int i = 0; i < this.notes.size() && i + 1 < notes.size(); i++) {
                if(!this.notes.get(i).DeviceNoteID.equals(notes.get(i + 1).DeviceNoteID)) {
                    return false;
                }
            }
            this.notes.add(0, notes.get(0));
            notifyItemInserted(0);
            recyclerView.smoothScrollToPosition(0);

        } else if(action == NotesFragment.MODE_EDIT) {
            // An edit requires the same IDs in the same order; only the note at index item is then
            // replaced.
            for (int i = 0; i < this.notes.size(); i++) {
                if(i >= notes.size() || !this.notes.get(i).DeviceNoteID.equals(notes.get(i).DeviceNoteID)) {
                    return false;
                }
            }

            this.notes.set(item, notes.get(item));
            notifyItemChanged(item);
            recyclerView.smoothScrollToPosition(item);
        } else if(action == NotesFragment.MODE_DELETE) {
            // Walks the new list while skipping index item in the old one. For example, old
            // [A,B,C] with item 1 must match new [A,C].
            for (int i = 0, j = 0; j < notes.size(); i++, j++) {
                if(j == item) j++;
                if(!this.notes.get(j).DeviceNoteID.equals(notes.get(i).DeviceNoteID)) return false;
            }

            // The data is updated first, then the change notice follows.
            this.notes.remove(item);
            notifyItemRemoved(item);
            recyclerView.smoothScrollToPosition(item);
        }

        return true;
    }

    @Override
    public int getItemCount() {
        return this.notes.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        NoteViewHolder noteViewHolder = (NoteViewHolder) holder;

        T_DeviceNote item = this.notes.get(position);
        noteViewHolder.email.setText(item.Email);
        noteViewHolder.note.setText(item.Note);

        if(item.InsertionTime != null) {
            SimpleDateFormat sdf = new SimpleDateFormat();
            noteViewHolder.date.setText(sdf.format(item.InsertionTime));
        }
        noteViewHolder.date.setVisibility(item.InsertionTime != null ? View.VISIBLE : View.GONE);

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) noteViewHolder.rootLayout.getLayoutParams();
        // In the last row (the last 2 items when getSpanCount() is 2), the bottom margin equals the top
        // margin; other rows get no bottom margin, so gaps between cards are not doubled.
        if(position >= getItemCount() - (((GridLayoutManager) this.recyclerView.getLayoutManager()).getSpanCount() == 2 ? 2 : 1)) {
            params.bottomMargin = params.topMargin;
        } else {
            params.bottomMargin = 0;
        }
        noteViewHolder.rootLayout.setLayoutParams(params);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_notes, parent, false);
        return new NoteViewHolder(view);
    }
}
