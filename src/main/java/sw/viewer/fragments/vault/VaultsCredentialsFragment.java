/*
 * Shows the vaults that hold one type of secret and lets the user decrypt a chosen secret with a
 * master password. showSelf adds the fragment to the container, and onCreateView binds the views
 * and calls loadCredentials, which posts the user's stored login data to the vault service and
 * fills the RecyclerView with a VaultAdapter. The add button opens a password dialog, then
 * saveSecret fetches the selected secret and decryptSecret unwraps it in two steps before passing
 * the plaintext to the SecretCallback. setViewer, setVaultType and setCallback must run before the
 * view is created, because loading and every error path use viewer, vaultType and callback.
 * restoreToolbar puts back the toolbar state saved by showSelf and removes the fragment.
 */
package sw.viewer.fragments.vault;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import sw.viewer.Viewer;
import sw.viewer.ViewerResourceIds;
import sw.viewer.LayoutIds;
import sw.viewer.ViewIds;
import sw.viewer.ColorIds;
import sw.viewer.DrawableIds;
import sw.viewer.adapters.VaultAdapter;
import sw.viewer.connection.structs.MspxHttpClient;
import sw.viewer.utils.BALogger;
import sw.viewer.utils.SecretVaultCrypto;
import sw.viewer.utils.XmlBuilder;
import sw.viewer.utils.crypto.Base64Codec;
import sw.viewer.utils.serial.XmlProcessor;
import sw.viewer.utils.urls.ServerUrls;
import sw.viewer.utils.xml.MSPASecretResponse;
import sw.viewer.utils.xml.MSPAVaultResponse;
import sw.viewer.utils.xml.Secret;

/**
 * Hosted inside the Viewer activity's fragment container, and drives the shared toolbar as the
 * user moves between the vault list, the secret details and the add-secret screen.
 */
public class VaultsCredentialsFragment extends Fragment {
    /**
     * Child 0 is the vault list and child 1 is the secret details view, as switched by
     * showVaultList and showSecretDetails.
     */
    public ViewFlipper viewFlipper;
    private ImageButton closeButton;
    private Button actionButton;
    private RecyclerView recyclerView;
    /**
     * Public so other classes can reach it; in this class its click opens the master password
     * dialog.
     */
    public FloatingActionButton addButton;
    /**
     * Created by openAddSecret each time it opens the add screen, and removed from the fragment
     * manager by showAddSecretFragment.
     */
    private AddSecretFragment addSecretFragment;

    private TextView titleText;
    private TextView noteText;
    private TextView loginText;
    private TextView usernameText;
    private LinearLayout noteContainer;

    /**
     * Toolbar icon, title and subtitle captured by showSelf before this fragment changes them, so
     * restoreToolbar can put them back on close.
     */
    private Drawable savedIcon;
    private String savedTitle;
    private String savedSubtitle;

    /**
     * Host activity, supplying the toolbar, session, login key, region and saved master password;
     * it must be set through setViewer before onCreateView runs.
     */
    private Viewer viewer;
    /**
     * Created once in loadCredentials and reused by saveSecret and decryptSecret, each of whose
     * result branches dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * Stays null until a load returns at least one vault, so the click handlers and openAddSecret
     * check it before use.
     */
    public VaultAdapter vaultAdapter;
    /**
     * Set to this in onCreateView and handed to the adapter and the AddSecretFragment so they can
     * call back into this fragment.
     */
    private VaultsCredentialsFragment owner;
    /**
     * Receives the decrypted text, or cancel when a vault-loading error snackbar is dismissed.
     */
    private SecretCallback callback;
    /**
     * Sent to the server as typeofsecret; "1", "2" and "3" pick the toolbar title and the decoding
     * branch in decryptSecret.
     */
    public String vaultType;

    /**
     * Contract between this fragment and whoever opened it: exactly one of the two methods is
     * called per loading outcome that ends the flow.
     */
    public interface SecretCallback {
        void onSecret(String secret);
        void cancel();
    }

    /**
     * Fetches the vault list for vaultType and installs the adapter; every failure shows a
     * snackbar whose dismissal calls callback.cancel, so the opener learns that loading ended
     * without a secret.
     */
    private void loadCredentials() {
        // Debug: Log start of loadCredentials operation
        BALogger.writeLog("[VaultsCredentials] - getCredentials");
        try {
            // Initialize ProgressDialog with a custom message
            progressDialog = new ProgressDialog(viewer);
            // The dialog is not cancelable, so it stays until one of the response handlers or the
            // catch block dismisses it.
            progressDialog.setTitle(ViewerResourceIds.progressTitle);
            progressDialog.setMessage(getString(ViewerResourceIds.progressMessage));
            progressDialog.setCancelable(false); // Prevent dismissal by user interaction
            progressDialog.show(); // Display progress dialog

            // Retrieve SharedPreferences for login credentials
            SharedPreferences prefs = viewer.getSharedPreferences("loginCredentials", 0);

            // Prepare RequestParams for the API call
            RequestParams settings = new RequestParams();

            // Add parameters to the request
            settings.put("username", prefs.getString("username", ""));
            // The request carries the stored account name and hashed password plus the session's
            // login key and request id, so the server can tie the call to the current session.
            settings.put("md5passwd", prefs.getString("md5password", "")); // MD5 password
            settings.put("loginkey", viewer.loginKey); // Login key
            settings.put("idrequest", viewer.session.requestId); // Request ID
            // Limits the returned vault list to the secret type this fragment was opened for.
            settings.put("typeofsecret", vaultType); // Type of secret

            // Perform an HTTP POST request to the server
            MspxHttpClient mspxHttpClient = new MspxHttpClient(viewer);
            // The endpoint depends on the viewer's region; the response is handled asynchronously,
            // so this method returns before the list appears.
            mspxHttpClient.post(ServerUrls.getVaultUrl(viewer.region) + "get_mspa_vault_key_list.php", settings, new TextHttpResponseHandler() {
                // Handle failure of the HTTP request
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    BALogger.writeLog("[VaultsCredentials] - getCredentials - onFailure: " + throwable.getLocalizedMessage());

                    progressDialog.dismiss(); // Dismiss progress dialog
                    // The snackbar is anchored to the activity's content view, since this
                    // fragment's own view may not be the best host for the message.
                    Snackbar requestError = Snackbar.make(viewer.getWindow().getDecorView().findViewById(android.R.id.content), ViewerResourceIds.connectionError, Snackbar.LENGTH_LONG);
                    requestError.getView().setBackgroundColor(ContextCompat.getColor(viewer, ColorIds.snackbarError));
                    TextView textView = requestError.getView().findViewById(R.id.snackbar_text);
                    // Lets long error texts wrap up to ten lines instead of being cut short.
                    textView.setMaxLines(10);
                    // Cancel fires on any dismissal, whether by timeout after LENGTH_LONG or by
                    // swipe, so the opener is always told that loading failed.
                    requestError.addCallback(new Snackbar.Callback() {
                        @Override
                        public void onDismissed(Snackbar transientBottomBar, int event) {
                            callback.cancel();
                        }
                    });
                    requestError.show(); // Show the error message
                }

                // Handle success of the HTTP request
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    BALogger.writeLog("[VaultsCredentials] - getCredentials - Success");

                    // Turns the XML body into a response whose vaults list decides between showing
                    // the list and the empty-result error.
                    MSPAVaultResponse mspaVaultResponse = XmlProcessor.parseMspaVault(responseString);

                    if (!mspaVaultResponse.vaults.isEmpty()) {
                        // The vault list is cast to a raw ArrayList to match the adapter
                        // constructor; owner lets the adapter call setActionButtonText and the
                        // detail methods.
                        vaultAdapter = new VaultAdapter(viewer, (ArrayList) mspaVaultResponse.vaults, owner);
                        recyclerView.setHasFixedSize(true); // Optimize RecyclerView with fixed size

                        // Set up the layout manager for the RecyclerView
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(viewer);
                        // Lays the items out from the bottom of the list, so a short list sits
                        // against the lower edge.
                        linearLayoutManager.setStackFromEnd(true);
                        recyclerView.setLayoutManager(linearLayoutManager);

                        // Set the adapter for the RecyclerView
                        recyclerView.setAdapter(vaultAdapter);

                        progressDialog.dismiss(); // Dismiss progress dialog

                        // Passing the root label hides the close button, marking that the user is
                        // at the top level of the vault tree.
                        owner.setActionButtonText(viewer.getString(ViewerResourceIds.vaultsRootLabel));
                    } else {
                        // An empty list counts as a failure: the message differs, but the
                        // dismissal still calls callback.cancel.
                        BALogger.writeLog("[VaultsCredentials] - getCredentials - Empty vaults");

                        progressDialog.dismiss(); // Dismiss progress dialog
                        Snackbar requestError = Snackbar.make(viewer.getWindow().getDecorView().findViewById(android.R.id.content), ViewerResourceIds.noSecretsFound, Snackbar.LENGTH_LONG);
                        requestError.getView().setBackgroundColor(ContextCompat.getColor(viewer, ColorIds.snackbarError));
                        TextView textView = requestError.getView().findViewById(R.id.snackbar_text);
                        textView.setMaxLines(10);
                        requestError.addCallback(new Snackbar.Callback() {
                            @Override
                            public void onDismissed(Snackbar transientBottomBar, int event) {
                                callback.cancel();
                            }
                        });
                        requestError.show(); // Show the error message
                    }
                }

                @Override
                public void setCharset(String charset) {
                    // Ignores the charset the library offers and always decodes the response body
                    // as ISO-8859-15, keeping accented characters in the XML consistent.
                    super.setCharset("ISO-8859-15");
                }
            });
        } catch (Exception e) {
            // Handle exceptions during the loadCredentials operation
            BALogger.writeLog("[VaultsCredentials] - getCredentials - Exception: " + e.getLocalizedMessage());

            // Reached when building or sending the request throws; the same cancel-on-dismiss path
            // ends the flow for the caller.
            progressDialog.dismiss(); // Dismiss progress dialog
            Snackbar requestError = Snackbar.make(viewer.getWindow().getDecorView().findViewById(android.R.id.content), ViewerResourceIds.loadVaultsError, Snackbar.LENGTH_LONG);
            requestError.getView().setBackgroundColor(ContextCompat.getColor(viewer, ColorIds.snackbarError));
            TextView textView = requestError.getView().findViewById(R.id.snackbar_text);
            textView.setMaxLines(10);
            requestError.addCallback(new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar transientBottomBar, int event) {
                    callback.cancel();
                }
            });
            requestError.show(); // Show the error message
        }
    }

    /**
     * Asks for the master password, prefilled when one was remembered, and hands it to saveSecret
     * only through the confirm button.
     */
    private void showPasswordDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(viewer);
        // Not cancelable, so only the confirm or cancel button closes it.
        dialogBuilder.setCancelable(false);

        // Inflate the custom view for the dialog
        LinearLayout customView = (LinearLayout) viewer.getLayoutInflater().inflate(LayoutIds.masterPasswordDialog, null);

        // Initialize views from the custom layout
        final EditText password = customView.findViewById(ViewIds.passwordInput); // Password EditText
        final ImageButton view = customView.findViewById(ViewIds.passwordToggle); // Toggle visibility button
        final CheckBox checkBox = customView.findViewById(ViewIds.rememberPassword); // Remember password checkbox

        // Check if there's a saved password and autofill the EditText
        String savedMasterPassword = viewer.connection.savedPassword;
        // A non-empty saved password means the user ticked remember last time, so the checkbox is
        // ticked again to keep that choice.
        if (savedMasterPassword != null && !savedMasterPassword.isEmpty()) {
            password.setText(viewer.connection.savedPassword); // Autofill the saved password
            checkBox.setChecked(true); // Check the remember password checkbox
        }

        // Set the custom view for the dialog
        dialogBuilder.setView(customView);

        // Configure the positive button
        dialogBuilder.setPositiveButton(ViewerResourceIds.confirmButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss(); // Dismiss the dialog
                // The checkbox state decides later, in decryptSecret, whether the password is kept
                // in viewer.connection.savedPassword.
                saveSecret(password.getText().toString(), checkBox.isChecked()); // Fetch the selected secret with the entered password
            }
        });

        // Configure the negative button (Cancel)
        dialogBuilder.setNegativeButton(ViewerResourceIds.cancelButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss(); // Dismiss the dialog
            }
        });

        // Create and show the dialog
        final AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        // Must follow show(), since AlertDialog creates its buttons only when shown; this sets the
        // starting state that the TextWatcher keeps in line afterwards.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(password.length() > 0); // Enable the positive button initially only if a password is present
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(viewer, password.length() > 0 ? ColorIds.buttonEnabled : ColorIds.buttonDisabled)); // Set button text color

        // TextWatcher to enable/disable the positive button based on input
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
                // Not used
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Enable the positive button only if the password EditText is not empty
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(s.length() > 0);
                dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setTextColor(ContextCompat.getColor(viewer, s.length() > 0 ? ColorIds.buttonEnabled : ColorIds.buttonDisabled));
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Not used
            }
        });

        // Set a listener for the "done" action on the password EditText
        password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionID, KeyEvent keyEvent) {
                // Only the done action is consumed; any other editor action returns false so the
                // default handling still runs.
                if (actionID == EditorInfo.IME_ACTION_DONE) {
                    // Hide the keyboard when "done" is pressed
                    InputMethodManager imm = (InputMethodManager) viewer.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(password.getWindowToken(), 0);
                    password.clearFocus(); // Remove focus from the EditText
                    return true;
                }
                return false;
            }
        });

        // Set a listener for the toggle visibility button
        final ImageButton finalView = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggle password visibility between plain text and hidden
                if (password.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    finalView.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableIds.passwordShownIcon)); // Change button image to visible
                } else {
                    password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    finalView.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableIds.passwordHiddenIcon)); // Change button image to hidden
                }
                // Keep the cursor at the end of the text
                password.setSelection(password.getText().length());
            }
        });
    }

    /**
     * Requests the encrypted value of the adapter's selected secret and, on a valid reply, passes
     * it to decryptSecret with the entered password; the errors here only show a snackbar and do
     * not call callback.cancel, so the user can try again.
     */
    private void saveSecret(String masterPassword, boolean rememberPassword) {
        // Debug: Log the start of the secret insertion operation
        BALogger.writeLog("[VaultsCredentials] - insertSecret");
        try {
            // Show the progress dialog to indicate loading
            progressDialog.show();

            // Get the selected secret from the adapter
            Secret secret = vaultAdapter.selectedSecret;

            // Extract credentials from the SharedPreferences
            SharedPreferences prefs = viewer.getSharedPreferences("loginCredentials", 0);

            // Prepare the request parameters
            RequestParams settings = new RequestParams();
            settings.put("username", prefs.getString("username", ""));
            settings.put("md5passwd", prefs.getString("md5password", "")); // MD5 password
            settings.put("loginkey", viewer.loginKey); // Login key
            settings.put("idrequest", viewer.session.requestId); // Request ID
            settings.put("vaultUID", secret.parent.uid); // Parent vault UID
            settings.put("secretUID", secret.uid); // Secret UID

            // Perform the HTTP POST request
            MspxHttpClient mspxHttpClient = new MspxHttpClient(viewer);
            mspxHttpClient.post(ServerUrls.getVaultUrl(viewer.region) + "get_mspa_secret.php", settings, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // Handle failure of the HTTP request
                    BALogger.writeLog("[VaultsCredentials] - insertSecret - onFailure: " + throwable.getLocalizedMessage());

                    // Dismiss the progress dialog and show an error message
                    progressDialog.dismiss();
                    Snackbar requestError = Snackbar.make(viewer.getWindow().getDecorView().findViewById(android.R.id.content), ViewerResourceIds.connectionError, Snackbar.LENGTH_LONG);
                    requestError.getView().setBackgroundColor(ContextCompat.getColor(viewer, ColorIds.snackbarError));
                    TextView textView = requestError.getView().findViewById(R.id.snackbar_text);
                    textView.setMaxLines(10);
                    requestError.show();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    // Handle success of the HTTP request
                    BALogger.writeLog("[VaultsCredentials] - insertSecret - Success - " + XmlBuilder.extractTagContent(responseString, "retcode"));

                    MSPASecretResponse insertMSPASecretResponse = XmlProcessor.parseMspaSecret(responseString);

                    // Only a retcode of "1" counts as success; any other value takes the
                    // invalid-response branch.
                    if (insertMSPASecretResponse.retcode.equals("1")) {
                        // Check if the response contains a valid user key and secret value
                        if (!insertMSPASecretResponse.userkey.trim().isEmpty()) {
                            if (!insertMSPASecretResponse.secret.secretValue.trim().isEmpty()) {
                                // Decrypt and process the secret
                                decryptSecret(insertMSPASecretResponse, masterPassword, rememberPassword);
                            } else {
                                // No secret value found
                                BALogger.writeLog("[VaultsCredentials] - insertSecret - No secrets");
                                progressDialog.dismiss();
                                Snackbar requestError = Snackbar.make(viewer.getWindow().getDecorView().findViewById(android.R.id.content), ViewerResourceIds.noSecretsFound, Snackbar.LENGTH_LONG);
                                requestError.getView().setBackgroundColor(ContextCompat.getColor(viewer, ColorIds.snackbarError));
                                TextView textView = requestError.getView().findViewById(R.id.snackbar_text);
                                textView.setMaxLines(10);
                                requestError.show();
                            }
                        } else {
                            // No user key found
                            BALogger.writeLog("[VaultsCredentials] - insertSecret - No user key");
                            progressDialog.dismiss();
                            Snackbar requestError = Snackbar.make(viewer.getWindow().getDecorView().findViewById(android.R.id.content), ViewerResourceIds.noSecretsFound, Snackbar.LENGTH_LONG);
                            requestError.getView().setBackgroundColor(ContextCompat.getColor(viewer, ColorIds.snackbarError));
                            TextView textView = requestError.getView().findViewById(R.id.snackbar_text);
                            textView.setMaxLines(10);
                            requestError.show();
                        }
                    } else {
                        // Handle invalid response
                        BALogger.writeLog("[VaultsCredentials] - insertSecret - Invalid response");
                        progressDialog.dismiss();
                        Snackbar requestError = Snackbar.make(viewer.getWindow().getDecorView().findViewById(android.R.id.content), ViewerResourceIds.noSecretsFound, Snackbar.LENGTH_LONG);
                        requestError.getView().setBackgroundColor(ContextCompat.getColor(viewer, ColorIds.snackbarError));
                        TextView textView = requestError.getView().findViewById(R.id.snackbar_text);
                        textView.setMaxLines(10);
                        requestError.show();
                    }
                }

                @Override
                public void setCharset(String charset) {
                    super.setCharset("ISO-8859-15");
                }
            });
        } catch (Exception e) {
            // Handle exceptions during the operation
            BALogger.writeLog("[VaultsCredentials] - insertSecret - Exception: " + e.getLocalizedMessage());

            progressDialog.dismiss();
            // Any exception here, including a missing selected secret or a parse failure, is
            // reported as a decryption error.
            Snackbar requestError = Snackbar.make(viewer.getWindow().getDecorView().findViewById(android.R.id.content), ViewerResourceIds.decryptError, Snackbar.LENGTH_LONG);
            requestError.getView().setBackgroundColor(ContextCompat.getColor(viewer, ColorIds.snackbarError));
            TextView textView = requestError.getView().findViewById(R.id.snackbar_text);
            textView.setMaxLines(10);
            requestError.show();
        }
    }

    /**
     * Unwraps in two steps: the master password bytes decrypt userkey into a second key, and that
     * key decrypts secretValue; a null result at either step stops with the decryption error.
     */
    private void decryptSecret(MSPASecretResponse mspaSecretResponse, String masterPassword, boolean rememberPassword) {
        BALogger.writeLog("[VaultsCredentials] - decryptSecretFromVault");
        try {
            byte[] secondStepKey;
            BALogger.writeLog("[VaultsCredentials] - decryptSecretFromVault - Decrypt password");
            // getBytes uses the platform default charset, so the password must encode the same way
            // it did when the user key was wrapped.
            secondStepKey = SecretVaultCrypto.decryptSecret(masterPassword.getBytes(), mspaSecretResponse.userkey);
            BALogger.writeLog("[VaultsCredentials] - decryptSecretFromVault - Decrypt password done");
            if (secondStepKey != null) {
                BALogger.writeLog("[VaultsCredentials] - decryptSecretFromVault - Decrypt secret");
                byte[] secret = SecretVaultCrypto.decryptSecret(secondStepKey, mspaSecretResponse.secret.secretValue);
                BALogger.writeLog("[VaultsCredentials] - decryptSecretFromVault - Decrypt secret done");
                if (secret != null) {
                    BALogger.writeLog("[VaultsCredentials] - decryptSecretFromVault - Done");
                    // An unticked checkbox stores an empty string, which showPasswordDialog treats
                    // as nothing saved.
                    if (!rememberPassword) {
                        viewer.connection.savedPassword = "";
                    } else {
                        viewer.connection.savedPassword = masterPassword;
                    }
                    // Type "1" hands the decrypted bytes over as text in the default charset with
                    // no further parsing.
                    if (vaultType.equals("1")) {
                        BALogger.writeLog("[VaultsCredentials] - decryptSecretFromVault - Windows Credentials");
                        progressDialog.dismiss();
                        callback.onSecret(new String(secret));
                    } else if (vaultType.equals("2")) {
                        BALogger.writeLog("[VaultsCredentials] - decryptSecretFromVault - Note");
                        progressDialog.dismiss();
                        // Type "2": the plaintext is read as Windows-1252 XML, the note tag
                        // content is Base64-decoded, and those bytes are read as Windows-1252
                        // again.
                        callback.onSecret(new String(Base64Codec.decode(XmlBuilder.extractTagContent(new String(secret, "Windows-1252"), "note")), "Windows-1252"));
                    } else if (vaultType.equals("3")) {
                        BALogger.writeLog("[VaultsCredentials] - decryptSecretFromVault - Master Password");
                        progressDialog.dismiss();
                        // Type "3" takes the masterpasswd tag and Base64-decodes it, using the
                        // default charset both times.
                        callback.onSecret(new String(Base64Codec.decode(XmlBuilder.extractTagContent(new String(secret), "masterpasswd"))));
                    } else {
                        // Any other type value gives the decryption error without calling the
                        // callback.
                        BALogger.writeLog("[VaultsCredentials] - decryptSecretFromVault - Invalid type");
                        progressDialog.dismiss();
                        Snackbar requestError = Snackbar.make(viewer.getWindow().getDecorView().findViewById(android.R.id.content), ViewerResourceIds.decryptError, Snackbar.LENGTH_LONG);
                        requestError.getView().setBackgroundColor(ContextCompat.getColor(viewer, ColorIds.snackbarError));
                        TextView textView = requestError.getView().findViewById(R.id.snackbar_text);
                        textView.setMaxLines(10);
                        requestError.show();
                    }
                } else {
                    BALogger.writeLog("[VaultsCredentials] - decryptSecretFromVault - Error decrypt secret");
                    progressDialog.dismiss();
                    Snackbar requestError2 = Snackbar.make(viewer.getWindow().getDecorView().findViewById(android.R.id.content), ViewerResourceIds.decryptError, Snackbar.LENGTH_LONG);
                    requestError2.getView().setBackgroundColor(ContextCompat.getColor(viewer, ColorIds.snackbarError));
                    TextView textView2 = requestError2.getView().findViewById(R.id.snackbar_text);
                    textView2.setMaxLines(10);
                    requestError2.show();
                }
            } else {
                BALogger.writeLog("[VaultsCredentials] - decryptSecretFromVault - Error decrypt password");
                progressDialog.dismiss();
                Snackbar requestError3 = Snackbar.make(viewer.getWindow().getDecorView().findViewById(android.R.id.content), ViewerResourceIds.decryptError, Snackbar.LENGTH_LONG);
                requestError3.getView().setBackgroundColor(ContextCompat.getColor(viewer, ColorIds.snackbarError));
                TextView textView3 = requestError3.getView().findViewById(R.id.snackbar_text);
                textView3.setMaxLines(10);
                requestError3.show();
            }
        } catch (Exception e) {
            BALogger.writeLog("[VaultsCredentials] - decryptSecretFromVault - Exception: " + e.getLocalizedMessage());
            progressDialog.dismiss();
            Snackbar requestError4 = Snackbar.make(viewer.getWindow().getDecorView().findViewById(android.R.id.content), ViewerResourceIds.decryptError, Snackbar.LENGTH_LONG);
            requestError4.getView().setBackgroundColor(ContextCompat.getColor(viewer, ColorIds.snackbarError));
            TextView textView4 = requestError4.getView().findViewById(R.id.snackbar_text);
            textView4.setMaxLines(10);
            requestError4.show();
        }
    }

    /**
     * Sets the title for vaultType and clears the subtitle; an unknown type leaves the toolbar
     * unchanged.
     */
    private void updateToolbarTitle() {
        // Update the toolbar title and subtitle based on the vault type
        switch (vaultType) {
            case "1":
                // Windows Credentials
                viewer.toolbar.setTitle(ViewerResourceIds.windowsCredentialsTitle);
                viewer.toolbar.setSubtitle("");
                break;
            case "2":
                // Secure Note
                viewer.toolbar.setTitle(ViewerResourceIds.secureNoteTitle);
                viewer.toolbar.setSubtitle("");
                break;
            case "3":
                // Master Password
                viewer.toolbar.setTitle(ViewerResourceIds.masterPasswordTitle);
                viewer.toolbar.setSubtitle("");
                break;
            default:
                // Handle unexpected vault types
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the title each time the fragment resumes, since other screens share and change
        // the same toolbar.
        updateToolbarTitle();
    }

    /**
     * Closes the add-secret screen: it restores this fragment's title and icon, removes the
     * AddSecretFragment, and pops the back stack entry that openAddSecret pushed.
     */
    public void showAddSecretFragment() {
        updateToolbarTitle();

        viewer.toolbar.setNavigationIcon(DrawableIds.vaultNavIcon);

        FragmentTransaction fragmentTransaction = this.viewer.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.remove(addSecretFragment);
        fragmentTransaction.commitAllowingStateLoss();
        // Runs the removal at once so it is done before popBackStack, which is itself queued.
        this.viewer.getSupportFragmentManager().executePendingTransactions();
        this.viewer.getSupportFragmentManager().popBackStack();
    }

    /**
     * Returns from the details view to the list and resets the navigation icon that
     * showSecretDetails changed.
     */
    public void showVaultList() {
        viewer.toolbar.setNavigationIcon(DrawableIds.vaultNavIcon);

        viewFlipper.setDisplayedChild(0);

        // Asks the activity to rebuild its options menu, which can differ between the list and the
        // details screen.
        viewer.invalidateOptionsMenu();
    }

    /**
     * Undoes showSelf: restores the saved toolbar text and icon, removes this fragment, and pops
     * the back stack entry it pushed.
     */
    public void restoreToolbar() {
        viewer.toolbar.setTitle(savedTitle != null ? savedTitle : "");
        viewer.toolbar.setSubtitle(savedSubtitle != null ? savedSubtitle : "");

        FragmentTransaction fragmentTransaction = this.viewer.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.remove(this);
        // State loss is allowed, so the removal still goes through if the activity has already
        // saved its state.
        fragmentTransaction.commitAllowingStateLoss();

        viewer.toolbar.setNavigationIcon(savedIcon);

        this.viewer.getSupportFragmentManager().executePendingTransactions();
        this.viewer.getSupportFragmentManager().popBackStack();

        viewer.invalidateOptionsMenu();
    }

    public void setCallback(SecretCallback callback) {
        this.callback = callback;
    }

    public void setVaultType(String vaultType) {
        this.vaultType = vaultType;
    }

    /**
     * Hides the close button only when the text equals the root label, so it appears whenever the
     * adapter shows a path below the root.
     */
    public void setActionButtonText(String text) {
        if (text.equals(viewer.getString(ViewerResourceIds.vaultsRootLabel))) {
            closeButton.setVisibility(View.GONE);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }
        actionButton.setText(text);
    }

    public void setViewer(Viewer viewer){
        this.viewer = viewer;
    }

    /**
     * Opens the add-secret screen only when the adapter has some vault or secret data; otherwise
     * it shows a "not loaded" snackbar.
     */
    public void openAddSecret() {
        // Check if adapter is null or contains no data
        if (vaultAdapter == null || (vaultAdapter.vaults == null && vaultAdapter.secrets == null)) {
            // Show a Snackbar notification if the adapter is null or vaults are not available
            Snackbar requestError = Snackbar.make(viewer.getWindow().getDecorView().findViewById(android.R.id.content), ViewerResourceIds.vaultsNotLoaded, Snackbar.LENGTH_LONG);
            requestError.getView().setBackgroundColor(ContextCompat.getColor(viewer, ColorIds.snackbarError));
            TextView textView = requestError.getView().findViewById(R.id.snackbar_text);
            textView.setMaxLines(10);
            requestError.show();
        } else {
            // Update the toolbar title to indicate adding a new secret
            viewer.toolbar.setTitle(ViewerResourceIds.addSecretTitle);
            // Update the navigation icon
            viewer.toolbar.setNavigationIcon(DrawableIds.backIcon);

            // Initialize the AddSecretFragment and configure its attributes
            addSecretFragment = new AddSecretFragment();
            addSecretFragment.setViewer(viewer); // Set the viewer instance
            // The new fragment gets this fragment as parent, so it can call showAddSecretFragment
            // to close itself.
            addSecretFragment.setParentFragment(owner); // Set the parent fragment

            // Perform the fragment transaction to show the AddSecretFragment
            FragmentTransaction fragmentTransaction = viewer.getSupportFragmentManager().beginTransaction();
            // Pushing a back stack entry lets showAddSecretFragment pop it later, and lets the
            // back button return here.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.add(ViewIds.fragmentContainer, addSecretFragment, "AddSecretToVault");
            fragmentTransaction.commitAllowingStateLoss();
            // Applies the transaction at once so the fragment exists before the menu is rebuilt.
            viewer.getSupportFragmentManager().executePendingTransactions();

            viewer.invalidateOptionsMenu(); // Update the menu
        }
    }

    /**
     * Fills the details view and flips to child 1; note must be non-null, since an empty note
     * hides its whole container.
     */
    public void showSecretDetails(String title, String note, String userName, String login) {

        // Setta i contenuti
        titleText.setText(title);
        noteText.setText(note);
        usernameText.setText(userName);
        loginText.setText(login);

        // Mostra/nasconde nota
        noteContainer.setVisibility(note.isEmpty() ? View.GONE : View.VISIBLE);

        // Cambia toolbar
        viewer.toolbar.setNavigationIcon(DrawableIds.backIcon);

        // Cambia ViewFlipper
        viewFlipper.setDisplayedChild(1);

        viewer.invalidateOptionsMenu();
    }

    /**
     * Saves the current toolbar state and adds this fragment on the back stack; the title and
     * subtitle are cast to String, so they must be Strings or null.
     */
    public void showSelf() {
        savedTitle = (String) viewer.toolbar.getTitle();
        savedSubtitle = (String) viewer.toolbar.getSubtitle();
        savedIcon = viewer.toolbar.getNavigationIcon();

        // Mostra questo frammento nel contenitore del FragmentManager
        viewer.toolbar.setNavigationIcon(DrawableIds.vaultNavIcon);

        FragmentTransaction fragmentTransaction = this.viewer.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack(null);
        // The tag lets other code find this fragment in the fragment manager.
        fragmentTransaction.add(ViewIds.fragmentContainer, this, "VaultsCredentials");
        fragmentTransaction.commitAllowingStateLoss();
        // Runs the add at once, so onCreateView, and with it the first loadCredentials call, runs
        // before this method returns.
        this.viewer.getSupportFragmentManager().executePendingTransactions();

        viewer.invalidateOptionsMenu();
    }

    /**
     * Binds the views, wires the buttons and starts the vault request; each new view triggers a
     * fresh request and a new progress dialog.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(LayoutIds.vaultsCredentialsFragment, container, false);

        // Keep a reference to this fragment
        owner = this;

        // Initialize views
        closeButton = v.findViewById(ViewIds.vaultBackButton);
        actionButton = v.findViewById(ViewIds.vaultPathButton);
        recyclerView = v.findViewById(ViewIds.vaultList);
        addButton = v.findViewById(ViewIds.secretFab);
        viewFlipper = v.findViewById(ViewIds.vaultFlipper);

        titleText = v.findViewById(ViewIds.secretTitle);
        noteText = v.findViewById(ViewIds.secretNote);
        loginText = v.findViewById(ViewIds.secretLogin);
        usernameText = v.findViewById(ViewIds.secretUsername);
        noteContainer = v.findViewById(ViewIds.secretNoteLayout);

        // Set up click listeners
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { if (vaultAdapter != null) vaultAdapter.goBack(); }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { if (vaultAdapter != null) vaultAdapter.goBack(); }
        });

        // Adding needs no check here, but saveSecret relies on the adapter and its selected secret
        // when the dialog is confirmed.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPasswordDialog();
            }
        });

        // Load credentials for the vault
        loadCredentials();

        // Returned before the request completes; the list appears later when onSuccess sets the
        // adapter.
        return v;
    }
}
