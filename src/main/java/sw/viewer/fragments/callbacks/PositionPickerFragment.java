/*
 * Lets the user pick one of six positions, numbered 0 through 5, each bound to its own image
 * button. A tap saves the number synchronously to the default shared preferences under "position".
 * Only if that commit succeeds does the handler show a confirmation snackbar, apply the position
 * to the remote desktop fragment and ask the viewer to restore its options position. A failed
 * commit shows a snackbar with a different message and background colour and changes nothing else.
 * setViewer must be called before any tap, since savePosition and every handler use the viewer.
 */
package sw.viewer.fragments.callbacks;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import sw.viewer.ColorIds;
import sw.viewer.LayoutIds;
import sw.viewer.ViewIds;
import sw.viewer.Viewer;
import sw.viewer.ViewerResourceIds;
import sw.viewer.adapters.SlidingRelativeLayout;

public class PositionPickerFragment extends Fragment {
    private SlidingRelativeLayout slidingLayout;
    private ImageButton positionButton0;
    private ImageButton positionButton1;
    private ImageButton positionButton2;
    private ImageButton positionButton3;
    private ImageButton positionButton4;
    private ImageButton positionButton5;
    /**
     * Set through setViewer; serves as the preferences context, snackbar host and route to the
     * remote desktop fragment.
     */
    private Viewer viewer;

    /**
     * Uses commit rather than apply so the returned boolean reports whether the write reached
     * storage; that result chooses each handler's success or failure branch.
     */
    boolean savePosition(int optionsPosition) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(viewer).edit();
        editor.putInt("position", optionsPosition);
        return editor.commit();
    }

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.D, container, false);

        // The view ids are not in position order, so this block alone fixes which button maps to
        // which index: A0 to 0, B0 to 1, m to 2, n to 3, j to 4, k to 5.
        positionButton0 = (ImageButton) rootView.findViewById(ViewIds.A0);
        positionButton1 = (ImageButton) rootView.findViewById(ViewIds.B0);
        positionButton2 = (ImageButton) rootView.findViewById(ViewIds.m);
        positionButton3 = (ImageButton) rootView.findViewById(ViewIds.n);
        positionButton4 = (ImageButton) rootView.findViewById(ViewIds.j);
        positionButton5 = (ImageButton) rootView.findViewById(ViewIds.k);
        slidingLayout = (SlidingRelativeLayout) rootView.findViewById(ViewIds.e4);
        // Registering any click listener makes the layout clickable, so taps on its blank area are
        // consumed here instead of reaching views behind it.
        slidingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // If touch happens on dialog blank space, ignore it
            }});

        positionButton0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: tapping this button stores 0. On success the toolbar is moved to
                // position 0 and the viewer restores its options position. On failure only the
                // red-tinted snackbar appears and the stored value is unchanged.
                if (savePosition(0)) {
                    // Anchored on the activity's content root rather than on this fragment's view.
                    Snackbar.make(viewer.findViewById(android.R.id.content), ViewerResourceIds.r4, Snackbar.LENGTH_LONG).show();
                    viewer.remoteDesktopFragment.applyToolbarPosition(0);
                    viewer.restoreOptionsPosition();
                } else {
                    Snackbar snackbarFail = Snackbar.make(viewer.findViewById(android.R.id.content), ViewerResourceIds.r0, Snackbar.LENGTH_LONG);
                    // The failure snackbar is recoloured through its root view using ColorIds.g,
                    // which sets it apart from the success message.
                    snackbarFail.getView().setBackgroundColor(ContextCompat.getColor(viewer, ColorIds.g));
                    snackbarFail.show();
                }

            }
        });

        positionButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as position 0, with index 1 for both the stored value and the applied
                // position.
                if (savePosition(1)) {
                    Snackbar.make(viewer.findViewById(android.R.id.content), ViewerResourceIds.r4, Snackbar.LENGTH_LONG).show();
                    viewer.remoteDesktopFragment.applyToolbarPosition(1);
                    viewer.restoreOptionsPosition();
                } else {
                    Snackbar snackbarFail = Snackbar.make(viewer.findViewById(android.R.id.content), ViewerResourceIds.r0, Snackbar.LENGTH_LONG);
                    snackbarFail.getView().setBackgroundColor(ContextCompat.getColor(viewer, ColorIds.g));
                    snackbarFail.show();
                }

            }
        });

        positionButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow with index 2; the stored value and the applied value must stay equal,
                // or the saved and shown positions diverge.
                if (savePosition(2)) {
                    Snackbar.make(viewer.findViewById(android.R.id.content), ViewerResourceIds.r4, Snackbar.LENGTH_LONG).show();
                    viewer.remoteDesktopFragment.applyToolbarPosition(2);
                    viewer.restoreOptionsPosition();
                } else {
                    Snackbar snackbarFail = Snackbar.make(viewer.findViewById(android.R.id.content), ViewerResourceIds.r0, Snackbar.LENGTH_LONG);
                    snackbarFail.getView().setBackgroundColor(ContextCompat.getColor(viewer, ColorIds.g));
                    snackbarFail.show();
                }

            }
        });

        positionButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow with index 3.
                if (savePosition(3)) {
                    Snackbar.make(viewer.findViewById(android.R.id.content), ViewerResourceIds.r4, Snackbar.LENGTH_LONG).show();
                    viewer.remoteDesktopFragment.applyToolbarPosition(3);
                    viewer.restoreOptionsPosition();
                } else {
                    Snackbar snackbarFail = Snackbar.make(viewer.findViewById(android.R.id.content), ViewerResourceIds.r0, Snackbar.LENGTH_LONG);
                    snackbarFail.getView().setBackgroundColor(ContextCompat.getColor(viewer, ColorIds.g));
                    snackbarFail.show();
                }

            }
        });

        positionButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow with index 4.
                if (savePosition(4)) {
                    Snackbar.make(viewer.findViewById(android.R.id.content), ViewerResourceIds.r4, Snackbar.LENGTH_LONG).show();
                    viewer.remoteDesktopFragment.applyToolbarPosition(4);
                    viewer.restoreOptionsPosition();
                } else {
                    Snackbar snackbarFail = Snackbar.make(viewer.findViewById(android.R.id.content), ViewerResourceIds.r0, Snackbar.LENGTH_LONG);
                    snackbarFail.getView().setBackgroundColor(ContextCompat.getColor(viewer, ColorIds.g));
                    snackbarFail.show();
                }

            }
        });

        positionButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow with index 5, the highest position any button stores.
                if (savePosition(5)) {
                    Snackbar.make(viewer.findViewById(android.R.id.content), ViewerResourceIds.r4, Snackbar.LENGTH_LONG).show();
                    viewer.remoteDesktopFragment.applyToolbarPosition(5);
                    viewer.restoreOptionsPosition();
                } else {
                    Snackbar snackbarFail = Snackbar.make(viewer.findViewById(android.R.id.content), ViewerResourceIds.r0, Snackbar.LENGTH_LONG);
                    snackbarFail.getView().setBackgroundColor(ContextCompat.getColor(viewer, ColorIds.g));
                    snackbarFail.show();
                }

            }
        });

        return rootView;
    }
}
