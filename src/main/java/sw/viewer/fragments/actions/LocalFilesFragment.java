package sw.viewer.fragments.actions;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import sw.viewer.ColorIds;
import sw.viewer.LayoutIds;
import sw.viewer.R;
import sw.viewer.ViewIds;
import sw.viewer.Viewer;
import sw.viewer.ViewerResourceIds;
import sw.viewer.fragments.localfiles.upload.TransferItem;
import sw.viewer.utils.AppUtils;
import sw.viewer.utils.BALogger;

/**
 * The device side of the file transfer, below the Download folder (getLocalRoot), where downloads
 * land. A tap opens a folder or selects a file; a long press selects. Its actions sheet uploads
 * the selection into the remote folder shown, downloads the remote selection, and creates,
 * renames, moves (cut with paste, moveTargets) and deletes local entries.
 */
public class LocalFilesFragment extends Fragment {

    private Viewer viewer;
    private File currentFolder;
    private TextView pathText;

    public LocalFileAdapter adapter;
    public List<File> moveTargets = new ArrayList<>();

    /** The entries of the folder shown: folders first, then files, by name. */
    public class LocalFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<File> files = new ArrayList<>();
        private final List<File> selected = new ArrayList<>();

        /** Lists the folder again; entries gone are no longer selected. */
        public void refresh() {
            files.clear();
            File[] entries = currentFolder.listFiles();
            if (entries != null) {
                files.addAll(Arrays.asList(entries));
            }
            files.sort(new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    if (a.isDirectory() != b.isDirectory()) {
                        return a.isDirectory() ? -1 : 1;
                    }
                    return a.getName().compareToIgnoreCase(b.getName());
                }
            });
            selected.retainAll(files);
            if (pathText != null) {
                pathText.setText(currentFolder.getPath());
            }
            notifyDataSetChanged();
        }

        public List<File> getSelectedItems() {
            return selected;
        }

        public void clearSelection() {
            selected.clear();
            notifyDataSetChanged();
        }

        private void toggle(File file) {
            if (!selected.remove(file)) {
                selected.add(file);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return files.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final File file = files.get(position);
            ImageView icon = holder.itemView.findViewById(R.id.item_icon);
            icon.setImageDrawable(ContextCompat.getDrawable(viewer, file.isDirectory() ? R.drawable.ic_folder : R.drawable.ic_file));
            ((TextView) holder.itemView.findViewById(R.id.item_title)).setText(file.getName());
            ((TextView) holder.itemView.findViewById(R.id.item_detail)).setText(file.isDirectory() ? "" : AppUtils.formatFileSize(file.length()));
            holder.itemView.setBackgroundColor(selected.contains(file) ? ContextCompat.getColor(viewer, R.color.selected_row) : 0);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (file.isDirectory() && selected.isEmpty()) {
                        open(file);
                    } else {
                        toggle(file);
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    toggle(file);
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

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
        currentFolder = new File(getLocalRoot());
        adapter = new LocalFileAdapter();
    }

    /** The Download folder, where downloads are stored. */
    public String getLocalRoot() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
    }

    public boolean canDownload() {
        File root = new File(getLocalRoot());
        return (root.isDirectory() || root.mkdirs()) && root.canWrite();
    }

    public String getCurrentPath() {
        return currentFolder.getPath();
    }

    public boolean hasSelection() {
        return !adapter.getSelectedItems().isEmpty();
    }

    private void open(File folder) {
        currentFolder = folder;
        adapter.selected.clear();
        adapter.refresh();
    }

    /** Clears the selection, or goes up while below the root; false at the root. */
    public boolean handleBackPressed() {
        if (hasSelection()) {
            adapter.clearSelection();
            return true;
        }
        if (!currentFolder.getPath().equals(getLocalRoot()) && currentFolder.getParentFile() != null) {
            open(currentFolder.getParentFile());
            return true;
        }
        return false;
    }

    private void showError(String name) {
        AppUtils.showColoredSnackbar(viewer, viewer.getWindow().getDecorView().findViewById(android.R.id.content), viewer.getString(R.string.local_operation_error, name), 0, ColorIds.error);
    }

    /** Queues the selection (folders with all they hold) for upload into the remote folder shown. */
    public void showUploadDialog() {
        final RemoteFilesFragment remote = viewer.ftpFragment.remoteFilesFragment;
        if (!remote.isNotRoot()) {
            AppUtils.showColoredSnackbar(viewer, viewer.getWindow().getDecorView().findViewById(android.R.id.content), viewer.getString(R.string.upload_needs_folder), 0, ColorIds.error);
            return;
        }
        final List<File> selection = new ArrayList<>(adapter.getSelectedItems());
        AlertDialog.Builder builder = new AlertDialog.Builder(viewer);
        builder.setTitle(R.string.upload_title);
        builder.setMessage(viewer.getString(R.string.upload_confirm, selection.size(), remote.currentPath()));
        builder.setPositiveButton(ViewerResourceIds.confirm_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                for (File file : selection) {
                    queueUpload(file, remote.currentPath());
                }
                adapter.clearSelection();
                AppUtils.showSnackbarWithAction(viewer, viewer.getWindow().getDecorView().findViewById(android.R.id.content), viewer.getString(R.string.upload_queued), 0,
                        ColorIds.info, ColorIds.action_text, ViewerResourceIds.download_queued_action, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                viewer.ftpFragment.retryQueue();
                            }
                        });
            }
        });
        builder.setNegativeButton(ViewerResourceIds.confirm_no, null);
        viewer.activeDialog = builder.show();
    }

    private void queueUpload(File file, String remotePath) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    queueUpload(child, remotePath + file.getName() + "\\");
                }
            }
            return;
        }
        TransferItem item = new TransferItem();
        item.item = file;
        item.name = file.getName();
        item.mode = 0;
        item.localPath = file.getParent() + "/";
        item.remotePath = remotePath;
        item.parentPath = "";
        item.originPath = "";
        viewer.ftpFragment.transfersFragment.addTransfer(item);
    }

    private void askName(int titleId, String name, final NameListener listener) {
        final LinearLayout inputLayout = (LinearLayout) viewer.getLayoutInflater().inflate(LayoutIds.dialog_input, null);
        final EditText input = inputLayout.findViewById(ViewIds.input_text);
        input.setText(name);
        input.setSingleLine(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(viewer);
        builder.setTitle(titleId);
        builder.setMessage(ViewerResourceIds.enter_name_message);
        builder.setView(inputLayout);
        builder.setPositiveButton(ViewerResourceIds.input_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String text = input.getText().toString().trim();
                if (!text.isEmpty() && !text.contains("/")) {
                    listener.onName(text);
                }
            }
        });
        builder.setNegativeButton(ViewerResourceIds.input_cancel, null);
        viewer.activeDialog = builder.show();
    }

    private interface NameListener {
        void onName(String name);
    }

    private void rename() {
        final File file = adapter.getSelectedItems().get(0);
        askName(ViewerResourceIds.rename_title, file.getName(), new NameListener() {
            @Override
            public void onName(String name) {
                if (!file.renameTo(new File(file.getParentFile(), name))) {
                    showError(file.getName());
                }
                adapter.clearSelection();
                adapter.refresh();
            }
        });
    }

    private void createFolder() {
        askName(ViewerResourceIds.new_folder_title, "", new NameListener() {
            @Override
            public void onName(String name) {
                if (!new File(currentFolder, name).mkdir()) {
                    showError(name);
                }
                adapter.refresh();
            }
        });
    }

    /** With a selection it is cut; without one what was cut moves into the folder shown. */
    private void cutOrPaste() {
        if (hasSelection()) {
            moveTargets = new ArrayList<>(adapter.getSelectedItems());
            adapter.clearSelection();
            AppUtils.showSnackbar(viewer, viewer.getWindow().getDecorView().findViewById(android.R.id.content), viewer.getString(ViewerResourceIds.move_ready), 0);
            return;
        }
        for (File file : moveTargets) {
            if (!file.getParentFile().equals(currentFolder) && !file.renameTo(new File(currentFolder, file.getName()))) {
                showError(file.getName());
            }
        }
        moveTargets.clear();
        adapter.refresh();
    }

    private void delete() {
        final List<File> selection = new ArrayList<>(adapter.getSelectedItems());
        AlertDialog.Builder builder = new AlertDialog.Builder(viewer);
        builder.setTitle(ViewerResourceIds.delete_title);
        builder.setMessage(viewer.getString(R.string.local_delete_confirm, selection.size()));
        builder.setPositiveButton(ViewerResourceIds.confirm_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                for (File file : selection) {
                    if (!deleteAll(file)) {
                        showError(file.getName());
                    }
                }
                adapter.clearSelection();
                adapter.refresh();
            }
        });
        builder.setNegativeButton(ViewerResourceIds.confirm_no, null);
        viewer.activeDialog = builder.show();
    }

    private static boolean deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        return file.delete();
    }

    public void showFileTransferSettings() {
        ActionSheetFragment actionSheetFragment = new ActionSheetFragment();
        actionSheetFragment.setViewer(viewer);
        actionSheetFragment.setListState(this);
        actionSheetFragment.setListener(new ActionSheetFragment.ActionListener() {
            @Override
            public void onSelectAll() {
                cutOrPaste();
            }

            @Override
            public void onCopy() {
                createFolder();
            }

            @Override
            public void onMove() {
                delete();
            }

            @Override
            public void onDelete() {
                viewer.ftpFragment.remoteFilesFragment.showDownloadDialog();
            }

            @Override
            public void onRename() {
                rename();
            }

            @Override
            public void onInfo() {
                rename();
            }

            @Override
            public void onShare() {
                showUploadDialog();
            }
        });
        actionSheetFragment.show(viewer.getSupportFragmentManager(), "FileTransferSettingsBottomSheet");
        viewer.dialogFragment = actionSheetFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_local_files, container, false);
        pathText = view.findViewById(R.id.local_path);
        RecyclerView list = view.findViewById(R.id.local_file_list);
        list.setLayoutManager(new LinearLayoutManager(viewer));
        list.setAdapter(adapter);
        if (!currentFolder.isDirectory() && !canDownload()) {
            BALogger.writeLog("[LocalFiles] - no local folder " + currentFolder.getPath());
        }
        adapter.refresh();
        return view;
    }
}
