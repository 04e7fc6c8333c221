package sw.viewer.adapters;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sw.viewer.R;
import sw.viewer.Viewer;

/**
 * The chat log. Entries come from the network thread as well, so they are added on the list's own
 * thread. Kinds: 1 information, 2 the peer's message (shown under the title, the peer's name),
 * 3 the technician's own message; addEntry adds a message of another technician under its name.
 * The list it fills scrolls through the observer its fragment registers.
 */
public class LogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Viewer viewer;
    private final List<String[]> entries;
    private String title;

    public LogAdapter(Viewer viewer, RecyclerView recyclerView) {
        this.viewer = viewer;
        entries = new ArrayList<>();
        title = "";
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void postEntry(String message, int type) {
        String sender = "";
        if (type == 2) {
            sender = title;
        } else if (type == 3) {
            sender = viewer.techName;
        }
        add(new String[]{String.valueOf(type), sender, message});
    }

    public void addEntry(String title, String message) {
        add(new String[]{"2", title, message});
    }

    private void add(final String[] entry) {
        viewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                entries.add(entry);
                notifyItemInserted(entries.size() - 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String[] entry = entries.get(position);
        TextView sender = holder.itemView.findViewById(R.id.item_title);
        TextView message = holder.itemView.findViewById(R.id.item_detail);
        // Information lines are centred with no sender; own messages lean to the right.
        sender.setText(entry[1]);
        sender.setVisibility(entry[1] == null || entry[1].isEmpty() ? View.GONE : View.VISIBLE);
        message.setText(entry[2]);
        message.setVisibility(View.VISIBLE);
        int gravity = entry[0].equals("1") ? Gravity.CENTER_HORIZONTAL : entry[0].equals("3") ? Gravity.END : Gravity.START;
        sender.setGravity(gravity);
        message.setGravity(gravity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewer_list_item, parent, false)) {
        };
    }
}
