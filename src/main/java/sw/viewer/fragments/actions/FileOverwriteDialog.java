package sw.viewer.fragments.actions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import sw.viewer.R;
import sw.viewer.Viewer;
import sw.viewer.fragments.localfiles.upload.TransferItem;

/**
 * Asks what to do with a transfer whose file exists at its target: replace it (the file goes back
 * to the queue with overwrite set) or skip it. Either way the queue goes on.
 */
public class FileOverwriteDialog extends Fragment {

    private Viewer viewer;
    private TransferItem fileItem;
    private CharSequence previousTitle, previousSubtitle;

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    public void setFileItem(TransferItem fileItem) {
        this.fileItem = fileItem;
    }

    public CharSequence getPreviousTitle() {
        return previousTitle;
    }

    public void setPreviousTitle(CharSequence title) {
        previousTitle = title;
    }

    public CharSequence getPreviousSubtitle() {
        return previousSubtitle;
    }

    public void setPreviousSubtitle(CharSequence subtitle) {
        previousSubtitle = subtitle;
    }

    private void decide(boolean replace) {
        if (replace) {
            fileItem.overwrite = true;
            fileItem.status = TransferItem.QUEUED;
        } else {
            fileItem.status = TransferItem.SKIPPED;
        }
        viewer.restoreFileOverwrite();
        viewer.ftpFragment.transfersFragment.onOverwriteClosed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_file_overwrite, container, false);

        ((TextView) view.findViewById(R.id.overwrite_name)).setText(fileItem.name);
        ((TextView) view.findViewById(R.id.overwrite_target)).setText(fileItem.mode == 0 ? fileItem.remotePath : fileItem.localPath);

        view.findViewById(R.id.overwrite_replace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decide(true);
            }
        });

        view.findViewById(R.id.overwrite_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decide(false);
            }
        });

        return view;
    }
}
