package sw.viewer.fragments.j.panel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import sw.viewer.ColorIds;
import sw.viewer.LayoutIds;
import sw.viewer.ViewIds;
import sw.viewer.Viewer;

/**
 * Each button sets a mode number on the session and closes the sheet; the same numbers drive the
 * highlight below.
 */
public class ActionMenuFragment extends Fragment {

    private Viewer viewer;

    private MenuSheetFragment listener;

    public void setListener(MenuSheetFragment l) {
        listener = l;
    }

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.action_panel, container, false);

        Button btnTransferFile = view.findViewById(ViewIds.btn_transfer_file);
        Button btnTransferFiles = view.findViewById(ViewIds.btn_transfer_files);
        Button btnWOL = view.findViewById(ViewIds.btn_wol);
        Button btnScreenshot = view.findViewById(ViewIds.btn_screenshot);
        Button btnUpdate = view.findViewById(ViewIds.btn_update);
        Button btnSendCtrlAltDel = view.findViewById(ViewIds.btn_ctrl_alt_del);
        Button btnChatMessage = view.findViewById(ViewIds.btn_chat_message);
        Button btnCorrectClipboard = view.findViewById(ViewIds.btn_correct_clipboard);
        Button btnTerminalService = view.findViewById(ViewIds.btn_terminal_service);
        Button btnSwitchSession = view.findViewById(ViewIds.btn_switch_session);
        Button btnMore = view.findViewById(ViewIds.btn_back);
        ImageButton btnMoreImg = view.findViewById(ViewIds.img_back);

        btnTransferFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewer.connection.remoteDesktopProcessor != null) viewer.connection.remoteDesktopProcessor.setMode((byte) 4);
                listener.dismiss();
            }
        });

        btnTransferFiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewer.connection.remoteDesktopProcessor != null) viewer.connection.remoteDesktopProcessor.setMode((byte) 13);
                listener.dismiss();
            }
        });

        btnWOL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewer.connection.remoteDesktopProcessor != null) viewer.connection.remoteDesktopProcessor.setMode((byte) 3);
                listener.dismiss();
            }
        });

        btnScreenshot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewer.connection.remoteDesktopProcessor != null) viewer.connection.remoteDesktopProcessor.setMode((byte) 14);
                listener.dismiss();
            }
        });

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewer.connection.remoteDesktopProcessor != null) viewer.connection.remoteDesktopProcessor.setMode((byte) 2);
                listener.dismiss();
            }
        });

        btnSendCtrlAltDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewer.connection.remoteDesktopProcessor != null) viewer.connection.remoteDesktopProcessor.setMode((byte) 15);
                listener.dismiss();
            }
        });

        btnChatMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewer.connection.remoteDesktopProcessor != null) viewer.connection.remoteDesktopProcessor.setMode((byte) 5);
                listener.dismiss();
            }
        });

        btnCorrectClipboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewer.connection.remoteDesktopProcessor != null) viewer.connection.remoteDesktopProcessor.setMode((byte) 8);
                listener.dismiss();
            }
        });

        btnTerminalService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewer.connection.remoteDesktopProcessor != null) viewer.connection.remoteDesktopProcessor.setMode((byte) 16);
                listener.dismiss();
            }
        });

        btnSwitchSession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewer.connection.remoteDesktopProcessor != null) viewer.connection.remoteDesktopProcessor.setMode((byte) 18);
                listener.dismiss();
            }
        });

        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.showSection(4);
            }
        });

        btnMoreImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnMore.performClick();
            }
        });

        // Highlight the button of the current mode
        switch (viewer.connection.remoteDesktopProcessor != null ? viewer.connection.remoteDesktopProcessor.mode : 0) {
            case 1:
            case 5:
                btnChatMessage.setTextColor(ContextCompat.getColor(viewer, ColorIds.green));
                break;
            case 2:
                btnUpdate.setTextColor(ContextCompat.getColor(viewer, ColorIds.green));
                break;
            case 3:
            case 6:
                btnWOL.setTextColor(ContextCompat.getColor(viewer, ColorIds.green));
                break;
            case 4:
                btnTransferFile.setTextColor(ContextCompat.getColor(viewer, ColorIds.green));
                break;
            case 8:
                btnCorrectClipboard.setTextColor(ContextCompat.getColor(viewer, ColorIds.green));
                break;
            case 13:
                btnTransferFiles.setTextColor(ContextCompat.getColor(viewer, ColorIds.green));
                break;
            case 14:
                btnScreenshot.setTextColor(ContextCompat.getColor(viewer, ColorIds.green));
                break;
            case 15:
                btnSendCtrlAltDel.setTextColor(ContextCompat.getColor(viewer, ColorIds.green));
                break;
            case 16:
                btnTerminalService.setTextColor(ContextCompat.getColor(viewer, ColorIds.green));
                break;
            case 17:
            // There is no break here, but it falls only into default, which does nothing.
            case 18:
                btnSwitchSession.setTextColor(ContextCompat.getColor(viewer, ColorIds.green));
            default:
                break;
        }

        // Without session support, the terminal-service and switch-session buttons are hidden
        // along with their dividers.
        if (!viewer.connection.sessionsSupported) {
            btnTerminalService.setVisibility(View.GONE);
            view.findViewById(ViewIds.divider_terminal_service).setVisibility(View.GONE);
            btnSwitchSession.setVisibility(View.GONE);
            view.findViewById(ViewIds.divider_switch_session).setVisibility(View.GONE);
        }

        return view;
    }

}
