package sw.viewer.fragments.j.panel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import sw.viewer.LayoutIds;
import sw.viewer.ViewIds;
import sw.viewer.Viewer;

/**
 * Both setViewer and setListener must be called before the view is created, because the handlers
 * below dereference both fields with no null check.
 */
public class KeyPadFragment extends Fragment {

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
        View view = inflater.inflate(LayoutIds.keypad_panel, container, false);

        Button btnToggle = view.findViewById(ViewIds.btn_toggle);
        Button btnDismiss = view.findViewById(ViewIds.btn_dismiss);
        Button btnPageTwo = view.findViewById(ViewIds.btn_page_two);
        Button btnPageThree = view.findViewById(ViewIds.btn_page_three);
        Button btnPageFour = view.findViewById(ViewIds.btn_page_four);
        Button btnPageFive = view.findViewById(ViewIds.btn_page_five);
        Button btnHide = view.findViewById(ViewIds.btn_hide);

        ImageButton btnToggleImg = view.findViewById(ViewIds.img_toggle);
        // Each image button forwards to the text button one row below it. This one triggers
        // btnPageTwo, not btnDismiss.
        ImageButton btnDismissImg = view.findViewById(ViewIds.img_page_two);
        ImageButton btnPageTwoImg = view.findViewById(ViewIds.img_page_three);
        ImageButton btnPageThreeImg = view.findViewById(ViewIds.img_page_four);
        ImageButton btnPageFourImg = view.findViewById(ViewIds.img_page_five);
        ImageButton btnPageFiveImg = view.findViewById(ViewIds.img_hide);

        LinearLayout layoutKeypadPageTwo = view.findViewById(ViewIds.layout_page_two);
        LinearLayout layoutKeypadPageThree = view.findViewById(ViewIds.layout_page_three);
        LinearLayout layoutKeypadPageSession = view.findViewById(ViewIds.layout_session);

        // The toggle image is hidden while the session is live; the toggle button itself stays
        // visible.
        if (!viewer.sessionEnded && !viewer.inviteSent) btnToggleImg.setVisibility(View.GONE);

        btnToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a session is active, toggling closes the sheet; otherwise the button opens
                // section 1.
                if (!viewer.sessionEnded && !viewer.inviteSent) {
                    if (viewer.connection.remoteDesktopProcessor != null) viewer.connection.remoteDesktopProcessor.toggle();
                    listener.dismiss();
                }
                else listener.showSection(1);
            }
        });

        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewer.connection.remoteDesktopProcessor != null) viewer.connection.remoteDesktopProcessor.onDismiss();
                listener.dismiss();
            }
        });

        btnPageTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.showSection(2);
            }
        });

        btnPageThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.showSection(3);
            }
        });

        btnPageFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.showSection(4);
            }
        });

        btnPageFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.showSection(5);
            }
        });

        btnHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.dismiss();
            }
        });

        btnToggleImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnToggle.performClick();
            }
        });

        btnDismissImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnPageTwo.performClick();
            }
        });

        btnPageTwoImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnPageThree.performClick();
            }
        });

        btnPageThreeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnPageFour.performClick();
            }
        });

        btnPageFourImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnPageFive.performClick();
            }
        });

        btnPageFiveImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnHide.performClick();
            }
        });

        // Legacy mode hides pages two and three; an agent that is no service hides only page two.
        if (viewer.legacyMode) {
            layoutKeypadPageTwo.setVisibility(View.GONE);
            layoutKeypadPageThree.setVisibility(View.GONE);
        }

        if (!viewer.serviceMode) layoutKeypadPageTwo.setVisibility(View.GONE);

        // Unlike the click handlers, this line does not check session for null, so creating the
        // view with no session throws.
        layoutKeypadPageSession.setEnabled(!viewer.connection.remoteDesktopProcessor.locked);

        return view;
    }

}
