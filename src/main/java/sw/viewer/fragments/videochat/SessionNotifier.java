package sw.viewer.fragments.videochat;

import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import sw.viewer.R;
import sw.viewer.Viewer;

/**
 * Tells the technician that the remote user asks for a video chat. Accepting opens it at once
 * while the viewer is in front, else when it comes back (videoChatRequested, read by the
 * viewer's onResume); the camera and microphone permissions are asked for first.
 */
public class SessionNotifier {

    private final Viewer viewer;
    public boolean videoChatRequested;

    public SessionNotifier(Viewer viewer) {
        this.viewer = viewer;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(viewer);
        builder.setTitle(R.string.video_request_title);
        builder.setMessage(R.string.video_request_message);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.video_accept, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                videoChatRequested = true;
                if (viewer.isRunning) {
                    viewer.pendingNotifier = null;
                    if (ContextCompat.checkSelfPermission(viewer, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(viewer, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
                        viewer.showVideoChat();
                    } else {
                        ActivityCompat.requestPermissions(viewer, new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"}, 2);
                    }
                }
            }
        });
        builder.setNegativeButton(R.string.video_decline, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                videoChatRequested = false;
                viewer.pendingNotifier = null;
            }
        });
        viewer.activeDialog = builder.show();
    }
}
