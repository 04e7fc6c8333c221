package sw.viewer.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import sw.viewer.R;
import sw.viewer.Viewer;
import sw.viewer.utils.xml.Department;
import sw.viewer.utils.xml.Tech;

/**
 * The session transfer targets in three groups whose positions the caller relies on: 0 the
 * default queue (one row when it is offered, else none), 1 the departments and 2 the technicians,
 * each child in the order of the lists given.
 */
public class InfoExpandableAdapter extends BaseExpandableListAdapter {

    private final Viewer viewer;
    private final ArrayList<Department> departments;
    private final ArrayList<Tech> techs;
    private final boolean showDefault;
    private final boolean showUsernames;
    private final String defaultLabel;

    /**
     * @param showUsernames  whether a technician's row also shows the user name
     * @param defaultLabel   the default row's text; empty for the standard one
     */
    public InfoExpandableAdapter(Viewer viewer, ArrayList<Department> departments, ArrayList<Tech> techs, boolean showDefault, boolean showUsernames, String defaultLabel) {
        this.viewer = viewer;
        this.departments = departments;
        this.techs = techs;
        this.showDefault = showDefault;
        this.showUsernames = showUsernames;
        this.defaultLabel = defaultLabel;
    }

    /** The kind of a default-group row; it has only the default queue, kind 0. */
    public int getRowType(int child) {
        return 0;
    }

    @Override
    public int getGroupCount() {
        return 3;
    }

    @Override
    public int getChildrenCount(int group) {
        switch (group) {
            case 0:
                return showDefault ? 1 : 0;
            case 1:
                return departments.size();
            default:
                return techs.size();
        }
    }

    @Override
    public Object getGroup(int group) {
        return viewer.getString(group == 0 ? R.string.transfer_default_group : group == 1 ? R.string.transfer_departments : R.string.transfer_techs);
    }

    @Override
    public Object getChild(int group, int child) {
        switch (group) {
            case 0:
                return defaultLabel.isEmpty() ? viewer.getString(R.string.transfer_default_row) : defaultLabel;
            case 1:
                return departments.get(child).name;
            default:
                Tech tech = techs.get(child);
                return showUsernames && !tech.username.isEmpty() ? tech.name + " (" + tech.username + ")" : tech.name;
        }
    }

    @Override
    public long getGroupId(int group) {
        return group;
    }

    @Override
    public long getChildId(int group, int child) {
        return child;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int group, boolean expanded, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : viewer.getLayoutInflater().inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText((String) getGroup(group));
        return view;
    }

    @Override
    public View getChildView(int group, int child, boolean last, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : viewer.getLayoutInflater().inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText((String) getChild(group, child));
        return view;
    }

    @Override
    public boolean isChildSelectable(int group, int child) {
        return true;
    }
}
