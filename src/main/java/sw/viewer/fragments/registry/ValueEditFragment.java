package sw.viewer.fragments.registry;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import java.util.Arrays;

import sw.viewer.R;
import sw.viewer.Viewer;
import sw.viewer.processor.RegistryProcessor;
import sw.viewer.utils.xml.Regedit;
import sw.viewer.utils.xml.Value;

/**
 * Edits one registry value (or a new one): its name, type and data; Save writes it to the key.
 */
public class ValueEditFragment extends Fragment {

    private Viewer viewer;
    private String rootKey, keyName;
    private Value value;

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    public void setValue(String rootKey, String keyName, Value value) {
        this.rootKey = rootKey;
        this.keyName = keyName;
        this.value = value;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_value_edit, container, false);
        final EditText name = view.findViewById(R.id.value_name);
        final Spinner type = view.findViewById(R.id.value_type);
        final EditText data = view.findViewById(R.id.value_data);
        final String[] types = getResources().getStringArray(R.array.registry_types);

        // filled anew for each value: the state saved from the last edit is not restored over them
        name.setSaveEnabled(false);
        type.setSaveEnabled(false);
        data.setSaveEnabled(false);
        name.setText(value.n);
        type.setSelection(Math.max(0, Arrays.asList(types).indexOf(value.t)));
        data.setText(value.d);

        view.findViewById(R.id.value_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Value written = new Value();
                written.n = name.getText().toString();
                written.t = types[type.getSelectedItemPosition()];
                written.d = data.getText().toString();
                Regedit request = RegistryFragment.request(rootKey, keyName);
                request.valuename = written.n;
                request.values.add(written);
                viewer.connection.remoteRegistryProcessor.sendRequest(RegistryProcessor.CMD_SET_VALUE, request);
                viewer.restoreProcessList();
            }
        });

        return view;
    }
}
