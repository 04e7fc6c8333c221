/*
 * Lists the available resolutions in a vertical recycler view and, when a row is tapped, asks the
 * remote desktop processor to apply that row's position and then closes the sheet. Back returns to
 * section 4 of the menu sheet. The viewer and menu sheet must be set before the view is built,
 * since both are used while building it and in its handlers.
 */
package sw.viewer.fragments.j.panel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import sw.viewer.LayoutIds;
import sw.viewer.ViewIds;
import sw.viewer.Viewer;
import sw.viewer.adapters.CustomWrapLinearLayoutManager;
import sw.viewer.adapters.RecyclerItemClickListener;
import sw.viewer.adapters.ResolutionAdapter;

public class ResolutionsListFragment extends Fragment {

    private Viewer viewer;
    private MenuSheetFragment menuSheet;

    public ResolutionsListFragment () {
        // Required empty public constructor
    }

    public void setMenuSheet (MenuSheetFragment mMenuSheet) {
        menuSheet = mMenuSheet;
    }

    public void setViewer (Viewer mViewer) {
        viewer = mViewer;
    }


    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate (LayoutIds.resolutionsList, container, false);

        Button btnBack = view.findViewById (ViewIds.btnBack);
        ImageButton btnBackIcon = view.findViewById (ViewIds.btnBackIcon);
        RecyclerView rvResolutions;


        rvResolutions = view.findViewById (ViewIds.rvResolutions);
        // The viewer activity serves as the context for the layout manager, the adapter and the
        // touch listener.
        rvResolutions.setLayoutManager (new CustomWrapLinearLayoutManager (viewer, RecyclerView.VERTICAL, false));
        rvResolutions.setAdapter (new ResolutionAdapter (viewer));
        rvResolutions.addOnItemTouchListener (new RecyclerItemClickListener (viewer, rvResolutions, new RecyclerItemClickListener.ItemActionListener () {
            @Override
            public void onItemClick (View view, int position) {
                // With no processor the tap is ignored and the sheet stays open.
                if (viewer.connection.remoteDesktopProcessor != null) {
                    // The row position is passed straight through as the resolution index, so
                    // position 0 selects the processor's first resolution.
                    viewer.connection.remoteDesktopProcessor.setResolution (position);

                    menuSheet.dismissAllowingStateLoss ();

                }
            }

            // Long press and swipe do nothing, and 0 is reported as the movement flags for every
            // row.
            @Override
            public void onItemLongClick (View view, int position) {

            }

            @Override
            public void onItemSwiped (RecyclerView.ViewHolder viewHolder, int position) {

            }

            @Override
            public int getMovementFlags (RecyclerView.ViewHolder viewHolder, int position) {
                return 0;
            }
        }));


        btnBack.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                // Back goes to section 4, the picture section, not to section 0 as the other
                // sections do.
                menuSheet.showSection (4);
            }
        });

        btnBackIcon.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                btnBack.performClick ();
            }
        });

        return view;
    }

}
