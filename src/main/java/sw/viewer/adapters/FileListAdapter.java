package sw.viewer.adapters;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sw.viewer.R;
import sw.viewer.Viewer;
import sw.viewer.fragments.actions.RemoteFilesFragment;
import sw.viewer.utils.AppUtils;
import sw.viewer.utils.xml.ftp.Drive;
import sw.viewer.utils.xml.ftp.Drives;
import sw.viewer.utils.xml.ftp.File;
import sw.viewer.utils.xml.ftp.Files;
import sw.viewer.utils.xml.ftp.Folder;
import sw.viewer.utils.xml.ftp.Folders;

/**
 * The remote side of the file transfer: the drives at the root (empty path), else the folders
 * then the files of the current folder, a path ending in a backslash such as "C:\Users\".
 * Tapping a drive or folder opens it through the owner while nothing is selected; a long press
 * selects, and while anything is selected a tap selects or unselects; a row acts on the position
 * it holds now, entries added above it having moved it down. startRename edits the
 * selected name in its row.
 */
public class FileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Viewer viewer;
    private RemoteFilesFragment owner;
    private final List<Object> items;
    private final List<Integer> selectedPositions;
    private String currentPath;
    private int renamePosition;

    public FileListAdapter(Viewer viewer) {
        this.viewer = viewer;
        items = new ArrayList<>();
        selectedPositions = new ArrayList<>();
        currentPath = "";
        renamePosition = -1;
    }

    public void setOwner(RemoteFilesFragment owner) {
        this.owner = owner;
    }

    public void setPath(String path) {
        currentPath = path;
    }

    public String getCurrentPath() {
        return currentPath;
    }

    /** "C:\a\b\" gives "C:\a\"; a drive's path gives "", the root. */
    public String getParentPath() {
        String path = currentPath.endsWith("\\") ? currentPath.substring(0, currentPath.length() - 1) : currentPath;
        return path.substring(0, path.lastIndexOf("\\") + 1);
    }

    public List<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    public String getSelectedName() {
        return selectedPositions.isEmpty() ? "" : getItemName(selectedPositions.get(0));
    }

    public List<Object> getSelectedItems() {
        List<Object> selected = new ArrayList<>();
        for (Integer position : selectedPositions) {
            selected.add(items.get(position));
        }
        return selected;
    }

    public void clearSelection() {
        selectedPositions.clear();
        renamePosition = -1;
        notifyDataSetChanged();
    }

    /** After a delete has gone through: the deleted (selected) entries leave the list. */
    public void clearDeleteState() {
        List<Integer> positions = new ArrayList<>(selectedPositions);
        Collections.sort(positions, Collections.<Integer>reverseOrder());
        for (int position : positions) {
            items.remove(position);
        }
        clearSelection();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public boolean isFolder(int position) {
        return items.get(position) instanceof Folder;
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public String getItemName(int position) {
        Object item = items.get(position);
        if (item instanceof Folder) {
            return ((Folder) item).getName();
        } else if (item instanceof File) {
            return ((File) item).getName();
        }
        return ((Drive) item).getName();
    }

    public void setContents(Folders folders, Files files) {
        items.clear();
        if (folders != null) {
            items.addAll(folders.getFolders());
        }
        if (files != null) {
            items.addAll(files.getFile());
        }
        selectedPositions.clear();
        renamePosition = -1;
    }

    public void setDrives(Drives drives) {
        items.clear();
        items.addAll(drives.getDrives());
        currentPath = "";
        selectedPositions.clear();
        renamePosition = -1;
    }

    /** A new folder goes after the last folder. */
    public void addFolder(Folder folder, RecyclerView recyclerView) {
        int position = 0;
        while (position < items.size() && items.get(position) instanceof Folder) {
            position++;
        }
        items.add(position, folder);
        notifyItemInserted(position);
        recyclerView.scrollToPosition(position);
    }

    public void addFile(File file, RecyclerView recyclerView) {
        items.add(file);
        notifyItemInserted(items.size() - 1);
        recyclerView.scrollToPosition(items.size() - 1);
    }

    /** Replaces the selected entry, the one just renamed. */
    public void updateEntry(Object entry, RecyclerView recyclerView) {
        if (!selectedPositions.isEmpty()) {
            int position = selectedPositions.get(0);
            items.set(position, entry);
            renamePosition = -1;
            notifyItemChanged(position);
            recyclerView.scrollToPosition(position);
        }
    }

    public void startRename() {
        if (selectedPositions.size() == 1) {
            renamePosition = selectedPositions.get(0);
            notifyItemChanged(renamePosition);
        }
    }

    private void toggleSelection(int position) {
        if (!selectedPositions.remove(Integer.valueOf(position))) {
            selectedPositions.add(position);
        }
        notifyItemChanged(position);
    }

    private void open(int position) {
        String name = getItemName(position);
        currentPath = (items.get(position) instanceof Drive ? "" : currentPath) + name + (name.endsWith("\\") ? "" : "\\");
        owner.refreshLayout.setRefreshing(true);
        owner.refreshLayout.setEnabled(false);
        owner.refresh();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        ImageView icon = holder.itemView.findViewById(R.id.item_icon);
        TextView title = holder.itemView.findViewById(R.id.item_title);
        TextView detail = holder.itemView.findViewById(R.id.item_detail);
        final EditText edit = holder.itemView.findViewById(R.id.item_edit);

        title.setText(getItemName(position));
        icon.setImageDrawable(ContextCompat.getDrawable(viewer, item instanceof Drive ? R.drawable.ic_drive : item instanceof Folder ? R.drawable.ic_folder : R.drawable.ic_file));
        String size = item instanceof File ? ((File) item).getSize() : null;
        try {
            detail.setText(size == null || size.isEmpty() ? "" : AppUtils.formatFileSize(Long.parseLong(size)));
        } catch (NumberFormatException ex) {
            detail.setText(size);
        }
        holder.itemView.setBackgroundColor(selectedPositions.contains(position) ? ContextCompat.getColor(viewer, R.color.selected_row) : 0);

        boolean renaming = position == renamePosition;
        title.setVisibility(renaming ? View.GONE : View.VISIBLE);
        edit.setVisibility(renaming ? View.VISIBLE : View.GONE);
        edit.setOnEditorActionListener(null);
        if (renaming) {
            edit.setText(getItemName(position));
            edit.requestFocus();
            edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                    int position = holder.getAdapterPosition();
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        String newName = edit.getText().toString().trim();
                        renamePosition = -1;
                        notifyItemChanged(position);
                        if (!newName.isEmpty() && !newName.equals(getItemName(position))) {
                            owner.renameItem(newName);
                        }
                        return true;
                    }
                    return false;
                }
            });
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                if (!selectedPositions.isEmpty()) {
                    if (!(items.get(position) instanceof Drive)) {
                        toggleSelection(position);
                    }
                } else if (items.get(position) instanceof File) {
                    toggleSelection(position);
                } else {
                    open(position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                int position = holder.getAdapterPosition();
                if (!(items.get(position) instanceof Drive)) {
                    toggleSelection(position);
                }
                return true;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.file_list_item, parent, false)) {
        };
    }
}
