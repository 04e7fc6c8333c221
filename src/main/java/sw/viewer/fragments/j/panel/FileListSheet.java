package sw.viewer.fragments.j.panel;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import sw.viewer.LayoutIds;
import sw.viewer.ViewIds;
import sw.viewer.ViewerResourceIds;
import sw.viewer.Viewer;
import sw.viewer.utils.AppUtils;
import sw.viewer.utils.xml.ClipboardRemoteFile;

/**
 * Bottom sheet listing the file names from the pending clipboard file transfer.
 */
public class FileListSheet extends BottomSheetDialogFragment {

    private Viewer viewer;

    private TextView title;
    private TextView fileNames;
    private Button closeButton;

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.setDialogWidth(getActivity(), getDialog());
        AppUtils.setupBottomSheet(getView(), this);
        // Names are refreshed each time this callback runs, so the list reflects the transfer's
        // current files.
        updateFileNames();
    }

    public void setViewer(Viewer v) {
        viewer = v;
    }

    public void updateFileNames() {
        // A single entry gets a title picked by its dir field: "0" gives the file title, anything
        // else the folder title.
        if (viewer.connection.fileClipboardProcessor.download.clipboardFiles.files.size() == 1) {
            title.setText(viewer.connection.fileClipboardProcessor.download.clipboardFiles.files.get(0).dir.equals("0") ? viewer.getString(ViewerResourceIds.download_files_name_file_title) : viewer.getString(ViewerResourceIds.download_files_name_single_folder_title));
            fileNames.setText(viewer.connection.fileClipboardProcessor.download.clipboardFiles.files.get(0).name);
        }
        else {
            // Several names are joined with newlines and the text can scroll; trim drops the
            // trailing newline. An empty list also lands here and shows no names.
            fileNames.setMovementMethod(new ScrollingMovementMethod());
            title.setText(viewer.getString(ViewerResourceIds.download_files_name_file_title));
            StringBuilder files = new StringBuilder();

            for (ClipboardRemoteFile file : viewer.connection.fileClipboardProcessor.download.clipboardFiles.files)
                files.append(file.name).append("\n");

            fileNames.setText(files.toString().trim());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.file_list_sheet, container, false);

        title = view.findViewById(ViewIds.txt_title);
        fileNames = view.findViewById(ViewIds.txt_file_names);
        closeButton = view.findViewById(ViewIds.btn_close);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the sheet also confirms the transfer before the dialog is dismissed.
                viewer.connection.fileClipboardProcessor.download.requestClipboardFiles();
                dismiss();
            }
        });

        return view;
    }

}
