package sw.viewer.fragments.j.panel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sw.viewer.ColorIds;
import sw.viewer.R;
import sw.viewer.adapters.PositionListener;

/**
 * Rows of text for a page of the actions sheet; the current row is highlighted and a tap reports
 * the row's position.
 */
class PanelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<String> rows;
    private final int current;
    private final PositionListener listener;

    PanelListAdapter(List<String> rows, int current, PositionListener listener) {
        this.rows = rows;
        this.current = current;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TextView title = holder.itemView.findViewById(R.id.item_title);
        title.setText(rows.get(position));
        if (position == current) {
            title.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), ColorIds.activeItemColor));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPositionSelected(position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewer_list_item, parent, false)) {
        };
    }
}
