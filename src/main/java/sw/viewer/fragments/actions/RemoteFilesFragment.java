/*
 * Browses a remote machine's drives and folders over the viewer's connection, and runs rename,
 * create-folder, delete, move and download actions on the entries held by a FileListAdapter.
 * Listing requests go out through viewer.connection.fileTransferProcessor and come back through
 * onDrivesListed and onFolderListed, which fill the adapter and rebuild a breadcrumb bar of
 * tappable path chips. Each change is a chain of commands sent through
 * viewer.ftpFragment.transferHelper: a step stores its state in pendingOperation and its target in
 * pendingPath, and onFileSysResult reads the reply code and then either sends the next command or
 * finishes. Deletes and moves work through deleteQueue and clipboard from the head, one reply per
 * item, while downloads walk the selected folders breadth-first through downloadQueue and reuse
 * the folder-listing callback. Only one pendingOperation is shared, so a chain started before the
 * previous reply arrives overwrites the earlier chain's state.
 */
package sw.viewer.fragments.actions;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import sw.viewer.ColorIds;
import sw.viewer.LayoutIds;
import sw.viewer.ViewIds;
import sw.viewer.Viewer;
import sw.viewer.ViewerResourceIds;
import sw.viewer.adapters.FileListAdapter;
import sw.viewer.connection.threads.SessionEvent;
import sw.viewer.fragments.localfiles.upload.TransferItem;
import sw.viewer.utils.AppUtils;
import sw.viewer.utils.BALogger;
import sw.viewer.utils.serial.BufferTools;
import sw.viewer.utils.xml.WtsSession;
import sw.viewer.utils.xml.ftp.Drives;
import sw.viewer.utils.xml.ftp.File;
import sw.viewer.utils.xml.ftp.Files;
import sw.viewer.utils.xml.ftp.Folder;
import sw.viewer.utils.xml.ftp.Folders;

/**
 * Fields outlive a recreated view because onCreateView calls setRetainInstance; this includes
 * initialized, the clipboard and any queue in progress. The swipe-refresh spinner also serves as a
 * busy flag. It is turned on and disabled when a request goes out, and turned off and re-enabled
 * on each completion or error path.
 */
public class RemoteFilesFragment extends Fragment {

    /**
     * Set by the first onResume, which lists the drives and creates the clipboard. Later resumes
     * skip both, so the listing shown survives a return to the screen.
     */
    private boolean initialized;
    private Viewer viewer;
    /**
     * The owning transfer screen. It gives access to the local files fragment (download root and
     * permission), the transfers list, and the retry and offline-help actions. Set it before any
     * download starts.
     */
    private TransferFragment listener;

    /**
     * Public so other transfer screens can drive the same busy indicator.
     */
    public SwipeRefreshLayout refreshLayout;


    // Home Path
    private LinearLayout homeShortcut;
    /**
     * Root-level shortcuts to the active session's home, desktop and documents folders.
     * showSessionPaths fills their path views and reveals them, and updatePathBar hides all three
     * whenever a non-root path is shown.
     */
    private LinearLayout desktopShortcut;
    private LinearLayout documentsShortcut;
    /**
     * The text of these views is the remote path itself. The shortcut click handlers read it back
     * and pass it to navigateToPath.
     */
    private TextView homePathView;
    private TextView desktopPathView;
    private TextView documentsPathView;

    private RecyclerView fileRecycler;
    /**
     * Holds the current path, the listed entries and the selection. Most methods here read the
     * selection and path from it instead of keeping their own copy.
     */
    public FileListAdapter fileAdapter;
    private HorizontalScrollView pathScrollView;
    /**
     * The breadcrumb row that updatePathBar rebuilds. Each chip's tag holds the full path that the
     * chip opens.
     */
    private LinearLayout pathContainer;

    private View.OnClickListener pathClickListener;

    /**
     * True while a folder download walk runs. While it is true, onFolderListed treats the next
     * listing as a download step and does not show it in the list.
     */
    private boolean downloadActive;
    /**
     * Folders still to be listed for download, in first-in first-out order. The head is the folder
     * whose listing is currently awaited.
     */
    private ArrayList<DownloadItem> downloadQueue;
    /**
     * Set by cancelOperation and checked by queueDownload and between items in onFolderListed. It
     * is reset by downloadSelected or by the next listing reply.
     */
    private boolean cancelled;

    // Step of the pending remote file system command chain
    private int pendingOperation;
    /**
     * Target path of the current command chain: the new folder's path for create, the new name's
     * full path for rename, or the item being deleted. Folder paths end with a backslash and file
     * paths do not. The success branches take the last path segment from this value.
     */
    private String pendingPath;

    /**
     * Adapter positions still to delete, copied from the selection when the delete is confirmed.
     * The head is the item whose chain is running, and it is removed only after its final step
     * succeeds.
     */
    private List<Integer> deleteQueue;
    /**
     * Items cut for moving, each with the folder it came from. It is created in the first
     * onResume, so cut and paste need the fragment to have resumed once. Moves consume it from the
     * head.
     */
    public List<ClipboardItem> clipboard;

    /**
     * Asks for the drive list. The reply arrives in onDrivesListed.
     */
    private void loadRootFolders(){
        viewer.connection.fileTransferProcessor.listDrives();
    }

    /**
     * Opens a shortcut's path and does nothing for an empty path. The adapter's path is set before
     * the request so the reply is shown under it, and "/" lists drives instead of a folder. If
     * listFolders returns false, an error snackbar is shown and the spinner is stopped here,
     * because otherwise the spinner stops only when a listing reply reaches refreshList.
     */
    private void navigateToPath(String path) {
        if (!path.isEmpty()) {

            BALogger.writeLog("[RemoteFiles] - listShortcutPath - Path: " +  path);

            fileAdapter.setPath(path);

            refreshLayout.setRefreshing(true);
            refreshLayout.setEnabled(false);

            if (path.equals("/")){
                viewer.connection.fileTransferProcessor.listDrives();
            }else{
                if (!viewer.connection.fileTransferProcessor.listFolders(path)){
                    BALogger.writeLog("[RemoteFiles] - listShortcutPath - getFolders error");
                    AppUtils.showColoredSnackbar(viewer, viewer.getWindow().getDecorView().findViewById(android.R.id.content), viewer.getString(ViewerResourceIds.list_folder_error), 0, ColorIds.error);
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setEnabled(true);
                }
            }

        }
    }

    /**
     * Acts as both cut and paste. With a selection, it asks for confirmation and then cuts the
     * selected items into the clipboard. With no selection, it moves the clipboard's items into
     * the current folder. With neither a selection nor a clipboard item, nothing happens.
     */
    private void pasteClipboard(){
        if (fileAdapter.getSelectedPositions().size() > 0){

            String message;
            String title;

            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(viewer);

            // One selected item is named in the message, and several are shown as a count. Both
            // cases use the same title.
            if (fileAdapter.getSelectedPositions().size() == 1) {
                message = String.format(viewer.getString(ViewerResourceIds.move_confirm_single), fileAdapter.getSelectedName());
                title = viewer.getString(ViewerResourceIds.move_title);
            }else{
                message = String.format(viewer.getString(ViewerResourceIds.move_confirm_multiple), fileAdapter.getSelectedPositions().size());
                title = viewer.getString(ViewerResourceIds.move_title);
            }

            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(ViewerResourceIds.confirm_yes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cutSelection();
                        dialog.dismiss();
                    }
        });

            builder.setNegativeButton(ViewerResourceIds.confirm_no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            androidx.appcompat.app.AlertDialog dialog = builder.create();

            viewer.activeDialog = dialog;
            dialog.show();
        }else {
            if (clipboard.size() > 0){
                // Paste is refused when the first clipboard item was cut from the folder now
                // shown. A folder is checked by sourcePath and a file by parentPath, which equals
                // sourcePath for a file. Example: cutting from C:\Data\ and pasting in C:\Data\
                // shows the same-folder error, while pasting in C:\Data\Old\ starts the move. Only
                // the first item is checked.
                if (((clipboard.get(0).item.getClass().equals(Folder.class)) &&
                        (clipboard.get(0).sourcePath.equals(currentPath()))) ||
                        ((!clipboard.get(0).item.getClass().equals(Folder.class)) &&
                                (clipboard.get(0).parentPath.equals(currentPath())))) {
                    BALogger.writeLog("[RemoteFiles] - moveTo - SameFolder");
                    AppUtils.showColoredSnackbar(viewer, viewer.getWindow().getDecorView().findViewById(android.R.id.content), viewer.getString(ViewerResourceIds.move_same_folder), 0, ColorIds.error);
                }else{
                    // Starts the move chain, which handles one clipboard item per reply.
                    movePendingItems();
                }
            }
        }
    }

    /**
     * Redraws the whole list from the adapter's current contents and ends the busy state. It is
     * posted to the UI thread because listing callbacks reach it.
     */
    private void refreshList(){
        BALogger.writeLog("[RemoteFiles] - refreshList - Path: " + fileAdapter.getCurrentPath());

        viewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                fileAdapter.notifyDataSetChanged();
                refreshLayout.setEnabled(true);
                refreshLayout.setRefreshing(false);
            }

        });
    }

    /**
     * Asks for a new name for the selected item, prefilled with its current name. After show(),
     * the positive button's click listener is replaced so that an empty name keeps the dialog open
     * with an error snackbar instead of closing it. A non-empty name is passed to renameItem.
     */
    private void showRenameDialog(){
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(viewer);
        builder.setTitle(ViewerResourceIds.rename_title);
        builder.setMessage(ViewerResourceIds.enter_name_message);
        LayoutInflater inflater = viewer.getLayoutInflater();

        final LinearLayout inputLayout = (LinearLayout)inflater.inflate(LayoutIds.dialog_input, null);

        final EditText input = (EditText) inputLayout.findViewById(ViewIds.input_text);
        input.setText(fileAdapter.getSelectedName());

        input.setSingleLine(true);
        input.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // Pressing Done on the keyboard only hides the keyboard and moves focus to the layout. It
        // does not submit the name.
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int id, KeyEvent event) {
                if (id == EditorInfo.IME_ACTION_DONE) {

                    InputMethodManager imm = (InputMethodManager) viewer.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                    input.clearFocus();
                    inputLayout.requestFocus();
                    return true;
                }
                return false;
            }
        });

        builder.setView(inputLayout);

        // The listener set here makes the button exist; its behaviour is replaced once the dialog
        // is shown.
        builder.setPositiveButton(ViewerResourceIds.input_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(ViewerResourceIds.input_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                InputMethodManager imm = (InputMethodManager) viewer.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                dialog.dismiss();
            }
        });

        // Create and show the dialog
        final androidx.appcompat.app.AlertDialog dialog = builder.create();
        // Asks for the soft keyboard to be visible when the dialog window opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();

        // getButton returns the button only after show(), so this call must come after it.
        // Replacing the listener is what stops the dialog from closing itself on every press.
        Button theButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        theButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!input.getText().toString().isEmpty()) {
                    renameItem(input.getText().toString());
                    dialog.dismiss();
                } else {
                    AppUtils.showColoredSnackbar(viewer, viewer.getWindow().getDecorView().findViewById(android.R.id.content), viewer.getString(ViewerResourceIds.empty_name_error), 0, ColorIds.error);
                }
            }
        });

        // Focus goes to the field after showing, so the prefilled name is ready to edit.
        input.requestFocus();
    }

    /**
     * Starts the rename chain for the first selected item. A folder sends command 5 with the old
     * and new folder paths and waits in state 10; a file sends command 4 and waits in state 8.
     * When that reply is 1, onFileSysResult sends command 2 to rename and then updates the list.
     * Example: renaming folder Old in C:\Data\ to New sets pendingPath to C:\Data\New\ and sends
     * it along with C:\Data\Old\.
     */
    public void renameItem(String newName){
        BALogger.writeLog("[RemoteFiles] - rename - Path: " + fileAdapter.getCurrentPath() + " New Name: " + newName);

        try {

            refreshLayout.setRefreshing(true);
            refreshLayout.setEnabled(false);

            if (fileAdapter.isFolder(fileAdapter.getSelectedPositions().get(0))){
                pendingPath = fileAdapter.getCurrentPath() + newName + "\\";
                pendingOperation = 10;
                viewer.ftpFragment.transferHelper.sendCommand(5, fileAdapter.getCurrentPath() + fileAdapter.getSelectedName() + "\\", pendingPath , 0);
            }
            else {
                pendingPath = fileAdapter.getCurrentPath() + newName;
                pendingOperation = 8;
                viewer.ftpFragment.transferHelper.sendCommand(4, fileAdapter.getCurrentPath() + fileAdapter.getSelectedName(), pendingPath , 0);
            }

        } catch (UnsupportedEncodingException e) {

            // An encoding failure while building the command ends the chain before anything is
            // sent, so the busy state is cleared here.
            BALogger.writeLog("[RemoteFiles] - rename - Exception: " + e.getLocalizedMessage());
            String result = String.format(viewer.getString(ViewerResourceIds.rename_error), fileAdapter.getSelectedName());
            AppUtils.showColoredSnackbar(viewer, viewer.getWindow().getDecorView().findViewById(android.R.id.content), result, 0, ColorIds.error);
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(true);

        }

    }

    /**
     * Rebuilds the breadcrumb chips for a path on the UI thread. At "/", it shows the session
     * shortcuts and a single root chip. Otherwise it hides the shortcuts and adds a root chip,
     * then one chip per backslash-separated segment, each tagged with the path up to and including
     * that segment.
     */
    private void updatePathBar(final String path){
        BALogger.writeLog("[RemoteFiles] - addPathItem - Path: " + path);

        viewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Old chips are removed first, so each call shows only the given path.
                pathContainer.removeAllViews();

                if (path.equals("/")){

                    showSessionPaths();
                    LinearLayout pathItem = (LinearLayout)viewer.getLayoutInflater().inflate(LayoutIds.path_item, null);

                    TextView folderName = (TextView) pathItem.findViewById(ViewIds.path_name);
                    folderName.setText("/");
                    folderName.setTag("/");

                    folderName.setOnClickListener(pathClickListener);

                    pathContainer.addView(pathItem);

                }else {

                    homeShortcut.setVisibility(View.GONE);
                    desktopShortcut.setVisibility(View.GONE);
                    documentsShortcut.setVisibility(View.GONE);

                    LinearLayout pathItem = (LinearLayout) viewer.getLayoutInflater().inflate(LayoutIds.path_item, null);

                    TextView folderName = (TextView) pathItem.findViewById(ViewIds.path_name);
                    folderName.setText("/");
                    folderName.setTag("/");

                    folderName.setOnClickListener(pathClickListener);
                    pathContainer.addView(pathItem);

                    // The regex matches one literal backslash. For C:\Data\Reports\, the split
                    // gives C:, Data and Reports, because split drops the trailing empty piece.
                    // After the root chip tagged /, this produces chips tagged C:\, C:\Data\ and
                    // C:\Data\Reports\. Empty segments, such as those from a doubled backslash,
                    // add no chip.
                    String[] dirs = path.split("\\\\");
                    String pathBuilder = "";

                    for (String full_name : dirs) {
                        if (!full_name.isEmpty()) {

                            pathBuilder += full_name + "\\";

                            pathItem = (LinearLayout) viewer.getLayoutInflater().inflate(LayoutIds.path_item, null);

                            folderName = (TextView) pathItem.findViewById(ViewIds.path_name);
                            folderName.setText(full_name);
                            folderName.setTag(pathBuilder);

                            folderName.setOnClickListener(pathClickListener);

                            pathContainer.addView(pathItem);

                        }
                    }
                }

                // Scrolls the list back to its top. The breadcrumb row is scrolled to its right
                // end after 100 ms, giving the new chips time to be laid out so the last segment
                // is visible.
                final HorizontalScrollView scrollView = pathScrollView;
                fileRecycler.scrollToPosition(0);

                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_RIGHT);
                    }
                }, 100);
            }

        });

    }

    /**
     * Starts a download of the selection. Selected files go straight to the transfers list, with
     * the local root as destination and the current remote folder as source. Selected folders go
     * into downloadQueue, and the first one is listed so that onFolderListed can walk it. With no
     * folders, or if the first listing request fails, the method finishes at once: it shows the
     * queued snackbar if anything is still selected, clears the selection and ends the busy state.
     */
    private void downloadSelected(){
        BALogger.writeLog("[RemoteFiles] - addToDownloadQueue");
        // A new download clears any earlier cancel, so a stale flag does not stop this one.
        cancelled = false;
        downloadActive = false;
        downloadQueue = new ArrayList<DownloadItem>();

        for (Integer i : fileAdapter.getSelectedPositions()) {

            Object item = fileAdapter.getItem(i);
            if (item.getClass().equals(File.class)){
                // The remote path passed here is the folder that holds the file, not the file's
                // full path. The file name travels inside the item.
                queueDownload(item, listener.localFilesFragment.getLocalRoot() + "/", fileAdapter.getCurrentPath());
            }else{
                downloadQueue.add(new DownloadItem(fileAdapter.getCurrentPath(), (Folder)item));
            }

        }

        if(!downloadQueue.isEmpty()){
            DownloadItem downloadItem = downloadQueue.get(0);
            // Set before the request so that the listing reply is routed to the download walk
            // instead of being shown in the list.
            downloadActive = true;
            if (!viewer.connection.fileTransferProcessor.listFolders(downloadItem.parentPath + downloadItem.folder.getName() + "\\")) {
                BALogger.writeLog("[RemoteFiles] - addToDownloadQueue - getFolders error");
                AppUtils.showColoredSnackbar(viewer, viewer.getWindow().getDecorView().findViewById(android.R.id.content), viewer.getString(ViewerResourceIds.list_folder_error), 0, ColorIds.error);
                downloadActive = false;
                downloadQueue.clear();
            }
        }

        // Reached when no folder walk is running. A running walk does the same finishing work in
        // onFolderListed once its queue empties.
        if(!downloadActive){

            if (fileAdapter.getSelectedPositions().size() > 0) {
                AppUtils.showSnackbarWithAction(viewer, viewer.getWindow().getDecorView().findViewById(android.R.id.content), viewer.getString(ViewerResourceIds.download_queued), 0,
                        ColorIds.info, ColorIds.action_text, ViewerResourceIds.download_queued_action, new View.OnClickListener() {
                            @Override
                            public void onClick(android.view.View view) {
                                listener.retryQueue();
                            }
                        });
            }

            fileAdapter.clearSelection();
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(true);

        }
    }

    /**
     * Adds one file to the transfers list as a new item that does not overwrite, using the given
     * local and remote folders. A folder is only logged, since folder contents are reached through
     * the listing walk. After a cancel, nothing is added.
     */
    private void queueDownload(Object downloadItem, String localPath, String remotePath) {
        BALogger.writeLog("[RemoteFiles] - addToDownloadQueue");

        if (!cancelled) {
            if (downloadItem.getClass().equals(File.class)) {

                BALogger.writeLog("[RemoteFiles] - addToDownloadQueue - localPath: " + localPath);
                BALogger.writeLog("[RemoteFiles] - addToDownloadQueue - remotePath: " + remotePath);

                File file = (File) downloadItem;

                BALogger.writeLog("[RemoteFiles] - addToDownloadQueue - fileName: " + file.getName());
                TransferItem fileItem = new TransferItem();
                fileItem.item = downloadItem;
                fileItem.name = file.getName();
                // Status 0, parentId 0, empty parent and origin paths and overwrite off are the
                // starting values for every download queued from this screen.
                fileItem.status = 0;
                fileItem.localPath = localPath;
                fileItem.remotePath = remotePath;
                fileItem.parentId = 0;
                fileItem.parentPath = "";
                fileItem.originPath = "";
                fileItem.overwrite = false;

                listener.transfersFragment.addTransfer(fileItem);

            }else{

                BALogger.writeLog("[RemoteFiles] - addToDownloadQueue - Folder: " + ((Folder)downloadItem).getName());

            }
        }else{
            BALogger.writeLog("[RemoteFiles] - addToDownloadQueue - cancelled");

        }
    }

    /**
     * Asks for a new folder's name, starting with an empty field. It uses the same
     * keep-open-on-empty handling as the rename dialog, and a non-empty name is passed to
     * createFolder exactly as typed.
     */
    private void showNewFolderDialog(){
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(viewer);
        builder.setTitle(ViewerResourceIds.new_folder_title);
        builder.setMessage(ViewerResourceIds.enter_name_message);
        LayoutInflater inflater = viewer.getLayoutInflater();

        final LinearLayout inputLayout = (LinearLayout)inflater.inflate(LayoutIds.dialog_input, null);

        final EditText input = (EditText) inputLayout.findViewById(ViewIds.input_text);
        input.setText("");

        input.setSingleLine(true);
        input.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // As in the rename dialog, Done only hides the keyboard and moves focus. It does not
        // create the folder.
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int id, KeyEvent event) {
                if (id == EditorInfo.IME_ACTION_DONE) {

                    InputMethodManager imm = (InputMethodManager) viewer.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                    input.clearFocus();
                    inputLayout.requestFocus();
                    return true;
                }
                return false;
            }
        });

        builder.setView(inputLayout);

        builder.setPositiveButton(ViewerResourceIds.input_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(ViewerResourceIds.input_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                InputMethodManager imm = (InputMethodManager) viewer.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                dialog.dismiss();
            }
        });

        // Create and show the dialog
        final androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();

        // This replaced listener, set after show(), decides whether the dialog closes. An empty
        // name leaves it open.
        Button theButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        theButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!input.getText().toString().isEmpty()) {
                    createFolder(input.getText().toString());
                    dialog.dismiss();
                } else {
                    AppUtils.showColoredSnackbar(viewer, viewer.getWindow().getDecorView().findViewById(android.R.id.content), viewer.getString(ViewerResourceIds.empty_name_error), 0, ColorIds.error);
                }
            }
        });

        input.requestFocus();
    }

    /**
     * Starts the create chain. pendingPath becomes the current path plus the name and a trailing
     * backslash, and command 5 is sent on it in state 15. onFileSysResult sends command 3 to
     * create the folder only when that first reply is 0. Example: the name Reports in C:\Data\
     * gives C:\Data\Reports\.
     */
    private void createFolder(String name){
        BALogger.writeLog("[RemoteFiles] - createNewFolder - Name: " + name);

        pendingPath = fileAdapter.getCurrentPath() + name + "\\";

        try {

            refreshLayout.setRefreshing(true);
            refreshLayout.setEnabled(false);

            pendingOperation = 15;
            viewer.ftpFragment.transferHelper.sendCommand(5, pendingPath , "", 0);

        } catch (UnsupportedEncodingException e) {

            // An encoding failure here means no command went out, so the error is shown and the
            // busy state ends at once.
            BALogger.writeLog("[RemoteFiles] - createNewFolder - Exception: " + e.getLocalizedMessage());
            AppUtils.showColoredSnackbar(viewer, viewer.getWindow().getDecorView().findViewById(android.R.id.content), viewer.getString(ViewerResourceIds.create_folder_error), 0, ColorIds.error);
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(true);

        }

    }

    /**
     * Confirms deleting the selection. With exactly one item selected, it names the item and picks
     * folder or file wording; otherwise it shows the count. Confirming copies the selected
     * positions into deleteQueue and starts deleteNextItem.
     */
    private void showDeleteDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(viewer);

        String message;
        String title;


        if (fileAdapter.getSelectedPositions().size() == 1) {
            if (fileAdapter.isFolder(fileAdapter.getSelectedPositions().get(0))) {
                message = String.format(viewer.getString(ViewerResourceIds.delete_folder_confirm), fileAdapter.getSelectedName());
                title = viewer.getString(ViewerResourceIds.delete_folder_title);
            } else {
                message = String.format(viewer.getString(ViewerResourceIds.delete_file_confirm), fileAdapter.getSelectedName());
                title = viewer.getString(ViewerResourceIds.delete_title);
            }
        } else {
            message = String.format(viewer.getString(ViewerResourceIds.delete_multiple_confirm), fileAdapter.getSelectedPositions().size());
            title = viewer.getString(ViewerResourceIds.delete_title);
        }

        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(ViewerResourceIds.confirm_yes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A copy is taken so that removing finished items from the queue does not
                        // change the adapter's selection list.
                        deleteQueue = new ArrayList<>(fileAdapter.getSelectedPositions());
                        deleteNextItem();
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton(ViewerResourceIds.confirm_no, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
        });

        androidx.appcompat.app.AlertDialog dialog = builder.create();

        viewer.activeDialog = dialog;
        dialog.show();
    }

    /**
     * Runs the delete chain for the head of deleteQueue, or ends the whole delete when the queue
     * is empty. A folder sends command 5 in state 30, then command 6 in state 6. A file sends
     * command 4 in state 4, then command 1 in state 1. Each chain's final success removes the head
     * and calls back here, so items go one at a time in the order of getSelectedPositions. Any
     * failure stops the loop and leaves the rest queued.
     */
    private void deleteNextItem() {
        BALogger.writeLog("[RemoteFiles] - deleteFile - Size: " + deleteQueue.size() );

        if (deleteQueue.size() > 0) {

            try {

                refreshLayout.setRefreshing(true);
                refreshLayout.setEnabled(false);

                if (fileAdapter.isFolder(deleteQueue.get(0))) {
                    // Folder paths get a trailing backslash and file paths do not. Example: folder
                    // Old in C:\Data\ gives C:\Data\Old\, and file a.txt gives C:\Data\a.txt.
                    pendingPath = fileAdapter.getCurrentPath() + fileAdapter.getItemName(deleteQueue.get(0)) + "\\";
                    pendingOperation = 30;
                    viewer.ftpFragment.transferHelper.sendCommand(5, pendingPath , "", 0);
                } else {
                    pendingPath = fileAdapter.getCurrentPath() + fileAdapter.getItemName(deleteQueue.get(0));
                    pendingOperation = 4;
                    viewer.ftpFragment.transferHelper.sendCommand(4, pendingPath, "", 0);
                }

            }catch (UnsupportedEncodingException e) {

                BALogger.writeLog("[RemoteFiles] - deleteFile - Exception: " + e.getLocalizedMessage());

                String result;

                // The error names the item at the head of the queue, cast to Folder or File
                // according to the adapter.
                if (fileAdapter.isFolder(deleteQueue.get(0))){
                    result = String.format(viewer.getString(ViewerResourceIds.delete_folder_error), ((Folder)fileAdapter.getItem(deleteQueue.get(0))).getName());
                }else{
                    result = String.format(viewer.getString(ViewerResourceIds.delete_file_error), ((File)fileAdapter.getItem(deleteQueue.get(0))).getName());
                }

                BALogger.writeLog("[RemoteFiles] - deleteFile - " + result);
                AppUtils.showColoredSnackbar(viewer, viewer.getWindow().getDecorView().findViewById(android.R.id.content), result, 0, ColorIds.error);
                refreshLayout.setRefreshing(false);
                refreshLayout.setEnabled(true);

            }
        }else{
            // Reached after the last item has been deleted, or at once if the queue was empty. The
            // adapter is told the delete state is over, and the busy state ends.
            fileAdapter.clearDeleteState();
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(true);
        }
    }

    /**
     * Replaces the clipboard with the selected items, each recorded with the current folder as its
     * source. It then clears the selection so the user can browse to a destination and paste.
     * Nothing moves until pasteClipboard runs with no selection.
     */
    private void cutSelection(){
        BALogger.writeLog("[RemoteFiles] - doMoveTo - Size: " + fileAdapter.getSelectedPositions().size() );

        clipboard.clear();
        for (int i=0 ; i<fileAdapter.getSelectedPositions().size() ; i++) {
            clipboard.add(new ClipboardItem(currentPath(), fileAdapter.getItem(fileAdapter.getSelectedPositions().get(i))));
        }

        fileAdapter.clearSelection();
        AppUtils.showSnackbar(viewer, viewer.getWindow().getDecorView().findViewById(android.R.id.content), viewer.getString(ViewerResourceIds.move_ready), 0);
    }

    /**
     * Sends command 9 for the head of the clipboard, moving it from its source folder to the same
     * name in the current folder, and waits in state 9. On success, onFileSysResult adds the item
     * to the list, drops it from the clipboard and calls back here, so the clipboard empties one
     * item per reply. An empty clipboard just ends the busy state. Example: Reports cut from
     * C:\Data\ and pasted in C:\Archive\ sends C:\Data\Reports and C:\Archive\Reports.
     */
    private void movePendingItems() {
        BALogger.writeLog("[RemoteFiles] - doMoveToConfirm - Size: " + clipboard.size());

        if (clipboard.size() > 0){

            try {

                refreshLayout.setRefreshing(true);
                refreshLayout.setEnabled(false);

                pendingOperation = 9;

                if (clipboard.get(0).item.getClass().equals(Folder.class)){

                    // Folder paths are sent here without a trailing backslash, unlike in the
                    // rename and delete chains.
                    viewer.ftpFragment.transferHelper.sendCommand(pendingOperation, clipboard.get(0).sourcePath + ((Folder)clipboard.get(0).item).getName(),
                            currentPath() + ((Folder)clipboard.get(0).item).getName(), 0);

                }else {

                    viewer.ftpFragment.transferHelper.sendCommand(pendingOperation, clipboard.get(0).sourcePath + ((File)clipboard.get(0).item).getName(),
                            currentPath() + ((File)clipboard.get(0).item).getName(), 0);

                }

            }catch (UnsupportedEncodingException e){

                BALogger.writeLog("[RemoteFiles] - doMoveToConfirm - Exception: " + e.getLocalizedMessage());

                String result;

                if (clipboard.get(0).item.getClass().equals(Folder.class)){
                    result = String.format(viewer.getString(ViewerResourceIds.move_folder_error), ((Folder)clipboard.get(0).item).getName());
                }else{
                    result = String.format(viewer.getString(ViewerResourceIds.move_file_error), ((File)clipboard.get(0).item).getName());
                }

                BALogger.writeLog("[RemoteFiles] - doMoveToConfirm - " + result);
                AppUtils.showColoredSnackbar(viewer, viewer.getWindow().getDecorView().findViewById(android.R.id.content), result, 0, ColorIds.error);
                refreshLayout.setRefreshing(false);
                refreshLayout.setEnabled(true);

            }
        }else{
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(true);
        }
    }

    /**
     * Receives one folder listing and routes it. During a download walk, it is the reply for the
     * head of downloadQueue: the head's files are queued for transfer, its subfolders are appended
     * to the queue, and the next head is listed. This walks the tree breadth-first with one
     * request in flight at a time. Otherwise, the listing replaces the adapter's contents and the
     * breadcrumb and list are redrawn. A listing that arrives after a cancel is dropped, and the
     * download state is reset.
     */
    public void onFolderListed(Folders folders, Files files) {

            if (!cancelled) {
                if (downloadActive) {
                    if (!downloadQueue.isEmpty()) {

                        String remotePath = downloadQueue.get(0).parentPath + downloadQueue.get(0).folder.getName() + "\\";
                        String localRootPath = listener.localFilesFragment.getLocalRoot() + "/";
                        // Mirrors the remote folder under the local root, relative to the
                        // adapter's current path. With current path C:\Data\ and head Reports,
                        // remotePath is C:\Data\Reports\. Removing C:\Data\ leaves Reports\, and
                        // backslashes become slashes, so a local root R gives R/Reports/. A
                        // subfolder Q1 found later gives R/Reports/Q1/. The last replace collapses
                        // a doubled slash into one.
                        String localPath = (localRootPath + remotePath.replace(fileAdapter.getCurrentPath(), "").replace("\\", "/")).replace("//", "/");

                        // The head is removed before its subfolders are appended, so those
                        // subfolders wait behind the folders already queued.
                        downloadQueue.remove(0);

                        BALogger.writeLog("[RemoteFiles] - listPath - downloadingFolder - Local : " + localPath);
                        BALogger.writeLog("[RemoteFiles] - listPath - downloadingFolder - Remote : " + remotePath);

                        for (File file : files.getFile()) {

                            queueDownload(file, localPath, remotePath);

                            // A cancel seen after a file stops the loop. queueDownload also
                            // ignores items once the flag is set.
                            if (cancelled) {
                                break;
                            }
                        }

                        for (Folder folder : folders.getFolders()) {

                            downloadQueue.add(new DownloadItem(remotePath, folder));

                            if (cancelled) {
                                break;
                            }
                        }

                        // After a cancel, the remaining folders are dropped so that no further
                        // listing is requested.
                        if (cancelled) {
                            downloadQueue.clear();
                        }

                        // Lists the next folder, whose reply re-enters this method. If the request
                        // fails, the rest of the walk is dropped.
                        if (!downloadQueue.isEmpty()) {
                            DownloadItem downloadItem = downloadQueue.get(0);

                            if (!viewer.connection.fileTransferProcessor.listFolders(downloadItem.parentPath + downloadItem.folder.getName() + "\\")) {

                                BALogger.writeLog("[RemoteFiles] - listPath - getFolders error");
                                AppUtils.showColoredSnackbar(viewer, viewer.getWindow().getDecorView().findViewById(android.R.id.content), viewer.getString(ViewerResourceIds.list_folder_error), 0, ColorIds.error);
                                downloadQueue.clear();

                            }
                        }

                        // The walk is over. downloadActive is cleared first so later listings are
                        // shown normally, and the finishing snackbar and selection reset run on
                        // the UI thread.
                        if (downloadActive && downloadQueue.isEmpty()) {

                            downloadActive = false;

                            viewer.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    if (fileAdapter.getSelectedPositions().size() > 0) {
                                        AppUtils.showSnackbarWithAction(viewer, viewer.getWindow().getDecorView().findViewById(android.R.id.content), viewer.getString(ViewerResourceIds.download_queued), 0,
                                                ColorIds.info, ColorIds.action_text, ViewerResourceIds.download_queued_action, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(android.view.View view) {
                                                        listener.retryQueue();
                                                    }
                                                });
                                    }

                                    fileAdapter.clearSelection();
                                    refreshLayout.setRefreshing(false);
                                    refreshLayout.setEnabled(true);
                                }
                            });
                        }
                    }
                } else {
                    // A normal browsing reply. The contents go into the adapter under the path
                    // that was set when the request was made.
                    BALogger.writeLog("[RemoteFiles] - listPath - Path: " + fileAdapter.getCurrentPath());

                    fileAdapter.setContents(folders, files);
                    updatePathBar(fileAdapter.getCurrentPath());

                    refreshList();
                }
            } else {
                BALogger.writeLog("[RemoteFiles] - listPath - cancelled");

                // This reply consumes the cancel: the flag is reset and the walk stops, so the
                // next listing is shown normally. The null check covers a cancel that happened
                // before any download created the queue.
                cancelled = false;
                downloadActive = false;

                if(downloadQueue != null) {
                    downloadQueue.clear();
                }
            }
    }

    /**
     * Fills the adapter with the drive list and shows the root breadcrumb, which also reveals the
     * session shortcuts. It serves the first load, "/" and refreshes from an empty path.
     */
    public void onDrivesListed(Drives drives) {
        BALogger.writeLog("[RemoteFiles] - listDrives - Path: " + fileAdapter.getCurrentPath());

        fileAdapter.setDrives(drives);
        updatePathBar("/");

        refreshList();
    }

    /**
     * Handles the reply to the last command sent and advances the chain named by pendingOperation.
     * The result code is read from the start of the packet with BufferTools.getInt2. Create moves
     * on from state 15 when the code is 0; every other step moves on or succeeds when it is 1. Any
     * other code shows an error and ends the busy state. A reply whose state matches no branch is
     * ignored.
     */
    public void onFileSysResult(final byte[] packet){
        BALogger.writeLog("[RemoteFiles] - processFileSysCmds - Packet Size: " + packet.length);

        viewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                ByteBuffer buffer = ByteBuffer.wrap(packet);
                BufferTools bt = new BufferTools();
                int result = bt.getInt2(buffer);

                // Create, first step: a result of 0 sends command 3 on the same path in state 3.
                // Any other result is reported as a create error.
                if (pendingOperation == 15){

                    BALogger.writeLog("[RemoteFiles] - processFileSysCmds - CREATE_FOLDER * FOLDER_EXISTS - Result: " + result);

                    // Create Folder
                    if(result == 0){

                        try {

                            pendingOperation = 3;
                            viewer.ftpFragment.transferHelper.sendCommand(3, pendingPath, "", 0);

                        } catch (UnsupportedEncodingException e) {

                            BALogger.writeLog("[RemoteFiles] - processFileSysCmds - CREATE_FOLDER * FOLDER_EXISTS - Exception: " + e.getLocalizedMessage());
                            AppUtils.showColoredSnackbar(viewer, viewer.getWindow().getDecorView().findViewById(android.R.id.content), viewer.getString(ViewerResourceIds.create_folder_error), 0, ColorIds.error);
                            refreshLayout.setRefreshing(false);
                            refreshLayout.setEnabled(true);
                        }
                    }else{
                        AppUtils.showColoredSnackbar(viewer, viewer.getWindow().getDecorView().findViewById(android.R.id.content), viewer.getString(ViewerResourceIds.create_folder_error), 0, ColorIds.error);
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setEnabled(true);
                    }

                }else if(pendingOperation == 3){

                    BALogger.writeLog("[RemoteFiles] - processFileSysCmds - CREATE_FOLDER - Result: " + result);

                    // Create, second step succeeded. The event is recorded, and a new folder entry
                    // is added to the list directly without listing the folder again.
                    if(result == 1){

                        BALogger.writeLog("[RemoteFiles] - processFileSysCmds - CREATE_FOLDER - Folder Successfully Created");
                        viewer.connection.recordEvent(SessionEvent.FOLDER_CREATED, pendingPath, 0, 0, new Date());

                        // Takes the last path segment. C:\Data\Reports\ loses its trailing
                        // backslash to become C:\Data\Reports, and the text after the last
                        // backslash is Reports. If no backslash remains, lastIndexOf gives -1 and
                        // the whole string is kept.
                        String pathName = pendingPath;
                        if (pathName.endsWith("\\")) {
                            pathName = pathName.substring(0,pathName.length() - 1);
                        }
                        pathName = pathName.substring(pathName.lastIndexOf("\\") + 1);

                        Folder newFolder = new Folder();
                        newFolder.setName(pathName);

                        // The new entry is dated now. AppUtils.dateToFileTimeParts gives two
                        // parts, which the entry stores as high and low strings.
                        long[] fileTime = AppUtils.dateToFileTimeParts(new Date());
                        newFolder.setHdate(String.valueOf(fileTime[0]));
                        newFolder.setLdate(String.valueOf(fileTime[1]));

                        newFolder.setAttr("");

                        fileAdapter.addFolder(newFolder, fileRecycler);
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setEnabled(true);

                    }else{

                        BALogger.writeLog("[RemoteFiles] - processFileSysCmds - CREATE_FOLDER - Result:" + result);

                        AppUtils.showColoredSnackbar(viewer, viewer.getWindow().getDecorView().findViewById(android.R.id.content), viewer.getString(ViewerResourceIds.create_folder_error), 0, ColorIds.error);
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setEnabled(true);

                    }
                }else if (pendingOperation == 10){

                    BALogger.writeLog("[RemoteFiles] - processFileSysCmds - FILE_RENAME * FOLDER_EXISTS - Result: " + result);

                    if (result == 1){

                        // Rename Folder
                        try {

                            pendingOperation = 2;
                            viewer.ftpFragment.transferHelper.sendCommand(2, fileAdapter.getCurrentPath() + fileAdapter.getSelectedName() + "\\", pendingPath, 0);

                        } catch (UnsupportedEncodingException e) {

                            BALogger.writeLog("[RemoteFiles] - processFileSysCmds - FILE_RENAME * FOLDER_EXISTS - Exception: " + e.getLocalizedMessage());
                            String message = String.format(viewer.getString(ViewerResourceIds.rename_error), fileAdapter.getSelectedName());
                            AppUtils.showColoredSnackbar(viewer, viewer.getWindow().getDecorView().findViewById(android.R.id.content), message, 0, ColorIds.error);
                            refreshLayout.setRefreshing(false);
                            refreshLayout.setEnabled(true);

                        }


                    }else{

                        String result2;
                        result2 = String.format(viewer.getString(ViewerResourceIds.rename_error), fileAdapter.getSelectedName());
                        AppUtils.showColoredSnackbar(viewer, viewer.getWindow().getDecorView().findViewById(android.R.id.content), result2, 0, ColorIds.error);
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setEnabled(true);

                    }

                }else if (pendingOperation == 8){

                    BALogger.writeLog("[RemoteFiles] - processFileSysCmds - FILE_RENAME * FILE_EXISTS - Result: " + result);

                    if (result == 1) {

                        // Rename File
                        try {

                            pendingOperation = 2;
                            viewer.ftpFragment.transferHelper.sendCommand(2, fileAdapter.getCurrentPath() + fileAdapter.getSelectedName(), pendingPath, 0);

                        } catch (UnsupportedEncodingException e) {

                            BALogger.writeLog("[RemoteFiles] - processFileSysCmds - FILE_RENAME * FILE_EXISTS - Exception: " + e.getLocalizedMessage());
                            String message = String.format(viewer.getString(ViewerResourceIds.rename_error), fileAdapter.getSelectedName());
                            AppUtils.showColoredSnackbar(viewer, viewer.getWindow().getDecorView().findViewById(android.R.id.content), message, 0, ColorIds.error);
                            refreshLayout.setRefreshing(false);
                            refreshLayout.setEnabled(true);

                        }

                    }else{

                        String result2;
                        result2 = String.format(viewer.getString(ViewerResourceIds.rename_error), fileAdapter.getSelectedName());
                        AppUtils.showColoredSnackbar(viewer, viewer.getWindow().getDecorView().findViewById(android.R.id.content), result2, 0, ColorIds.error);
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setEnabled(true);

                    }

                }else if(pendingOperation == 2){

                    BALogger.writeLog("[RemoteFiles] - processFileSysCmds - FILE_RENAME - Result: " + result);

                    if(result == 1){

                        BALogger.writeLog("[RemoteFiles] - processFileSysCmds - FILE_RENAME - Successfully Renamed");

                        if (fileAdapter.isFolder(fileAdapter.getSelectedPositions().get(0))){
                            viewer.connection.recordEvent(SessionEvent.FOLDER_RENAMED, pendingPath, 0, 0, new Date());
                        }else{
                            viewer.connection.recordEvent(SessionEvent.FILE_RENAMED, pendingPath, 0, 0, new Date());
                        }
                        
                        // Same last-segment extraction as for create: C:\Data\New\ and C:\Data\New
                        // both give New.
                        String pathName = pendingPath;
                        if (pathName.endsWith("\\")) {
                            pathName = pathName.substring(0,pathName.length() - 1);
                        }
                        pathName = pathName.substring(pathName.lastIndexOf("\\") + 1);

                        if (fileAdapter.isFolder(fileAdapter.getSelectedPositions().get(0))){

                            Folder newFolder = new Folder();
                            newFolder.setName(pathName);

                            long[] fileTime = AppUtils.dateToFileTimeParts(new Date());
                            newFolder.setHdate(String.valueOf(fileTime[0]));
                            newFolder.setLdate(String.valueOf(fileTime[1]));

                            fileAdapter.updateEntry(newFolder, fileRecycler);
                        }else{

                            File newFile = new File();
                            newFile.setName(pathName);

                            long[] fileTime = AppUtils.dateToFileTimeParts(new Date());
                            newFile.setHdate(String.valueOf(fileTime[0]));
                            newFile.setLdate(String.valueOf(fileTime[1]));

                            fileAdapter.updateEntry(newFile, fileRecycler);
                        }

                        fileAdapter.clearSelection();
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setEnabled(true);

                    }else{

                        BALogger.writeLog("[RemoteFiles] - processFileSysCmds - FILE_RENAME - Result:" + result);
                        String result2;
                        result2 = String.format(viewer.getString(ViewerResourceIds.rename_error), fileAdapter.getSelectedName());
                        AppUtils.showColoredSnackbar(viewer, viewer.getWindow().getDecorView().findViewById(android.R.id.content), result2, 0, ColorIds.error);
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setEnabled(true);

                    }

                }else if (pendingOperation == 30){

                    BALogger.writeLog("[RemoteFiles] - processFileSysCmds - FOLDER_DELETE * FOLDER_EXISTS - Result: " + result);

                    if (result == 1){
                        try {

                            pendingOperation = 6;
                            viewer.ftpFragment.transferHelper.sendCommand(6, pendingPath, "", 0);

                        } catch (UnsupportedEncodingException e) {

                            BALogger.writeLog("[RemoteFiles] - processFileSysCmds - FOLDER_DELETE * FOLDER_EXISTS - Exception: " + e.getLocalizedMessage());
                            String result2;
                            if (fileAdapter.isFolder(fileAdapter.getSelectedPositions().get(0))){
                                result2 = String.format(viewer.getString(ViewerResourceIds.delete_folder_error), ((Folder)fileAdapter.getItem(fileAdapter.getSelectedPositions().get(0))).getName());
                            }else{
                                result2 = String.format(viewer.getString(ViewerResourceIds.delete_file_error), ((File)fileAdapter.getItem(fileAdapter.getSelectedPositions().get(0))).getName());
                            }
                            BALogger.writeLog("[RemoteFiles] - processFileSysCmds - FOLDER_DELETE * FOLDER_EXISTS * FOLDER_EXISTS - " + result2);
                            AppUtils.showColoredSnackbar(viewer, viewer.getWindow().getDecorView().findViewById(android.R.id.content), result2, 0, ColorIds.error);
                            refreshLayout.setRefreshing(false);
                            refreshLayout.setEnabled(true);

                        }
                    }else{
                        String result2;

                        if (fileAdapter.isFolder(fileAdapter.getSelectedPositions().get(0))){
                            result2 = String.format(viewer.getString(ViewerResourceIds.delete_folder_error), ((Folder)fileAdapter.getItem(fileAdapter.getSelectedPositions().get(0))).getName());
                        }else{
                            result2 = String.format(viewer.getString(ViewerResourceIds.delete_file_error), ((File)fileAdapter.getItem(fileAdapter.getSelectedPositions().get(0))).getName());
                        }

                        BALogger.writeLog("[RemoteFiles] - processFileSysCmds - FOLDER_DELETE * FOLDER_EXISTS - " + result2);
                        AppUtils.showColoredSnackbar(viewer, viewer.getWindow().getDecorView().findViewById(android.R.id.content), result2, 0, ColorIds.error);
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setEnabled(true);
                    }

                }else if(pendingOperation == 6){

                    BALogger.writeLog("[RemoteFiles] - processFileSysCmds - FOLDER_DELETE - Result: " + result);

                    if(result == 1){

                        BALogger.writeLog("[RemoteFiles] - processFileSysCmds - FOLDER_DELETE - Folder Successfully Deleted");
                        viewer.connection.recordEvent(SessionEvent.FOLDER_DELETED, pendingPath, 0, 0, new Date());
                        deleteQueue.remove(0);
                        deleteNextItem();

                    }else{

                        String result2;
                        if (fileAdapter.isFolder(fileAdapter.getSelectedPositions().get(0))){
                            result2 = String.format(viewer.getString(ViewerResourceIds.delete_folder_error), ((Folder)fileAdapter.getItem(fileAdapter.getSelectedPositions().get(0))).getName());
                        }else{
                            result2 = String.format(viewer.getString(ViewerResourceIds.delete_file_error), ((File)fileAdapter.getItem(fileAdapter.getSelectedPositions().get(0))).getName());
                        }

                        BALogger.writeLog("[RemoteFiles] - processFileSysCmds - FOLDER_DELETE - " + result2);
                        AppUtils.showColoredSnackbar(viewer, viewer.getWindow().getDecorView().findViewById(android.R.id.content), result2, 0, ColorIds.error);
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setEnabled(true);
                    }
                }else if (pendingOperation == 4){

                    BALogger.writeLog("[RemoteFiles] - processFileSysCmds - FILE_DELETE * FILE_EXISTS - Result: " + result);

                    if (result == 1) {
                        try {

                            pendingOperation = 1;
                            viewer.ftpFragment.transferHelper.sendCommand(1, pendingPath, "", 0);

                        } catch (UnsupportedEncodingException e) {

                            BALogger.writeLog("[RemoteFiles] - processFileSysCmds - FILE_DELETE * FILE_EXISTS - Exception: " + e.getLocalizedMessage());
                            String result2;
                            if (fileAdapter.isFolder(fileAdapter.getSelectedPositions().get(0))){
                                result2 = String.format(viewer.getString(ViewerResourceIds.delete_folder_error), ((Folder)fileAdapter.getItem(fileAdapter.getSelectedPositions().get(0))).getName());
                            }else{
                                result2 = String.format(viewer.getString(ViewerResourceIds.delete_file_error), ((File)fileAdapter.getItem(fileAdapter.getSelectedPositions().get(0))).getName());
                            }
                            BALogger.writeLog("[RemoteFiles] - processFileSysCmds - FILE_DELETE * FILE_EXISTS * FOLDER_EXISTS - " + result2);
                            AppUtils.showColoredSnackbar(viewer, viewer.getWindow().getDecorView().findViewById(android.R.id.content), result2, 0, ColorIds.error);
                            refreshLayout.setRefreshing(false);
                            refreshLayout.setEnabled(true);

                        }

                    }else{

                        String result2;
                        if (fileAdapter.isFolder(fileAdapter.getSelectedPositions().get(0))){
                            result2 = String.format(viewer.getString(ViewerResourceIds.delete_folder_error), ((Folder)fileAdapter.getItem(fileAdapter.getSelectedPositions().get(0))).getName());
                        }else{
                            result2 = String.format(viewer.getString(ViewerResourceIds.delete_file_error), ((File)fileAdapter.getItem(fileAdapter.getSelectedPositions().get(0))).getName());
                        }

                        BALogger.writeLog("[RemoteFiles] - processFileSysCmds - FILE_DELETE * FILE_EXISTS - " + result2);
                        AppUtils.showColoredSnackbar(viewer, viewer.getWindow().getDecorView().findViewById(android.R.id.content), result2, 0, ColorIds.error);
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setEnabled(true);

                    }
                } else if(pendingOperation == 1){

                        BALogger.writeLog("[RemoteFiles] - processFileSysCmds - FILE_DELETE - Result: " + result);

                        if(result == 1){
                            BALogger.writeLog("[RemoteFiles] - processFileSysCmds - FILE_DELETE - Folder Successfully Deleted");
                            viewer.connection.recordEvent(SessionEvent.FILE_DELETED, pendingPath, 0, 0, new Date());
                            deleteQueue.remove(0);
                            deleteNextItem();
                        }else{
                            String result2;
                            if (fileAdapter.isFolder(fileAdapter.getSelectedPositions().get(0))){
                                result2 = String.format(viewer.getString(ViewerResourceIds.delete_folder_error), ((Folder)fileAdapter.getItem(fileAdapter.getSelectedPositions().get(0))).getName());
                            }else{
                                result2 = String.format(viewer.getString(ViewerResourceIds.delete_file_error), ((File)fileAdapter.getItem(fileAdapter.getSelectedPositions().get(0))).getName());
                            }

                            BALogger.writeLog("[RemoteFiles] - processFileSysCmds - FILE_DELETE - " + result2);
                            AppUtils.showColoredSnackbar(viewer, viewer.getWindow().getDecorView().findViewById(android.R.id.content), result2, 0, ColorIds.error);
                            refreshLayout.setRefreshing(false);
                            refreshLayout.setEnabled(true);
                        }
                }else if(pendingOperation == 9){

                    BALogger.writeLog("[RemoteFiles] - processFileSysCmds - FILE_FOLDER_MOVE - Result: " + result);

                    if(result == 1){

                        BALogger.writeLog("[RemoteFiles] - processFileSysCmds - FILE_FOLDER_MOVE - Folder Successfully Moved");

                        if (clipboard.get(0).item.getClass().equals(Folder.class)) {

                            viewer.connection.recordEvent(SessionEvent.FOLDER_MOVED, currentPath() + ((Folder) clipboard.get(0).item).getName(), 0, 0, new Date());

                            Folder newFolder = new Folder();
                            newFolder.setName(((Folder) clipboard.get(0).item).getName());
                            newFolder.setHdate(((Folder) clipboard.get(0).item).getHdate());
                            newFolder.setLdate(((Folder) clipboard.get(0).item).getLdate());
                            newFolder.setAttr(((Folder) clipboard.get(0).item).getAttr());

                            fileAdapter.addFolder(newFolder, fileRecycler);

                        }else{

                            viewer.connection.recordEvent(SessionEvent.FILE_MOVED, currentPath() + ((File)clipboard.get(0).item).getName(), 0, 0, new Date());

                            File newFile = new File();
                            newFile.setName(((File)clipboard.get(0).item).getName());
                            newFile.setSize(((File)clipboard.get(0).item).getSize());
                            newFile.setHdate(((File)clipboard.get(0).item).getHdate());
                            newFile.setLdate(((File)clipboard.get(0).item).getLdate());
                            // A moved file gets an empty attribute, while a moved folder keeps its
                            // original one.
                            newFile.setAttr("");

                            fileAdapter.addFile(newFile, fileRecycler);

                        }

                        clipboard.remove(0);
                        movePendingItems();
                    }else{
                        String result2;
                        if (clipboard.get(0).item.getClass().equals(Folder.class)){
                            result2 = String.format(viewer.getString(ViewerResourceIds.move_folder_error), ((Folder)clipboard.get(0).item).getName());
                        }else{
                            result2 = String.format(viewer.getString(ViewerResourceIds.move_file_error), ((File)clipboard.get(0).item).getName());
                        }

                        BALogger.writeLog("[RemoteFiles] - processFileSysCmds - FILE_FOLDER_MOVE - " + result2);
                        AppUtils.showColoredSnackbar(viewer, viewer.getWindow().getDecorView().findViewById(android.R.id.content), result2, 0, ColorIds.error);
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setEnabled(true);
                    }
                }
            }
        });

    }

    /**
     * Reloads what is shown: an empty current path lists drives, and any other path lists that
     * folder again. It is posted to the UI thread so callers on other threads can use it. The
     * spinner is not started here; only a failed request touches it.
     */
    public void refresh(){

        viewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BALogger.writeLog("[RemoteFiles] - refresh - Path: " + fileAdapter.getCurrentPath());

                if (fileAdapter.getCurrentPath().isEmpty()){
                    viewer.connection.fileTransferProcessor.listDrives();
                }else{
                    if (!viewer.connection.fileTransferProcessor.listFolders(fileAdapter.getCurrentPath())) {
                        BALogger.writeLog("[RemoteFiles] - refresh - getFolders error");
                        AppUtils.showColoredSnackbar(viewer, viewer.getWindow().getDecorView().findViewById(android.R.id.content), viewer.getString(ViewerResourceIds.list_folder_error), 0, ColorIds.error);
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setEnabled(true);
                    }
                }
            }
        });
    }

    /**
     * Loads the drive list only the first time the fragment resumes. The refresh gesture stays
     * disabled until refreshList re-enables it when the listing reply arrives.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(!initialized){
            refreshLayout.setEnabled(false);

            loadRootFolders();

            initialized = true;
            clipboard = new ArrayList<>();
        }
    }

    /**
     * Must be set before downloads or the download dialog are used, because both read it.
     */
    public void setListener(TransferFragment listener) {
        this.listener = listener;
    }

    /**
     * Must be called before the view is created, because onCreateView uses the viewer to build the
     * layout manager and the adapter.
     */
    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    /**
     * Opens the bottom action sheet and wires its callbacks to this fragment's actions. The sheet
     * receives this fragment through setDetailState and is stored on the viewer as its dialog
     * fragment after it is shown.
     */
    public void showFileTransferSettings() {

        ActionSheetFragment actionSheetFragment = new ActionSheetFragment();
        actionSheetFragment.setViewer(viewer);
        actionSheetFragment.setDetailState(this);

        actionSheetFragment.setListener(new ActionSheetFragment.ActionListener(){

            // Opens the rename dialog for the selected item.
            @Override
            public void onInfo() {

                showRenameDialog();
            }

            // Hands rename to the adapter's own startRename.
            @Override
            public void onRename() {

                fileAdapter.startRename();

            }

            // Runs pasteClipboard, which cuts the selection or pastes the clipboard.
            @Override
            public void onSelectAll() {
                pasteClipboard();
            }

            // Opens the new-folder dialog.
            @Override
            public void onCopy() {

                showNewFolderDialog();
            }

            // Opens the upload dialog of the local files fragment.
            @Override
            public void onShare() {

                viewer.ftpFragment.localFilesFragment.showUploadDialog();

            }

            // Opens the delete confirmation for the selection.
            @Override
            public void onMove() {
                showDeleteDialog();
            }

            // Opens the download confirmation through the viewer's remote files fragment.
            @Override
            public void onDelete() {

                viewer.ftpFragment.remoteFilesFragment.showDownloadDialog();

            }
        });

        actionSheetFragment.show(viewer.getSupportFragmentManager(), "FileTransferSettingsBottomSheet");
        viewer.dialogFragment = actionSheetFragment;
    }

    /**
     * Reveals each shortcut whose path is non-empty for the session whose id equals the viewer's
     * active tab index, and writes that path into its text view. It only shows shortcuts;
     * updatePathBar hides them on a non-root path. Nothing happens when the session list is null
     * or no session matches.
     */
    public void showSessionPaths() {

        if (viewer.wtsSessions != null) {
            for (WtsSession wtsSession : viewer.wtsSessions) {
                if (Integer.valueOf(wtsSession.getId()).equals(viewer.activeTabIndex)) {

                    String homePath = wtsSession.getHomePath();

                    if (!homePath.isEmpty()) {

                        homePathView.setText(homePath);
                        homeShortcut.setVisibility(View.VISIBLE);
                    }

                    String desktopPath = wtsSession.getDesktopPath();
                    if (!desktopPath.isEmpty()) {

                        desktopPathView.setText(desktopPath);
                        desktopShortcut.setVisibility(View.VISIBLE);
                    }

                    String documentsPath = wtsSession.getDocumentsPath();
                    if (!documentsPath.isEmpty()) {

                        documentsPathView.setText(documentsPath);
                        documentsShortcut.setVisibility(View.VISIBLE);
                    }

                }
            }
        }
    }

    public boolean hasSelection(){
        return !this.fileAdapter.getSelectedPositions().isEmpty();
    }

    /**
     * True for any path longer than one character. "/" and the empty path count as root, while C:\
     * does not.
     */
    public boolean isNotRoot(){
        return this.fileAdapter.getCurrentPath().length() > 1;
    }

    /**
     * Binds the views, creates the adapter with this fragment as its owner, and sets up
     * breadcrumb, pull-to-refresh and shortcut clicks. setRetainInstance keeps this instance, and
     * with it the loaded state, across configuration changes.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        setRetainInstance(true);
        View view = inflater.inflate(LayoutIds.fragment_remote_files, viewGroup, false);

        homeShortcut = (LinearLayout)view.findViewById(ViewIds.home_shortcut);
        desktopShortcut = (LinearLayout)view.findViewById(ViewIds.desktop_shortcut);
        documentsShortcut = (LinearLayout)view.findViewById(ViewIds.documents_shortcut);

        homePathView = (TextView)view.findViewById(ViewIds.home_path);
        desktopPathView = (TextView)view.findViewById(ViewIds.desktop_path);
        documentsPathView = (TextView)view.findViewById(ViewIds.documents_path);

        refreshLayout = (SwipeRefreshLayout)view.findViewById(ViewIds.swipe_refresh);
        fileRecycler =  (RecyclerView)view.findViewById(ViewIds.file_list);
        pathScrollView = (HorizontalScrollView) view.findViewById(ViewIds.path_scroll);
        pathContainer = (LinearLayout) view.findViewById(ViewIds.path_container);

        fileRecycler.setHasFixedSize(true);
        fileRecycler.setLayoutManager(new LinearLayoutManager(viewer));

        fileAdapter = new FileListAdapter(viewer);
        fileAdapter.setOwner(this);
        fileRecycler.setAdapter(fileAdapter);

        // Shared by every breadcrumb chip, whose tag is the full path it opens. Any selection is
        // cleared first, because its positions refer to the old listing. The path is then set and
        // listed, with "/" listing drives.
        pathClickListener = new View.OnClickListener(){

            @Override
            public void onClick(View view) {

                String path = (String) view.getTag();

                BALogger.writeLog("[RemoteFiles] - tvPathClick - Path: " + path);

                if (!fileAdapter.getSelectedPositions().isEmpty()) {
                    fileAdapter.clearSelection();
                }

                fileAdapter.setPath(path);

                refreshLayout.setRefreshing(true);
                refreshLayout.setEnabled(false);

                if (path.equals("/")) {
                    viewer.connection.fileTransferProcessor.listDrives();
                } else {
                    if (!viewer.connection.fileTransferProcessor.listFolders(path)) {
                        BALogger.writeLog("[RemoteFiles] - tvPathClick - getFolders error");
                        AppUtils.showColoredSnackbar(viewer, viewer.getWindow().getDecorView().findViewById(android.R.id.content), viewer.getString(ViewerResourceIds.list_folder_error), 0, ColorIds.error);
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setEnabled(true);
                    }
                }
            }
        };

        // Pull-to-refresh lists the current folder again, or the drives when the path is empty.
        // The gesture starts the spinner itself. If listFolders returns false, a snackbar is
        // shown.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                BALogger.writeLog("[RemoteFiles] - swipeRefresh - Path: " + fileAdapter.getCurrentPath());

                if (fileAdapter.getCurrentPath().isEmpty()){
                    viewer.connection.fileTransferProcessor.listDrives();
                }else{
                    if (!viewer.connection.fileTransferProcessor.listFolders(fileAdapter.getCurrentPath())){
                        BALogger.writeLog("[RemoteFiles] - swipeRefresh - getFolders error");
                        AppUtils.showColoredSnackbar(viewer, viewer.getWindow().getDecorView().findViewById(android.R.id.content), viewer.getString(ViewerResourceIds.list_folder_error), 0, ColorIds.error);
                    }
                }
            }
        });

        // Each shortcut opens the path shown in its own text view, which showSessionPaths filled.
        homeShortcut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                String path = homePathView.getText().toString();
                navigateToPath(path);

            }
        });

        desktopShortcut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                String path = desktopPathView.getText().toString();
                navigateToPath(path);

            }
        });

        documentsShortcut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                String path = documentsPathView.getText().toString();
                navigateToPath(path);

            }
        });

        return view;
    }

    /**
     * Marks the running download walk as cancelled and ends the busy state at once. The walk stops
     * at its next check: queueDownload adds nothing more, and the next listing reply clears the
     * flag and the queue.
     */
    public void cancelOperation(){
        this.cancelled = true;
        refreshLayout.setRefreshing(false);
        refreshLayout.setEnabled(true);
    }

    /**
     * Back first clears a selection. Otherwise it goes up one level: the adapter's parent path is
     * set and listed, and an empty parent lists the drives. Returns true when it handled the
     * press, and false at root ("/" or the empty path) so the caller can handle it.
     */
    public boolean handleBackPressed() {
        BALogger.writeLog("[RemoteFiles] - checkBackPressed - Path: " + fileAdapter.getCurrentPath());

        if (!fileAdapter.getSelectedPositions().isEmpty()) {

            fileAdapter.clearSelection();
            return true;
        }

        else if (fileAdapter.getCurrentPath().length() > 1){

                refreshLayout.setRefreshing(true);
                refreshLayout.setEnabled(false);

                String upPath = fileAdapter.getParentPath();

                BALogger.writeLog("[RemoteFiles] - checkBackPressed - Up Path: " + upPath);

                fileAdapter.setPath(upPath);

                if (upPath.isEmpty()) {
                    viewer.connection.fileTransferProcessor.listDrives();
                    return true;
                } else {
                    if (!viewer.connection.fileTransferProcessor.listFolders(upPath)) {
                        BALogger.writeLog("[RemoteFiles] - checkBackPressed - getFolders error");
                        AppUtils.showColoredSnackbar(viewer, viewer.getWindow().getDecorView().findViewById(android.R.id.content), viewer.getString(ViewerResourceIds.list_folder_error), 0, ColorIds.error);
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setEnabled(true);
                    }
                    return true;
                }
            }
        return false;
    }

    /**
     * Confirms a download of the selection when the local files fragment allows downloads, naming
     * the item for a single selection and showing the count otherwise. Confirming starts the busy
     * state and calls downloadSelected. When downloads are not allowed, a snackbar offers the
     * offline help instead.
     */
    public void showDownloadDialog(){

        BALogger.writeLog("[RemoteFiles] - download - Can Download: " + this.listener.localFilesFragment.canDownload());

        if(this.listener.localFilesFragment.canDownload()) {

            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(viewer);

            String message;

            builder.setTitle(ViewerResourceIds.download_title);

            if (fileAdapter.getSelectedPositions().size() == 1) {

                message = String.format(viewer.getString(ViewerResourceIds.download_confirm_single), fileAdapter.getSelectedName());

            } else {

                message = String.format(viewer.getString(ViewerResourceIds.download_confirm_multiple), fileAdapter.getSelectedPositions().size());

            }

            builder.setMessage(message);

            builder.setPositiveButton(ViewerResourceIds.confirm_yes, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    refreshLayout.setRefreshing(true);
                    refreshLayout.setEnabled(false);
                    downloadSelected();

                }
            });

            builder.setNegativeButton(ViewerResourceIds.confirm_no, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
        });

            androidx.appcompat.app.AlertDialog dialog = builder.create();

            viewer.activeDialog = dialog;
            dialog.show();

        }else{
            AppUtils.showSnackbarWithAction(viewer, viewer.getWindow().getDecorView().findViewById(android.R.id.content), viewer.getString(ViewerResourceIds.download_unavailable), 0,
                    ColorIds.error, ColorIds.action_text, ViewerResourceIds.download_unavailable_action, new View.OnClickListener() {
                        @Override
                        public void onClick(android.view.View view) {
                            listener.showOfflineHelp();
                        }
                    });
        }
    }

    /**
     * The adapter's path, which move and paste use as the destination and as the source recorded
     * at cut time.
     */
    public String currentPath(){
        return this.fileAdapter.getCurrentPath();
    }

    /**
     * A folder waiting to be walked, together with the remote path of the folder that contains it.
     * Its own path is parentPath plus its name plus a backslash.
     */
    private class DownloadItem {
        public String parentPath;
        public Folder folder;

        public DownloadItem(String parentPath, Folder folder) {
            this.parentPath = parentPath;
            this.folder = folder;
        }
    }

    /**
     * A cut item together with the folder it was cut from. For a folder, parentPath is one level
     * above sourcePath: the trailing backslash is dropped and the text is cut after the last
     * remaining backslash, so C:\Data\Old\ gives C:\Data\ and C:\ gives an empty string. A
     * sourcePath without a trailing backslash also gives an empty parentPath. For a file,
     * parentPath is sourcePath itself.
     */
    public class ClipboardItem {
        public String sourcePath;
        public String parentPath;
        public Object item;

        public ClipboardItem(String sourcePath, Object item) {
            this.sourcePath = sourcePath;
            this.item = item;

            if (item.getClass().equals(Folder.class)){
                if (sourcePath.endsWith("\\")){
                    this.parentPath = sourcePath.substring(0, sourcePath.length() - 1);
                    this.parentPath = this.parentPath.substring(0, this.parentPath.lastIndexOf("\\")+1);
                }else{
                    this.parentPath = "";
                }
            }else{
                this.parentPath = sourcePath;
            }
        }
    }

}
