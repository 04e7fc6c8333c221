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

import sw.viewer.ColorIds;
import sw.viewer.R;
import sw.viewer.Viewer;
import sw.viewer.ViewerResourceIds;
import sw.viewer.fragments.vault.VaultsCredentialsFragment;
import sw.viewer.utils.xml.Secret;
import sw.viewer.utils.xml.Vault;

/**
 * Browses the vault list in two levels: the vaults, then the secrets of the vault opened
 * (vault). Tapping a secret selects it for the owner's fetch button; a long press shows its
 * details. goBack returns from a vault to the list.
 */
public class VaultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Viewer viewer;
    private final VaultsCredentialsFragment owner;

    public ArrayList<Vault> vaults;
    public List<Secret> secrets;
    public Vault vault;
    public Secret selectedItem;
    public Secret selectedSecret;

    public VaultAdapter(Viewer viewer, ArrayList<Vault> vaults, VaultsCredentialsFragment owner) {
        this.viewer = viewer;
        this.vaults = vaults;
        this.owner = owner;
        owner.addButton.hide();
    }

    private void openVault(Vault opened) {
        vault = opened;
        secrets = opened.secrets;
        for (Secret secret : secrets) {
            if (secret.parent == null || secret.parent.uid.isEmpty()) {
                secret.parent = opened;
            }
        }
        owner.setActionButtonText(opened.name);
        notifyDataSetChanged();
    }

    private void selectSecret(Secret secret) {
        selectedItem = secret;
        selectedSecret = secret;
        owner.addButton.show();
        notifyDataSetChanged();
    }

    public void goBack() {
        if (vault != null) {
            vault = null;
            secrets = null;
            selectedItem = null;
            selectedSecret = null;
            owner.addButton.hide();
            owner.setActionButtonText(viewer.getString(ViewerResourceIds.vaultsRootLabel));
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return vault == null ? vaults.size() : secrets.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView title = holder.itemView.findViewById(R.id.item_title);
        TextView detail = holder.itemView.findViewById(R.id.item_detail);
        ImageView icon = holder.itemView.findViewById(R.id.item_icon);
        icon.setVisibility(View.VISIBLE);
        if (vault == null) {
            final Vault item = vaults.get(position);
            title.setText(item.name);
            title.setTextColor(detail.getCurrentTextColor());
            detail.setVisibility(View.GONE);
            icon.setImageDrawable(ContextCompat.getDrawable(viewer, R.drawable.ic_folder));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openVault(item);
                }
            });
            holder.itemView.setOnLongClickListener(null);
        } else {
            final Secret item = secrets.get(position);
            title.setText(item.name);
            title.setTextColor(item == selectedSecret ? ContextCompat.getColor(viewer, ColorIds.activeItemColor) : detail.getCurrentTextColor());
            detail.setText(item.lastused);
            detail.setVisibility(item.lastused.isEmpty() ? View.GONE : View.VISIBLE);
            icon.setImageDrawable(ContextCompat.getDrawable(viewer, R.drawable.ic_secret));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectSecret(item);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    selectSecret(item);
                    owner.showSecretDetails(item.name, "", item.lastusedby, item.lastused);
                    return true;
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewer_list_item, parent, false)) {
        };
    }
}
