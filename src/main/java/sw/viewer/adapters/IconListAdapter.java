package sw.viewer.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sw.viewer.R;
import sw.viewer.Viewer;

/**
 * The file transfer help: what each icon of the file lists and each action stands for.
 */
public class IconListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Viewer viewer;
    private final List<int[]> items;

    public IconListAdapter(Viewer viewer) {
        this.viewer = viewer;
        items = new ArrayList<>();
    }

    /** Fills the legend: pairs of icon and text. */
    public void loadItems() {
        items.clear();
        items.add(new int[]{R.drawable.ic_drive, R.string.help_drive});
        items.add(new int[]{R.drawable.ic_folder, R.string.help_folder});
        items.add(new int[]{R.drawable.ic_file, R.string.help_file});
        items.add(new int[]{R.drawable.ic_forward, R.string.help_upload});
        items.add(new int[]{R.drawable.ic_download, R.string.help_download});
        items.add(new int[]{R.drawable.ic_actions, R.string.help_actions});
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageView icon = holder.itemView.findViewById(R.id.item_icon);
        icon.setImageDrawable(ContextCompat.getDrawable(viewer, items.get(position)[0]));
        icon.setVisibility(View.VISIBLE);
        ((TextView) holder.itemView.findViewById(R.id.item_title)).setText(items.get(position)[1]);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewer_list_item, parent, false)) {
        };
    }
}
