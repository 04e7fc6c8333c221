/*
 * Hosts a vertical list filled by an IconListAdapter, which loads its items as soon as the view is
 * created. Title and subtitle are only stored and returned for the host to read. setViewer must be
 * called before the view is created, because the layout manager and the adapter are both built
 * from it.
 */
package sw.viewer.fragments.actions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import sw.viewer.LayoutIds;
import sw.viewer.Viewer;
import sw.viewer.ViewIds;
import sw.viewer.adapters.IconListAdapter;

public class FileListFragment extends Fragment
{
    private Viewer viewer;
    private RecyclerView recyclerView;
    private IconListAdapter adapter;
    private CharSequence title;
    private CharSequence subtitle;

    public CharSequence getSubtitle()
    {
        return subtitle;
    }

    public CharSequence getTitle()
    {
        return title;
    }

    public void setSubtitle(CharSequence end)
    {
        subtitle = end;
    }

    public void setTitle(CharSequence end)
    {
        title = end;
    }

    public void setViewer(Viewer end)
    {
        viewer = end;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View fileList = inflater.inflate(LayoutIds.file_list, container, false);

        recyclerView = fileList.findViewById(ViewIds.recycler_view);
        // Tells the RecyclerView that changes to its content do not change its own size, so it can
        // skip laying itself out again.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(viewer));
        adapter = new IconListAdapter(viewer);
        recyclerView.setAdapter(adapter);

        // Runs right after the adapter is attached, so each newly created view starts a fresh load
        // into a new adapter.
        adapter.loadItems();

        return fileList;
    }
}
