/*
 * A bottom sheet that shows one menu section at a time inside a child container. showSection picks
 * a child fragment by index, gives it the viewer and a reference back to this sheet, and swaps it
 * into the container; the children use that reference to switch sections or dismiss the sheet.
 * onCreateView always opens section 0, and onResume reapplies the sheet's width and setup each
 * time it comes back to the foreground. setViewer must be called before any section is shown,
 * since each child receives the viewer when it is created.
 */
package sw.viewer.fragments.j.panel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import sw.viewer.LayoutIds;
import sw.viewer.ViewIds;
import sw.viewer.Viewer;
import sw.viewer.utils.AppUtils;

public class MenuSheetFragment extends BottomSheetDialogFragment {

    /**
     * Set only through setViewer and passed on to every child section; it stays null until then.
     */
    private Viewer viewer;

    /**
     * Android recreates fragments through this no-argument constructor, so after recreation the
     * viewer is null until setViewer runs again.
     */
    public MenuSheetFragment () {
        // Required empty public constructor
    }

    @Override
    public void onResume () {
        super.onResume ();
        // Runs after super.onResume, so getDialog and getView already return the live dialog and
        // view; the sizing is reapplied on every resume.
        AppUtils.setDialogWidth (getActivity (), getDialog ());
        AppUtils.setupBottomSheet (getView (), this);
    }

    public void setViewer (Viewer mViewer) {
        viewer = mViewer;
    }

    /**
     * Indices 0 to 9 map to child sections and any other value does nothing. Each case builds a
     * new fragment, so a section keeps no state between visits.
     */
    public void showSection (int which) {
        switch (which) {
            case 0: {
                KeyPadFragment fragment = new KeyPadFragment ();
                fragment.setViewer (viewer);
                fragment.setListener (this);
                // Each switch is pushed on the back stack, so back navigation can return to the
                // previous section; commitAllowingStateLoss lets it go through even after state
                // was saved, at the cost of the change being lost on restore.
                FragmentTransaction i = getChildFragmentManager ().beginTransaction ();
                i.addToBackStack (null);
                // replace removes whatever section currently sits in menuContainer. The tags do
                // not follow the class names (this one is "ActionsFragment"), so any lookup by tag
                // must use the string exactly as written here.
                i.replace (ViewIds.menuContainer, fragment, "ActionsFragment");
                i.commitAllowingStateLoss ();
            }
            break;
            case 1: {
                ActionMenuFragment fragment = new ActionMenuFragment ();
                fragment.setViewer (viewer);
                fragment.setListener (this);
                FragmentTransaction i = getChildFragmentManager ().beginTransaction ();
                i.addToBackStack (null);
                i.replace (ViewIds.menuContainer, fragment, "WindowsKey");
                i.commitAllowingStateLoss ();
            }
            break;
            case 2: {
                RemoteCmdsFragment fragment = new RemoteCmdsFragment ();
                fragment.setViewer (viewer);
                // This section and sections 5 and 7 receive the sheet through setMenuSheet; the
                // other sections receive it through setListener.
                fragment.setMenuSheet (this);
                FragmentTransaction i = getChildFragmentManager ().beginTransaction ();
                i.addToBackStack (null);
                i.replace (ViewIds.menuContainer, fragment, "RemoteCmds");
                i.commitAllowingStateLoss ();
            }
            break;
            case 3: {
                ClipboardPasteFragment fragment = new ClipboardPasteFragment ();
                fragment.setViewer (viewer);
                fragment.setListener (this);
                FragmentTransaction i = getChildFragmentManager ().beginTransaction ();
                i.addToBackStack (null);
                i.replace (ViewIds.menuContainer, fragment, "Clipboard");
                i.commitAllowingStateLoss ();
            }
            break;
            case 4: {
                PictureFragment fragment = new PictureFragment ();
                fragment.setViewer (viewer);
                fragment.setListener (this);
                FragmentTransaction i = getChildFragmentManager ().beginTransaction ();
                i.addToBackStack (null);
                // Section 4 is the one ResolutionsListFragment's back button returns to.
                i.replace (ViewIds.menuContainer, fragment, "Monitor");
                i.commitAllowingStateLoss ();
            }
            break;
            case 5: {
                SecurityFragment fragment = new SecurityFragment ();
                fragment.setViewer (viewer);
                fragment.setMenuSheet (this);
                FragmentTransaction i = getChildFragmentManager ().beginTransaction ();
                i.addToBackStack (null);
                i.replace (ViewIds.menuContainer, fragment, "Security");
                i.commitAllowingStateLoss ();
            }
            break;
            case 6: {
                SessionListFragment fragment = new SessionListFragment ();
                fragment.setViewer (viewer);
                fragment.setListener (this);
                FragmentTransaction i = getChildFragmentManager ().beginTransaction ();
                i.addToBackStack (null);
                i.replace (ViewIds.menuContainer, fragment, "MonitorsList");
                i.commitAllowingStateLoss ();
            }
            break;
            case 7: {
                ResolutionsListFragment fragment = new ResolutionsListFragment ();
                fragment.setViewer (viewer);
                fragment.setMenuSheet (this);
                FragmentTransaction i = getChildFragmentManager ().beginTransaction ();
                i.addToBackStack (null);
                i.replace (ViewIds.menuContainer, fragment, "ResolutionsList");
                i.commitAllowingStateLoss ();
            }
            break;
            case 8: {
                ColorSpaceFragment fragment = new ColorSpaceFragment ();
                fragment.setViewer (viewer);
                fragment.setListener (this);
                FragmentTransaction i = getChildFragmentManager ().beginTransaction ();
                i.addToBackStack (null);
                i.replace (ViewIds.menuContainer, fragment, "ColorSpace");
                i.commitAllowingStateLoss ();
            }
            break;

            case 9: {
                SessionListFragment2 fragment = new SessionListFragment2 ();
                fragment.setViewer (viewer);
                fragment.setListener (this);
                FragmentTransaction i = getChildFragmentManager ().beginTransaction ();
                i.addToBackStack (null);
                i.replace (ViewIds.menuContainer, fragment, "TsList");
                i.commitAllowingStateLoss ();
            }
            break;

            default:
                break;
        }
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate (LayoutIds.menuSheet, container, false);

        // The sheet opens on section 0 every time its view is created, whichever section was
        // showing before.
        showSection (0);

        return view;
    }

}
