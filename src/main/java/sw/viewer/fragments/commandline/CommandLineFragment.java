package sw.viewer.fragments.commandline;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import sw.viewer.ColorIds;
import sw.viewer.LayoutIds;
import sw.viewer.ViewIds;
import sw.viewer.Viewer;
import sw.viewer.ViewerResourceIds;
import sw.viewer.utils.BALogger;

/**
 * Interactive remote shell with normal and PowerShell modes, command history, and batch scripts
 * from local files.
 */
public class CommandLineFragment extends Fragment implements View.OnCreateContextMenuListener {

    private Viewer viewer;
    public String mode;
    private boolean initialized;
    public boolean pendingRefresh;
    public boolean darkTheme;

    // Adapters
    private ArrayAdapter<String> historyAdapter;

    // TextViews
    private TextView outputView, modeLabel;

    // EditText
    private EditText commandInput;

    // FloatingActionButtons
    private FloatingActionButton executeButton, historyButton;

    // Linear layout
    private LinearLayout outputContainer;

    // Spinner
    private Spinner historySpinner;

    /**
     * Exact, case-sensitive match against every entry, including the empty first entry.
     */
    private boolean isInHistory() {
        for (int x = 0; x < historyAdapter.getCount(); x++) {
            if (historyAdapter.getItem(x).equals(commandInput.getText().toString()))
                return true;
        }
        return false;
    }

    /**
     * Rebuilds the text line by line with "\n", so CRLF endings become LF and a final newline is
     * always added. Uses the platform default charset.
     */
    private String readStream(InputStream stream) throws IOException {
        BufferedReader r = new BufferedReader(new InputStreamReader(stream));
        StringBuilder total = new StringBuilder();
        String line;
        while ((line = r.readLine()) != null) {
            total.append(line).append("\n");
        }

        r.close();
        return total.toString();
    }

    private void setShellMode(String mode) {
        viewer.connection.audioProcessor.openShell(mode);
    }

    private void runBatchScript(String script) {
        viewer.connection.audioProcessor.sendRawShellCommand(script);
    }

    private void executeCommand() {
        viewer.connection.audioProcessor.sendShellCommand(commandInput.getText().toString());
        historyButton.show();
        historySpinner.setVisibility(View.VISIBLE);
        // Trims the oldest entry only when there are more than 50 entries and the command is under
        // 1024 characters. Longer commands never trigger a trim, so the list can grow past 51.
        if (historyAdapter.getCount() > 50 && commandInput.getText().toString().length() < 1024) {
            historyAdapter.remove(historyAdapter.getItem(0));
        }
        if (!isInHistory()) {
            historyAdapter.add(commandInput.getText().toString());
            historyAdapter.notifyDataSetChanged();
        }
        // Cleared last because the history checks above read the current input.
        commandInput.setText("");
    }

    private void startPowershell() {
        viewer.connection.audioProcessor.queryPowershellInstalled();
    }

    /**
     * The initialized flag keeps shell setup to the first start only. historySpinner comes from
     * onCreateView, so that must have run already.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!initialized) {
            setShellMode("normal");
            // PowerShell starts unless the server disables it, but a channel that already has it
            // enabled overrides that.
            if (!viewer.serverResponse.disablePowershellAccess.equals("1") || viewer.connection.audioProcessor.powershellEnabled)
                startPowershell();
            historyAdapter = new ArrayAdapter<>(viewer, LayoutIds.commandHistoryItem);

            // The empty first entry gives the spinner a blank default. This is why the history
            // controls show only when the count is above 1.
            historyAdapter.add("");
            historySpinner.setAdapter(historyAdapter);

            initialized = true;
        }
    }

    /**
     * Safe to call from any thread because the work is posted to the UI thread. It also enables
     * input, which onCreateView turns off until the first output arrives.
     */
    public void appendOutput(final String text) {
        if (outputView != null) {
            viewer.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    outputView.append(text);
                    // Scroll so the last line sits at the bottom, e.g. text 900 px tall in a 600
                    // px view gives 300; shorter text stays at the top.
                    int scrollAmount = outputView.getLayout().getLineTop(outputView.getLineCount()) - outputView.getHeight();
                    if (scrollAmount > 0)
                        outputView.scrollTo(0, scrollAmount);
                    else
                        outputView.scrollTo(0, 0);
                    if (!commandInput.isEnabled())
                        commandInput.setEnabled(true);
                }
            });
        } else {
            BALogger.writeLog("[CommandLine] - addData - TextView is null");
        }
    }

    public boolean clearInputFocus() {
        if (commandInput.hasFocus()) {
            commandInput.clearFocus();
            return true;
        }
        return false;
    }

    public void clearOutputText() {
        viewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                outputView.setText("");
            }
        });
    }

    public void resetOutput() {
        clearOutputText();
    }

    public void stopShell() {
        viewer.connection.audioProcessor.sendCtrlBreak();
    }

    // Kill the current shell, then request a new one in normal mode
    public void switchToNormalShell() {
        viewer.connection.audioProcessor.sendShellClose();
        viewer.connection.audioProcessor.openShell("normal");
    }

    // Kill the current shell, then request a new one in PowerShell mode
    public void switchToPowershell() {
        viewer.connection.audioProcessor.sendShellClose();
        viewer.connection.audioProcessor.openShell("powershell");
    }

    public void markRefreshPending() {
        pendingRefresh = true;
    }

    public void restartShell() {
        viewer.connection.audioProcessor.sendShellClose();
        viewer.connection.audioProcessor.openShell(mode);
    }

    public void openFilePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(intent, viewer.getString(ViewerResourceIds.selectFile)), 0);
        } catch (Exception e) {
            BALogger.writeLog("[CommandLine] - runLocalBatch - Exception: " + e.getLocalizedMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 matches openFilePicker. The whole file is read into memory and sent as
        // one batch. If reading throws, the stream is not closed.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Uri uri = data.getData();
                    InputStream stream = viewer.getContentResolver().openInputStream(uri);
                    runBatchScript(readStream(stream));
                    stream.close();
                } catch (Exception e) {
                    BALogger.writeLog("[CommandLine] - onActivityResult - Exception: " + e.getLocalizedMessage());
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Also saves the choice under "darkTheme" in the "viewer" preferences, which setViewer reads
     * back.
     */
    public void applyTheme(boolean darkTheme) {
        this.darkTheme = darkTheme;

        modeLabel.setBackgroundColor(ContextCompat.getColor(viewer, darkTheme ? ColorIds.dark : ColorIds.modeLabelBackground));

        outputView.setBackgroundColor(ContextCompat.getColor(viewer, darkTheme ? ColorIds.dark : ColorIds.light));
        outputContainer.setBackgroundColor(ContextCompat.getColor(viewer, darkTheme ? ColorIds.dark : ColorIds.light));
        outputView.setTextColor(ContextCompat.getColor(viewer, darkTheme ? ColorIds.light : ColorIds.textDark));
        commandInput.setTextColor(ContextCompat.getColor(viewer, darkTheme ? ColorIds.light : ColorIds.textDark));

        viewer.getSharedPreferences("viewer", 0).edit().putBoolean("darkTheme", darkTheme).apply();
    }

    /**
     * Stores the mode at once but updates the label on the UI thread. Any value other than
     * "normal" is labeled as PowerShell.
     */
    public void setMode(final String mode) {
        this.mode = mode;
        viewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mode.equals("normal")) {
                    modeLabel.setText(getString(ViewerResourceIds.normalShellLabel).toUpperCase());
                } else {
                    modeLabel.setText(getString(ViewerResourceIds.powershellLabel).toUpperCase());
                }
            }
        });
    }

    /**
     * Reads the saved theme here, before the views exist, so onCreateView can apply it.
     */
    public void setViewer(Viewer activity) {
        this.viewer = activity;

        try {
            SharedPreferences settings = viewer.getSharedPreferences("viewer", 0);
            this.darkTheme = settings.getBoolean("darkTheme", false);
        } catch (Exception e) {
            BALogger.writeLog("[CommandLine] onCreateView - Exception setting theme: " + e.getLocalizedMessage());
            this.darkTheme = false;
        }
    }

    public void showSettings() {
        // Show command line settings bottom sheet
        ExecutionOptionsSheet bottomSheet = new ExecutionOptionsSheet();
        bottomSheet.setViewer(viewer);
        bottomSheet.show(viewer.getSupportFragmentManager(), "CommandLineSettingsBottomSheet");
        viewer.dialogFragment = bottomSheet;
    }

    public void refreshTheme() {
        setMode(this.mode);
        applyTheme(darkTheme);
    }

    /**
     * Runs each time the tab is shown; a refresh asked for while it was away is done now.
     */
    public void onShown() {
        if (pendingRefresh) {
            pendingRefresh = false;
            refreshTheme();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setRetainInstance(true);

        View view = inflater.inflate(LayoutIds.fragmentCommandLine, container, false);
        // Software layer for the whole command line view.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Find TextViews
        this.modeLabel = view.findViewById(ViewIds.commandModeLabel);
        this.outputView = view.findViewById(ViewIds.commandOutput);

        // Find Edit Text
        this.commandInput = view.findViewById(ViewIds.commandInput);

        // Find LinearLayout
        this.outputContainer = view.findViewById(ViewIds.commandOutputContainer);

        this.executeButton = view.findViewById(ViewIds.executeCommandButton);
        this.historySpinner = view.findViewById(ViewIds.commandHistorySpinner);
        this.historyButton = view.findViewById(ViewIds.commandHistoryButton);

        // Hide the button and disable command line input
        this.executeButton.hide();
        this.commandInput.setEnabled(false);

        // The view always starts in normal mode, whatever mode was set before it was recreated.
        this.mode = "normal";
        this.modeLabel.setText(getString(ViewerResourceIds.normalShellLabel).toUpperCase());

        this.outputView.setMovementMethod(new ScrollingMovementMethod());

        commandInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    executeButton.show();
                    if (historyAdapter.getCount() > 1) {
                        historyButton.show();
                        historySpinner.setVisibility(View.VISIBLE);
                    } else {
                        historyButton.hide();
                        historySpinner.setVisibility(View.GONE);
                    }
                } else {
                    executeButton.hide();
                }
            }
        });

        commandInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Action id 4 is EditorInfo.IME_ACTION_SEND. An empty input is not consumed.
                if (actionId == 4) {
                    if (commandInput.getText().length() > 0) {
                        executeCommand();
                        return true;
                    } else
                        return false;
                }
                return false;
            }
        });

        historySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selecting the blank first entry clears the input.
                commandInput.setText(historyAdapter.getItem(position));
                commandInput.setSelection(commandInput.getText().length());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        this.executeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                executeCommand();
            }
        });

        this.historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((InputMethodManager) viewer.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(commandInput.getWindowToken(), 0);
                // The delay lets the keyboard close before the spinner dropdown opens.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        historySpinner.performClick();
                    }
                }, 500);
            }
        });

        applyTheme(darkTheme);

        return view;
    }
}
