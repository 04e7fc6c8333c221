/*
 * Collects a new vault secret from a form, encrypts it on the device and uploads it in two server
 * round trips. A tap on submit runs addSecretToVault, which shows a progress dialog and requests
 * the vault's user key. On a valid reply it builds a small XML payload for the vault type and
 * passes it to encryptSecretToVault, which unlocks the key with the typed master password,
 * encrypts the payload and hands it to saveSecretToVault for upload. Every failure along this
 * chain dismisses the shared progress dialog and shows a red snackbar. Which fields are shown, and
 * when submit appears, both depend on the parent fragment's vaultType, "1", "2" or "3".
 */
package sw.viewer.fragments.vault;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import sw.viewer.ColorIds;
import sw.viewer.LayoutIds;
import sw.viewer.ViewIds;
import sw.viewer.Viewer;
import sw.viewer.ViewerResourceIds;
import sw.viewer.connection.structs.MspxHttpClient;
import sw.viewer.utils.BALogger;
import sw.viewer.utils.SecretVaultCrypto;
import sw.viewer.utils.XmlBuilder;
import sw.viewer.utils.crypto.Base64Codec;
import sw.viewer.utils.urls.ServerUrls;

public class AddSecretFragment extends Fragment {
    /**
     * Host activity and owning fragment, injected through setViewer and setParentFragment; both
     * must be set before onCreateView, which reads parentFragment.vaultType, and every request
     * step dereferences both.
     */
    private Viewer viewer;
    private VaultsCredentialsFragment parentFragment;
    private EditText masterPasswordField;
    private EditText secretNameField;
    private EditText usernameField;
    private EditText passwordField;
    private EditText passwordConfirmField;
    private EditText noteField;
    private LinearLayout usernameLayout;
    private LinearLayout passwordLayout;
    private LinearLayout passwordConfirmLayout;
    private LinearLayout noteLayout;
    private FloatingActionButton submitButton;
    /**
     * Created anew by each addSecretToVault call and dismissed by whichever step ends the chain,
     * so encryptSecretToVault and saveSecretToVault assume that call has already created it.
     */
    private ProgressDialog progressDialog;

    /**
     * First step of the submit chain: posts the stored login credentials and the vault UID to the
     * user-key endpoint. On retcode "1" with a non-empty userkey it builds the secret XML and
     * continues in encryptSecretToVault. Exceptions while building or sending the request land in
     * the catch at the end.
     */
    private void addSecretToVault() {
        BALogger.writeLog("[AddSecretToVault] addSecretToVault");

        try {
            progressDialog = new ProgressDialog(viewer);
            progressDialog.setTitle(ViewerResourceIds.addSecretProgressTitle);
            progressDialog.setMessage(getString(ViewerResourceIds.addSecretProgressMessage));
            // Not cancellable, so the user cannot close the dialog while a step runs; only the
            // chain's own dismiss calls close it.
            progressDialog.setCancelable(false);
            progressDialog.show();

            // Missing keys fall back to empty strings, so the request is still sent and the
            // server's retcode decides the outcome.
            SharedPreferences credentials = viewer.getSharedPreferences("loginCredentials", Context.MODE_PRIVATE);

            RequestParams requestParams = new RequestParams();

            requestParams.put("username", credentials.getString("username", ""));
            requestParams.put("md5passwd", credentials.getString("md5password", ""));
            requestParams.put("loginkey", viewer.loginKey);
            requestParams.put("idrequest", viewer.session.requestId);
            final String vaultUID;

            // Uses the adapter's current vault when one is set; otherwise the vault is taken as
            // the parent of the selected item, which then must not be null. Declared final so the
            // response handler can pass it on to the next step.
            if (parentFragment.vaultAdapter.vault != null) {
                vaultUID = parentFragment.vaultAdapter.vault.uid;
            } else {
                vaultUID = parentFragment.vaultAdapter.selectedItem.parent.uid;
            }

            requestParams.put("vaultUID", vaultUID);

            MspxHttpClient httpClient = new MspxHttpClient(viewer);

            httpClient.post(ServerUrls.getVaultUrl(viewer.region) + "get_mspa_vault_userkey.php", requestParams, new TextHttpResponseHandler() {
                @Override
                public void setCharset(String charset) {
                    // Ignores the charset the library passes in and always decodes the response
                    // text with the charset named here.
                    super.setCharset("ISO-8859-15");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    BALogger.writeLog("[AddSecretToVault] addSecretToVault - onFailure: " + throwable.getLocalizedMessage());
                    progressDialog.dismiss();
                    // Network or HTTP failure: stop the progress dialog and report a connection
                    // error. Duration 0 is Snackbar.LENGTH_LONG.
                    Snackbar snackbar = Snackbar.make(viewer.getWindow().getDecorView().findViewById(android.R.id.content), ViewerResourceIds.connectionErrorMessage, 0);
                    snackbar.getView().setBackgroundColor(ContextCompat.getColor(viewer, ColorIds.errorColor));
                    TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                    // Lets long messages wrap over up to ten lines instead of being cut short.
                    textView.setMaxLines(10);
                    snackbar.show();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    BALogger.writeLog("[AddSecretToVault] addSecretToVault - Success");

                    // Only the literal "1" counts as success; any other retcode takes the
                    // invalid-response branch at the end.
                    String retCode = XmlBuilder.extractTagContent(responseString, "retcode");

                    if (retCode.equals("1")) {
                        String userKey = XmlBuilder.extractTagContent(responseString, "userkey");

                        // An empty userkey counts as a bad reply and ends the chain before any
                        // payload is built.
                        if (!userKey.isEmpty()) {
                            String secretXml = "";

                            // Each type wraps Base64-encoded field text in its own tags: type "1"
                            // stores username and password, "2" the note, "3" the password field
                            // as masterpasswd. Username and passwords are turned into bytes with
                            // the platform default charset, while the note uses the charset named
                            // in its call.
                            switch (parentFragment.vaultType) {
                                case "1": // Windows Credentials
                                    BALogger.writeLog("[AddSecretToVault] addSecretToVault - Windows Credentials");
                                    secretXml = "<username>" + Base64Codec.encode(usernameField.getText().toString().getBytes()) + "</username>" + "<passwd>" + Base64Codec.encode(passwordField.getText().toString().getBytes()) + "</passwd>";
                                    break;
                                case "2": // Note
                                    BALogger.writeLog("[AddSecretToVault] addSecretToVault - Note");
                                    secretXml = "<note>" + Base64Codec.encode(noteField.getText().toString().getBytes(java.nio.charset.Charset.forName("Windows-1252"))) + "</note>";
                                    break;
                                case "3": // Master Password
                                    BALogger.writeLog("[AddSecretToVault] addSecretToVault - Master Password");
                                    secretXml = "<masterpasswd>" + Base64Codec.encode(passwordField.getText().toString().getBytes()) + "</masterpasswd>";
                                    break;
                                // Unknown type: the error is shown here and secretXml stays empty,
                                // so the check below skips encryption.
                                default:
                                    BALogger.writeLog("[VaultsCredentials] decryptSecretFromVault - Invalid type");
                                    progressDialog.dismiss();
                                    Snackbar snackbar = Snackbar.make(viewer.getWindow().getDecorView().findViewById(android.R.id.content), ViewerResourceIds.invalidResponseMessage, 0);
                                    snackbar.getView().setBackgroundColor(ContextCompat.getColor(viewer, ColorIds.errorColor));
                                    snackbar.show();
                                    break;
                            }

                            // Continues only when one of the type cases built a payload.
                            if (!secretXml.isEmpty()) {
                                encryptSecretToVault(secretXml, userKey, vaultUID);
                            }
                        } else {
                            BALogger.writeLog("[AddSecretToVault] addSecretToVault - Invalid user key");
                            progressDialog.dismiss();
                            Snackbar snackbar = Snackbar.make(viewer.getWindow().getDecorView().findViewById(android.R.id.content), ViewerResourceIds.invalidResponseMessage, 0);
                            snackbar.getView().setBackgroundColor(ContextCompat.getColor(viewer, ColorIds.errorColor));
                            TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                            textView.setMaxLines(10);
                            snackbar.show();
                        }
                    } else {
                        BALogger.writeLog("[AddSecretToVault] addSecretToVault - Invalid return");
                        progressDialog.dismiss();
                        Snackbar snackbar = Snackbar.make(viewer.getWindow().getDecorView().findViewById(android.R.id.content), ViewerResourceIds.invalidResponseMessage, 0);
                        snackbar.getView().setBackgroundColor(ContextCompat.getColor(viewer, ColorIds.errorColor));
                        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                        textView.setMaxLines(10);
                        snackbar.show();
                    }
                }
            });
        } catch (Exception e) {
            // Reached when building or posting the key request throws, e.g. a null selected item
            // in the vault lookup; it is reported as an invalid response.
            BALogger.writeLog("[AddSecretToVault] addSecretToVault - Exception: " + e.getLocalizedMessage());
            progressDialog.dismiss();
            Snackbar snackbar = Snackbar.make(viewer.getWindow().getDecorView().findViewById(android.R.id.content), ViewerResourceIds.invalidResponseMessage, 0);
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(viewer, ColorIds.errorColor));
            TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setMaxLines(10);
            snackbar.show();
        }
    }

    /**
     * Shows submit only when every field the current vault type needs is filled. Types "1" and "3"
     * also require password and confirmation to match: "abc" and "abd" keep the button hidden even
     * with all fields filled. Type "2" needs only name, master password and note. Any other type
     * leaves the button unchanged, and before the first edit its visibility is whatever the layout
     * declares.
     */
    private void updateSubmitState() {
        switch (parentFragment.vaultType) {
            case "1":
                if (secretNameField.getText().toString().isEmpty() || usernameField.getText().toString().isEmpty() || passwordField.getText().toString().isEmpty() || passwordConfirmField.getText().toString().isEmpty() || masterPasswordField.getText().toString().isEmpty() || !passwordField.getText().toString().equals(passwordConfirmField.getText().toString())) {
                    submitButton.hide();
                } else {
                    submitButton.show();
                }

                break;
            case "2":
                if (secretNameField.getText().toString().isEmpty() || masterPasswordField.getText().toString().isEmpty() || noteField.getText().toString().isEmpty()) {
                    submitButton.hide();
                } else {
                    submitButton.show();
                }

                break;
            case "3":
                if (secretNameField.getText().toString().isEmpty() || passwordField.getText().toString().isEmpty() || passwordConfirmField.getText().toString().isEmpty() || masterPasswordField.getText().toString().isEmpty() || !passwordField.getText().toString().equals(passwordConfirmField.getText().toString())) {
                    submitButton.hide();
                } else {
                    submitButton.show();
                }

                break;
        }
    }

    /**
     * Unlocks the server's user key with the typed master password, encrypts the XML payload with
     * the result and passes the ciphertext to saveSecretToVault. A null key result, or a null or
     * empty ciphertext, ends the chain with an encryption error. The catch covers exceptions from
     * both crypto calls and from starting the upload.
     */
    private void encryptSecretToVault(String secret, String userKey, String vaultUID) {
        BALogger.writeLog("[AddSecretToVault] encryptSecretToVault");

        try {
            BALogger.writeLog("[AddSecretToVault] decryptSecretFromVault - Decrypt password");
            // The master password's bytes are taken in the platform default charset and used to
            // decrypt userKey.
            byte[] decryptedPassword = SecretVaultCrypto.decryptSecret(masterPasswordField.getText().toString().getBytes(), userKey);
            BALogger.writeLog("[AddSecretToVault] decryptSecretFromVault - Decrypt password done");

            // Encryption is attempted only when decryptSecret returned bytes.
            if (decryptedPassword != null) {
                String encryptedSecret = SecretVaultCrypto.encryptSecret(decryptedPassword, secret);

                if (encryptedSecret != null && !encryptedSecret.isEmpty()) {
                    saveSecretToVault(encryptedSecret, vaultUID);
                } else {
                    progressDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(viewer.getWindow().getDecorView().findViewById(android.R.id.content), ViewerResourceIds.encryptionErrorMessage, 0);
                    snackbar.getView().setBackgroundColor(ContextCompat.getColor(viewer, ColorIds.errorColor));
                    TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                    textView.setMaxLines(10);
                    snackbar.show();
                }
            } else {
                progressDialog.dismiss();
                Snackbar snackbar = Snackbar.make(viewer.getWindow().getDecorView().findViewById(android.R.id.content), ViewerResourceIds.encryptionErrorMessage, 0);
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(viewer, ColorIds.errorColor));
                TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                textView.setMaxLines(10);
                snackbar.show();
            }
        } catch (Exception e) {
            BALogger.writeLog("[AddSecretToVault] encryptSecretToVault - Exception: " + e.getLocalizedMessage());
            progressDialog.dismiss();
            Snackbar snackbar = Snackbar.make(viewer.getWindow().getDecorView().findViewById(android.R.id.content), ViewerResourceIds.encryptionErrorMessage, 0);
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(viewer, ColorIds.errorColor));
            TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setMaxLines(10);
            snackbar.show();
        }
    }

    /**
     * Final step: posts the same credentials as the key request plus the vault UID, the vault
     * type, the entered secret name and the ciphertext to the save endpoint. A retcode of "1"
     * shows a green confirmation; anything else, or a failed request, shows a red error.
     */
    private void saveSecretToVault(String encryptedSecret, String vaultUID) {
        BALogger.writeLog("[AddSecretToVault] saveSecretToVault");

        try {
            SharedPreferences credentials = viewer.getSharedPreferences("loginCredentials", Context.MODE_PRIVATE);

            RequestParams requestParams = new RequestParams();

            requestParams.put("username", credentials.getString("username", ""));
            requestParams.put("md5passwd", credentials.getString("md5password", ""));
            requestParams.put("loginkey", viewer.loginKey);
            requestParams.put("idrequest", viewer.session.requestId);
            requestParams.put("vaultUID", vaultUID);
            // vaultType is sent unchanged as secrettype, matching the tag format chosen in
            // addSecretToVault; the secret name below goes as typed, not encrypted.
            requestParams.put("secrettype", parentFragment.vaultType);
            requestParams.put("secretname", secretNameField.getText().toString());
            requestParams.put("encryptedsecret", encryptedSecret);

            MspxHttpClient httpClient = new MspxHttpClient(viewer);

            httpClient.post(ServerUrls.getVaultUrl(viewer.region) + "save_mspa_vault_secret.php", requestParams, new TextHttpResponseHandler() {
                @Override
                public void setCharset(String charset) {
                    super.setCharset("ISO-8859-15");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    BALogger.writeLog("[AddSecretToVault] saveSecretToVault - onFailure: " + throwable.getLocalizedMessage());
                    progressDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(viewer.getWindow().getDecorView().findViewById(android.R.id.content), ViewerResourceIds.connectionErrorMessage, 0);
                    snackbar.getView().setBackgroundColor(ContextCompat.getColor(viewer, ColorIds.errorColor));
                    TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                    textView.setMaxLines(10);
                    snackbar.show();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    BALogger.writeLog("[AddSecretToVault] saveSecretToVault - Success");

                    String retCode = XmlBuilder.extractTagContent(responseString, "retcode");

                    // Success dismisses the dialog before the snackbar appears. The parent's
                    // showAddSecretFragment runs only once the snackbar is dismissed, whether by
                    // timeout or by the user.
                    if (retCode.equals("1")) {
                        BALogger.writeLog("[AddSecretToVault] saveSecretToVault - onSuccess - RESPONSE_SUCCESS");
                        progressDialog.dismiss();
                        Snackbar snackbar = Snackbar.make(viewer.getWindow().getDecorView().findViewById(android.R.id.content), ViewerResourceIds.secretSavedMessage, 0);
                        snackbar.getView().setBackgroundColor(ContextCompat.getColor(viewer, ColorIds.successColor));
                        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                        textView.setMaxLines(10);
                        snackbar.addCallback(new Snackbar.Callback() {
                            @Override
                            public void onDismissed(Snackbar transientBottomBar, int event) {
                                parentFragment.showAddSecretFragment();
                            }
                        });
                        snackbar.show();
                    } else {
                        BALogger.writeLog("[AddSecretToVault] saveSecretToVault - onSuccess - Response Invalid");
                        progressDialog.dismiss();
                        Snackbar snackbar = Snackbar.make(viewer.getWindow().getDecorView().findViewById(android.R.id.content), ViewerResourceIds.invalidResponseMessage, 0);
                        snackbar.getView().setBackgroundColor(ContextCompat.getColor(viewer, ColorIds.errorColor));
                        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                        textView.setMaxLines(10);
                        snackbar.show();
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions while building or sending the save request are reported with the
            // encryption error text, like the step before it.
            BALogger.writeLog("[AddSecretToVault] saveSecretToVault - Exception: " + e.getLocalizedMessage());
            progressDialog.dismiss();
            Snackbar snackbar = Snackbar.make(viewer.getWindow().getDecorView().findViewById(android.R.id.content), ViewerResourceIds.encryptionErrorMessage, 0);
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(viewer, ColorIds.errorColor));
            TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setMaxLines(10);
            snackbar.show();
        }
    }

    public void setParentFragment(VaultsCredentialsFragment fragment) {
        this.parentFragment = fragment;
    }

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    /**
     * Binds the form fields and puts a watcher on each editable field so submit is re-evaluated on
     * every change. It also wires the done action and the submit click, then hides or shows field
     * groups by vault type.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.addSecretFragment, container, false);

        submitButton = rootView.findViewById(ViewIds.submitSecretButton);
        masterPasswordField = rootView.findViewById(ViewIds.masterPasswordInput);
        secretNameField = rootView.findViewById(ViewIds.secretNameInput);
        usernameField = rootView.findViewById(ViewIds.usernameInput);
        passwordField = rootView.findViewById(ViewIds.passwordInput);
        passwordConfirmField = rootView.findViewById(ViewIds.passwordConfirmInput);
        noteField = rootView.findViewById(ViewIds.noteInput);
        LinearLayout masterPasswordLayout = rootView.findViewById(ViewIds.masterPasswordLayout);
        usernameLayout = rootView.findViewById(ViewIds.usernameLayout);
        passwordLayout = rootView.findViewById(ViewIds.passwordLayout);
        passwordConfirmLayout = rootView.findViewById(ViewIds.passwordConfirmLayout);
        noteLayout = rootView.findViewById(ViewIds.noteLayout);

        // Only onTextChanged does work. Each of the six watchers calls updateSubmitState, so any
        // edit, deletion included, can show or hide the button.
        passwordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {} // NO-OP

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {} // NO-OP
        });

        passwordConfirmField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {} // NO-OP

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {} // NO-OP
        });

        usernameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {} // NO-OP

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {} // NO-OP
        });

        noteField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {} // NO-OP

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {} // NO-OP
        });

        secretNameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {} // NO-OP

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {} // NO-OP
        });

        masterPasswordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {} // NO-OP

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {} // NO-OP
        });

        masterPasswordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;

                // On the keyboard's done action the soft keyboard is hidden and focus cleared, and
                // returning true consumes the event. Any other action returns false and keeps the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager inputManager = (InputMethodManager) viewer.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(masterPasswordField.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
                    masterPasswordField.clearFocus();
                    handled = true;
                }

                return handled;
            }
        });

        // Submit starts the chain without re-checking the fields; it relies on updateSubmitState
        // having hidden the button while the form is incomplete.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addSecretToVault();
            }
        });

        // Type "1" keeps the layout's defaults, type "2" swaps the credential fields for the note,
        // and type "3" hides only the username. The note layout is made visible only for type "2",
        // so for the other types it keeps whatever state the layout file declares.
        switch (parentFragment.vaultType) {
            case "1":
                break;
            case "2":
                usernameLayout.setVisibility(View.GONE);
                passwordLayout.setVisibility(View.GONE);
                passwordConfirmLayout.setVisibility(View.GONE);
                noteLayout.setVisibility(View.VISIBLE);
                break;
            case "3":
                usernameLayout.setVisibility(View.GONE);
                break;
        }

        return rootView;
    }
}
