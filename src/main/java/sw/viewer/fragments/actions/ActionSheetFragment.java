/*
 * Shows a bottom sheet of file actions for either the local or the remote panel and passes each
 * button tap to an ActionListener. Before the sheet's view is created, the host sets one of the
 * two panel states, plus the listener and the viewer; if both states are set, the local one is
 * used. onCreateView finds the eight buttons, wires their clicks and calls updateButtons, which
 * reads the chosen panel's adapter selection to decide which buttons are enabled. Every tap closes
 * the sheet, and all buttons except open hand the action to the listener first.
 */
package sw.viewer.fragments.actions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import sw.viewer.LayoutIds;
import sw.viewer.Viewer;
import sw.viewer.ViewIds;
import sw.viewer.utils.AppUtils;
import sw.viewer.utils.xml.ftp.Folder;

public class ActionSheetFragment extends BottomSheetDialogFragment
{
    /**
     * Callbacks for the sheet's actions; each is called from its button's click handler just
     * before the sheet dismisses itself.
     */
    public interface ActionListener
    {
        void onSelectAll();
        void onCopy();
        void onMove();
        void onDelete();
        void onRename();
        void onInfo();
        void onShare();
    }

    /**
     * Receives every action except open; it must be set before any tap, since the click handlers
     * call it without a null check.
     */
    private ActionListener listener;
    private Button shareButton;
    private Button deleteButton;
    private Button renameButton;
    private Button copyButton;
    private Button infoButton;
    private Button selectAllButton;
    private Button moveButton;
    private Button openButton;
    /**
     * Local panel that drives the button states; when it is null, updateButtons uses detailState,
     * so one of the two must be set before onCreateView.
     */
    private LocalFilesFragment listState;
    private RemoteFilesFragment detailState;
    /**
     * Used only by the open button, which calls showFtpHelp on it.
     */
    private Viewer viewer;

    // Enables the actions that fit the selection of whichever panel opened the sheet.
    private void updateButtons()
    {
        if(listState != null)
        {
            listState.adapter.refresh();

            shareButton.setEnabled(!listState.adapter.getSelectedItems().isEmpty());
            // Delete here follows the local adapter's selection.
            deleteButton.setEnabled(!listState.adapter.getSelectedItems().isEmpty());
            moveButton.setEnabled(listState.adapter.getSelectedItems().size() > 0);
            // Info needs exactly one selected item: with two selected, share, delete and move are
            // enabled but info stays disabled.
            infoButton.setEnabled(listState.adapter.getSelectedItems().size() == 1);

            // Select all ends up enabled when anything is selected or moveTargets has entries,
            // since both inner branches below set it true; it is disabled only when both are
            // empty.
            if(listState.adapter.getSelectedItems().size() > 0)
            {
                selectAllButton.setEnabled(true);
            }

            else if(listState.moveTargets.size() > 0)
            {
                // Compares the first move target with the current path, using a directory's own
                // path and a file's parent.
                if((listState.moveTargets.get(0).isDirectory() && listState.moveTargets.get(0).getPath().equals(listState.getCurrentPath())) ||
                        (!listState.moveTargets.get(0).isDirectory() && listState.moveTargets.get(0).getParent().equals(listState.getCurrentPath())))
                {
                    selectAllButton.setEnabled(true);
                }

                else
                {
                    selectAllButton.setEnabled(true);
                }
            }

            else
            {
                selectAllButton.setEnabled(false);
            }
        }

        else
        {
            // Mirrors the local branch, with fileAdapter supplying the selection and clipboard
            // taking the place of moveTargets.
            detailState.fileAdapter.refresh();

            // Share follows this remote adapter's selection.
            shareButton.setEnabled(!detailState.fileAdapter.getSelectedItems().isEmpty());
            deleteButton.setEnabled(!detailState.fileAdapter.getSelectedItems().isEmpty());
            moveButton.setEnabled(detailState.fileAdapter.getSelectedItems().size() > 0);
            infoButton.setEnabled(detailState.fileAdapter.getSelectedItems().size() == 1);

            if(detailState.fileAdapter.getSelectedItems().size() > 0)
            {
                selectAllButton.setEnabled(true);
            }

            else if(detailState.clipboard.size() > 0)
            {
                if((detailState.clipboard.get(0).item.getClass().equals(Folder.class) && detailState.clipboard.get(0).sourcePath.equals(detailState.currentPath())) ||
                   (!detailState.clipboard.get(0).item.equals(Folder.class) && detailState.clipboard.get(0).parentPath.equals(detailState.currentPath())))
                {
                    selectAllButton.setEnabled(true);
                }

                else
                {
                    selectAllButton.setEnabled(true);
                }
            }

            else
            {
                selectAllButton.setEnabled(false);
            }
        }
    }

    @Override
    public void onResume()
    {
        // Runs on every resume, which comes after onCreateView, so getView here returns the
        // inflated sheet.
        super.onResume();

        AppUtils.setDialogWidth(getActivity(), getDialog());
        AppUtils.setupBottomSheet(getView(), this);
    }

    public void setListState(LocalFilesFragment state)
    {
        listState = state;
    }

    public void setDetailState(RemoteFilesFragment state)
    {
        detailState = state;
    }

    public void setListener(ActionListener end)
    {
        listener = end;
    }

    public void setViewer(Viewer end)
    {
        viewer = end;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without attaching to the container; the returned view is attached by the dialog
        // fragment.
        View actionSheet = inflater.inflate(LayoutIds.action_sheet, container, false);

        shareButton = actionSheet.findViewById(ViewIds.share_button);
        deleteButton = actionSheet.findViewById(ViewIds.delete_button);
        renameButton = actionSheet.findViewById(ViewIds.rename_button);
        copyButton = actionSheet.findViewById(ViewIds.copy_button);
        infoButton = actionSheet.findViewById(ViewIds.info_button);
        selectAllButton = actionSheet.findViewById(ViewIds.select_all_button);
        moveButton = actionSheet.findViewById(ViewIds.move_button);
        openButton = actionSheet.findViewById(ViewIds.open_button);

        // Forwards to the listener, then dismisses; dismissAllowingStateLoss still closes the
        // sheet if the host's state has already been saved, where a plain dismiss would throw.
        shareButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                listener.onShare();
                ActionSheetFragment.this.dismissAllowingStateLoss();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                listener.onDelete();
                ActionSheetFragment.this.dismissAllowingStateLoss();
            }
        });

        // Rename and copy are never changed by updateButtons, so they keep the enabled state the
        // layout gives them.
        renameButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                listener.onRename();
                ActionSheetFragment.this.dismissAllowingStateLoss();
            }
        });

        copyButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                listener.onCopy();
                ActionSheetFragment.this.dismissAllowingStateLoss();
            }
        });

        infoButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                listener.onInfo();
                ActionSheetFragment.this.dismissAllowingStateLoss();
            }
        });

        selectAllButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                listener.onSelectAll();
                ActionSheetFragment.this.dismissAllowingStateLoss();
            }
        });

        moveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                listener.onMove();
                ActionSheetFragment.this.dismissAllowingStateLoss();
            }
        });

        // Unlike the other buttons, this one dismisses first, then asks the viewer to show the FTP
        // help, and never calls the listener.
        openButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                ActionSheetFragment.this.dismissAllowingStateLoss();
                viewer.showFtpHelp();
            }
        });

        // Must run after every button has been found, since it sets their enabled flags; it also
        // needs listState or detailState set, or the remote branch dereferences a null
        // detailState.
        updateButtons();

        return actionSheet;
    }
}
