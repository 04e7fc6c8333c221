/*
 * Bottom-sheet options dialog for a Viewer activity, which must be supplied through setViewer
 * before the view is created, because onCreateView and every listener read its
 * remoteDesktopFragment. Two buttons dismiss the sheet and hand control to the viewer to open
 * other screens. Two text buttons only flip their neighbouring switches, so the switch listeners
 * do the real work. The remote switch writes straight through to the fragment. The
 * predictive-keyboard switch, shown only for certain default input methods, updates the fragment,
 * resets its keyboard input and persists the choice.
 */
package sw.viewer.fragments.callbacks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import sw.viewer.DrawableIds;
import sw.viewer.LayoutIds;
import sw.viewer.ViewIds;
import sw.viewer.Viewer;
import sw.viewer.utils.AppUtils;

public class OptionsSheet extends BottomSheetDialogFragment {
    /**
     * Null until setViewer is called; onCreateView and all click and change handlers dereference
     * it.
     */
    private Viewer viewer;

    @Override
    public void onResume() {
        super.onResume();
        // Runs after super.onResume, so getDialog() and getView() refer to the dialog being shown
        // and its inflated content; it is reapplied on every resume.
        AppUtils.setDialogWidth(getActivity(), getDialog());
        AppUtils.setupBottomSheet(getView(), this);
    }

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.O, container, false);

        Button wizardButton = (Button) rootView.findViewById(ViewIds.H0);
        Button optionsPositionButton = (Button) rootView.findViewById(ViewIds.z0);
        Button remoteToggleTextButton = (Button) rootView.findViewById(ViewIds.C0);
        Button predictiveKeyboardToggleTextButton = (Button) rootView.findViewById(ViewIds.f0);
        ImageButton keyboardLayoutButton = (ImageButton) rootView.findViewById(ViewIds.G2);
        final Switch remoteToggle = (Switch) rootView.findViewById(ViewIds.T4);
        final Switch predictiveKeyboardToggle = (Switch) rootView.findViewById(ViewIds.Q4);
        LinearLayout predictiveKeyboardLayout = (LinearLayout) rootView.findViewById(ViewIds.p3);

        wizardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing allowing state loss avoids the exception a normal dismiss throws if
                // the host has already saved its state.
                dismissAllowingStateLoss();
                viewer.showWizard();
            }
        });

        optionsPositionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                viewer.showOptionsPosition();
            }
        });

        remoteToggleTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the switch fires its own change listener, so tapping the label and
                // tapping the switch go through the same code path.
                remoteToggle.setChecked(!remoteToggle.isChecked());
            }
        });

        predictiveKeyboardToggleTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                predictiveKeyboardToggle.setChecked(!predictiveKeyboardToggle.isChecked());
            }
        });

        keyboardLayoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode returned by the toggle picks the icon: 0 shows drawable s, and any
                // other value shows drawable I.
                if (viewer.remoteDesktopFragment.toggleKeyboardMode() == 0) {
                    keyboardLayoutButton.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableIds.s));
                } else {
                    keyboardLayoutButton.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableIds.I));
                }
            }
        });

        remoteToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                viewer.remoteDesktopFragment.setRemoteEnabled(isChecked);
            }
        });

        // The listener is attached before this call, so when the fragment's value differs from the
        // switch's inflated state, setRemoteEnabled is called once with that same value.
        remoteToggle.setChecked(viewer.remoteDesktopFragment.remoteEnabled);

        // The predictive option is offered only when the default input method id contains one of
        // these two package prefixes; otherwise the whole row is hidden below.
        if (Settings.Secure.getString(viewer.getContentResolver(),
                                      Settings.Secure.DEFAULT_INPUT_METHOD).contains("com.touchtype.swiftkey") ||
            Settings.Secure.getString(viewer.getContentResolver(),
                                      Settings.Secure.DEFAULT_INPUT_METHOD).contains("com.google.android")) {
            // Unlike the remote switch, the state is set before the listener is attached, so this
            // initial sync neither resets the input nor writes preferences.
            predictiveKeyboardToggle.setChecked(viewer.remoteDesktopFragment.predictiveKeyboard);
            predictiveKeyboardToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    viewer.remoteDesktopFragment.predictiveKeyboard = isChecked;
                    // The watcher is detached while the input is refilled with spaces, so the
                    // reset is not seen as a text change, and is then reattached.
                    viewer.remoteDesktopFragment.keyboardInput.removeTextChangedListener(viewer.remoteDesktopFragment.keyboardWatcher);
                    viewer.remoteDesktopFragment.keyboardInput.setText("          ");
                    viewer.remoteDesktopFragment.keyboardInput.addTextChangedListener(viewer.remoteDesktopFragment.keyboardWatcher);
                    // Saved with apply, asynchronously, under key "predictiveKeyboard" in the
                    // private "viewer" preferences file.
                    SharedPreferences prefs = viewer.getSharedPreferences("viewer", Context.MODE_PRIVATE);
                    prefs.edit().putBoolean("predictiveKeyboard", viewer.remoteDesktopFragment.predictiveKeyboard).apply();
                }
            });
        } else {
            predictiveKeyboardLayout.setVisibility(View.GONE);
        }

        return rootView;
    }
}
