package sw.viewer.fragments.j.panel;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import sw.viewer.ColorIds;
import sw.viewer.LayoutIds;
import sw.viewer.ViewIds;
import sw.viewer.ViewerResourceIds;
import sw.viewer.Viewer;
import sw.viewer.utils.BALogger;

/**
 * Offers paste, cancel and typing the clipboard text into the remote session.
 */
public class ClipboardPasteFragment extends Fragment {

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
        View view = inflater.inflate(LayoutIds.clipboard_panel, container, false);

        Button btnPaste = view.findViewById(ViewIds.btn_paste);
        Button btnCancel = view.findViewById(ViewIds.btn_cancel);
        Button btnInsert = view.findViewById(ViewIds.btn_insert);
        Button btnKeyboard = view.findViewById(ViewIds.btn_back);
        ImageButton btnKeyboardImg = view.findViewById(ViewIds.img_back);
        LinearLayout layoutClipboardPaste = view.findViewById(ViewIds.layout_clipboard_paste);

        btnPaste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewer.connection.remoteDesktopProcessor != null) viewer.connection.remoteDesktopProcessor.paste();
                listener.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewer.connection.remoteDesktopProcessor != null) viewer.connection.remoteDesktopProcessor.cancel();
                listener.dismiss();
            }
        });

        btnInsert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or non-text clipboard is ignored on click.
                ClipboardManager clipboard = (ClipboardManager) viewer.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = clipboard.getPrimaryClip();
                if (clip == null || clip.getItemAt(0).getText() == null) return;
                ClipData.Item copiedPassword = clip.getItemAt(0);

                int lengthOfPassword = clipboard.getPrimaryClip().getItemAt(0).getText().length();

                // Only short clipboard texts are typed into the remote side
                if (lengthOfPassword < 50) {
                    String keys = copiedPassword.getText().toString();
                    char[] characters = keys.toCharArray();

                    // Each character is sent one by one; an empty text sends nothing and still
                    // closes the sheet.
                    if (viewer.connection.remoteDesktopProcessor != null) for (char key : characters) viewer.connection.remoteDesktopProcessor.sendCharacter(key);

                    listener.dismiss();
                }
                else {
                    BALogger.writeLog("[Clipboard] btnInsertCopied - Clipboard is too big");

                    // LENGTH_LONG keeps the message on screen for a limited time.
                    Snackbar snackbar = Snackbar.make(viewer.getWindow().getDecorView().findViewById(android.R.id.content), ViewerResourceIds.popup_clipboard_overflow, Snackbar.LENGTH_LONG);
                    snackbar.getView().setBackgroundColor(ContextCompat.getColor(viewer, ColorIds.red_button));
                    snackbar.show();
                }
            }
        });

        btnKeyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.showSection(0);
            }
        });

        btnKeyboardImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnKeyboard.performClick();
            }
        });

        // The clipboard is read only once, when the view is created, so later changes do not
        // update the row's visibility.
        ClipboardManager clipboard = (ClipboardManager) viewer.getSystemService(Context.CLIPBOARD_SERVICE);
        int lengthOfPassword = 0;

        if (clipboard != null) {
            if (clipboard.getPrimaryClip() != null) {
                CharSequence copiedText = clipboard.getPrimaryClip().getItemAt(0).getText();
                if (copiedText != null) lengthOfPassword = copiedText.length();
            }
            else BALogger.writeLog("[Clipboard] insert copied passoword - Clipboard no clip");
        }
        else BALogger.writeLog("[Clipboard] insert copied passoword - Clipboard is null");

        // An empty text, missing clip or missing manager leaves the length at 0 and hides the row.
        layoutClipboardPaste.setVisibility(lengthOfPassword > 0 && lengthOfPassword < 50 ? View.VISIBLE : View.GONE);

        return view;
    }

}
