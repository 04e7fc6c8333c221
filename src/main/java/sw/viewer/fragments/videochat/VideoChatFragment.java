package sw.viewer.fragments.videochat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import org.webrtc.SurfaceViewRenderer;

import sw.viewer.R;
import sw.viewer.Viewer;
import video.chat.VideoChatHelper;

/**
 * The video chat: this device's camera and microphone go to the remote side and its picture and
 * sound come back, through a VideoChatHelper joined to the session's video chat processor. The
 * chat ends with the End button, Back, or when the activity pauses; the screen's removal stops it.
 */
public class VideoChatFragment extends Fragment {

    private Viewer viewer;
    private VideoChatHelper helper;

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    private void endChat() {
        viewer.restoreVideoChat();
    }

    /** Back ends the chat. */
    public boolean handleBack() {
        endChat();
        return true;
    }

    /** The activity pauses: the camera is given up, so the chat ends. */
    public void pauseVideo() {
        endChat();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_chat, container, false);
        SurfaceViewRenderer local = view.findViewById(R.id.video_local);
        SurfaceViewRenderer remote = view.findViewById(R.id.video_remote);
        final Button mute = view.findViewById(R.id.video_mute);

        helper = new VideoChatHelper(viewer, local, remote, true);
        helper.startVideoChat();
        viewer.connection.inputProcessor.attach(helper);

        view.findViewById(R.id.video_switch_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.switchCamera();
            }
        });
        mute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean enabled = !helper.isAudioEnabled();
                helper.setAudioEnabled(enabled);
                mute.setText(enabled ? R.string.video_mute : R.string.video_unmute);
            }
        });
        view.findViewById(R.id.video_end).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endChat();
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        if (helper != null) {
            viewer.connection.inputProcessor.detach();
            helper.stop();
            helper = null;
        }
        super.onDestroyView();
    }
}
