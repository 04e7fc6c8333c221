package sw.viewer.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import sw.viewer.ColorIds;
import sw.viewer.R;
import sw.viewer.Viewer;
import sw.viewer.utils.xml.WtsSession;

/**
 * Lists the remote computer's terminal sessions (Viewer.wtsSessions) with their state; the session
 * shown at the moment (Viewer.activeTabIndex) is highlighted. A tap reports the row's position.
 */
public class SessionAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A session's state as the remote side sends it: the ordinal of Windows'
     * WTS_CONNECTSTATE_CLASS, so the order must stay as it is.
     */
    public enum SessionState {
        WTSActive, WTSConnected, WTSConnectQuery, WTSShadow, WTSDisconnected, WTSIdle, WTSListen, WTSReset, WTSDown, WTSInit
    }

    private final Viewer viewer;
    private PositionListener listener;

    public SessionAdapter2(Viewer viewer) {
        this.viewer = viewer;
    }

    public void setListener(PositionListener listener) {
        this.listener = listener;
    }

    /** The state's name without its "WTS" prefix, or the text as sent when it is no ordinal. */
    public static String stateName(String state) {
        try {
            return SessionState.values()[Integer.parseInt(state)].name().substring(3);
        } catch (Exception ex) {
            return state;
        }
    }

    @Override
    public int getItemCount() {
        return viewer.wtsSessions == null ? 0 : viewer.wtsSessions.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        WtsSession session = viewer.wtsSessions.get(position);
        RowHolder holder = (RowHolder) viewHolder;
        holder.title.setText(session.getId());
        holder.detail.setText(stateName(session.getState()));
        holder.detail.setVisibility(View.VISIBLE);
        boolean active = String.valueOf(viewer.activeTabIndex).equals(session.getId());
        holder.title.setTextColor(active ? ContextCompat.getColor(viewer, ColorIds.activeItemColor) : holder.detail.getCurrentTextColor());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPositionSelected(position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewer_list_item, parent, false));
    }

    private static class RowHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final TextView detail;

        RowHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_title);
            detail = itemView.findViewById(R.id.item_detail);
        }
    }
}
