package sw.viewer.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sw.viewer.ColorIds;
import sw.viewer.R;
import sw.viewer.Viewer;
import sw.viewer.fragments.passportal.PassportalFragment;
import sw.viewer.fragments.passportal.PassportalFragment.SecretsTreeNode;
import sw.viewer.utils.BALogger;

/**
 * The password manager's tree of clients (1), folders (2) and passwords (3) as an indented list
 * of the nodes whose parents are open. A client or folder opens and closes on a tap. A password
 * becomes the selected item on a tap, which shows the fragment's copy and submit buttons; a long
 * press opens its details.
 */
public class RvPassportalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Viewer viewer;
    private final PassportalFragment fragment;
    private SecretsTreeNode root;
    private final Set<SecretsTreeNode> expanded;
    private final List<SecretsTreeNode> rows;

    public SecretsTreeNode selectedItem;

    public RvPassportalAdapter(Viewer viewer, PassportalFragment fragment, SecretsTreeNode root) {
        this.viewer = viewer;
        this.fragment = fragment;
        this.root = root;
        expanded = new HashSet<>();
        rows = new ArrayList<>();
        refresh();
    }

    public void setItems(SecretsTreeNode node) {
        root = node;
        selectedItem = null;
        showButtons();
    }

    public void collapseAll() {
        expanded.clear();
        refresh();
    }

    /** Rebuilds the rows from the tree, for a tree that changed or was replaced. */
    public void refresh() {
        rows.clear();
        addRows(root);
        notifyDataSetChanged();
    }

    private void addRows(SecretsTreeNode node) {
        if (node.type == 0 && node.children.isEmpty()) {
            rows.add(node);
        }
        if (node.type == 0 || expanded.contains(node)) {
            for (SecretsTreeNode child : node.children) {
                rows.add(child);
                addRows(child);
            }
        }
    }

    private static int depth(SecretsTreeNode node) {
        int depth = 0;
        for (SecretsTreeNode parent = node.parent; parent != null && parent.type != 0; parent = parent.parent) {
            depth++;
        }
        return depth;
    }

    private static String label(SecretsTreeNode node) {
        try {
            if (node.value instanceof JSONObject) {
                return ((JSONObject) node.value).getString(node.type == 3 ? "description" : "name");
            }
        } catch (Exception ex) {
            BALogger.writeLog("[RvPassportalAdapter] label - Exception: " + ex.getLocalizedMessage());
        }
        return String.valueOf(node.value);
    }

    /** The copy and submit buttons follow the selection, as the fragment's own list view does. */
    private void showButtons() {
        try {
            if (selectedItem == null) {
                fragment.copyUserFab.hide();
                fragment.copyPasswordFab.hide();
                fragment.submitFab.hide();
                return;
            }
            if (((JSONObject) selectedItem.value).getString("username").isEmpty()) {
                fragment.copyUserFab.hide();
            } else {
                fragment.copyUserFab.show();
            }
            fragment.copyPasswordFab.show();
            if (viewer.remoteDesktopFragment.hasControl || fragment.plainTextMode) {
                fragment.submitFab.show();
            } else {
                fragment.submitFab.hide();
            }
        } catch (Exception ex) {
            BALogger.writeLog("[RvPassportalAdapter] showButtons - Exception: " + ex.getLocalizedMessage());
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SecretsTreeNode node = rows.get(position);
        TextView title = holder.itemView.findViewById(R.id.item_title);
        ImageView icon = holder.itemView.findViewById(R.id.item_icon);
        title.setText(label(node));
        title.setTextColor(node == selectedItem ? ContextCompat.getColor(viewer, ColorIds.activeItemColor)
                : ((TextView) holder.itemView.findViewById(R.id.item_detail)).getCurrentTextColor());
        holder.itemView.setPadding(depth(node) * 32 + 8, holder.itemView.getPaddingTop(), holder.itemView.getPaddingRight(), holder.itemView.getPaddingBottom());
        icon.setVisibility(node.type == 0 ? View.GONE : View.VISIBLE);
        icon.setImageDrawable(ContextCompat.getDrawable(viewer, node.type == 3 ? R.drawable.ic_secret : R.drawable.ic_folder));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (node.type == 3) {
                    selectedItem = node;
                    showButtons();
                    notifyDataSetChanged();
                } else if (node.type != 0) {
                    if (!expanded.remove(node)) {
                        expanded.add(node);
                    }
                    refresh();
                }
            }
        });
        holder.itemView.setOnLongClickListener(node.type != 3 ? null : new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                selectedItem = node;
                fragment.showNodeDetails(node);
                return true;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewer_list_item, parent, false)) {
        };
    }
}
