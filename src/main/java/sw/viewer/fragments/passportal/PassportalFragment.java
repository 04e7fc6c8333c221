/*
 * Drives a login, browsing and credential-fill screen for a remote password vault reached over
 * HTTPS. A ViewFlipper switches between five pages: 0 (shown while requests run), 1 (login form),
 * 2 (two-factor code), 3 (secrets tree) and 4 (one secret's details). Login goes from login or
 * sendTwoFactorCode into requestToken, and saveLoginDetails then encrypts the session values into
 * per-technician SharedPreferences and starts the chain fetchClients, fetchFolders, fetchSecrets,
 * each building more of the SecretsTreeNode tree that RvPassportalAdapter shows. On a later start,
 * loadSavedLogin decrypts those values and enters the same chain. The host must call setViewer and
 * setAgentBridge before enterCredentialsMode adds the fragment.
 */
package sw.viewer.fragments.passportal;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

import sw.viewer.ColorIds;
import sw.viewer.DrawableIds;
import sw.viewer.LayoutIds;
import sw.viewer.R;
import sw.viewer.ViewIds;
import sw.viewer.Viewer;
import sw.viewer.adapters.RvPassportalAdapter;
import sw.viewer.connection.structs.MspxHttpClient;
import sw.viewer.connection.threads.SessionEvent;
import sw.viewer.utils.AppUtils;
import sw.viewer.utils.BALogger;
import sw.viewer.utils.crypto.Base64Codec;
import sw.viewer.utils.crypto.Sha256Hasher;

public class PassportalFragment extends Fragment {

    /**
     * API_KEY goes out as the "app" parameter on every request in this class. The five constants
     * below are PBKDF2 passphrases, one per stored field. decrypt must be given the same constant
     * that encrypt used for a field, or the key it derives will not match.
     */
    private final static String API_KEY = "PASSPORTAL_APP_ID_PLACEHOLDER";
    private final static String KEY_PHRASE = "API_KEY_PASSPHRASE_PLACEHOLDER";
    private final static String KEY_PASS_PHRASE = "API_PASSPHRASE_PASSPHRASE_PLACEHOLDER";
    private final static String KEY_PASS = "API_PHRASE_PASSPHRASE_PLACEHOLDER";
    private final static String KEY_API_SECRET = "API_SECRET_PASSPHRASE_PLACEHOLDER";
    private final static String KEY_API_TOKEN = "API_TOKEN_PASSPHRASE_PLACEHOLDER";

    /**
     * Host activity. It supplies resources, preferences, the toolbar, the session connection used
     * by recordEvent, and techName for the preferences file name. setViewer must set it before the
     * fragment's view is created.
     */
    private Viewer viewer;
    /**
     * Receives credentials and external-link requests, and is set by setAgentBridge.
     */
    private AgentBridge agentBridge;
    /**
     * When true, credentials go to the agent as typed, and the submit button shows on the detail
     * pages even without remote control. When false, both strings are Base64-encoded first.
     */
    public boolean plainTextMode;

    private RelativeLayout rootLayout;
    /**
     * The displayed page index is the screen state. submitFab's click handler dispatches on it,
     * and every request handler sets it on success or failure.
     */
    public ViewFlipper viewFlipper;
    private EditText emailText, passwordText, passphraseText;
    private ImageButton showPasswordButton, showPassphraseButton;
    private AppCompatSpinner datacenterSpinner;
    private TextView twofaInfoLabel;
    /**
     * Its tag also holds the key returned by the login request when a second factor is needed;
     * sendTwoFactorCode reads the key back from there.
     */
    private EditText twofaCodeText;
    public ImageButton collapseButton;
    public Button collapseAllButton;
    /**
     * Visibility is set by showPasswordInfo and hidePasswordInfo from whether there is a value to
     * copy.
     */
    public FloatingActionButton copyUserFab, copyPasswordFab;
    public Button duoPushButton;
    private RecyclerView secretsRecyclerView;
    private TextView passwordInfoUsername, passwordInfoPassword, passwordInfoDescription, passwordInfoCredentialName,
            passwordInfoDate, passwordInfoURL, passwordInfoNotes;
    private ImageButton passwordInfoShowHideButton;
    /**
     * One button serves four actions: login, send code, autofill and autofill from fields. The
     * displayed page chooses the action, and TextWatchers show the button only when that page's
     * input is complete.
     */
    public FloatingActionButton submitFab;

    /**
     * Created by the first successful fetchSecrets; later fetches call refresh on it instead. It
     * is null until then, and setupSearch's listener and the collapse buttons use it without a
     * check.
     */
    private RvPassportalAdapter secretsAdapter;

    /**
     * Session values sent with every data request. apiToken comes from the auth reply, apiPhrase
     * from the server's "passphrase" field, and apiPassphrase from the user's passphrase box.
     * loadSavedLogin needs all three non-empty to skip the login form.
     */
    private String apiToken, apiPhrase, apiPassphrase;
    /**
     * Set only by requestUserPermissions. It decides whether the details page offers the show/hide
     * password button, and stays false if that request fails.
     */
    private boolean canViewPasswords;

    /**
     * Raw "results" objects of the last client, folder and secret fetches, kept so setupSearch can
     * rebuild secretsTree when a search is cleared. foldersJson and secretsJson keep their earlier
     * value, or null, when a reply's results is not a JSON object.
     */
    private JSONObject clientsJson, foldersJson, secretsJson;
    /**
     * secretsTree is the full tree under a type-0 root. filteredTree is a fresh tree made by
     * searchSecrets that holds only visible nodes, and its nodes point at the same value objects
     * as secretsTree.
     */
    private SecretsTreeNode secretsTree, filteredTree;

    /**
     * Set to this in onCreateView and handed to RvPassportalAdapter; the button-visibility checks
     * also read it.
     */
    public PassportalFragment instance;
    /**
     * Toolbar state captured by enterCredentialsMode and put back by restoreToolbar.
     */
    private String savedTitle, savedSubtitle;
    private Drawable savedNavIcon;

    /**
     * First link of the data chain. It queries the client endpoint with the session values,
     * rebuilds secretsTree from the reply and, only on success, calls fetchFolders. Every failure
     * path shows an error snackbar and returns to login page 1.
     */
    private void fetchClients() {
        BALogger.writeLog("[PassportalCredentials] getClientList");

        // API request parameters

        RequestParams params = new RequestParams();
        // These four parameters authenticate each data request. apiToken, apiPhrase and
        // apiPassphrase must already be set by requestToken or loadSavedLogin.
        params.put("token", apiToken);
        params.put("phrase", apiPhrase);
        params.put("passphrase", apiPassphrase);
        params.put("app", API_KEY);

        // API request url

        String baseUrl = "https://" + this.getResources().getStringArray(R.array.passportal_base_urls)[datacenterSpinner.getSelectedItemPosition()] + ".passportalmsp.com/api/client";

        // baseUrl uses the subdomain at the spinner's selected position in passportal_base_urls,
        // so the spinner entries must stay in the same order as that array. A new MspxHttpClient
        // is made for every request.
        AsyncHttpClient client = new MspxHttpClient(viewer);
        client.get(baseUrl, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // A good reply needs a true "status" and a "results" key. getBoolean throws
                    // when "status" is absent, and the catch below handles that like a bad status.
                    BALogger.writeLog("[PassportalCredentials] getClientList - onSuccess");if (response.getBoolean("status")) {
                        if (response.has("results")) {
                            // The cast assumes results is a JSON object keyed per client. Any
                            // other type throws ClassCastException and ends in the catch, so the
                            // chain stops before folders are fetched.
                            clientsJson = (JSONObject) response.get("results");
                            // addClientsToTree replaces secretsTree with a new root, so clients
                            // must be placed first; fetchFolders and fetchSecrets only add under
                            // that root.
                            addClientsToTree();
                            fetchFolders();
                        } else {
                            BALogger.writeLog("[PassportalCredentials] getClientList - onSuccess - No results");
                            AppUtils.showColoredSnackbar(viewer, rootLayout, getString(R.string.passportal_error), Snackbar.LENGTH_LONG, ColorIds.snackbar_error);
                            viewFlipper.setDisplayedChild(1);
                        }
                    } else {
                        BALogger.writeLog("[PassportalCredentials] getClientList - onSuccess - Invalid status");
                        AppUtils.showColoredSnackbar(viewer, rootLayout, getString(R.string.passportal_error), Snackbar.LENGTH_LONG, ColorIds.snackbar_error);
                        viewFlipper.setDisplayedChild(1);
                    }
                } catch (Exception e) {
                    BALogger.writeLog("[PassportalCredentials] getClientList - onSuccess - Exception: " + e.getLocalizedMessage());
                    AppUtils.showColoredSnackbar(viewer, rootLayout, getString(R.string.passportal_error), Snackbar.LENGTH_LONG, ColorIds.snackbar_error);
                    viewFlipper.setDisplayedChild(1);
                }
            }

            // Network and HTTP errors land here. The page returns to the login form; nothing in
            // this method retries.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject response) {
                BALogger.writeLog("[PassportalCredentials] getClientList - onFailure");
                AppUtils.showColoredSnackbar(viewer, rootLayout, getString(R.string.passportal_error), Snackbar.LENGTH_LONG, ColorIds.snackbar_error);
                viewFlipper.setDisplayedChild(1);
            }
        });
    }

    /**
     * Second link of the chain. It places each folder under its client or parent folder, then
     * calls fetchSecrets. Failures end on the login page, as in fetchClients.
     */
    private void fetchFolders() {
        BALogger.writeLog("[PassportalCredentials] getFolderList");

        // API request parameters

        RequestParams params = new RequestParams();
        params.put("token", apiToken);
        params.put("phrase", apiPhrase);
        params.put("passphrase", apiPassphrase);
        params.put("app", API_KEY);

        // API request url

        String baseUrl = "https://" + this.getResources().getStringArray(R.array.passportal_base_urls)[datacenterSpinner.getSelectedItemPosition()] + ".passportalmsp.com/api/folder";

        AsyncHttpClient client = new MspxHttpClient(viewer);
        client.get(baseUrl, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    BALogger.writeLog("[PassportalCredentials] getFolderList - onSuccess");
                    if (response.getBoolean("status")) {
                        if (response.has("results")) {
                            // Folders are added only when results is a JSON object. A results
                            // value of any other type, such as a JSONArray, skips folder placement
                            // but still continues to fetchSecrets.
                            if (response.get("results").getClass().equals(JSONObject.class)) {
                                foldersJson = (JSONObject) response.get("results");
                                addFoldersToTree();
                            }
                            fetchSecrets();
                        } else {
                            BALogger.writeLog("[PassportalCredentials] getFolderList - onSuccess - No results");
                            AppUtils.showColoredSnackbar(viewer, rootLayout, getString(R.string.passportal_error), Snackbar.LENGTH_LONG, ColorIds.snackbar_error);
                            viewFlipper.setDisplayedChild(1);
                        }
                    } else {
                        BALogger.writeLog("[PassportalCredentials] getFolderList - onSuccess - Invalid status");
                        AppUtils.showColoredSnackbar(viewer, rootLayout, getString(R.string.passportal_error), Snackbar.LENGTH_LONG, ColorIds.snackbar_error);
                        viewFlipper.setDisplayedChild(1);
                    }
                } catch (Exception e) {
                    BALogger.writeLog("[PassportalCredentials] getFolderList - onSuccess - Exception: " + e.getLocalizedMessage());
                    AppUtils.showColoredSnackbar(viewer, rootLayout, getString(R.string.passportal_error), Snackbar.LENGTH_LONG, ColorIds.snackbar_error);
                    viewFlipper.setDisplayedChild(1);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject response) {
                BALogger.writeLog("[PassportalCredentials] getFolderList - onFailure");
                AppUtils.showColoredSnackbar(viewer, rootLayout, getString(R.string.passportal_error), Snackbar.LENGTH_LONG, ColorIds.snackbar_error);
                viewFlipper.setDisplayedChild(1);
            }
        });
    }

    /**
     * Last link of the chain. It adds secrets to the tree, binds the tree to the RecyclerView and
     * shows page 3, the list.
     */
    private void fetchSecrets() {
        BALogger.writeLog("[PassportalCredentials] getPasswordsList");

        // API request parameters

        RequestParams params = new RequestParams();
        params.put("token", apiToken);
        params.put("phrase", apiPhrase);
        params.put("passphrase", apiPassphrase);
        params.put("app", API_KEY);

        // API request url

        String baseUrl = "https://" + this.getResources().getStringArray(R.array.passportal_base_urls)[datacenterSpinner.getSelectedItemPosition()] + ".passportalmsp.com/api/password";

        AsyncHttpClient client = new MspxHttpClient(viewer);
        // Both the connect timeout and the response timeout are 180000 ms, three minutes. They are
        // set for this request only; the other requests do not set them here.
        client.setConnectTimeout(180000); // 3 min
        client.setTimeout(180000); // 3 min
        client.get(baseUrl, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    BALogger.writeLog("[PassportalCredentials] getPasswordsList - onSuccess");
                    if (response.getBoolean("status")) {
                        if (response.has("results")) {
                            // As with folders, a results value that is not a JSON object skips
                            // adding secrets, but the list page is still shown with whatever the
                            // tree already holds.
                            if (response.get("results").getClass().equals(JSONObject.class)) {
                                secretsJson = (JSONObject) response.get("results");
                                addSecretsToTree();
                            }
                            // The adapter and layout manager are set up on the first load only;
                            // later loads refresh the existing adapter.
                            if (secretsAdapter == null) {
                                secretsAdapter = new RvPassportalAdapter(viewer, instance, secretsTree);
                                secretsRecyclerView.setHasFixedSize(true);
                                final LinearLayoutManager layoutManager = new LinearLayoutManager(viewer);
                                // setStackFromEnd makes the list fill from the bottom of the
                                // RecyclerView.
                                layoutManager.setStackFromEnd(true);
                                secretsRecyclerView.setLayoutManager(layoutManager);
                                secretsRecyclerView.setAdapter(secretsAdapter);
                            } else {
                                secretsAdapter.refresh();
                            }
                            // Page 3 shows the tree, and invalidateOptionsMenu asks the activity
                            // to rebuild its options menu for the new page.
                            viewFlipper.setDisplayedChild(3);
                            viewer.invalidateOptionsMenu();
                        } else {
                            BALogger.writeLog("[PassportalCredentials] getPasswordsList - onSuccess - No results");
                            AppUtils.showColoredSnackbar(viewer, rootLayout, getString(R.string.passportal_error), Snackbar.LENGTH_LONG, ColorIds.snackbar_error);
                            viewFlipper.setDisplayedChild(1);
                        }
                    } else {
                        BALogger.writeLog("[PassportalCredentials] getPasswordsList - onSuccess - Invalid status");
                        AppUtils.showColoredSnackbar(viewer, rootLayout, getString(R.string.passportal_error), Snackbar.LENGTH_LONG, ColorIds.snackbar_error);
                        viewFlipper.setDisplayedChild(1);
                    }
                } catch (Exception e) {
                    BALogger.writeLog("[PassportalCredentials] getPasswordsList - onSuccess - Exception: " + e.getLocalizedMessage());
                    AppUtils.showColoredSnackbar(viewer, rootLayout, getString(R.string.passportal_error), Snackbar.LENGTH_LONG, ColorIds.snackbar_error);
                    viewFlipper.setDisplayedChild(1);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject response) {
                BALogger.writeLog("[PassportalCredentials] getPasswordsList - onFailure");
                AppUtils.showColoredSnackbar(viewer, rootLayout, getString(R.string.passportal_error), Snackbar.LENGTH_LONG, ColorIds.snackbar_error);
                viewFlipper.setDisplayedChild(1);
            }
        });
    }

    /**
     * Fetches one secret's password and does one of three things with it, chosen by the flags.
     * copy true uses the "view" endpoint and copies the password. Otherwise the "use" endpoint is
     * called: showInfo true fills page 4, and both false sends the cached username and the fetched
     * password to the agent. secretInfo must be non-null unless copy is true; for example,
     * autofill passes (id, false, false, json), so the URL ends in "/use" and the third branch
     * runs.
     */
    private void fetchPassword(String passwordId, final boolean copy, final boolean showInfo, final JSONObject secretInfo) {
        BALogger.writeLog("[PassportalCredentials] getPassword");

        // Page 0 covers the list while the request runs; each outcome below sets the next page.
        viewFlipper.setDisplayedChild(0);

        // API request parameters

        RequestParams params = new RequestParams();
        params.put("token", apiToken);
        params.put("phrase", apiPhrase);
        params.put("passphrase", apiPassphrase);
        params.put("app", API_KEY);
        params.put("password_id", passwordId);

        // API request url

        String baseUrl = "https://" + this.getResources().getStringArray(R.array.passportal_base_urls)[datacenterSpinner.getSelectedItemPosition()] + ".passportalmsp.com/api/password/" + (copy ? "view" : "use");

        AsyncHttpClient client = new MspxHttpClient(viewer);
        client.get(baseUrl, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    BALogger.writeLog("[PassportalCredentials] getPassword - onSuccess");
                    if (response.getBoolean("status")) {
                        if (response.has("results")) {
                            JSONObject results = (JSONObject) response.get("results");
                            // copy takes precedence over showInfo when both are true.
                            if (copy) {
                                // Copy the password to the clipboard

                                ClipboardManager clipboard = (ClipboardManager) viewer.getSystemService(Context.CLIPBOARD_SERVICE);
                                // "password" is only the clip's label; the clip text is the
                                // server's "password" field.
                                ClipData clip = ClipData.newPlainText("password", results.getString("password"));
                                clipboard.setPrimaryClip(clip);

                                AppUtils.showColoredSnackbar(viewer, rootLayout, getString(R.string.password_copied), Snackbar.LENGTH_LONG, ColorIds.snackbar_info);
                                viewFlipper.setDisplayedChild(3);
                                viewer.invalidateOptionsMenu();

                                // Each of the three branches records a different session event
                                // code with the current time.
                                viewer.connection.recordEvent(SessionEvent.EVENT_12290, "", 0, 0, new Date());
                            } else if (showInfo) {
                                // Show the password details

                                DateFormat ft = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z");

                                // The date pattern above uses the default locale and time zone.
                                // date_change must be a decimal string: Long.parseLong reads it
                                // and DateFormat.format treats the Long as milliseconds since
                                // 1970, so "0" prints as the epoch in local time. A non-numeric
                                // value throws and lands in the catch.
                                passwordInfoUsername.setText(secretInfo.getString("username"));
                                passwordInfoPassword.setText(results.getString("password"));
                                passwordInfoDescription.setText(secretInfo.getString("description"));
                                passwordInfoCredentialName.setText(secretInfo.getString("credential_name"));
                                passwordInfoDate.setText(ft.format(Long.parseLong(secretInfo.getString("date_change"))));
                                passwordInfoURL.setText(secretInfo.getString("url"));
                                passwordInfoNotes.setText(secretInfo.getString("notes"));

                                // The show/hide button appears only when requestUserPermissions
                                // granted view permission; the password text is filled in either
                                // way.
                                passwordInfoShowHideButton.setVisibility(canViewPasswords ? View.VISIBLE : View.GONE);

                                showPasswordInfo();

                                viewer.connection.recordEvent(SessionEvent.EVENT_12291, "", 0, 0, new Date());
                            } else {
                                // Send the credentials to the agent

                                sendCredentialsToAgent(secretInfo.getString("username"), results.getString("password"));
                                viewFlipper.setDisplayedChild(3);
                                viewer.invalidateOptionsMenu();

                                viewer.connection.recordEvent(SessionEvent.EVENT_12292, "", 0, 0, new Date());
                            }
                        } else {
                            BALogger.writeLog("[PassportalCredentials] getPassword - onSuccess - No results");
                            AppUtils.showColoredSnackbar(viewer, rootLayout, getString(R.string.passportal_error), Snackbar.LENGTH_LONG, ColorIds.snackbar_error);
                            viewFlipper.setDisplayedChild(1);
                        }
                    } else {
                        BALogger.writeLog("[PassportalCredentials] getPassword - onSuccess - Invalid status");
                        AppUtils.showColoredSnackbar(viewer, rootLayout, getString(R.string.passportal_error), Snackbar.LENGTH_LONG, ColorIds.snackbar_error);
                        viewFlipper.setDisplayedChild(1);
                    }
                } catch (Exception e) {
                    BALogger.writeLog("[PassportalCredentials] getPassword - onSuccess - Exception: " + e.getLocalizedMessage());
                    AppUtils.showColoredSnackbar(viewer, rootLayout, getString(R.string.passportal_error), Snackbar.LENGTH_LONG, ColorIds.snackbar_error);
                    viewFlipper.setDisplayedChild(1);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject response) {
                BALogger.writeLog("[PassportalCredentials] getPassword - onFailure");
                AppUtils.showColoredSnackbar(viewer, rootLayout, getString(R.string.passportal_error), Snackbar.LENGTH_LONG, ColorIds.snackbar_error);
                viewFlipper.setDisplayedChild(1);
            }
        });
    }

    /**
     * Sends the three login-form values to the request_user endpoint. A reply with passphrase, key
     * and secret goes straight to requestToken, and a reply with "twofactor" sets up page 2 for a
     * code. Anything else is an error.
     */
    private void login() {
        BALogger.writeLog("[PassportalCredentials] login");

        viewFlipper.setDisplayedChild(0);

        // API request parameters

        RequestParams params = new RequestParams();
        params.put("email", emailText.getText().toString());
        params.put("password", passwordText.getText().toString());
        params.put("passphrase", passphraseText.getText().toString());
        params.put("app", API_KEY);

        // API request url

        String baseUrl = "https://" + this.getResources().getStringArray(R.array.passportal_base_urls)[datacenterSpinner.getSelectedItemPosition()] + ".passportalmsp.com/api/request_user";

        AsyncHttpClient client = new MspxHttpClient(viewer);
        client.get(baseUrl, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    BALogger.writeLog("[PassportalCredentials] login - onSuccess");
                    if (response.getBoolean("status")) {
                        if (response.has("results")) {
                            JSONObject results = (JSONObject) response.get("results");

                            // Check if we got the user secrets (2FA was not requested)

                            if (results.has("passphrase") && results.has("key") && results.has("secret")) {
                                apiPhrase = results.getString("passphrase");
                                // apiPassphrase is the value of the user's passphrase box, not a
                                // server field; sendTwoFactorCode makes the same assignment.
                                apiPassphrase = passphraseText.getText().toString();
                                String apiKey = results.getString("key");
                                String apiSecret = results.getString("secret");

                                requestToken(apiKey, apiSecret);
                            } else if (results.has("twofactor")) {
                                // Ask for the 2FA code

                                // Update twofa message text and save the api key

                                twofaInfoLabel.setText(getString(R.string.passportal_twofa).replace("#2FA_METHOD#", results.getString("method").toUpperCase()));
                                // The returned key is kept on the code box's tag because
                                // sendTwoFactorCode reads it from there.
                                twofaCodeText.setTag(results.getString("key"));

                                // Update edit text max length and filter, set duo push button visibility

                                int maxLength = 0;

                                // The lower-cased method sets the code length. "email", "phone"
                                // and "sms" take 8 characters, the two labels above them take 6,
                                // and any other value gets a length filter of 0.
                                switch (results.getString("method").toLowerCase()) {
                                    case "google":
                                    case "duo":
                                        maxLength = 6;
                                        twofaCodeText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                                        break;
                                    case "email":
                                    case "phone":
                                    case "sms":
                                        maxLength = 8;
                                        twofaCodeText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                                        break;
                                    default:
                                        maxLength = 0;
                                        twofaCodeText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(0)});
                                }

                                // Copied into a final local so the anonymous TextWatcher can
                                // capture it.
                                final int finalMaxLength = maxLength;
                                // Submit shows only when the typed code is exactly finalMaxLength
                                // long. For example, with method "sms" a 7-character code keeps
                                // the button hidden, and the 8th character shows it.
                                twofaCodeText.addTextChangedListener(new TextWatcher() {

                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {}

                                    @Override
                                    public void afterTextChanged(Editable s) {
                                        if (twofaCodeText.getText().toString().length() == finalMaxLength) {
                                            submitFab.show();
                                        } else {
                                            submitFab.hide();
                                        }
                                    }
                                });

                                // The push button is only made visible here; sendTwoFactorCode
                                // hides it again on success, and onCreateView starts it hidden.
                                if (results.getString("method").toLowerCase().equals("duo")) {
                                    duoPushButton.setVisibility(View.VISIBLE);
                                }

                                // Page 2 is the code-entry page.
                                viewFlipper.setDisplayedChild(2);
                            } else {
                                BALogger.writeLog("[PassportalCredentials] login - onSuccess - Invalid results - 2FA");
                                AppUtils.showColoredSnackbar(viewer, rootLayout, getString(R.string.passportal_error), Snackbar.LENGTH_LONG, ColorIds.snackbar_error);
                                viewFlipper.setDisplayedChild(1);
                            }
                        } else {
                            BALogger.writeLog("[PassportalCredentials] login - onSuccess - Invalid results");
                            AppUtils.showColoredSnackbar(viewer, rootLayout, getString(R.string.passportal_error), Snackbar.LENGTH_LONG, ColorIds.snackbar_error);
                            viewFlipper.setDisplayedChild(1);
                        }
                    } else {
                        BALogger.writeLog("[PassportalCredentials] login - onSuccess - Invalid status");
                        AppUtils.showColoredSnackbar(viewer, rootLayout, getString(R.string.passportal_error), Snackbar.LENGTH_LONG, ColorIds.snackbar_error);
                        viewFlipper.setDisplayedChild(1);
                    }
                } catch (Exception e) {
                    BALogger.writeLog("[PassportalCredentials] login - onSuccess - Exception: " + e.getLocalizedMessage());
                    AppUtils.showColoredSnackbar(viewer, rootLayout, getString(R.string.passportal_error), Snackbar.LENGTH_LONG, ColorIds.snackbar_error);
                    viewFlipper.setDisplayedChild(1);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject arg2) {
                BALogger.writeLog("[PassportalCredentials] login - onFailure");
                AppUtils.showColoredSnackbar(viewer, rootLayout, getString(R.string.passportal_error), Snackbar.LENGTH_LONG, ColorIds.snackbar_error);
                viewFlipper.setDisplayedChild(1);
            }
        });
    }

    /**
     * Deletes every saved login value for the current technician, so the next onCreateView finds
     * no "login_saved" flag and shows the login form. The in-memory session fields are left as
     * they are.
     */
    public void logout() {
        BALogger.writeLog("[PassportalCredentials] logout");

        // Get the shared preferences

        String hashClear = viewer.techName;
        // The preferences file name is a fixed prefix plus the Sha256Hasher hash of
        // viewer.techName. saveLoginDetails, loadSavedLogin and onCreateView build the same name,
        // so saved values are kept per technician name.
        String fileName = "passportal_" + new Sha256Hasher().hash(hashClear.getBytes());

        SharedPreferences prefs = viewer.getSharedPreferences(fileName, Context.MODE_PRIVATE);

        // Clear the shared preferences

        prefs.edit().clear().apply();

        // The clear is written asynchronously through apply, while the page switches to the login
        // form at once.
        viewFlipper.setDisplayedChild(1);
    }

    /**
     * Runs alongside fetchClients after each login or restore, and only updates canViewPasswords.
     * Every failure is logged and nothing changes on screen.
     */
    private void requestUserPermissions() {
        BALogger.writeLog("[PassportalCredentials] requestUserPermissions");

        // API request parameters

        RequestParams params = new RequestParams();
        params.put("token", apiToken);
        params.put("phrase", apiPhrase);
        params.put("passphrase", apiPassphrase);
        params.put("app", API_KEY);

        // API request url

        String baseUrl = "https://" + this.getResources().getStringArray(R.array.passportal_base_urls)[datacenterSpinner.getSelectedItemPosition()] + ".passportalmsp.com/api/permission/user";

        AsyncHttpClient client = new MspxHttpClient(viewer);
        client.get(baseUrl, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    BALogger.writeLog("[PassportalCredentials] requestUserPermissions - onSuccess");
                    if (response.getBoolean("status")) {
                        if (response.has("results")) {
                            JSONObject results = (JSONObject) response.get("results");
                            // The permission is read from the results key "13". getString throws
                            // if that key is absent, and the catch only logs it.
                            String permission =  results.getString("13");
                            // A case-insensitive match against "password: view" sets the flag. Any
                            // other value clears it, so a later call can take the permission away.
                            canViewPasswords = permission.toLowerCase().equals("password: view");
                        } else {
                            BALogger.writeLog("[PassportalCredentials] requestUserPermissions - onSuccess - No results");
                       }
                    } else {
                        BALogger.writeLog("[PassportalCredentials] requestUserPermissions - onSuccess - Invalid status");
                    }
                } catch (Exception e) {
                    BALogger.writeLog("[PassportalCredentials] requestUserPermissions - onSuccess - Exception: " + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                BALogger.writeLog("[PassportalCredentials] requestUserPermissions - onFailure");
            }
        });
    }

    /**
     * Exchanges the key and secret from login or sendTwoFactorCode for a token at the auth
     * endpoint. A non-empty token triggers saveLoginDetails, which saves the login and then starts
     * the data fetches. An empty token is treated as a failure.
     */
    private void requestToken(final String apiKey, final String apiSecret) {
        BALogger.writeLog("[PassportalCredentials] requestUserToken");

        // API request parameters

        RequestParams params = new RequestParams();
        params.put("key", apiKey);
        params.put("secret", apiSecret);
        params.put("app", API_KEY);

        // API request url

        String baseUrl = "https://" + this.getResources().getStringArray(R.array.passportal_base_urls)[datacenterSpinner.getSelectedItemPosition()] + ".passportalmsp.com/api/auth";

        AsyncHttpClient client = new MspxHttpClient(viewer);
        client.get(baseUrl, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    BALogger.writeLog("[PassportalCredentials] requestUserToken - onSuccess");
                    if (response.getBoolean("status")) {
                        if (response.has("results")) {
                            JSONObject results = (JSONObject) response.get("results");
                            apiToken = results.getString("token");

                            // Save the settings info for future logins

                            if (!apiToken.isEmpty()) {
                                // apiKey and apiSecret are passed on only to be saved; later
                                // requests authenticate with the token, phrase and passphrase.
                                saveLoginDetails(apiKey, apiSecret, apiToken);
                            } else {
                                BALogger.writeLog("[PassportalCredentials] requestUserToken - onSuccess - Invalid results");
                                AppUtils.showColoredSnackbar(viewer, rootLayout, getString(R.string.passportal_error), Snackbar.LENGTH_LONG, ColorIds.snackbar_error);
                                viewFlipper.setDisplayedChild(1);
                            }
                        } else {
                            BALogger.writeLog("[PassportalCredentials] requestUserToken - onSuccess - No results");
                            AppUtils.showColoredSnackbar(viewer, rootLayout, getString(R.string.passportal_error), Snackbar.LENGTH_LONG, ColorIds.snackbar_error);
                            viewFlipper.setDisplayedChild(1);
                        }
                    } else {
                        BALogger.writeLog("[PassportalCredentials] requestUserToken - onSuccess - Invalid status");
                        AppUtils.showColoredSnackbar(viewer, rootLayout, getString(R.string.passportal_error), Snackbar.LENGTH_LONG, ColorIds.snackbar_error);
                        viewFlipper.setDisplayedChild(1);
                    }
                } catch (Exception e) {
                    BALogger.writeLog("[PassportalCredentials] requestUserToken - onSuccess - Exception: " + e.getLocalizedMessage());
                    AppUtils.showColoredSnackbar(viewer, rootLayout, getString(R.string.passportal_error), Snackbar.LENGTH_LONG, ColorIds.snackbar_error);
                    viewFlipper.setDisplayedChild(1);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject arg2) {
                BALogger.writeLog("[PassportalCredentials] requestUserToken - onFailure");
                AppUtils.showColoredSnackbar(viewer, rootLayout, getString(R.string.passportal_error), Snackbar.LENGTH_LONG, ColorIds.snackbar_error);
                viewFlipper.setDisplayedChild(1);
            }
        });
    }

    /**
     * Sends the saved login key together with either the typed code or, when requestDuoPush is
     * true, the string "false". Success returns the same passphrase, key and secret as a one-step
     * login and continues with requestToken. A false status is examined for an error code and an
     * attempts count, which decide between going back to the login form and letting the user retry
     * the code.
     */
    private void sendTwoFactorCode(final boolean requestDuoPush) {
        BALogger.writeLog("[PassportalCredentials] sendTwoFaCode");

        viewFlipper.setDisplayedChild(0);

        if (requestDuoPush) {
            // This waiting notice is attached to the activity's content view rather than to
            // rootLayout.
            AppUtils.showColoredSnackbar(viewer, viewer.getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.passportal_waiting), Snackbar.LENGTH_LONG, ColorIds.snackbar_info);
        }

        // API request parameters

        RequestParams params = new RequestParams();
        // The key comes from the tag that login set on the code box.
        params.put("key", (String) twofaCodeText.getTag());
        params.put("code", requestDuoPush ? "false" : twofaCodeText.getText().toString()); // false is used for duo push flows
        params.put("app", API_KEY);

        // API request url

        String baseUrl = "https://" + this.getResources().getStringArray(R.array.passportal_base_urls)[datacenterSpinner.getSelectedItemPosition()] + ".passportalmsp.com/api/auth/twofactor";

        AsyncHttpClient client = new MspxHttpClient(viewer);
        client.get(baseUrl, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    BALogger.writeLog("[PassportalCredentials] sendTwoFaCode - onSuccess");
                    if (response.getBoolean("status")) {
                        if (response.has("results")) {
                            JSONObject results = (JSONObject) response.get("results");

                            apiPhrase = results.getString("passphrase");
                            apiPassphrase = passphraseText.getText().toString();
                            String apiKey = results.getString("key");
                            String apiSecret = results.getString("secret");

                            duoPushButton.setVisibility(View.GONE);

                            requestToken(apiKey, apiSecret);
                        } else {
                            BALogger.writeLog("[PassportalCredentials] sendTwoFaCode - onSuccess - Invalid results");
                            AppUtils.showColoredSnackbar(viewer, rootLayout, getString(R.string.passportal_twofa_error), Snackbar.LENGTH_LONG, ColorIds.snackbar_error);
                            viewFlipper.setDisplayedChild(2);
                        }
                    } else {
                        BALogger.writeLog("[PassportalCredentials] sendTwoFaCode - onSuccess - Invalid status");
                        AppUtils.showColoredSnackbar(viewer, rootLayout, getString(R.string.passportal_twofa_error), Snackbar.LENGTH_LONG, ColorIds.snackbar_error);
                        // The code page is set first; the checks below may move to page 1 instead.
                        viewFlipper.setDisplayedChild(2);

                        // Determine if the code was wrong or too many attempts were made.

                        int jsonArrayLength = 0; // Length of the errors or results array, if any
                        // attempts stays 0 unless results is an object holding an "attempts"
                        // integer.
                        int attempts = 0; // Total number of attempts made from the user

                        // Determine the error code, if found

                        int errorCode = -1;

                        // errorCode stays -1 when there is no "errors" key. An errors object
                        // supplies the integer under the key "attemps", and an errors array
                        // supplies the "code" of its first element. An empty array leaves
                        // errorCode at -1.
                        if (response.has("errors")) {
                            Object errors = response.get("errors");
                            if (errors.getClass().equals(JSONObject.class)) {
                                JSONObject responseObject = (JSONObject) errors;
                                errorCode = responseObject.getInt("attemps");
                                BALogger.writeLog("[PassportalCredentials] sendTwoFaCode - onSuccess - Error 1 - Error code: " + errorCode + " Error message: " + responseObject.getString("error_text"));

                                AppUtils.showColoredSnackbar(viewer, rootLayout, getString(R.string.passportal_twofa_error), Snackbar.LENGTH_LONG, ColorIds.snackbar_error);
                            } else {
                                jsonArrayLength = ((JSONArray) errors).length();
                                if (jsonArrayLength > 0) {
                                    // The first array element is cast to JSONObject. It must hold
                                    // both "code" and "error_text", or the catch below shows the
                                    // generic two-factor error on page 2.
                                    JSONObject responseObject = (JSONObject) ((JSONArray) errors).get(0);
                                    errorCode = responseObject.getInt("code");
                                    BALogger.writeLog("[PassportalCredentials] sendTwoFaCode - onSuccess - Error 2 - Error code: " + errorCode + " Error message: " + responseObject.getString("error_text"));

                                    AppUtils.showColoredSnackbar(viewer, rootLayout, getString(R.string.passportal_twofa_error), Snackbar.LENGTH_LONG, ColorIds.snackbar_error);
                                } else {
                                    BALogger.writeLog("[PassportalCredentials] sendTwoFaCode - onSuccess - Unknown error");

                                    AppUtils.showColoredSnackbar(viewer, rootLayout, getString(R.string.passportal_twofa_error), Snackbar.LENGTH_LONG, ColorIds.snackbar_error);
                                }
                            }
                        } else {
                            BALogger.writeLog("[PassportalCredentials] sendTwoFaCode - onSuccess - Error");

                            AppUtils.showColoredSnackbar(viewer, rootLayout, getString(R.string.passportal_twofa_error), Snackbar.LENGTH_LONG, ColorIds.snackbar_error);
                        }

                        // Find the attempts number

                        if (response.has("results")) {
                            // A results object without "attempts" leaves attempts at 0, and a
                            // results array only has its length logged.
                            Object results = response.get("results");
                            if (results.getClass().equals(JSONObject.class)) {
                                BALogger.writeLog("[PassportalCredentials] sendTwoFaCode - onSuccess - Has results");
                                JSONObject responseObject = (JSONObject) results;
                                if (responseObject.has("attempts")) {
                                    attempts = responseObject.getInt("attempts");
                                    BALogger.writeLog("[PassportalCredentials] sendTwoFaCode - onSuccess - Has attempts: " + attempts);
                                } else {
                                    attempts = 0;
                                    BALogger.writeLog("[PassportalCredentials] sendTwoFaCode - onSuccess - Attempts: " + attempts);
                                }
                            } else {
                                jsonArrayLength = ((JSONArray) results).length();
                                BALogger.writeLog("[PassportalCredentials] sendTwoFaCode - onSuccess - Has multiple results: " + jsonArrayLength);
                            }
                        } else {
                            BALogger.writeLog("[PassportalCredentials] sendTwoFaCode - onSuccess - Invalid error results");
                        }

                        // Show the appropriate message

                        if (errorCode == 26 || attempts > 3) { // Error 26 or more than 3 attempts
                            // For example, attempts 4 with errorCode -1 passes attempts > 3 and
                            // ends here, back on the login form. Attempts 3 with errorCode 1 goes
                            // to the else branch and ends on the code page.
                            BALogger.writeLog("[PassportalCredentials] sendTwoFaCode - onSuccess - Too many attempts");

                            AppUtils.showColoredSnackbar(viewer, rootLayout, getString(R.string.passportal_wait), Snackbar.LENGTH_LONG, ColorIds.snackbar_error);

                            viewFlipper.setDisplayedChild(1);
                        } else {
                            BALogger.writeLog("[PassportalCredentials] sendTwoFaCode - onSuccess - Invalid code");

                            AppUtils.showColoredSnackbar(viewer, rootLayout, getString(R.string.passportal_invalid_code), Snackbar.LENGTH_LONG, ColorIds.snackbar_error);
                            viewFlipper.setDisplayedChild(1);
                            viewFlipper.setDisplayedChild(2);
                        }
                    }
                } catch (Exception e) {
                    // A missing "status", a malformed errors entry or an unexpected JSON type all
                    // end here, on the code page with the two-factor error.
                    BALogger.writeLog("[PassportalCredentials] sendTwoFaCode - onSuccess - Exception: " + e.getLocalizedMessage());
                    AppUtils.showColoredSnackbar(viewer, rootLayout, getString(R.string.passportal_twofa_error), Snackbar.LENGTH_LONG, ColorIds.snackbar_error);
                    viewFlipper.setDisplayedChild(2);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject arg2) {
                BALogger.writeLog("[PassportalCredentials] sendTwoFaCode - onFailure");
                AppUtils.showColoredSnackbar(viewer, rootLayout, getString(R.string.passportal_twofa_error), Snackbar.LENGTH_LONG, ColorIds.snackbar_error);
                viewFlipper.setDisplayedChild(2);
            }
        });
    }

    /**
     * Writes the email, the chosen datacenter subdomain and five encrypted values to the
     * technician's preferences, and marks login_saved. It then starts requestUserPermissions and
     * fetchClients. The encrypt calls run on the calling thread before apply queues the write.
     */
    private void saveLoginDetails(String apiKey, String apiSecret, String apiToken) {
        BALogger.writeLog("[PassportalCredentials] saveLoginDetails");

        // Encrypt user data to save to shared preferences

        String hashClear = viewer.techName;
        String fileName = "passportal_" + new Sha256Hasher().hash(hashClear.getBytes());

        SharedPreferences prefs = viewer.getSharedPreferences(fileName, Context.MODE_PRIVATE);

        SharedPreferences.Editor edits = prefs.edit();
        edits.putString("email", emailText.getText().toString());
        // The subdomain string itself is stored, not the spinner index; loadSavedLogin searches
        // the array for it.
        edits.putString("datacenter", this.getResources().getStringArray(R.array.passportal_base_urls)[datacenterSpinner.getSelectedItemPosition()]);
        edits.putString("apikey", encrypt(apiKey, KEY_PHRASE));
        // The key "apipassphrase" holds apiPhrase, and "apiphrase" holds apiPassphrase.
        // loadSavedLogin reads them back with the same pairing and the same constants, so any
        // change must be made on both sides.
        edits.putString("apipassphrase", encrypt(apiPhrase, KEY_PASS_PHRASE));
        edits.putString("apiphrase", encrypt(apiPassphrase, KEY_PASS));
        edits.putString("apisecret", encrypt(apiSecret, KEY_API_SECRET));
        // When encrypt fails it returns an empty string, which is stored as is. loadSavedLogin
        // later decrypts that to "" and falls back to the login form.
        edits.putString("apitoken", encrypt(apiToken, KEY_API_TOKEN));
        // onCreateView checks login_saved to decide between restoring the session and showing the
        // login form.
        edits.putBoolean("login_saved", true);
        edits.apply();

        requestUserPermissions();
        fetchClients();
    }

    /**
     * Restores the session from the technician's preferences, then either starts the data chain or
     * shows the login form.
     */
    private void loadSavedLogin() {
        BALogger.writeLog("[PassportalCredentials] loadLoginData");

        // Retrieve configuration settings from the preferences file

        BALogger.writeLog("[PassportalCredentials] loadLoginData: " + viewer.techName);

        String hashClear = viewer.techName;
        String fileName = "passportal_" + new Sha256Hasher().hash(hashClear.getBytes());

        SharedPreferences prefs = viewer.getSharedPreferences(fileName, Context.MODE_PRIVATE);

        // A missing key reads as "", which decrypt cannot split into three parts. Its catch
        // returns "", so missing and unreadable values both end up empty.
        apiToken = decrypt(prefs.getString("apitoken", ""), KEY_API_TOKEN);
        apiPhrase = decrypt(prefs.getString("apipassphrase", ""), KEY_PASS_PHRASE);
        apiPassphrase = decrypt(prefs.getString("apiphrase", ""), KEY_PASS);

        String datacenter = prefs.getString("datacenter", "");
        // The loop stops at the first array entry equal to the saved subdomain. With no match, the
        // spinner keeps the selection onCreateView set before this call.
        for (int i = 0; i < datacenterSpinner.getCount(); i++) {
            if (this.getResources().getStringArray(R.array.passportal_base_urls)[i].equals(datacenter)) {
                datacenterSpinner.setSelection(i);
                break;
            }
        }

        // Check for valid data

        if (!apiToken.isEmpty() && !apiPhrase.isEmpty() && !apiPassphrase.isEmpty()) {
            // All three values must be non-empty to continue; otherwise the login form is shown.
            requestUserPermissions();
            fetchClients();
        } else {
            viewFlipper.setDisplayedChild(1);
        }
    }

    /**
     * Encrypts data with AES-CBC under a PBKDF2 key built from the passphrase and a device-derived
     * salt. It returns "IV:ciphertext:iterations", with the first two parts in Base64Codec form,
     * or "" on any failure. The random iteration count is stored in clear as the third part so
     * decrypt can rebuild the same key.
     */
    private String encrypt(String data, String passphrase) {
        try {
            BALogger.writeLog("[PassportalCredentials] encrypt");

            // Generate information for encryption

            String androidId = AppUtils.getUniqueId(viewer);
            String deviceName = Build.DEVICE;
            String deviceModel = Build.MODEL;

            // The salt joins AppUtils.getUniqueId, Build.DEVICE and Build.MODEL with colons and
            // lower-cases the result. A different value for any of them gives a different key.
            String salt = androidId + ":" + deviceName + ":" + deviceModel;
            salt = salt.toLowerCase();
            // nextInt(1476) returns 0 to 1475, so the total runs from 0 + 3524 = 3524 to 1475 +
            // 3524 = 4999.
            int iterations = new SecureRandom().nextInt(1476) + 2500 + 1024; // 3524-4999 random number

            // 128 is the key length in bits, giving an AES-128 key. If deriveKey returns null,
            // cipher.init throws and the catch returns "".
            SecretKeySpec key = deriveKey(passphrase.toCharArray(), salt.getBytes(), iterations, 128);

            // Encrypt data

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // No IV is passed, so the cipher generates a random one. getParameters exposes it so
            // it can be stored with the ciphertext.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            IvParameterSpec spec = cipher.getParameters().getParameterSpec(IvParameterSpec.class);

            // Encryption here and the new String in decrypt both use the platform default charset.
            byte[] dataEncrypted= cipher.doFinal(data.getBytes());

            // Return in platform independent format

            return Base64Codec.encode(spec.getIV()) + ":" + Base64Codec.encode(dataEncrypted) + ":" + iterations;
        } catch (Exception e) {
            BALogger.writeLog("[PassportalCredentials] encrypt - Exception: " + e.getLocalizedMessage());
            return "";
        }
    }

    /**
     * Reverses encrypt. It splits the stored string on ":" into IV, ciphertext and iteration
     * count, derives the key from the passphrase and the same device salt, and decrypts. An empty
     * or malformed string, or any other failure, returns "".
     */
    private String decrypt(String data, String passphrase) {
        try {
            BALogger.writeLog("[PassportalCredentials] decrypt");

            // Generate information for encryption

            String androidId = AppUtils.getUniqueId(viewer);
            String deviceName = Build.DEVICE;
            String deviceModel = Build.MODEL;

            String salt = androidId + ":" + deviceName + ":" + deviceModel;
            salt = salt.toLowerCase();
            // The third part is the iteration count encrypt chose. With fewer than three parts,
            // the index throws and the method returns "".
            int iterations = Integer.valueOf(data.split(":")[2]);

            SecretKeySpec key = deriveKey(passphrase.toCharArray(), salt.getBytes(), iterations, 128);

            String ivString = data.split(":")[0];
            String dataString = data.split(":")[1];

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Each "-" is turned back into "=" before decoding, the reverse of the substitution
            // sendCredentialsToAgent makes.
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(Base64Codec.decode(ivString.replace("-", "="))));
            return (new String(cipher.doFinal(Base64Codec.decode(dataString.replace("-", "=")))));
        } catch (Exception e) {
            BALogger.writeLog("[PassportalCredentials] decrypt - Exception: " + e.getLocalizedMessage());
            return "";
        }
    }

    /**
     * Runs PBKDF2 over pass and salt for the given iterations and wraps the output bytes as an AES
     * key. It returns null on failure, which encrypt and decrypt turn into "".
     */
    private SecretKeySpec deriveKey(char[] pass, byte[] salt, int iterations, int keyLength) {
        try {
            SecretKeyFactory factory;

            // Use PBKDF2 with SHA256 on API level 26 and above, SHA1 otherwise

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The hash is chosen by SDK level, so a stored value can only be decrypted while
                // the device still takes the same branch.
                factory = SecretKeyFactory.getInstance("PBKDF2withHmacSHA256");
            } else {
                factory = SecretKeyFactory.getInstance("PBKDF2withHmacSHA1");
            }

            SecretKey tmp = factory.generateSecret(new PBEKeySpec(pass, salt, iterations, keyLength));
            return new SecretKeySpec(tmp.getEncoded(), "AES");
        } catch (Exception e) {
            BALogger.writeLog("[PassportalCredentials] createSecretKey - Exception: " + e.getLocalizedMessage());
            return null;
        }
    }

    /**
     * Starts a new tree whose root holds the root-label string, then adds each client object from
     * clientsJson as a type-1 child in key order. Replacing the root drops the previous tree's
     * folders, secrets and visible flags, which setupSearch uses when a search is cleared.
     */
    private void addClientsToTree() {
        try {
            secretsTree = new SecretsTreeNode(getString(R.string.passportal_root_node), 0);

            Iterator<String> iterator = clientsJson.keys();
            while (iterator.hasNext()) {
                JSONObject clientJson = (JSONObject) clientsJson.get(iterator.next());
                SecretsTreeNode clientNode = new SecretsTreeNode(clientJson, 1);
                secretsTree.addChild(clientNode);
            }
        } catch (Exception e) {
            BALogger.writeLog("[PassportalCredentials] addClientToSecretsTree - Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Adds each folder as a type-2 node under the node findParentNode picks from its client_id and
     * parent_id, or under the root when nothing matches. Folders are handled in key order, so a
     * sub-folder met before its parent folder has been added matches nothing and goes under the
     * root. A null foldersJson throws here and is only logged.
     */
    private void addFoldersToTree() {
        try {
            Iterator<String> iterator = foldersJson.keys();
            while (iterator.hasNext()) {
                JSONObject folderJson = (JSONObject) foldersJson.get(iterator.next());
                SecretsTreeNode parentNode = findParentNode(secretsTree, folderJson.getString("client_id"), folderJson.getString("parent_id"));
                SecretsTreeNode folderNode = new SecretsTreeNode(folderJson, 2);
                if (parentNode != null) {
                    parentNode.addChild(folderNode);
                } else {
                    secretsTree.addChild(folderNode);
                }
            }
        } catch (Exception e) {
            BALogger.writeLog("[PassportalCredentials] addFolderToSecretsTree - Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Adds each secret as a type-3 node in the same way, using folder_id. A secret whose folder_id
     * is "null", "0" or empty lands under its client. A failure here also shows the error snackbar
     * and returns to the login page.
     */
    private void addSecretsToTree() {
        try {
            Iterator<String> iterator = secretsJson.keys();
            while (iterator.hasNext()) {
                JSONObject secretJson = (JSONObject) secretsJson.get(iterator.next());
                SecretsTreeNode parentNode = findParentNode(secretsTree, secretJson.getString("client_id"), secretJson.getString("folder_id"));
                SecretsTreeNode secretNode = new SecretsTreeNode(secretJson, 3);
                if (parentNode != null) {
                    parentNode.addChild(secretNode);
                } else {
                    secretsTree.addChild(secretNode);
                }
            }
        } catch (Exception e) {
            BALogger.writeLog("[PassportalCredentials] addSecretToSecretsTree - Exception: " + e.getLocalizedMessage());
            AppUtils.showColoredSnackbar(viewer, rootLayout, getString(R.string.passportal_error), Snackbar.LENGTH_LONG, ColorIds.snackbar_error);
            viewFlipper.setDisplayedChild(1);
        }
    }

    /**
     * Depth-first search from node for the place where a folder or secret belongs. A client node
     * matches when its id equals clientId and folderId is "null", "0" or empty. A folder node
     * matches when its client_id equals clientId and its id equals folderId. The first match found
     * is returned, or null if there is none.
     */
    private SecretsTreeNode findParentNode(SecretsTreeNode node, String clientId, String folderId) {
        SecretsTreeNode parentNode = null;
        try {
            // Root and secret nodes keep both ids empty, so they never match a non-empty clientId.
            String nodeClientId = "";
            String nodeFolderId = "";

            // Get relevant information to match and discover the parent node if any

            int type = node.type;
            if (type == 1) { // Clients
                nodeClientId = ((JSONObject) node.value).getString("id");
            } else if (type == 2) { // Folders
                nodeClientId = ((JSONObject) node.value).getString("client_id");
                nodeFolderId = ((JSONObject) node.value).getString("id");
            }

            // Determine if the child belongs under this parent node

            if (nodeClientId.equals(clientId)) {
                // Checking "null" covers a JSON null, which getString returns as the text "null".
                // For example, a secret with client_id "7" and folder_id "0" matches the client
                // whose id is "7", but none of that client's folders.
                if (type == 1 && (folderId.equals("null") || folderId.equals("0") || folderId.equals(""))) {
                    parentNode = node;
                } else if (type == 2) {
                    parentNode = nodeFolderId.equals(folderId) ? node : null;
                }
            }

            // Loop the children of this node and match their children if no parent was found on this level

            if (parentNode == null) {
                // Children are searched only when this node did not match. The loop stops at the
                // first subtree that returns a match, or after the last child.
                SecretsTreeNode child = node.children.size() > 0 ? node.children.get(0) : null;
                int i = 0;
                while (child != null && parentNode == null) {
                    parentNode = findParentNode(child, clientId, folderId);
                    child = child.isLastChild() ? null : child.parent.children.get(i++);
                }
            }
        } catch (Exception e) {
            BALogger.writeLog("[PassportalCredentials] getParentSecretsTreeNode - Exception: " + e.getLocalizedMessage());
            // An error here also shows the error snackbar and the login page; the method then
            // returns whatever it found so far.
            AppUtils.showColoredSnackbar(viewer, rootLayout, getString(R.string.passportal_error), Snackbar.LENGTH_LONG, ColorIds.snackbar_error);
            viewFlipper.setDisplayedChild(1);
        }
        return parentNode;
    }

    /**
     * Marks visibility across secretsTree, then copies the visible nodes into a new filteredTree.
     * The new root holds the empty-result label, so a search with no matches yields a tree holding
     * only that root.
     */
    private void searchSecrets(String searchText) {
        // Apply the filter on the secrets tree

        applySearchFilter(secretsTree, false, searchText);

        // Create a filtered tree from the visible nodes

        filteredTree = new SecretsTreeNode(getString(R.string.passportal_empty_node), 0); // Default message
        copyFilteredNodes(secretsTree, filteredTree);
    }

    /**
     * Sets visible on node and its subtree for searchText, and returns whether node or any
     * descendant matched. Clients and folders match on "name" and secrets on "description", as
     * case-insensitive substrings; an empty searchText makes everything match. showFolderContents
     * carries a client or folder match downward, so every descendant of a matching folder stays
     * visible.
     */
    private boolean applySearchFilter(SecretsTreeNode node, boolean showFolderContents, String searchText) {
        // Show/hide the tree nodes based on their search result

        boolean foundSearchText = false;
        try {
            boolean matchFound = !searchText.isEmpty();

            // See if the node matches the search recursively

            int type = node.type;
            if (matchFound) {
                if (type == 1) { // Clients
                    foundSearchText = ((JSONObject) node.value).getString("name").toLowerCase().contains(searchText.toLowerCase());
                } else if (type == 2) { // Folders
                    foundSearchText = ((JSONObject) node.value).getString("name").toLowerCase().contains(searchText.toLowerCase());
                } else if (type == 3) { // Secrets
                    foundSearchText = ((JSONObject) node.value).getString("description").toLowerCase().contains(searchText.toLowerCase());
                }

                // Rule: If the node has the search term, then show the parent folder.
                if (!showFolderContents) {
                    // For example, with searchText "mail", a folder named "Mail" matches, so all
                    // its secrets are shown. A secret "gmail login" in another folder is shown
                    // together with that folder and its client, but its sibling secrets are not.
                    showFolderContents = foundSearchText && (type == 1 || type == 2);
                }
            } else { // Empty search, match everything
                foundSearchText = true;
            }

            // Show only nodes that have matching children. This could be the case recursively.

            node.visible = foundSearchText || showFolderContents;

            // Every child is visited even after a match, because each one needs its own visible
            // flag set.
            SecretsTreeNode child = node.children.size() > 0 ? node.children.get(0) : null;
            int i = 0;
            while (child != null) {
                if (applySearchFilter(child, showFolderContents, searchText)) {
                    foundSearchText = true;
                }
                child = child.isLastChild() ? null : node.children.get(++i);
            }

            // Recomputed after the children, so a client or folder with a matching descendant is
            // shown even when its own name did not match.
            node.visible = foundSearchText || showFolderContents;

            return foundSearchText;
        } catch (Exception e) {
            // On an exception, the flags set so far stay in place and the result found so far is
            // returned.
            BALogger.writeLog("[PassportalCredentials] applySearchFilterToSecretsTree - Exception: " + e.getLocalizedMessage());
        }
        return foundSearchText;
    }

    /**
     * Each visible child becomes a new node, with the same value and type, under filteredNode, and
     * the recursion continues with the last copy made. An invisible child is also passed down,
     * paired with an earlier sibling's copy, but that call returns at the visible check, so
     * nothing is attached there.
     */
    private void copyFilteredNodes(SecretsTreeNode node, SecretsTreeNode filteredNode) {
        // Traverse and copy the nodes that are not hidden by the search filter to a new filtered tree

        if (node.visible) {
            for (SecretsTreeNode child : node.children) {
                if (child.visible) {
                    SecretsTreeNode newNode = new SecretsTreeNode(child.value, child.type);
                    filteredNode.addChild(newNode);
                }

                // While no child has been copied yet there is nothing to pair with, so leading
                // invisible children are skipped.
                if (filteredNode.children.size() > 0) {
                    copyFilteredNodes(child, filteredNode.children.get(filteredNode.children.size() - 1));
                }
            }
        }
    }

    /**
     * Switches to page 4 and sets the floating buttons from what fetchPassword filled in. The copy
     * buttons show only for non-empty fields, and submit shows only when the remote desktop
     * fragment has control or plainTextMode is on. Any exception hides all three.
     */
    private void showPasswordInfo() {
        // Show the password info fragment

        try {
            viewer.toolbar.setNavigationIcon(DrawableIds.ic_nav_password_info);
            viewFlipper.setDisplayedChild(4);

            if (passwordInfoUsername.getText().toString().isEmpty()) {
                copyUserFab.hide();
            } else {
                copyUserFab.show();
            }

            if (passwordInfoPassword.getText().toString().isEmpty()) {
                copyPasswordFab.hide();
            } else {
                copyPasswordFab.show();
            }

            if (viewer.remoteDesktopFragment.hasControl || instance.plainTextMode) {
                instance.submitFab.show();
            } else {
                instance.submitFab.hide();
            }
        } catch (Exception e) {
            BALogger.writeLog("[RvPassportalAdapter] showPasswordInfo - Exception: " + e.getLocalizedMessage());
            copyUserFab.hide();
            copyPasswordFab.hide();
            submitFab.hide();
        }
    }

    /**
     * Records the same event code the autofill paths use, each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        viewer.connection.recordEvent(SessionEvent.EVENT_12292, "", 0, 0, new Date());
    }

    /**
     * Called for a secret node, whose JSON supplies the id for fetchPassword and the fields for
     * page 4. If the value is not a JSON object or lacks "id", the list page is shown again.
     */
    public void showNodeDetails(SecretsTreeNode node) {
        try {
            // Get the information of this secret node and request more details to display

            JSONObject secretInfo = (JSONObject) node.value;
            fetchPassword(secretInfo.getString("id"), false, true, secretInfo);
        } catch (Exception e) {
            BALogger.writeLog("[PassportalCredentials] createNodeView - Get info Exception: " + e.getLocalizedMessage());

            viewFlipper.setDisplayedChild(3);
            viewer.invalidateOptionsMenu();
        }
    }

    /**
     * Undoes enterCredentialsMode. It puts back the saved title, subtitle and navigation icon,
     * removes this fragment, runs the pending transactions at once and pops the back-stack entry
     * added on entry. A null saved title or subtitle becomes "".
     */
    public void restoreToolbar() {
        viewer.toolbar.setTitle(savedTitle == null ? "" : savedTitle);
        viewer.toolbar.setSubtitle(savedSubtitle == null ? "" : savedSubtitle);

        FragmentTransaction ft1 = viewer.getSupportFragmentManager().beginTransaction();
        ft1.remove(this);
        ft1.commitAllowingStateLoss();

        viewer.toolbar.setNavigationIcon(savedNavIcon);

        FragmentTransaction ft2 = viewer.getSupportFragmentManager().beginTransaction();
        ft2.remove(this);
        ft2.commitAllowingStateLoss();
        viewer.getSupportFragmentManager().executePendingTransactions();

        viewer.getSupportFragmentManager().popBackStack();

        viewer.invalidateOptionsMenu();
    }

    /**
     * Returns from page 4 to the list and sets the buttons from the selected secret's cached JSON.
     * Copy-user shows only for a non-empty username, copy-password shows whenever something is
     * selected, and submit follows the same rule as showPasswordInfo. With no selection, all three
     * are hidden.
     */
    public void hidePasswordInfo() {
        try {
            viewer.toolbar.setNavigationIcon(DrawableIds.ic_nav_passportal);
            viewFlipper.setDisplayedChild(3);

            SecretsTreeNode currentNode = secretsAdapter.selectedItem;
            if (currentNode != null) {
                if (((JSONObject) currentNode.value).getString("username").isEmpty()) {
                    copyUserFab.hide();
                } else {
                    copyUserFab.show();
                }

                copyPasswordFab.show();

                if (viewer.remoteDesktopFragment.hasControl || instance.plainTextMode) {
                    instance.submitFab.show();
                } else {
                    instance.submitFab.hide();
                }
            } else {
                copyUserFab.hide();
                copyPasswordFab.hide();
                submitFab.hide();
            }
        } catch (Exception e) {
            BALogger.writeLog("[RvPassportalAdapter] hidePasswordInfo - Exception: " + e.getLocalizedMessage());
            copyUserFab.hide();
            copyPasswordFab.hide();
            submitFab.hide();
        }
    }

    /**
     * Saves the toolbar state for restoreToolbar, retitles the toolbar, and adds this fragment to
     * the container with a back-stack entry. executePendingTransactions applies the add now rather
     * than on a later loop.
     */
    public void enterCredentialsMode() {
        // The casts assume the title and subtitle are Strings or null.
        savedTitle = (String) viewer.toolbar.getTitle();
        savedSubtitle = (String) viewer.toolbar.getSubtitle();
        savedNavIcon = viewer.toolbar.getNavigationIcon();

        viewer.toolbar.setTitle("Passportal");
        viewer.toolbar.setSubtitle("");
        viewer.toolbar.setNavigationIcon(DrawableIds.ic_nav_passportal);

        FragmentTransaction ft = viewer.getSupportFragmentManager().beginTransaction();
        ft.addToBackStack(null);
        ft.add(ViewIds.fragment_container, this, "PassportalCredentials");
        ft.commitAllowingStateLoss();
        viewer.getSupportFragmentManager().executePendingTransactions();

        viewer.invalidateOptionsMenu();
    }

    /**
     * Copies the username straight from the selected secret's cached JSON, without a server
     * request. A missing selection or key is only logged.
     */
    private void copyUser() {
        try {
            BALogger.writeLog("[PassportalCredentials] copyUser");

            ClipboardManager clipboard = (ClipboardManager) viewer.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("username", ((JSONObject) secretsAdapter.selectedItem.value).getString("username"));
            clipboard.setPrimaryClip(clip);

            AppUtils.showColoredSnackbar(viewer, rootLayout, getString(R.string.username_copied), Snackbar.LENGTH_LONG, ColorIds.snackbar_info);

            viewer.connection.recordEvent(SessionEvent.EVENT_12289, "", 0, 0, new Date());
        } catch (Exception e) {
            BALogger.writeLog("[PassportalCredentials] copyUser - Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Unlike autofill, a failed id lookup does not stop here: fetchPassword is still called, with
     * an empty id.
     */
    private void copyPassword() {
        BALogger.writeLog("[PassportalCredentials] copyPassword");

        // Retrieve the clear text password into the clipboard

        String passportalSecretId = "";
        try {
            passportalSecretId = ((JSONObject) secretsAdapter.selectedItem.value).getString("id");
        } catch (Exception e) {
            BALogger.writeLog("[PassportalCredentials] copyPassword - Exception: " + e.getLocalizedMessage());
        }

        fetchPassword(passportalSecretId, true, false, null);
    }

    /**
     * Fetches the selected secret's password through the "use" endpoint and sends it, with the
     * cached username, to the agent. It returns early when there is no selection or no id.
     */
    private void autofill() {
        BALogger.writeLog("[PassportalCredentials] autofill");

        // Retrieve the clear text password and send it to the agent

        String passportalSecretId = "";
        try {
            passportalSecretId = ((JSONObject) secretsAdapter.selectedItem.value).getString("id");
        } catch (Exception e) {
            BALogger.writeLog("[PassportalCredentials] autofill - Exception: " + e.getLocalizedMessage());
            return;
        }

        fetchPassword(passportalSecretId, false, false, (JSONObject) secretsAdapter.selectedItem.value);
    }

    /**
     * Sends what page 4 already shows, so no request is made; submit calls it on the details page.
     */
    private void autofillFromFields() {
        BALogger.writeLog("[PassportalCredentials] autofill");

        // Send the displayed credentials to the agent

        try {
            sendCredentialsToAgent(passwordInfoUsername.getText().toString(), passwordInfoPassword.getText().toString());
            viewFlipper.setDisplayedChild(3);
            viewer.invalidateOptionsMenu();

            viewer.connection.recordEvent(SessionEvent.EVENT_12292, "", 0, 0, new Date());
        } catch (Exception e) {
            BALogger.writeLog("[PassportalCredentials] autoFillInfo - Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * In plainTextMode both strings go to the agent unchanged. Otherwise each is
     * Base64Codec-encoded from its default-charset bytes with every "=" replaced by "-", so an
     * encoding ending in "==" is sent ending in "--". An exception shows the error snackbar and
     * the login page.
     */
    private void sendCredentialsToAgent(String username, String password) {
        BALogger.writeLog("[PassportalCredentials] sendCredentialsToAgent");

        try {
            if (plainTextMode) {
                agentBridge.sendCredentials(username, password);
            } else {
                agentBridge.sendCredentials(Base64Codec.encode(username.getBytes()).replace("=", "-"), Base64Codec.encode(password.getBytes()).replace("=", "-"));
            }
        } catch (Exception e) {
            BALogger.writeLog("[PassportalCredentials] sendCredentialsToAgent - Exception: " + e.getLocalizedMessage());
            AppUtils.showColoredSnackbar(viewer, rootLayout, getString(R.string.passportal_error), Snackbar.LENGTH_LONG, ColorIds.snackbar_error);
            viewFlipper.setDisplayedChild(1);
        }
    }

    /**
     * Builds an address from the selected subdomain plus a fixed suffix on the same domain, and
     * hands it to the agent bridge.
     */
    public void openLinkToClover() {
        BALogger.writeLog("[PassportalCredentials] openedExternalLink");
        agentBridge.openExternalLink("https://" + this.getResources().getStringArray(R.array.passportal_base_urls)[datacenterSpinner.getSelectedItemPosition()] + "-clover.passportalmsp.com");
    }

    /**
     * sendCredentialsToAgent and the submit-visibility checks read this flag each time they run,
     * so a change takes effect on the next use.
     */
    public void setPlainTextMode(boolean plainTextMode) {
        this.plainTextMode = plainTextMode;
    }

    /**
     * Must be set before any credential is sent or any link opened.
     */
    public void setAgentBridge(AgentBridge agentBridge) {
        this.agentBridge = agentBridge;
    }

    /**
     * Wires a SearchView to the tree. Each change to a non-empty query filters secretsTree into
     * filteredTree and shows it. Clearing the query rebuilds secretsTree from the cached JSON,
     * which resets every visible flag. Both branches use secretsAdapter, so queries must not
     * arrive before fetchSecrets has created it.
     */
    public void setupSearch(final SearchView searchView) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit handling to the SearchView; filtering already
                // happens on each change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                if (s.length() > 0) {
                    searchSecrets(s);
                    secretsAdapter.setItems(filteredTree);
                } else {
                    addClientsToTree();
                    addFoldersToTree();
                    addSecretsToTree();

                    secretsAdapter.setItems(secretsTree);
                }
                secretsAdapter.refresh();
                return true;
            }
        });
    }

    // Set the viewer activity hosting this fragment

    public void setViewer(Viewer viewer) {
        // Must run before the fragment's view is created, because onCreateView reads
        // viewer.techName and the listeners use viewer for drawables.
        this.viewer = viewer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set first so the adapter and the button checks can refer to it.
        instance = this;
        View view = inflater.inflate(LayoutIds.fragment_passportal, container, false);

        rootLayout = (RelativeLayout) view.findViewById(ViewIds.passportal_root);
        viewFlipper = (ViewFlipper) view.findViewById(ViewIds.passportal_flipper);
        emailText = (EditText) view.findViewById(ViewIds.passportal_email);
        passwordText = (EditText) view.findViewById(ViewIds.passportal_password);
        passphraseText = (EditText) view.findViewById(ViewIds.passportal_passphrase);
        showPasswordButton = (ImageButton) view.findViewById(ViewIds.passportal_show_password);
        showPassphraseButton = (ImageButton) view.findViewById(ViewIds.passportal_show_passphrase);
        datacenterSpinner = (AppCompatSpinner) view.findViewById(ViewIds.passportal_datacenter);
        twofaInfoLabel = (TextView) view.findViewById(ViewIds.passportal_twofa_info);
        twofaCodeText = (EditText) view.findViewById(ViewIds.passportal_twofa_code);
        collapseButton = (ImageButton) view.findViewById(ViewIds.passportal_collapse);
        collapseAllButton = (Button) view.findViewById(ViewIds.passportal_collapse_all);
        copyUserFab = (FloatingActionButton) view.findViewById(ViewIds.passportal_copy_user);
        copyPasswordFab = (FloatingActionButton) view.findViewById(ViewIds.passportal_copy_password);
        duoPushButton = (Button) view.findViewById(ViewIds.passportal_duo_push);
        secretsRecyclerView = (RecyclerView) view.findViewById(ViewIds.passportal_secrets_list);
        passwordInfoUsername = (TextView) view.findViewById(ViewIds.passportal_info_username);
        passwordInfoPassword = (TextView) view.findViewById(ViewIds.passportal_info_password);
        passwordInfoShowHideButton = (ImageButton) view.findViewById(ViewIds.passportal_info_show_password);
        passwordInfoDescription = (TextView) view.findViewById(ViewIds.passportal_info_description);
        passwordInfoCredentialName = (TextView) view.findViewById(ViewIds.passportal_info_credential_name);
        passwordInfoDate = (TextView) view.findViewById(ViewIds.passportal_info_date);
        passwordInfoURL = (TextView) view.findViewById(ViewIds.passportal_info_url);
        passwordInfoNotes = (TextView) view.findViewById(ViewIds.passportal_info_notes);
        submitFab = (FloatingActionButton) view.findViewById(ViewIds.passportal_submit);

        // The submit action depends on the displayed page

        submitFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The displayed page selects the action: 1 logs in, 2 sends the typed code, 3
                // autofills the selected secret and 4 sends the displayed fields. On page 0 a tap
                // does nothing.
                int displayedChild = viewFlipper.getDisplayedChild();
                if (displayedChild == 1) {
                    login();
                } else if (displayedChild == 2) {
                    sendTwoFactorCode(false);
                } else if (displayedChild == 3) {
                    autofill();
                } else if (displayedChild == 4) {
                    autofillFromFields();
                }
            }
        });
        copyUserFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyUser();
            }
        });
        copyPasswordFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyPassword();
            }
        });
        duoPushButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored on page 0, the page shown while a request runs.
                if (viewFlipper.getDisplayedChild() != 0) {
                    sendTwoFactorCode(true);
                }
            }
        });

        // Toggle the visibility of the password fields

        showPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each toggle swaps its field between input type 129 and 144 and changes the icon
                // to match. Any type other than 129, including the layout's initial one, moves to
                // 129.
                if (passwordText.getInputType() == 129) {
                    passwordText.setInputType(144);
                    showPasswordButton.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableIds.ic_password_visible));
                } else {
                    passwordText.setInputType(129);
                    showPasswordButton.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableIds.ic_password_hidden));
                }
            }
        });
        showPassphraseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passphraseText.getInputType() == 129) {
                    passphraseText.setInputType(144);
                    showPassphraseButton.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableIds.ic_password_visible));
                } else {
                    passphraseText.setInputType(129);
                    showPassphraseButton.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableIds.ic_password_hidden));
                }
            }
        });
        passwordInfoShowHideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passwordInfoPassword.getInputType() == 129) {
                    passwordInfoPassword.setInputType(144);
                    passwordInfoShowHideButton.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableIds.ic_password_visible));
                } else {
                    passwordInfoPassword.setInputType(129);
                    passwordInfoShowHideButton.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableIds.ic_password_hidden));
                }
            }
        });
        collapseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both collapse buttons call collapseAll on the same adapter.
                secretsAdapter.collapseAll();
            }
        });
        collapseAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                secretsAdapter.collapseAll();
            }
        });

        // Enable the submit button only when the login fields are valid

        TextWatcher loginWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Submit shows only when all three login fields are non-empty and the email passes
                // AppUtils.isValidEmail. One watcher instance serves all three fields.
                if (emailText.getText().length() > 0 && passwordText.getText().length() > 0
                        && passphraseText.getText().length() > 0 && AppUtils.isValidEmail(emailText.getText().toString())) {
                    submitFab.show();
                } else {
                    submitFab.hide();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        };
        emailText.addTextChangedListener(loginWatcher);
        passwordText.addTextChangedListener(loginWatcher);
        passphraseText.addTextChangedListener(loginWatcher);

        // Default datacenter index, kept when no saved login names a datacenter.
        datacenterSpinner.setSelection(2);
        // Reset each time the view is created; loadSavedLogin or a later login overwrites it.
        apiPassphrase = "";

        String hashClear = viewer.techName;
        String fileName = "passportal_" + new Sha256Hasher().hash(hashClear.getBytes());
        // The saved flag decides between page 0 with a restore attempt and the login form.
        if (viewer.getSharedPreferences(fileName, Context.MODE_PRIVATE).getBoolean("login_saved", false)) {
            viewFlipper.setDisplayedChild(0);
            loadSavedLogin();
        } else {
            viewFlipper.setDisplayedChild(1);
        }

        // These hides run right after loadSavedLogin returns, while its requests finish later, so
        // the buttons start hidden whichever page is chosen.
        copyPasswordFab.hide();
        copyUserFab.hide();
        submitFab.hide();
        duoPushButton.setVisibility(View.GONE);
        return view;
    }

    // Implemented by the host to send the credentials to the agent and to open external links

    public interface AgentBridge {

        /**
         * Receives plain strings in plainTextMode; otherwise it receives the Base64 forms with "="
         * written as "-".
         */
        public void sendCredentials(String username, String password);

        /**
         * Called by openLinkToClover with the address it builds.
         */
        public void openExternalLink(String URL);

    }

    // This is the class that will hold the structure of the Tree

    public class SecretsTreeNode {
        /**
         * A String label for the type-0 root; a JSON object from the server for types 1 to 3.
         */
        public final Object value;
        public final int type; // 0 is root, 1 is clients, 2 is folders, 3 is secrets
        /**
         * Null for the root and for a node not yet added to a parent; addChild sets it.
         */
        public SecretsTreeNode parent;
        public ArrayList<SecretsTreeNode> children;

        /**
         * Index assigned by addChild from the parent's counter. It matches the node's index in
         * children as long as nodes are only added through addChild, and isLastChild compares it.
         */
        public int position;
        private int counter = 0;

        /**
         * Starts true. applySearchFilter sets it, and copyFilteredNodes reads it.
         */
        public boolean visible;

        public SecretsTreeNode(Object value, int type) {
            this.value = value;
            this.type = type;
            children = new ArrayList<>();
            visible = true;
        }

        /**
         * Sets the child's position and parent before appending. A node added to two parents keeps
         * only the last parent and position.
         */
        public void addChild(SecretsTreeNode item) {
            item.position = counter++;
            item.parent = this;
            children.add(item);
        }

        /**
         * False for the root. Otherwise it is true when this node's position equals that of its
         * parent's last child.
         */
        public boolean isLastChild() {
            return !isRoot() && parent.children.size() > 0 && parent.children.get(parent.children.size() - 1).position == this.position;
        }

        public boolean isRoot() {
            return this.parent == null;
        }
    }
}
