/*
 * Walkthrough fragment that shows one step at a time in a single icon, title and body. showStep
 * fills these for an index, and the next and previous buttons move stepIndex by one before calling
 * it. Steps 3, 4 and 5 also start a demo on the remote desktop fragment. Index 10 shows nothing
 * and instead calls the viewer's restoreWizard; the close button jumps there directly. Button
 * visibility is set only in steps 0, 1, 8 and 9, so other steps keep whatever the previous step
 * left. stepIndex restarts at 0 each time the view is created.
 */
package sw.viewer.fragments.callbacks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import sw.viewer.DrawableIds;
import sw.viewer.LayoutIds;
import sw.viewer.ViewIds;
import sw.viewer.Viewer;
import sw.viewer.ViewerResourceIds;
import sw.viewer.adapters.SlidingRelativeLayout;

public class StepFragment extends Fragment {
    private SlidingRelativeLayout slidingLayout;
    private ImageView stepIcon;
    private TextView titleText;
    private TextView bodyText;
    private ImageButton closeButton;
    private ImageButton nextButton;
    private ImageButton prevButton;
    private Viewer viewer;
    /**
     * The current step; reset to 0 in onCreateView and changed only by the next and previous
     * handlers. Close leaves it untouched.
     */
    private int stepIndex;

    /**
     * Example: with stepIndex 2, next makes it 3, which shows drawable Q with title j4 and body A6
     * and starts the step-three demo. An index matching no case changes nothing.
     */
    private void showStep(int index) {
        switch (index) {
            case 0:
                // Step 0 has no predecessor, so previous is hidden; INVISIBLE keeps its layout
                // space, so the other buttons do not shift. Step 1 shows it again.
                prevButton.setVisibility(View.INVISIBLE);
                stepIcon.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableIds.W));
                titleText.setText(ViewerResourceIds.P5);
                bodyText.setText(ViewerResourceIds.v3);
                break;
            case 1:
                prevButton.setVisibility(View.VISIBLE);
                stepIcon.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableIds.d));
                titleText.setText(ViewerResourceIds.N1);
                bodyText.setText(ViewerResourceIds.u3);
                break;
            case 2:
                stepIcon.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableIds.M));
                titleText.setText(ViewerResourceIds.k3);
                bodyText.setText(ViewerResourceIds.w3);
                break;
            case 3:
                stepIcon.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableIds.Q));
                titleText.setText(ViewerResourceIds.j4);
                bodyText.setText(ViewerResourceIds.A6);
                // The demo starts every time step 3 is displayed, whether it is reached going
                // forward or back.
                viewer.remoteDesktopFragment.playStepThreeDemo();
                break;
            case 4:
                stepIcon.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableIds.e));
                titleText.setText(ViewerResourceIds.U1);
                bodyText.setText(ViewerResourceIds.A3);
                viewer.remoteDesktopFragment.playStepFourDemo();
                break;
            case 5:
                stepIcon.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableIds.P));
                titleText.setText(ViewerResourceIds.i4);
                bodyText.setText(ViewerResourceIds.B6);
                viewer.remoteDesktopFragment.playStepFiveDemo();
                break;
            case 6:
                stepIcon.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableIds.u));
                titleText.setText(ViewerResourceIds.C4);
                bodyText.setText(ViewerResourceIds.e3);
                break;
            case 7:
                // Reuses step 4's icon and title with a different body, and starts no demo.
                stepIcon.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableIds.e));
                titleText.setText(ViewerResourceIds.U1);
                bodyText.setText(ViewerResourceIds.t3);
                break;
            case 8:
                // Step 9 hides next, so stepping back to 8 must show it again.
                nextButton.setVisibility(View.VISIBLE);
                stepIcon.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableIds.X));
                titleText.setText(ViewerResourceIds.T5);
                bodyText.setText(ViewerResourceIds.c5);
                break;
            case 9:
                nextButton.setVisibility(View.INVISIBLE);
                stepIcon.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableIds.Y));
                titleText.setText(ViewerResourceIds.U5);
                bodyText.setText(ViewerResourceIds.d5);
                break;
            case 10:
                // Ends the walkthrough through the viewer; stepIndex and the displayed views are
                // left as they were.
                viewer.restoreWizard();
                break;

        }
    }

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.M0, container, false);
        stepIndex = 0;
        stepIcon = (ImageView) rootView.findViewById(ViewIds.N2);
        titleText = (TextView) rootView.findViewById(ViewIds.k5);
        bodyText = (TextView) rootView.findViewById(ViewIds.l5);
        closeButton = (ImageButton) rootView.findViewById(ViewIds.q2);
        nextButton = (ImageButton) rootView.findViewById(ViewIds.B2);
        prevButton = (ImageButton) rootView.findViewById(ViewIds.l2);
        slidingLayout = (SlidingRelativeLayout) rootView.findViewById(ViewIds.e4);
        // Registering a listener makes the layout clickable, so blank-area taps are consumed here
        // instead of falling through to views behind it.
        slidingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // If touch happens on dialog blank space, ignore it
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes straight to the exit case without changing stepIndex.
                showStep(10);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pre-increment stores the new index and shows it in one step: from 0, next shows
                // step 1.
                showStep(++stepIndex);
            }
        });

        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pre-decrement mirrors next: from 1, previous shows step 0, which hides this
                // button again.
                showStep(--stepIndex);
            }
        });

        // The initial call shows step 0, which also hides the previous button.
        showStep(stepIndex);
        return rootView;
    }
}
