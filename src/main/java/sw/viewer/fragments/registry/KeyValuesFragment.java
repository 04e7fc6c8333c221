package sw.viewer.fragments.registry;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sw.viewer.R;
import sw.viewer.Viewer;
import sw.viewer.ViewerResourceIds;
import sw.viewer.processor.RegistryProcessor;
import sw.viewer.utils.xml.Regedit;
import sw.viewer.utils.xml.Value;

/**
 * The values of one registry key: name, type and data. A tap edits a value (ValueEditFragment),
 * a long press renames or deletes it, and the options item adds one.
 */
public class KeyValuesFragment extends Fragment {

    private Viewer viewer;
    private CharSequence previousTitle, previousSubtitle;
    private String rootKey = "";
    private String keyName = "";
    private final List<Value> values = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private TextView pathText;
    private ProgressBar progressBar;

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    public CharSequence getPreviousTitle() {
        return previousTitle;
    }

    public void setPreviousTitle(CharSequence title) {
        previousTitle = title;
    }

    public CharSequence getPreviousSubtitle() {
        return previousSubtitle;
    }

    public void setPreviousSubtitle(CharSequence subtitle) {
        previousSubtitle = subtitle;
    }

    /** The key whose values are shown; they are asked for at once. */
    public void setKey(String rootKey, String keyName) {
        this.rootKey = rootKey;
        this.keyName = keyName;
        values.clear();
        load();
    }

    private void load() {
        send(RegistryProcessor.CMD_LIST_VALUES, RegistryFragment.request(rootKey, keyName));
    }

    private void send(int command, Regedit request) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        viewer.connection.remoteRegistryProcessor.sendRequest(command, request);
    }

    /** The replies about values, from the registry tab. */
    public void onRegistryResult(int command, Regedit reply) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (!RegistryFragment.succeeded(reply)) {
            viewer.remoteRegistryFragment.showError(reply);
        } else if (command == RegistryProcessor.CMD_LIST_VALUES) {
            values.clear();
            values.addAll(reply.values);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            load();
        }
    }

    private void edit(Value value) {
        viewer.processListFragment.setValue(rootKey, keyName, value);
        viewer.showProcessList();
    }

    /** Adds a value. */
    public void onOptionSelected() {
        Value value = new Value();
        value.t = getResources().getStringArray(R.array.registry_types)[0];
        edit(value);
    }

    private void showValueActions(final Value value) {
        String[] items = {viewer.getString(R.string.registry_rename), viewer.getString(R.string.registry_delete)};
        AlertDialog.Builder builder = new AlertDialog.Builder(viewer);
        builder.setTitle(value.n);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final Regedit request = RegistryFragment.request(rootKey, keyName);
                request.valuename = value.n;
                if (which == 0) {
                    viewer.remoteRegistryFragment.askName(R.string.registry_rename, value.n, new RegistryFragment.NameListener() {
                        @Override
                        public void onName(String name) {
                            Value renamed = new Value();
                            renamed.n = name;
                            request.values.add(renamed);
                            send(RegistryProcessor.CMD_RENAME_VALUE, request);
                        }
                    });
                } else {
                    AlertDialog.Builder confirm = new AlertDialog.Builder(viewer);
                    confirm.setMessage(viewer.getString(R.string.registry_delete_confirm, value.n));
                    confirm.setPositiveButton(ViewerResourceIds.confirm_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            send(RegistryProcessor.CMD_DELETE_VALUE, request);
                        }
                    });
                    confirm.setNegativeButton(ViewerResourceIds.confirm_no, null);
                    viewer.activeDialog = confirm.show();
                }
            }
        });
        viewer.activeDialog = builder.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registry, container, false);
        pathText = view.findViewById(R.id.registry_path);
        progressBar = view.findViewById(R.id.registry_progress);
        pathText.setText(RegistryFragment.child(rootKey, keyName));
        RecyclerView list = view.findViewById(R.id.registry_list);
        list.setLayoutManager(new LinearLayoutManager(viewer));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewer_list_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final Value value = values.get(position);
                ((TextView) holder.itemView.findViewById(R.id.item_title)).setText(value.n.isEmpty() ? viewer.getString(R.string.registry_default_value) : value.n);
                TextView detail = holder.itemView.findViewById(R.id.item_detail);
                detail.setVisibility(View.VISIBLE);
                detail.setText(value.t + "  " + value.d);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        edit(value);
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showValueActions(value);
                        return true;
                    }
                });
            }

            @Override
            public int getItemCount() {
                return values.size();
            }
        };
        list.setAdapter(adapter);
        return view;
    }
}
