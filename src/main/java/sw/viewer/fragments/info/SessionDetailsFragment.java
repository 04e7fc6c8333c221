package sw.viewer.fragments.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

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
import sw.viewer.utils.AppUtils;
import sw.viewer.utils.BALogger;
import sw.viewer.utils.serial.XmlProcessor;
import sw.viewer.utils.urls.ServerUrls;

/**
 * Edits the support session's customer and computer details and the optional session report email,
 * and posts them to the com server.
 */
public class SessionDetailsFragment extends Fragment {

    private Viewer viewer;
    private String reportEmail;
    private boolean reportEmailEnabled;
    private CharSequence title, subtitle;


    // Views
    private TextView titleView;
    private LinearLayout formLayout, reportEmailLayout;
    private ScrollView scrollView;

    // EditTexts
    private EditText customerNameField, customerEmailField, customerNumberField, computerNameField, computerDomainField, problemField,
            notesField, reportEmailField;

    private Switch reportEmailSwitch;

    // FloatingActionButton
    private FloatingActionButton saveButton;

    /**
     * Blank fields pass and have their error cleared; non-blank fields must pass the character
     * check. Returns false if any check failed, but every field is still checked so all errors
     * show at once.
     */
    private boolean validateFields() {

        boolean validate = true;

        if (!customerNameField.getText().toString().trim().isEmpty()) {
            if (!AppUtils.isValidCharacters(customerNameField.getText().toString())) {
                customerNameField.setError(getString(ViewerResourceIds.invalidCharacters));
                validate = false;
            } else {
                customerNameField.setError(null);
            }
        } else {
            customerNameField.setError(null);
        }

        if (!customerEmailField.getText().toString().trim().isEmpty()) {
            if (!AppUtils.isValidCharacters(customerEmailField.getText().toString())) {
                customerEmailField.setError(getString(ViewerResourceIds.invalidCharacters));
                validate = false;
            } else {
                customerEmailField.setError(null);
            }
        } else {
            customerEmailField.setError(null);
        }

        // This runs after the character check on the same field, so a later valid-email result
        // clears an invalid-characters error set just above. Only the last failing message stays
        // visible.
        if (!customerEmailField.getText().toString().trim().isEmpty()) {
            if (!AppUtils.isValidEmail(customerEmailField.getText().toString())) {
                customerEmailField.setError(getString(ViewerResourceIds.invalidEmail));
                validate = false;
            } else {
                customerEmailField.setError(null);
            }
        } else {
            customerEmailField.setError(null);
        }

        if (!customerNumberField.getText().toString().trim().isEmpty()) {
            if (!AppUtils.isValidCharacters(customerNumberField.getText().toString())) {
                customerNumberField.setError(getString(ViewerResourceIds.invalidCharacters));
                validate = false;
            } else {
                customerNumberField.setError(null);
            }
        } else {
            customerNumberField.setError(null);
        }

        if (!computerNameField.getText().toString().trim().isEmpty()) {
            if (!AppUtils.isValidCharacters(computerNameField.getText().toString())) {
                computerNameField.setError(getString(ViewerResourceIds.invalidCharacters));
                validate = false;
            } else {
                computerNameField.setError(null);
            }
        } else {
            computerNameField.setError(null);
        }

        if (!computerDomainField.getText().toString().trim().isEmpty()) {
            if (!AppUtils.isValidCharacters(computerDomainField.getText().toString())) {
                computerDomainField.setError(getString(ViewerResourceIds.invalidCharacters));
                validate = false;
            } else {
                computerDomainField.setError(null);
            }
        } else {
            computerDomainField.setError(null);
        }

        if (!problemField.getText().toString().trim().isEmpty()) {
            if (!AppUtils.isValidCharacters(problemField.getText().toString())) {
                problemField.setError(getString(ViewerResourceIds.invalidCharacters));
                validate = false;
            } else {
                problemField.setError(null);
            }
        } else {
            problemField.setError(null);
        }

        if (!notesField.getText().toString().trim().isEmpty()) {
            if (!AppUtils.isValidCharacters(notesField.getText().toString())) {
                notesField.setError(getString(ViewerResourceIds.invalidCharacters));
                validate = false;
            } else {
                notesField.setError(null);
            }
        } else {
            notesField.setError(null);
        }

        // The report email is checked only while the switch is on, and an empty value goes to
        // isValidEmail unfiltered. With the switch off, any earlier error on this field is left as
        // it is.
        if (reportEmailSwitch.isChecked()) {
            if (!AppUtils.isValidEmail(reportEmailField.getText().toString())) {
                reportEmailField.setError(getString(ViewerResourceIds.invalidEmail));
                validate = false;
            } else {
                reportEmailField.setError(null);
            }
        }

        return validate;
    }

    /**
     * Disables the save button until the request finishes, on success or failure, so a second tap
     * cannot send a second save while one is in flight.
     */
    private void saveDetails() {

        BALogger.writeLog("[ChatDetails] saveDetails");
        saveButton.setEnabled(false);
        formLayout.requestFocus();

        // Cleared before the request so the report email counts as saved only after the server
        // reports success; clearReportEmailIfUnsaved relies on this.
        reportEmailEnabled = false;

        RequestParams rqp = new RequestParams();
        // The request carries the session credentials and login key together with the form values,
        // sent as typed, with no trimming.
        rqp.put("username", viewer.session.username);
        rqp.put("md5passwd", viewer.session.md5Password);
        rqp.put("idrequest", viewer.session.requestId);
        rqp.put("loginkey", viewer.loginKey);
        rqp.put("customername", customerNameField.getText().toString());
        rqp.put("customeremail", customerEmailField.getText().toString());
        rqp.put("customernumber", customerNumberField.getText().toString());
        rqp.put("computerdomain", computerDomainField.getText().toString());
        rqp.put("computername", computerNameField.getText().toString());
        rqp.put("requestdescription", problemField.getText().toString());
        rqp.put("notes", notesField.getText().toString());
        rqp.put("action", "save_request");

        MspxHttpClient comClient = new MspxHttpClient(viewer);
        String comUrl = ServerUrls.getComServerUrl(viewer.region, Viewer.connectionType) + "save_session_info.php";

        // Both callbacks use viewer and saveButton, so they assume the activity and this
        // fragment's views still exist when the response comes back.
        comClient.post(comUrl, rqp, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                BALogger.writeLog("[ChatDetails] saveDetails - onFailure: " + throwable.toString() + " Response: " + responseString);
                Snackbar snackbar = Snackbar.make(viewer.findViewById(android.R.id.content), ViewerResourceIds.detailsSaveFailed, Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(viewer, ColorIds.errorBackground));
                snackbar.show();
                saveButton.setEnabled(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                BALogger.writeLog("[ChatDetails] saveDetails - onSuccess");
                // Only a parsed result of exactly "1" counts as saved; any other result shows the
                // failure snackbar, even with a successful HTTP status.
                if (XmlProcessor.parsePostSessionDetails(responseString).getResult().equals("1")) {
                    reportEmailEnabled = true;
                    reportEmail = reportEmailField.getText().toString();
                    // chatSessionId gets the report email text, not an id from the response.
                    viewer.chatSessionId = reportEmailField.getText().toString();
                    Snackbar snackbar = Snackbar.make(viewer.findViewById(android.R.id.content), ViewerResourceIds.detailsSaved, Snackbar.LENGTH_LONG);
                    snackbar.getView().setBackgroundColor(ContextCompat.getColor(viewer, ColorIds.successBackground));
                    snackbar.show();
                } else {
                    Snackbar snackbar = Snackbar.make(viewer.findViewById(android.R.id.content), ViewerResourceIds.detailsSaveFailed, Snackbar.LENGTH_LONG);
                    snackbar.getView().setBackgroundColor(ContextCompat.getColor(viewer, ColorIds.errorBackground));
                    snackbar.show();
                }
                saveButton.setEnabled(true);
            }

            @Override
            public void setCharset(String charset) {
                super.setCharset("ISO-8859-15");
            }
        });

    }

    /**
     * Fills the form from the server response held by the activity. The report email row shows
     * only when allowSessionReportEmail is "0".
     */
    private void populateFields() {

        titleView.setText(viewer.elapsedText);

        customerNameField.setText(viewer.serverResponse.customerName);
        customerEmailField.setText(viewer.serverResponse.customerEmail);
        customerNumberField.setText(viewer.serverResponse.customerNumber);
        computerDomainField.setText(viewer.serverResponse.computerDomain);
        computerNameField.setText(viewer.serverResponse.computerName);

        problemField.setText(viewer.serverResponse.problemDescription);
        notesField.setText(viewer.serverResponse.notes);

        // Treats a null report email as empty so the isEmpty check below cannot throw.
        if (reportEmail == null)
            reportEmail = "";

        // With "0" and no stored email, the whole email row is hidden and nothing counts as
        // enabled. With any other value, only the switch is hidden and the row keeps its layout
        // visibility.
        if (viewer.serverResponse.allowSessionReportEmail.equals("0")) {
            if (!reportEmail.isEmpty()) {
                reportEmailSwitch.setChecked(true);
                reportEmailField.setText(reportEmail);
                reportEmailEnabled = true;
            } else {
                reportEmailLayout.setVisibility(View.GONE);
                reportEmailEnabled = false;
            }
        } else {
            reportEmailSwitch.setVisibility(View.GONE);
        }
    }

    /**
     * Call when leaving the form, so an email that was typed but never saved does not stay
     * switched on.
     */
    public void clearReportEmailIfUnsaved() {
        if (!reportEmailEnabled) {
            reportEmailSwitch.setChecked(false);
            reportEmailField.setText("");
        }
    }

    public CharSequence getSubtitle() {
        return subtitle;
    }

    public CharSequence getTitle() {
        return title;
    }

    /**
     * Returns the field's live text, trimmed, not the value saved last. Needs the view to exist.
     */
    public String getReportEmail() {
        return reportEmailField.getText().toString().trim();
    }

    public boolean isReportEmailEnabled() {
        return reportEmailEnabled;
    }

    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    /**
     * May run before onCreateView, so the views may still be null; the stored value is then
     * applied by populateFields.
     */
    public void setReportEmail(String email) {
        reportEmailEnabled = true;
        reportEmail = email;
        if (reportEmailSwitch != null)
            reportEmailSwitch.setChecked(true);
        if (reportEmailField != null)
            reportEmailField.setText(email);
    }

    public void setViewer(Viewer activity) {
        viewer = activity;
    }


    /**
     * Listeners are attached before populateFields, so setChecked there also shows the email row
     * through the switch listener.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragmentSessionDetails, container, false);

        this.titleView = view.findViewById(ViewIds.sessionDetailsTitle);
        this.customerNameField = view.findViewById(ViewIds.customerNameInput);
        this.customerEmailField = view.findViewById(ViewIds.customerEmailInput);
        this.customerNumberField = view.findViewById(ViewIds.customerNumberInput);
        this.computerNameField = view.findViewById(ViewIds.computerNameInput);
        this.computerDomainField = view.findViewById(ViewIds.computerDomainInput);
        this.problemField = view.findViewById(ViewIds.problemDescriptionInput);
        this.notesField = view.findViewById(ViewIds.notesInput);
        this.reportEmailField = view.findViewById(ViewIds.reportEmailInput);
        this.saveButton = view.findViewById(ViewIds.saveDetailsButton);
        this.reportEmailSwitch = view.findViewById(ViewIds.reportEmailSwitch);

        this.scrollView = view.findViewById(ViewIds.sessionDetailsScroll);
        this.scrollView.setSmoothScrollingEnabled(true);

        this.formLayout = view.findViewById(ViewIds.sessionDetailsForm);
        this.reportEmailLayout = view.findViewById(ViewIds.reportEmailLayout);

        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateFields())
                    saveDetails();
            }
        });

        this.reportEmailSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    reportEmailLayout.setVisibility(View.VISIBLE);
                    // Posted so the scroll happens after the row just made visible has been laid
                    // out; scrolling at once would use the old bottom.
                    scrollView.post(new Runnable() {
                        public void run() {
                            scrollView.smoothScrollTo(0, scrollView.getBottom());
                        }
                    });
                } else {
                    reportEmailLayout.setVisibility(View.GONE);
                }
            }
        });

        populateFields();

        return view;
    }

    public void refreshTitle() {
        titleView.setText(viewer.elapsedText);
    }

}
