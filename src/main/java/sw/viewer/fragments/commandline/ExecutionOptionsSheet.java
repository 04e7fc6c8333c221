package sw.viewer.fragments.commandline;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import sw.viewer.R;
import sw.viewer.Viewer;
import sw.viewer.utils.AppUtils;

/**
 * Bottom sheet of the remote shell's options: switch to the command prompt or to PowerShell
 * (offered unless the server disables it), restart or stop the shell, run a local batch file,
 * clear the output and the dark theme. Each acts on the viewer's command line fragment.
 */
public class ExecutionOptionsSheet extends BottomSheetDialogFragment {

    private Viewer viewer;

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.setDialogWidth(getActivity(), getDialog());
        AppUtils.setupBottomSheet(getView(), this);
    }

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    private void onClick(View view, int id, final Runnable action) {
        view.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                action.run();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.execution_options_sheet, container, false);
        final CommandLineFragment commandLine = viewer.commandLineFragment;

        onClick(view, R.id.shell_normal, new Runnable() {
            @Override
            public void run() {
                commandLine.switchToNormalShell();
            }
        });
        onClick(view, R.id.shell_powershell, new Runnable() {
            @Override
            public void run() {
                commandLine.switchToPowershell();
            }
        });
        onClick(view, R.id.shell_restart, new Runnable() {
            @Override
            public void run() {
                commandLine.restartShell();
            }
        });
        onClick(view, R.id.shell_stop, new Runnable() {
            @Override
            public void run() {
                commandLine.stopShell();
            }
        });
        onClick(view, R.id.shell_batch, new Runnable() {
            @Override
            public void run() {
                commandLine.openFilePicker();
            }
        });
        onClick(view, R.id.shell_clear, new Runnable() {
            @Override
            public void run() {
                commandLine.resetOutput();
            }
        });

        view.findViewById(R.id.shell_powershell).setVisibility("1".equals(viewer.serverResponse.disablePowershellAccess) ? View.GONE : View.VISIBLE);

        Switch darkTheme = view.findViewById(R.id.shell_dark_theme);
        darkTheme.setChecked(commandLine.darkTheme);
        darkTheme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                commandLine.applyTheme(isChecked);
            }
        });

        return view;
    }
}
