/*
 * Shows the live remote screen inside the viewer activity and turns local touches, key taps and
 * soft-keyboard edits into calls on the connection's remote desktop processor. onCreateView binds
 * the layout and wires up several pieces: the text watcher on a hidden input field, the key rows
 * on the toolbar, and the buttons that open sheets for actions, monitors, clipboard files, vault
 * secrets and credential entry. The lifecycle callbacks pause and resume the processor's stream
 * and attach a keyboard-height listener, which shows or hides the extra key rows. The toolbar sits
 * at one of six stored positions and slides between its full form and a small side button.
 * setViewer must run before the view is created, because almost every method reads the shared
 * viewer.
 */
package sw.viewer.fragments.callbacks;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import sw.viewer.ColorIds;
import sw.viewer.DrawableIds;
import sw.viewer.LayoutIds;
import sw.viewer.ViewIds;
import sw.viewer.Viewer;
import sw.viewer.ViewerExtraIds;
import sw.viewer.ViewerResourceIds;
import sw.viewer.adapters.RemoteDesktopImageView;
import sw.viewer.adapters.SessionAdapter2;
import sw.viewer.connection.structs.image.ImageDecoder;
import sw.viewer.fragments.passportal.PassportalFragment;
import sw.viewer.fragments.j.panel.FileListSheet;
import sw.viewer.fragments.j.panel.MenuSheetFragment;
import sw.viewer.fragments.j.panel.SessionSheet;
import sw.viewer.fragments.vault.VaultsCredentialsFragment;
import sw.viewer.utils.AppUtils;
import sw.viewer.utils.BALogger;
import sw.viewer.utils.KeyboardHeightListener;
import sw.viewer.utils.KeyboardHeightPopup;
import sw.viewer.utils.ResultListenerReceiver;
import sw.viewer.utils.xml.WtsSession;

/**
 * Implements KeyboardHeightListener so the popup created in onCreateView can report the soft
 * keyboard's height. The callback only arrives between onResume, which registers this fragment,
 * and onPause, which clears it, and never in legacy mode.
 */
public class RemoteDesktopFragment extends Fragment implements KeyboardHeightListener {

    /**
     * ResultReceiver passed to hideSoftInputFromWindow, with its listener set to this fragment. It
     * is created once in onCreateView and kept across view re-creation because the instance is
     * retained. Whether it exists also decides which branch showOrHideKeyboard and the keyboard
     * button take.
     */
    private ResultListenerReceiver settingsObserver;
    private Viewer viewer;
    public RemoteDesktopImageView imageView;
    private LinearLayout loadingLayout;
    private TextView statusText;
    public EditText keyboardInput;
    private HorizontalScrollView topScrollView, bottomScrollView;
    private LinearLayout toolbarPrimary,toolbarSecondary, toolbarLandscape;
    public TextWatcher keyboardWatcher;
    private ImageView mouseImage,remoteMouseImage;
    private LinearLayout toolbarContainer, toolbarRoot;
    private ImageButton toggleButton, modeButton, fullscreenButton, actionsButton, sideToolbarButton, secretButton, secretPasteButton, fileButton;
    public ImageButton monitorsButton, clipboardButton;
    /**
     * imageToggled follows the mode button. loadingShown is set by showLoading and gates
     * hideLoading. resetPending records a resize that arrived while imageView was still null, so
     * onResume can pass it on later.
     */
    private boolean imageToggled, loadingShown, resetPending;
    /**
     * Field text after the last change handled by the first predictive branch of the watcher. The
     * next change is compared against it to tell a single character appended at the end from a
     * replacement of earlier text.
     */
    private String lastKeyboardText;
    /**
     * Keyboard-height popup. It is created in onCreateView and shown once layout has run. Its
     * listener is set in onResume, removed in onPause, and the popup is released in onDestroy.
     * Legacy mode skips every one of these steps.
     */
    private KeyboardHeightPopup lifecycleHelper;
    public boolean mouseEnabled, touchEnabled, trackpadMode, predictiveKeyboard;
    public boolean inputBlocked, screenBlanked;

    /**
     * Records the last show or hide request made through showKeyboard or hideKeyboard, not the
     * state the system reports. showOrHideKeyboard reads it to pick the opposite action;
     * hideKeyboardForce leaves it unchanged.
     */
    private boolean keyboardVisible = false;

    /**
     * Asks the input method manager to toggle the soft keyboard with SHOW_IMPLICIT and then marks
     * it visible. Any failure, for example a null viewer before setViewer, is only logged, and in
     * that case keyboardVisible keeps its old value.
     */
    public void showKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) viewer.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            keyboardVisible = true;
        } catch (Exception ex) {
            BALogger.writeLog("[RemoteDesktop::showKeyboard] - Error showing keyboard: " + ex.getMessage());
        }
    }

    public void hideKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) viewer.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // Uses the input field's window token, so keyboardInput must already be bound by
            // onCreateView. The input method reports its outcome to settingsObserver, which
            // delivers it on the Handler it was built with.
            inputMethodManager.hideSoftInputFromWindow(keyboardInput.getWindowToken(), 0, settingsObserver);
            keyboardVisible = false;
        } catch (Exception ex) {
            BALogger.writeLog("[RemoteDesktop::showKeyboard] - Error hidding keyboard: " + ex.getMessage());
        }
    }

    /**
     * Hides the keyboard using whichever view currently holds focus, not the input field. It does
     * nothing when no view is focused, and it does not update keyboardVisible.
     */
    private void hideKeyboardForce() {
        try {
            View view = viewer.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) viewer.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception ex) {
            BALogger.writeLog("[RemoteDesktop::hideKeyboardForce] - Error hidding keyboard: " + ex.getMessage());
        }
    }

    /**
     * Callable from any thread. The flag is set at once, while the visibility change is posted to
     * the UI thread. The overlay is switched on, with the loading message, only when it is
     * currently GONE. Before onCreateView, loadingLayout is null, so only the flag changes.
     */
    public void showLoading() {
        loadingShown = true;
        if (loadingLayout != null){
            viewer.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingLayout.getVisibility() == View.GONE) {
                        statusText.setText(ViewerResourceIds.loading_message);
                        loadingLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Posts a hide only once showLoading has run at least once. loadingShown is never cleared in
     * this class, so from then on every call posts the check. The overlay is hidden only if it is
     * VISIBLE at the moment the runnable runs.
     */
    public void hideLoading() {
        if (loadingLayout != null){
            if (loadingShown){
                viewer.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingLayout.getVisibility() == View.VISIBLE) {
                            loadingLayout.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
    }

    /**
     * Shows the activity's tab bar again and asks the credentials sheet to restore its toolbar.
     * sheetFragment must already have been built by the file button; otherwise the call throws a
     * NullPointerException.
     */
    public void restoreToolbarAfterInput() {
        viewer.tabLayout.setVisibility(View.VISIBLE);
        sheetFragment.restoreToolbar();
    }
    /**
     * Credentials-entry sheet built afresh on each file-button click. It is kept in this field so
     * restoreToolbarAfterInput can reach the instance that is currently open.
     */
    public PassportalFragment sheetFragment;

    /**
     * Counterpart of restoreToolbarAfterInput for the vault sheet. vaultSheet must already have
     * been created by one of the two secret buttons.
     */
    public void restoreToolbarAfterSecret() {
        viewer.tabLayout.setVisibility(View.VISIBLE);
        vaultSheet.restoreToolbar();
    }

    public boolean isImageToggled(){
        return imageToggled;
    }

    /**
     * This method and the ones after it, through sendSwipe, hand gestures to imageView unchanged.
     * Each of them therefore needs onCreateView to have bound the image view first.
     */
    public void moveCursor(PointF newPos) {
        imageView.moveCursor(newPos.x,newPos.y);
    }

    public void sendDrag(PointF startPing, PointF endPing, boolean EOT) {
        imageView.sendDrag(startPing,endPing,EOT);
    }

    public void sendPointerPress(PointF start) {
        imageView.sendPointerPress(start);
    }

    public void sendPointerRelease(PointF start) {
        imageView.sendPointerRelease(start);
    }

    public void panImage(float x, float y) {
        imageView.panImage(x,y);
    }

    public void sendSwipe(PointF startPing, PointF endPing, boolean multi) {
        imageView.sendSwipe(startPing,endPing,multi);
    }

    /**
     * Fling detector for the toolbar container. A fling counts when the pointer moved more than 20
     * px along an axis and the speed on that axis is above 100 px/s; the horizontal checks run
     * first. Leftward gives 1, rightward 0, upward 3 and downward 2. For example, a fling from
     * x=300 to x=250 at -400 px/s gives 1. The method always returns false.
     */
    private class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1.getX() - e2.getX() > 20 && Math.abs(velocityX) > 100) {
                showToolbarForSwipe(1);
                return false;
            } else if (e2.getX() - e1.getX() > 20 && Math.abs(velocityX) > 100) {
                showToolbarForSwipe(0);
                return false;
            } else if (e1.getY() - e2.getY() > 20 && Math.abs(velocityY) > 100) {
                showToolbarForSwipe(3);
                return false;
            } else if (e2.getY() - e1.getY() > 20 && Math.abs(velocityY) > 100) {
                showToolbarForSwipe(2);
                return false;
            }
            return false;
        }
    }

    /**
     * Builds a new options sheet on every call and stores it in the activity's dialogFragment, so
     * the activity holds the sheet that is currently showing.
     */
    public void showSettingsSheet() {
        OptionsSheet settingsBottomSheetFragment = new OptionsSheet();
        settingsBottomSheetFragment.setViewer(viewer);
        settingsBottomSheetFragment.show(viewer.getSupportFragmentManager(), "RemoteDesktopSettingsBottomSheet");
        viewer.dialogFragment = settingsBottomSheetFragment;
    }

    /**
     * If any system UI visibility flag is set, immersive mode is left first. The field then takes
     * focus and the cursor moves to its end, so mirrored edits always start from the end of the
     * buffer. Without a bound input field, the keyboard is simply force-hidden.
     */
    public void showOrHideKeyboard() {
        if (viewer.getWindow().getDecorView().getSystemUiVisibility() > 0) toggleSystemUi();
        if (keyboardInput != null) {
            try {
                keyboardInput.requestFocus();
                keyboardInput.setSelection(keyboardInput.length());
                if (settingsObserver != null) {
                    // With a result receiver present, the keyboard is hidden when this fragment
                    // recorded it as visible and shown otherwise. Without one, it is always force-hidden.
                    if (keyboardVisible) {
                        hideKeyboard();
                    } else {
                        showKeyboard();
                    }
                }
                else{
                    hideKeyboardForce();
                }
            } catch (Exception ex) {
                BALogger.writeLog("[RemoteDesktop::showOrHideKeyboard] - Error: " + ex.getMessage());
            }
        } else {
            hideKeyboardForce();
        }
    }

    /**
     * Returns null until onCreateView has bound the image view; after that it returns whatever
     * bitmap the view currently holds.
     */
    public Bitmap getScreenshot(){
        if (imageView != null){
            return imageView.getBitmap();
        }
        return null;
    }

    /**
     * Flips each of the three immersive flags by XOR instead of setting them. Starting from 0, all
     * three become set; starting with all three set, they all clear. If only FULLSCREEN was set,
     * it clears while the other two become set, and the tab bar is shown because the starting
     * flags were nonzero.
     */
    public void toggleSystemUi(){
        int flags = viewer.getWindow().getDecorView().getSystemUiVisibility();
        int newFlags = flags ^ View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        newFlags = newFlags ^ View.SYSTEM_UI_FLAG_FULLSCREEN;
        newFlags = newFlags ^ View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        viewer.getWindow().getDecorView().setSystemUiVisibility(newFlags);
        // the tab bar is hidden when switching from normal to immersive mode
        if (flags == 0) viewer.tabLayout.setVisibility(View.GONE);
        else viewer.tabLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Passes fixed values to the zoom controller's nudge so the picture moves briefly; the
     * step-three demo uses this.
     */
    public void nudgeViewport() {
        imageView.zoomController.nudge(200.0f,0,-6.0f);
    }

    /**
     * Resumes the stream only when the fragment is not hidden, matching onPause; switches between
     * hidden and shown go through onHiddenChanged instead. A resize saved in resetPending is
     * passed on by setting the processor's imageSizeChanged flag, then cleared so it is sent only
     * once. The monitors button appears only when monitor preview is on and the processor lists
     * more than one monitor.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!viewer.legacyMode){
            lifecycleHelper.setListener(this);
        }

        if (viewer != null) {
            if (viewer.connection != null && viewer.connection.remoteDesktopProcessor != null) {
                if (isVisible()) {
                    viewer.connection.remoteDesktopProcessor.resumeRD();
                }
                if (resetPending){
                    viewer.connection.remoteDesktopProcessor.imageSizeChanged = true;
                    resetPending = false;
                }
                if (viewer.connection.monitorPreview) monitorsButton.setVisibility(viewer.connection.remoteDesktopProcessor.monitors.size() > 1 ? View.VISIBLE : View.GONE);
                showCredentialProvider(credentialsVisible);
            }

            // With no stored position, the default 3 (right, centred) is stored and applied.
            if (PreferenceManager.getDefaultSharedPreferences(viewer).getInt("position", -1) >= 0) applyToolbarPosition(PreferenceManager.getDefaultSharedPreferences(viewer).getInt("position", 0));
            else{
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(viewer).edit();
                editor.putInt("position", 3);
                editor.apply();

                applyToolbarPosition(3);
            }
        }
    }


    /**
     * Releases the keyboard-height popup created in onCreateView. Legacy mode never created one,
     * so it skips this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(!viewer.legacyMode){
            lifecycleHelper.release();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps this fragment instance across configuration changes, so fields such as
        // settingsObserver, the sheets and the flags outlive the view. onCreateView still runs
        // again and rebinds every view field.
        setRetainInstance(true);
        View view = inflater.inflate(LayoutIds.fragment_remote_desktop, container, false);

        imageView = view.findViewById(ViewIds.remote_desktop_image);
        loadingLayout = view.findViewById(ViewIds.loading_layout);
        statusText = view.findViewById(ViewIds.status_text);
        keyboardInput = view.findViewById(ViewIds.keyboard_input);
        toolbarContainer = view.findViewById(ViewIds.toolbar_container);
        toolbarRoot = view.findViewById(ViewIds.toolbar_root);
        toggleButton = view.findViewById(ViewIds.keyboard_button);
        modeButton = view.findViewById(ViewIds.mode_button);
        fullscreenButton = view.findViewById(ViewIds.fullscreen_button);
        actionsButton = view.findViewById(ViewIds.actions_button);
        sideToolbarButton = view.findViewById(ViewIds.side_toolbar_button);
        monitorsButton = view.findViewById(ViewIds.monitors_button);
        clipboardButton = view.findViewById(ViewIds.clipboard_button);
        secretButton = view.findViewById(ViewIds.secret_button);
        secretPasteButton = view.findViewById(ViewIds.secret_paste_button);
        fileButton = view.findViewById(ViewIds.file_button);
        topScrollView = view.findViewById(ViewIds.top_scroll_view);
        bottomScrollView = view.findViewById(ViewIds.bottom_scroll_view);
        toolbarPrimary = view.findViewById(ViewIds.toolbar_primary);
        toolbarSecondary = view.findViewById(ViewIds.toolbar_secondary);
        toolbarLandscape = view.findViewById(ViewIds.toolbar_landscape);

        mouseImage = view.findViewById(ViewIds.mouse_image);
        remoteMouseImage = view.findViewById(ViewIds.remote_mouse_image);

        // The image view moves and draws these two pointer images itself, so they are handed over
        // before any gesture can reach it.
        imageView.setMouse(mouseImage);
        imageView.setRemoteMouse(remoteMouseImage);

        imageToggled = false;
        keyboardVisible = false;

        // Both options are read from the "viewer" preference file, which setTrackpadMode also
        // writes. Any exception while reading is logged and the option falls back to false.
        try {
            trackpadMode = viewer.getSharedPreferences("viewer", 0).getBoolean("trackpadMode", false);
        }
        catch (Exception ex){
            BALogger.writeLog("[RemoteDesktop] onCreateView - Trackpad Mode - Exception: " + ex.getLocalizedMessage());
            trackpadMode = false;
        }

        try {
            predictiveKeyboard = viewer.getSharedPreferences("viewer", 0).getBoolean("predictiveKeyboard", false);
        }
        catch (Exception ex){
            BALogger.writeLog("[RemoteDesktop] onCreateView - Predictive Keyboard - Exception: " + ex.getLocalizedMessage());
            predictiveKeyboard = false;
        }


        // The receiver is built only once per fragment instance, so a retained fragment keeps the
        // same receiver across every later onCreateView.
        if (settingsObserver == null){
            settingsObserver = new ResultListenerReceiver(new Handler());
            settingsObserver.setListener(this);
        }

        // Resets the comparison base to empty on each view creation. The appended-character path
        // can then only match when exactly one character is typed into an empty field.
        lastKeyboardText = "";

        // Mirrors edits of the hidden input field to the remote side. Each callback compares the
        // replaced span (before characters at start) with the new span (count characters). It
        // sends the difference as characters, or as key event (0, 8) once per removed character.
        // Every branch requires s.length() > 0, so a change that empties the field sends nothing.
        // Any exception, for example a missing connection, is logged and the change is dropped.
        keyboardWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // With the predictive option on, the branch is chosen by the default input
                    // method id read from secure settings. An id that matches neither package
                    // string sends nothing at all, and a null id throws inside the try, where it
                    // is only logged.
                    if (predictiveKeyboard){
                        if (Settings.Secure.getString(viewer.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD).contains("com.touchtype.swiftkey")) {
                            if (s.length() > 0) {
                                // Example: the field holds "ab" and "c" is typed (start 2, before
                                // 0, count 1). lastKeyboardText "ab" equals "abc" minus its last
                                // character, so only index 2, "c", is sent. If "teh" is replaced
                                // by "the " (before 3, count 4), the test fails. Three (0, 8)
                                // events then erase the old word and all four new characters are
                                // typed.
                                if (count > before) {
                                    if (lastKeyboardText.equals(s.toString().substring(0, s.length() - 1))) {
                                        for (int i = before + start; i < start + count; i++) {
                                            viewer.connection.remoteDesktopProcessor.sendCharacter((s.charAt(i)));
                                            // Each sent key is followed by a 50 ms sleep on the
                                            // thread running the watcher. A four-character commit
                                            // therefore holds the callback for about 200 ms before
                                            // it returns.
                                            Thread.sleep(50);
                                        }
                                    } else {
                                        for (int i = before + start - 1; i >= start; i--) {
                                            viewer.connection.remoteDesktopProcessor.sendKeyEvent(0,8);
                                            Thread.sleep(50);
                                        }

                                        for (int i = start; i < start + count; i++) {
                                            viewer.connection.remoteDesktopProcessor.sendCharacter((s.charAt(i)));
                                            Thread.sleep(50);
                                        }
                                    }
                                } else if (before == count) {
                                    for (int i = before + start - 1; i >= start; i--) {
                                        viewer.connection.remoteDesktopProcessor.sendKeyEvent(0,8);
                                        Thread.sleep(50);
                                    }

                                    for (int i = start; i < start + count; i++) {
                                        viewer.connection.remoteDesktopProcessor.sendCharacter((s.charAt(i)));
                                        Thread.sleep(50);
                                    }
                                } else if (before > count) {
                                    for (int i = before + start - 1; i >= start + count; i--) {
                                        viewer.connection.remoteDesktopProcessor.sendKeyEvent(0,8);
                                        Thread.sleep(50);
                                    }
                                }

                                // After a trailing space, the field is replaced by ten spaces with
                                // the watcher detached, so the reset itself is not sent remotely.
                                // This happens when the text is shorter than 10 characters or when
                                // the change inserted any characters.
                                if (s.charAt(s.length() - 1) == ' ' && !s.toString().isEmpty() && (s.toString().length() < 10 || count > 0)) {
                                    keyboardInput.removeTextChangedListener(this);
                                    keyboardInput.setText("          ");
                                    keyboardInput.setSelection(keyboardInput.length());
                                    keyboardInput.addTextChangedListener(this);
                                }

                                // Read after any reset, so the next change is compared with the
                                // ten-space text rather than the word just typed.
                                lastKeyboardText = keyboardInput.getText().toString();
                            }
                        }
                        else if (Settings.Secure.getString(viewer.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD).contains("com.google.android")) {
                            if (s.length() > 0) {
                                if (count > before) {
                                    for (int i = before + start; i < start + count; i++) {
                                        viewer.connection.remoteDesktopProcessor.sendCharacter((s.charAt(i)));
                                        Thread.sleep(50);
                                    }
                                } else if (before > count) {
                                    for (int i = before + start - 1; i >= start + count; i--) {
                                        viewer.connection.remoteDesktopProcessor.sendKeyEvent(0,8);
                                        Thread.sleep(50);
                                    }
                                }

                                // Here the reset needs count above 1. A single typed space on text
                                // of 10 or more characters therefore leaves the field as it is.
                                if (s.charAt(s.length() - 1) == ' ' && !s.toString().isEmpty() && (s.toString().length() < 10 || count > 1)) {
                                    keyboardInput.removeTextChangedListener(this);
                                    keyboardInput.setText("          ");
                                    keyboardInput.setSelection(keyboardInput.length());
                                    keyboardInput.addTextChangedListener(this);
                                }
                            }
                        }
                    }
                    else{
                        // Without prediction, each growth sends only the last character of the
                        // text and each shrink sends exactly one (0, 8) event, whatever the sizes.
                        // Mirroring is therefore correct only for single-character edits at the
                        // end of the field.
                        if (s.length() > 0) {
                            if (count > before) {
                                viewer.connection.remoteDesktopProcessor.sendCharacter((s.charAt(s.length() - 1)));
                            } else if (before > count) {
                                viewer.connection.remoteDesktopProcessor.sendKeyEvent(0,8);
                            }

                            // Both rewrites detach the watcher, so they are not mirrored. At 10
                            // characters or fewer, a leading space is added: " a" after a delete
                            // becomes " ", sends one (0, 8), and grows back to two spaces. Above
                            // 30, the first 15 are dropped, so 31 characters become 16.
                            if (keyboardInput.length() <= 10) {
                                keyboardInput.removeTextChangedListener(this);
                                String str = keyboardInput.getText().toString();
                                str = " " + str;
                                keyboardInput.setText(str);
                                keyboardInput.setSelection(keyboardInput.length());
                                keyboardInput.addTextChangedListener(this);
                            } else if (keyboardInput.length() > 30) {
                                keyboardInput.removeTextChangedListener(this);
                                String str = keyboardInput.getText().toString().substring(15);
                                keyboardInput.setText(str);
                                keyboardInput.setSelection(keyboardInput.length());
                                keyboardInput.addTextChangedListener(this);
                            }
                        }
                    }
                }
                catch (Exception ex){
                    BALogger.writeLog("[RemoteDesktop] Keyboard listener exception: " + ex.getLocalizedMessage());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        // The keyboard's Done action sends key event (1, 0x0D) and consumes the action. Other
        // actions, or a missing processor, return false and get the default handling.
        keyboardInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE && viewer.connection.remoteDesktopProcessor != null) {
                    viewer.connection.remoteDesktopProcessor.sendKeyEvent(1, 0x0D);
                    return true;
                }
                return false;
            }
        });

        keyboardInput.addTextChangedListener(keyboardWatcher);

        // Each click builds a new actions sheet and records it in dialogFragment, in the same way
        // showSettingsSheet does.
        actionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuSheetFragment actionsBottomSheetFragment = new MenuSheetFragment();
                actionsBottomSheetFragment.setViewer(viewer);
                actionsBottomSheetFragment.show(viewer.getSupportFragmentManager(), "RemoteDesktopActionsBottomSheet");
                viewer.dialogFragment = actionsBottomSheetFragment;
            }
        });

        // Only flips the flag and swaps the icon; other code reads the state through
        // isImageToggled. setTrackpadMode disables this button while trackpad mode is on.
        modeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageToggled){
                    modeButton.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableIds.ic_mode_off));
                    imageToggled = false;
                }
                else{
                    modeButton.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableIds.ic_mode_on));
                    imageToggled = true;
                }
            }
        });

        // Unlike showOrHideKeyboard, this only ever asks for the keyboard to show, and only when
        // the receiver exists. The field is made focusable first so it can take input, and it
        // leaves immersive mode beforehand.
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewer.getWindow().getDecorView().getSystemUiVisibility() > 0) toggleSystemUi();
                keyboardInput.setFocusable(true);
                keyboardInput.setFocusableInTouchMode(true);
                keyboardInput.setSelection(keyboardInput.length());
                if (settingsObserver != null){
                    showKeyboard();
                }
            }
        });

        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSystemUi();
            }
        });

        // Builds a new session sheet on each click and keeps it in monitorsSheet, replacing any
        // earlier instance.
        monitorsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monitorsSheet = new SessionSheet();
                monitorsSheet.setViewer(viewer);
                monitorsSheet.show(viewer.getSupportFragmentManager(), "MonitorsPreviewBottomSheet");
            }
        });

        // The clipboard sheet is built on the first click and reused on later clicks, keeping the
        // viewer it was given.
        clipboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clipboardSheet == null){
                    clipboardSheet = new FileListSheet();
                    clipboardSheet.setViewer(viewer);
                }
                clipboardSheet.show(viewer.getSupportFragmentManager(), "ClipboardRemoteFilesBottomSheet");
            }
        });

        // Opens the vault sheet with type "1". A chosen secret goes to sendCredentialsToAgent, and
        // a false result shows a long "Error 2" snackbar in the error colour over the activity
        // content. The tab bar is hidden before the sheet shows, and cancel brings it back through
        // restoreToolbarAfterSecret.
        secretButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vaultSheet = new VaultsCredentialsFragment();
                vaultSheet.setViewer(viewer);
                vaultSheet.setVaultType("1");
                vaultSheet.setCallback(new VaultsCredentialsFragment.SecretCallback() {
                    @Override
                    public void onSecret(String secret) {
                        if (viewer.connection.remoteDesktopProcessor.sendCredentialsToAgent(secret)) {
                            BALogger.writeLog("[RemoteDesktop] - insertSecret - Success");
                        } else {
                            BALogger.writeLog("[RemoteDesktop] - insertSecret - Failure");
                            final Snackbar snackbar = Snackbar.make(viewer.findViewById(android.R.id.content), "Error 2", Snackbar.LENGTH_LONG);
                            View snackbarView = snackbar.getView();
                            snackbarView.setBackgroundColor(ContextCompat.getColor(viewer, ColorIds.snackbar_error)); // change Snackbar's background color;
                            snackbar.show();
                        }
                    }

                    @Override
                    public void cancel() {
                        restoreToolbarAfterSecret();
                    }
                });
                viewer.tabLayout.setVisibility(View.GONE);
                vaultSheet.showSelf();
            }
        });

        // Same vault sheet with type "2", but the secret is only shown in a dialog as selectable
        // text with 100 px horizontal and 40 px vertical padding. The dialog is stored as
        // viewer.activeDialog, and its single button just dismisses it.
        secretPasteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vaultSheet = new VaultsCredentialsFragment();
                vaultSheet.setViewer(viewer);
                vaultSheet.setVaultType("2");
                vaultSheet.setCallback(new VaultsCredentialsFragment.SecretCallback() {
                    @Override
                    public void onSecret(String secret) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(viewer,ViewerExtraIds.viewerResourceId);
                        builder.setTitle(getString(ViewerResourceIds.secret_dialog_title));
                        TextView myMsg = new TextView(viewer);
                        myMsg.setText(secret);
                        myMsg.setTextIsSelectable(true);
                        myMsg.setPadding(100,40,100,40);
                        builder.setView(myMsg);
                        builder.setPositiveButton(getString(ViewerResourceIds.secret_dialog_close), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        viewer.activeDialog = builder.show();
                    }

                    @Override
                    public void cancel() {
                        restoreToolbarAfterSecret();
                    }
                });
                viewer.tabLayout.setVisibility(View.GONE);
                vaultSheet.showSelf();
            }
        });

        // Builds a fresh credentials sheet in non-plain-text mode. Both bridge callbacks restore
        // the toolbar first. openExternalLink then opens the link in a browser. sendCredentials
        // passes the username and password to the processor and shows the same error snackbar when
        // that returns false. The tab bar is hidden before the sheet enters credentials mode.
        fileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sheetFragment = new PassportalFragment();
                sheetFragment.setViewer(viewer);
                sheetFragment.setPlainTextMode(false);
                sheetFragment.setAgentBridge(new PassportalFragment.AgentBridge() {
                    @Override
                    public void openExternalLink(String uri) {
                        restoreToolbarAfterInput();
                        AppUtils.browseUrl(uri, viewer);
                    }

                    @Override
                    public void sendCredentials(String username, String password) {
                        restoreToolbarAfterInput();
                        if (viewer.connection.remoteDesktopProcessor.sendCredentials(username, password)) {
                            BALogger.writeLog("[RemoteDesktop] - insertSecret - Success");
                        } else {
                            BALogger.writeLog("[RemoteDesktop] - insertSecret - Failure");
                            final Snackbar snackbar = Snackbar.make(viewer.findViewById(android.R.id.content), "Error 2", Snackbar.LENGTH_LONG);
                            View snackbarView = snackbar.getView();
                            snackbarView.setBackgroundColor(ContextCompat.getColor(viewer, ColorIds.snackbar_error)); // change Snackbar's background color;
                            snackbar.show();
                        }
                    }
                });
                viewer.tabLayout.setVisibility(View.GONE);
                sheetFragment.enterCredentialsMode();
            }
        });

        // A nonzero visibility means some hide flag is set. The drawer then locks and the app bar
        // slides up by its own height; it is hidden when the slide ends on API 16 and later, or at
        // once on older versions. Zero unlocks the drawer, shows the bar and slides it back to 0.
        // The fullscreen icon follows both states.
        if (viewer != null && viewer.getWindow() != null && viewer.getWindow().getDecorView() != null) {
            viewer.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if (visibility > 0) {
                        viewer.lockDrawer();
                        if (Build.VERSION.SDK_INT >= 16) {
                            viewer.toolbar.animate().translationY(-viewer.toolbar.getHeight()).setInterpolator(new AccelerateInterpolator()).withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    viewer.getSupportActionBar().hide();
                                }
                            }).start();
                        } else {
                            viewer.toolbar.animate().translationY(-viewer.toolbar.getHeight()).setInterpolator(new AccelerateInterpolator()).start();
                            viewer.getSupportActionBar().hide();
                        }

                        fullscreenButton.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableIds.ic_fullscreen_exit));
                    } else {
                        viewer.unlockDrawer();
                        viewer.getSupportActionBar().show();
                        fullscreenButton.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableIds.ic_fullscreen));
                        viewer.toolbar.animate().translationY(0).setInterpolator(new DecelerateInterpolator()).start();
                    }
                }
            });
        }

        // Every touch on the toolbar container goes to the detector. Returning true keeps the
        // whole touch sequence on the container, so the fling can be recognised there.
        final GestureDetector gestureDetector = new GestureDetector(new FlingGestureListener());

        toolbarContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });

        sideToolbarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleToolbar();
            }
        });

        imageView.setViewer(viewer);

        // show() is posted to the root layout, so it runs after this method returns and the view
        // has been attached, not during inflation.
        lifecycleHelper = new KeyboardHeightPopup(viewer);
        view.findViewById(ViewIds.root_layout).post(new Runnable() {
            @Override
            public void run() {
                lifecycleHelper.show();
            }
        });

        // Holds the tag strings of keys latched by a long press. It starts empty on each view
        // creation, so latches do not survive it.
        selectedTags = new ArrayList<>();

        // Click handler for every key in the three key rows. Each child's tag must be "0", "1" or
        // a decimal integer string, since any other tag reaches Integer.parseInt and throws. Tag
        // "0" shows or hides the bottom key row, first choosing the landscape row or the two
        // portrait rows. It also records the state on bottomScrollView as tag "1" or "0" for
        // onKeyboardHeightChanged. Tag "1" opens the keyboard through toggleButton.
        View.OnClickListener tbListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag().equals("0")) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        toolbarPrimary.setVisibility(View.GONE);
                        toolbarSecondary.setVisibility(View.GONE);
                        toolbarLandscape.setVisibility(View.VISIBLE);
                    } else {
                        toolbarPrimary.setVisibility(View.VISIBLE);
                        toolbarSecondary.setVisibility(View.VISIBLE);
                        toolbarLandscape.setVisibility(View.GONE);
                    }
                    bottomScrollView.setVisibility((bottomScrollView.getVisibility() == View.GONE) ? View.VISIBLE : View.GONE);
                    view.setSelected((bottomScrollView.getVisibility() == View.GONE) ? false : true);
                    bottomScrollView.setTag((bottomScrollView.getVisibility() == View.GONE) ? "0" : "1");
                } else {
                    // For a numeric tag, a tap on an unlatched key sends (0, code) and then (2,
                    // code). A tap on a latched key clears the latch and sends only (2, code). For
                    // example, tag "17" unlatched sends both events with 17; once a long press has
                    // latched it, a tap sends just (2, 17).
                    view.setSelected(false);
                    if (selectedTags.contains(view.getTag())) {
                        selectedTags.remove(view.getTag());
                    } else {
                        if (!view.getTag().equals("1")) {
                            viewer.connection.remoteDesktopProcessor.sendKeyEvent(0, Integer.parseInt((String) view.getTag()));
                        }
                    }
                    if (view.getTag().equals("1")) {
                        toggleButton.performClick();
                    } else {
                        viewer.connection.remoteDesktopProcessor.sendKeyEvent(2, Integer.parseInt((String) view.getTag()));
                    }
                }
            }
        };

        // A long press toggles a latch. The first press sends (0, code), marks the view selected
        // and adds the tag; the next sends (2, code) and undoes both. Tag "0" does nothing here
        // and tag "1" opens the keyboard. Returning true consumes the long press, so no click
        // follows it.
        View.OnLongClickListener longListClick = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (view.getTag().equals("0")) {
                    return true;
                } else if (view.getTag().equals("1")) {
                    toggleButton.performClick();
                } else {
                    if (selectedTags.contains(view.getTag())) {
                        selectedTags.remove(view.getTag());
                        view.setSelected(false);
                        viewer.connection.remoteDesktopProcessor.sendKeyEvent(2, Integer.parseInt((String) view.getTag()));
                    } else {
                        selectedTags.add((String) view.getTag());
                        view.setSelected(true);
                        viewer.connection.remoteDesktopProcessor.sendKeyEvent(0, Integer.parseInt((String) view.getTag()));
                    }
                }
                return true;
            }
        };

        // These locals shadow the fields for the rest of the method. This toolbarContainer is the
        // toolbar_keys row, while the field still holds the toolbar_container layout used by the
        // fling detector, applyToolbarPosition and toggleToolbar.
        LinearLayout toolbarContainer = view.findViewById(ViewIds.toolbar_keys);
        LinearLayout toolbarPrimary = view.findViewById(ViewIds.toolbar_primary);
        LinearLayout toolbarSecondary = view.findViewById(ViewIds.toolbar_secondary);

        for (int i = 0; i < toolbarContainer.getChildCount(); i++) {
            toolbarContainer.getChildAt(i).setOnClickListener(tbListener);
            toolbarContainer.getChildAt(i).setOnLongClickListener(longListClick);
        }

        for (int i = 0; i < toolbarPrimary.getChildCount(); i++) {
            toolbarPrimary.getChildAt(i).setOnClickListener(tbListener);
            toolbarPrimary.getChildAt(i).setOnLongClickListener(longListClick);
        }

        for (int i = 0; i < toolbarSecondary.getChildCount(); i++) {
            toolbarSecondary.getChildAt(i).setOnClickListener(tbListener);
            toolbarSecondary.getChildAt(i).setOnLongClickListener(longListClick);
        }

        // The bottom key row starts recorded as closed, so keyboard appearances keep it hidden
        // until the "0" key opens it.
        bottomScrollView.setTag("0");

        return view;
    }


    public void pinchZoom(float x, float y){
        imageView.pinchZoom(x,y);
    }

    /**
     * Both zoom methods pass an absolute factor, 2 and 1, about the point (0, 0); the demo steps
     * call them in that order.
     */
    public void zoomToDouble(){
        imageView.zoomController.zoomTo(2.0f,0,0);
    }

    public void zoomToNormal(){imageView.zoomController.zoomTo(1.0f,0,0);}

    /**
     * Acts only while the side button is hidden, that is, while the full toolbar shows, and then
     * hides the toolbar when the fling direction suits the stored position. Position 0 hides on
     * any fling, 1 on 3, 2 on 1, 3 on 0, 4 on any fling and 5 on 2. Position 4 needs no direction
     * because && binds tighter than ||. For example, with the toolbar on the right (3), a
     * rightward fling (0) hides it; with no stored position (-1), nothing happens.
     */
    private void showToolbarForSwipe(int pos){
        if (sideToolbarButton.getVisibility() == View.GONE){
            int position = PreferenceManager.getDefaultSharedPreferences(viewer).getInt("position",-1);
            if (position == 0) toggleToolbar();
            else if (position == 1 && pos == 3) toggleToolbar();
            else if (position == 2 && pos == 1) toggleToolbar();
            else if (position == 3 && pos == 0) toggleToolbar();
            else if (position == 4 || position == 5 && pos == 2) toggleToolbar();
        }
    }

    /**
     * Must be called before the view is created, since onCreateView and every callback use viewer
     * without checking it.
     */
    public void setViewer(Viewer viewer){
        this.viewer = viewer;
    }

    /**
     * Hiding pauses the stream and showing resumes it. The monitors and secret buttons are then
     * refreshed as in onResume. The clipboard button shows when at least one clipboard file is
     * listed, and any exception along that chain hides it. The file button is hidden when there is
     * no payload buffer or the server response's flag parses as true; Boolean.parseBoolean returns
     * true only for "true" in any letter case.
     */
    @Override
    public void onHiddenChanged(boolean hidden){
        super.onHiddenChanged(hidden);
        if(viewer.connection != null && viewer.connection.remoteDesktopProcessor != null) {
            if (hidden) {
                viewer.connection.remoteDesktopProcessor.pauseRD();
            } else {
                viewer.connection.remoteDesktopProcessor.resumeRD();
            }
            if (viewer.connection.monitorPreview) monitorsButton.setVisibility(viewer.connection.remoteDesktopProcessor.monitors.size() > 1 ? View.VISIBLE : View.GONE);
            showCredentialProvider(credentialsVisible);
            try {
                clipboardButton.setVisibility(viewer.connection.fileClipboardProcessor.download.clipboardFiles.files.size() >= 1 ? View.VISIBLE : View.GONE);
            }
            catch (Exception ex){
                clipboardButton.setVisibility(View.GONE);
            }
            fileButton.setVisibility(viewer.connection.remoteDesktopProcessor.payloadBuffer == null || Boolean.parseBoolean(viewer.serverResponse.disablePassportalAccess) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Last computed state of the secret button. onResume and onHiddenChanged pass it back in, so
     * once it is false it stays false until some caller passes true.
     */
    public boolean credentialsVisible;
    /**
     * The button is visible only when the caller asks for it, the processor has a payload buffer,
     * and the vault flag does not parse as true. The flag is computed on the calling thread, which
     * needs a non-null connection and processor; only the view change is posted to the UI thread.
     */
    public void showCredentialProvider(boolean flag) {
        BALogger.writeLog("[RemoteDesktop] - showCredProvider - " + flag);
        credentialsVisible = flag && viewer.connection.remoteDesktopProcessor.payloadBuffer != null && !Boolean.parseBoolean(viewer.serverResponse.disableVaultAccess);
        if (secretButton != null){
            try {
                viewer.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        secretButton.setVisibility(credentialsVisible ? View.VISIBLE : View.GONE);
                    }
                });
            }
            catch (Exception ex){
                BALogger.writeLog("[RemoteDesktop] - showCredProvider - Error: " + ex.getLocalizedMessage());
            }
        }
    }

    public String getImageSize() {
        return imageView.getImageSize();
    }

    /**
     * Before the image view exists, the given width and height are not kept. Only the fact of a
     * resize is saved, and the next onResume forwards it as imageSizeChanged.
     */
    public void resetImage(int width,int height) {
        if (imageView != null){
            imageView.resetImage(width,height);
        }
        else{
            BALogger.writeLog("[RemoteDesktop] resetImage is null");
            resetPending = true;
        }
    }

    /**
     * Sheets created by the button handlers, kept public so other code can reach the instance that
     * is currently open. They stay null until their button is first used.
     */
    public FileListSheet clipboardSheet;
    public VaultsCredentialsFragment vaultSheet;
    public SessionSheet monitorsSheet;

    public ArrayList<String> selectedTags;

    /**
     * Pauses only when visible, matching onResume, so a fragment already hidden keeps the pause
     * that onHiddenChanged applied. Keyboard-height reports stop while paused because the listener
     * is cleared.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!viewer.legacyMode){
            lifecycleHelper.setListener(null);
        }
        if (viewer != null && viewer.connection != null && viewer.connection.remoteDesktopProcessor != null){
            if (isVisible()){
                viewer.connection.remoteDesktopProcessor.pauseRD();
            }
        }
    }


    /**
     * The state arrives as the decimal ordinal of a SessionState value, compared as a string.
     * Active or connected passes the session to the processor. Disconnected opens a dialog whose
     * positive button asks the processor to log that session out, and which is stored as
     * activeDialog. Any other state is ignored.
     */
    public void onWtsSessionChanged(final WtsSession session) {
        String state = session.getState();
        if (state.equals(String.valueOf(SessionAdapter2.SessionState.WTSActive.ordinal())) || state.equals(String.valueOf(SessionAdapter2.SessionState.WTSConnected.ordinal()))) {
            viewer.connection.remoteDesktopProcessor.setWtsSession(session);
        } else if (state.equals(String.valueOf(SessionAdapter2.SessionState.WTSDisconnected.ordinal()))) {
            AlertDialog.Builder builder = new AlertDialog.Builder(viewer);
            builder.setTitle(ViewerResourceIds.session_disconnected_title);
            builder.setMessage(ViewerResourceIds.session_disconnected_message);
            builder.setPositiveButton(ViewerResourceIds.session_disconnected_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    viewer.connection.remoteDesktopProcessor.setWtsSessionLogout(session);
                    dialog.cancel();
                }
            });

            builder.setNegativeButton(ViewerResourceIds.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
            viewer.activeDialog = dialog;
        }
    }

    /**
     * First makes sure the full toolbar is visible, then builds new layout params so no rule from
     * the previous placement carries over. Position 0 is top-left, 1 top-right, 2 left and
     * vertically centred, 3 right and centred, 4 bottom-left and 5 bottom-right. Positions 2 and 3
     * stack the toolbar vertically, the rest horizontally. Any other value only makes the toolbar
     * visible.
     */
    public void applyToolbarPosition(int position) {
        if (toolbarContainer.getVisibility() == View.GONE) toggleToolbar();
        if (position == 0) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            toolbarRoot.setOrientation(LinearLayout.HORIZONTAL);
            toolbarContainer.setLayoutParams(params);
        } else if (position == 1) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            toolbarRoot.setOrientation(LinearLayout.HORIZONTAL);
            toolbarContainer.setLayoutParams(params);
        } else if (position == 2) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            toolbarRoot.setOrientation(LinearLayout.VERTICAL);
            toolbarContainer.setLayoutParams(params);
        } else if (position == 3) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            toolbarRoot.setOrientation(LinearLayout.VERTICAL);
            toolbarContainer.setLayoutParams(params);
        } else if (position == 4) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            toolbarRoot.setOrientation(LinearLayout.HORIZONTAL);
            toolbarContainer.setLayoutParams(params);
        } else if (position == 5) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            toolbarRoot.setOrientation(LinearLayout.HORIZONTAL);
            toolbarContainer.setLayoutParams(params);
        }
    }

    /**
     * Edits the button's existing params, so each rule is set explicitly to 1 or 0 to clear what
     * the previous placement left. The icon follows the edge the button sits on. For any other
     * position, the old rules and icon stay, but the button is still shown with anim2.
     */
    private void applySideToolbarLayout(int position,TranslateAnimation anim2){
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sideToolbarButton.getLayoutParams();

        if (position == 0){
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP,1);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,0);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,1);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,0);
            params.addRule(RelativeLayout.CENTER_IN_PARENT,0);
            sideToolbarButton.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableIds.ic_side_toolbar_top));
        }
        else if (position == 1){
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP,1);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,0);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,0);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,1);
            params.addRule(RelativeLayout.CENTER_IN_PARENT,0);
            sideToolbarButton.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableIds.ic_side_toolbar_top));
        }
        else if (position == 2){
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP,0);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,0);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,1);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,0);
            params.addRule(RelativeLayout.CENTER_IN_PARENT,1);
            sideToolbarButton.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableIds.ic_side_toolbar_left));
        }
        else if (position == 3){
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP,0);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,0);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,0);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,1);
            params.addRule(RelativeLayout.CENTER_IN_PARENT,1);
            sideToolbarButton.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableIds.ic_side_toolbar_right));
        }
        else if (position == 4){
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP,0);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,1);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,1);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,0);
            params.addRule(RelativeLayout.CENTER_IN_PARENT,0);
            sideToolbarButton.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableIds.ic_side_toolbar_bottom));
        }
        else if (position == 5){
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP,0);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,1);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,0);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,1);
            params.addRule(RelativeLayout.CENTER_IN_PARENT,0);
            sideToolbarButton.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableIds.ic_side_toolbar_bottom));
        }

        sideToolbarButton.setAnimation(anim2);
        sideToolbarButton.setVisibility(View.VISIBLE);
        sideToolbarButton.setLayoutParams(params);
    }

    /**
     * Reads the stored position; a negative value lays the toolbar out at position 0 first. Each
     * pair moves 200 px over 500 ms: anim slides the container toward its edge, and anim2 slides
     * the side button, or later the container, back in. For example, at position 3 hiding slides
     * the toolbar 200 px right while the button enters from the right. A position without a pair
     * uses the top pair. Returns View.VISIBLE or View.GONE after the change.
     */
    public int toggleToolbar() {
        int position = PreferenceManager.getDefaultSharedPreferences(viewer).getInt("position", -1);
        if (position < 0){
            int defaultPosition = 0;
            applyToolbarPosition(defaultPosition);
        }

        TranslateAnimation anim = null;
        TranslateAnimation anim2 = null;
        if (position == 0 || position == 1) {
            anim = new TranslateAnimation(0, 0, 0, -200);
            anim2 = new TranslateAnimation(0, 0, -200, 0);

            anim.setDuration(500);
            anim2.setDuration(500);

        }
        else if (position == 2){
            anim = new TranslateAnimation(0,-200, 0, 0);
            anim2 = new TranslateAnimation(-200, 0, 0, 0);

            anim.setDuration(500);
            anim2.setDuration(500);
        }
        else if (position == 3){
            anim = new TranslateAnimation(0,200, 0, 0);
            anim2 = new TranslateAnimation(200, 0, 0, 0);

            anim.setDuration(500);
            anim2.setDuration(500);
        }
        else if (position == 4 || position == 5){
            anim = new TranslateAnimation(0,0, 0, 200);
            anim2 = new TranslateAnimation(0, 0, 200, 0);

            anim.setDuration(500);
            anim2.setDuration(500);

        }

        if (anim == null & anim2 == null){
            anim = new TranslateAnimation(0, 0, 0, -200);
            anim2 = new TranslateAnimation(0, 0, -200, 0);

            anim.setDuration(500);
            anim2.setDuration(500);
        }

        // When hiding, the side button is placed for the position and appears with anim2. When
        // showing, the button takes anim and is set GONE.
        if (toolbarContainer.getVisibility() == View.VISIBLE) {
            toolbarContainer.startAnimation(anim);
            toolbarContainer.setVisibility(View.GONE);
            applySideToolbarLayout(position,anim2);
        } else {
            toolbarContainer.startAnimation(anim2);
            toolbarContainer.setVisibility(View.VISIBLE);
            sideToolbarButton.setAnimation(anim);
            sideToolbarButton.setVisibility(View.GONE);
        }

        return toolbarContainer.getVisibility();
    }

    /**
     * The overlay hide is posted to the UI thread, but the image block goes to imageView on the
     * calling thread. Before onCreateView has bound both views, nothing happens.
     */
    public void showDecodedImage(ImageDecoder dumpDecoder) {
        if (loadingLayout != null && imageView != null){
            viewer.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingLayout.getVisibility() == View.VISIBLE) loadingLayout.setVisibility(View.GONE);
                }
            });
            imageView.showImageBlock(dumpDecoder);
        }
    }

    /**
     * Switches between the single landscape key row and the two portrait rows, reading the
     * orientation from the resources rather than from newConfig. Legacy mode leaves the rows
     * unchanged.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Checks the orientation of the screen
        if (!viewer.legacyMode){
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                toolbarPrimary.setVisibility(View.GONE);
                toolbarSecondary.setVisibility(View.GONE);
                toolbarLandscape.setVisibility(View.VISIBLE);

            } else {
                toolbarPrimary.setVisibility(View.VISIBLE);
                toolbarSecondary.setVisibility(View.VISIBLE);
                toolbarLandscape.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A positive height shows the top key row, and shows the bottom row only if its tag is "1". A
     * height of zero hides both rows.
     */
    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        if (!viewer.legacyMode){
            if (height > 0) {
                topScrollView.setVisibility(View.VISIBLE);
                if (bottomScrollView.getTag().equals("1"))
                    bottomScrollView.setVisibility(View.VISIBLE);
                else
                    bottomScrollView.setVisibility(View.GONE);
            } else {
                topScrollView.setVisibility(View.GONE);
                bottomScrollView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Counts as full screen when any system UI flag or the window's FLAG_FULLSCREEN is set; it
     * then calls toggleSystemUi and returns true. Otherwise it returns false so the caller can
     * handle the back press itself.
     */
    public boolean toggleFullscreen(){
        if (viewer.getWindow().getDecorView().getSystemUiVisibility() > 0 || (viewer.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0){
            toggleSystemUi();
            return true;
        }
        return false;
    }

    /**
     * Puts the local pointer image at the bottom-left corner of the displayed image's rectangle
     * and starts mousePosition at the same point. The choice is saved in the "viewer" preference
     * file that onCreateView reads. The mode button is disabled while trackpad mode is on.
     */
    public void setTrackpadMode(boolean enable){
        trackpadMode = enable;
        if (enable){
            mouseImage.setX(imageView.zoomController.getDisplayRect().left);
            mouseImage.setY(imageView.zoomController.getDisplayRect().bottom);
            mouseImage.setVisibility(View.VISIBLE);
            imageView.mousePosition = new PointF(imageView.zoomController.getDisplayRect().left,imageView.zoomController.getDisplayRect().bottom);
        }
        else{
            mouseImage.setVisibility(View.GONE);
        }

        viewer.getSharedPreferences("viewer",0).edit().putBoolean("trackpadMode",trackpadMode).apply();
        modeButton.setEnabled(!trackpadMode);
    }

    /** Touches and keys go to the remote computer (the options sheet's switch). */
    public boolean remoteEnabled = true;
    /** The technician controls the remote input, so credentials can be typed into it. */
    public boolean hasControl = true;
    /**
     * 0 means text input and 1 means numbers; as an int field it starts at 0.
     */
    private int keyboardMode;

    /**
     * hasControl needs both remote input and a session that is not view-only. A view-only session
     * therefore never has control, even with remote input on.
     */
    public void setRemoteEnabled(boolean enabled) {
        remoteEnabled = enabled;
        hasControl = enabled && !viewer.viewOnly;
    }

    /** Switches the soft keyboard between text (0) and numbers (1); returns the new mode. */
    public int toggleKeyboardMode() {
        // 1 minus the mode flips 0 and 1. The first call, starting from the default 0, switches to
        // numbers.
        keyboardMode = 1 - keyboardMode;
        keyboardInput.setInputType(keyboardMode == 0 ? android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS : android.text.InputType.TYPE_CLASS_NUMBER);
        return keyboardMode;
    }

    /** Back on this tab leaves full screen; false when it was not on. */
    public boolean handleBack() {
        return toggleFullscreen();
    }

    /** The wizard's demonstrations: moving the picture, zooming it, and the side toolbar. */
    public void playStepThreeDemo() {
        nudgeViewport();
    }

    public void playStepFourDemo() {
        zoomToDouble();
    }

    /**
     * Zooms back to factor 1, then toggles the toolbar, which hides it if it is showing and shows
     * it if it is hidden.
     */
    public void playStepFiveDemo() {
        zoomToNormal();
        toggleToolbar();
    }

}
