package sw.viewer.fragments.registry;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sw.viewer.ColorIds;
import sw.viewer.LayoutIds;
import sw.viewer.R;
import sw.viewer.ViewIds;
import sw.viewer.Viewer;
import sw.viewer.ViewerResourceIds;
import sw.viewer.processor.RegistryProcessor;
import sw.viewer.utils.AppUtils;
import sw.viewer.utils.xml.Key;
import sw.viewer.utils.xml.Regedit;

/**
 * The remote registry tab: the root keys, then the subkeys of the key opened. A tap opens a key,
 * its first row opens the key's values (KeyValuesFragment), and a long press renames or deletes a
 * key. Back goes up one key. Requests go out through the RegistryProcessor, whose replies come
 * back to onRegistryResult on the UI thread.
 */
public class RegistryFragment extends Fragment {

    private Viewer viewer;
    private String rootKey = "";
    private String keyName = "";
    private final List<String> rows = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private TextView pathText;
    private ProgressBar progressBar;

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    /** A successful reply: retcode 0 (or none). */
    static boolean succeeded(Regedit reply) {
        return reply != null && (reply.retcode == null || reply.retcode.isEmpty() || reply.retcode.equals("0"));
    }

    static Regedit request(String rootKey, String keyName) {
        Regedit request = new Regedit();
        request.rootkey = rootKey;
        request.keyname = keyName;
        return request;
    }

    static String child(String keyName, String name) {
        return keyName.isEmpty() ? name : keyName + "\\" + name;
    }

    void send(int command, Regedit request) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        viewer.connection.remoteRegistryProcessor.sendRequest(command, request);
    }

    private void open(String root, String key) {
        rootKey = root;
        keyName = key;
        rows.clear();
        if (root.isEmpty()) {
            rows.addAll(Arrays.asList(getResources().getStringArray(R.array.registry_roots)));
            showRows();
        } else {
            showRows();
            send(RegistryProcessor.CMD_LIST_KEYS, request(root, key));
        }
    }

    private void showRows() {
        if (pathText != null) {
            pathText.setText(child(rootKey, keyName));
            adapter.notifyDataSetChanged();
        }
    }

    /** Handles the registry replies; those about values go to the values screen. */
    public void onRegistryResult(int command, Regedit reply) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (command == RegistryProcessor.CMD_LIST_VALUES || command == RegistryProcessor.CMD_SET_VALUE
                || command == RegistryProcessor.CMD_DELETE_VALUE || command == RegistryProcessor.CMD_RENAME_VALUE) {
            viewer.serviceListFragment.onRegistryResult(command, reply);
            return;
        }
        if (!succeeded(reply)) {
            showError(reply);
            return;
        }
        if (command == RegistryProcessor.CMD_LIST_KEYS) {
            rows.clear();
            for (Key key : reply.keys) {
                rows.add(key.n);
            }
            showRows();
        } else {
            open(rootKey, keyName);
        }
    }

    void showError(Regedit reply) {
        AppUtils.showColoredSnackbar(viewer, viewer.getWindow().getDecorView().findViewById(android.R.id.content),
                viewer.getString(R.string.registry_error, reply == null ? "" : reply.retcode), 0, ColorIds.error);
    }

    /** Back goes up one key; false at the root keys, and while a key's values show over the tree (they go back first). */
    public boolean handleBack() {
        if (rootKey.isEmpty() || viewer.serviceListFragment.isAdded()) {
            return false;
        }
        open(keyName.isEmpty() ? "" : rootKey, keyName.contains("\\") ? keyName.substring(0, keyName.lastIndexOf("\\")) : "");
        return true;
    }

    /** The options of the key shown: a new subkey, its values, or listing it again. */
    public void onOptionSelected() {
        if (rootKey.isEmpty()) {
            return;
        }
        String[] items = {viewer.getString(R.string.registry_new_key), viewer.getString(R.string.registry_values), viewer.getString(R.string.registry_refresh)};
        AlertDialog.Builder builder = new AlertDialog.Builder(viewer);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    askName(R.string.registry_new_key, "", new NameListener() {
                        @Override
                        public void onName(String name) {
                            Regedit request = request(rootKey, keyName);
                            request.keys.add(new Key(name));
                            send(RegistryProcessor.CMD_CREATE_KEY, request);
                        }
                    });
                } else if (which == 1) {
                    showValues(keyName);
                } else {
                    open(rootKey, keyName);
                }
            }
        });
        viewer.activeDialog = builder.show();
    }

    private void showValues(String key) {
        viewer.serviceListFragment.setKey(rootKey, key);
        viewer.showServiceList();
    }

    interface NameListener {
        void onName(String name);
    }

    void askName(int titleId, String name, final NameListener listener) {
        final LinearLayout inputLayout = (LinearLayout) viewer.getLayoutInflater().inflate(LayoutIds.dialog_input, null);
        final EditText input = inputLayout.findViewById(ViewIds.input_text);
        input.setText(name);
        input.setSingleLine(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(viewer);
        builder.setTitle(titleId);
        builder.setView(inputLayout);
        builder.setPositiveButton(ViewerResourceIds.input_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String text = input.getText().toString().trim();
                if (!text.isEmpty()) {
                    listener.onName(text);
                }
            }
        });
        builder.setNegativeButton(ViewerResourceIds.input_cancel, null);
        viewer.activeDialog = builder.show();
    }

    private void showKeyActions(final String name) {
        String[] items = {viewer.getString(R.string.registry_rename), viewer.getString(R.string.registry_delete)};
        AlertDialog.Builder builder = new AlertDialog.Builder(viewer);
        builder.setTitle(name);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final Regedit request = request(rootKey, child(keyName, name));
                if (which == 0) {
                    askName(R.string.registry_rename, name, new NameListener() {
                        @Override
                        public void onName(String newName) {
                            request.keys.add(new Key(newName));
                            send(RegistryProcessor.CMD_RENAME_KEY, request);
                        }
                    });
                } else {
                    AlertDialog.Builder confirm = new AlertDialog.Builder(viewer);
                    confirm.setMessage(viewer.getString(R.string.registry_delete_confirm, name));
                    confirm.setPositiveButton(ViewerResourceIds.confirm_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            send(RegistryProcessor.CMD_DELETE_KEY, request);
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
                // Below a root key the first row stands for the key's values.
                final boolean values = !rootKey.isEmpty() && position == 0;
                final String name = values ? null : rows.get(rootKey.isEmpty() ? position : position - 1);
                ImageView icon = holder.itemView.findViewById(R.id.item_icon);
                icon.setVisibility(View.VISIBLE);
                icon.setImageDrawable(ContextCompat.getDrawable(viewer, values ? R.drawable.ic_file : R.drawable.ic_folder));
                ((TextView) holder.itemView.findViewById(R.id.item_title)).setText(values ? viewer.getString(R.string.registry_values) : name);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (values) {
                            showValues(keyName);
                        } else if (rootKey.isEmpty()) {
                            open(name, "");
                        } else {
                            open(rootKey, child(keyName, name));
                        }
                    }
                });
                holder.itemView.setOnLongClickListener(values || rootKey.isEmpty() ? null : new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showKeyActions(name);
                        return true;
                    }
                });
            }

            @Override
            public int getItemCount() {
                return rootKey.isEmpty() ? rows.size() : rows.size() + 1;
            }
        };
        list.setAdapter(adapter);
        if (rootKey.isEmpty()) {
            open("", "");
        } else {
            showRows();
        }
        return view;
    }
}
