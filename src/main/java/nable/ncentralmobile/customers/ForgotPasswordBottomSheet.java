/*
 * Presents a bottom sheet where the user types an email address and asks the server, through a
 * SOAP call, to send password-reset instructions. setupDialog inflates the layout, hooks the
 * sheet's state callback and wires the buttons and email field. A text watcher enables OK only for
 * a valid-looking address, and OK hands the trimmed text to sendPasswordReset, which reports the
 * outcome as a coloured Snackbar on the host Login activity. The Login must be supplied through
 * setLogin first, since the request, the Snackbars and keyboard handling all read it.
 */
package nable.ncentralmobile.customers;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.snackbar.Snackbar;
import com.n_able.www.ncentral.R;

import nable.ncentralmobile.Login;
import nable.ncentralmobile.parse.SoapRequest;
import nable.ncentralmobile.util.AppUtils;
import nable.ncentralmobile.util.FileLogger;

public class ForgotPasswordBottomSheet extends BottomSheetDialogFragment {

    private EditText emailField;
    private Button okButton, cancelButton;
    /**
     * Host activity, set only through setLogin; it supplies the server address, the request
     * context and the view that shows result Snackbars.
     */
    private Login login;
    /**
     * Registered on the sheet's behavior in setupDialog; when the sheet reports state 5 the
     * fragment dismisses itself, and slide progress is ignored.
     */
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            if(newState == 5) dismiss();
        }
        @Override
        public void onSlide(View bottomSheet, float slideOffset) { }
    };

    /**
     * Sends a userRequestPasswordReset request with the address as the email header to the server
     * address held by the Login's fragment. Both callbacks only log and show a Snackbar on the
     * activity's content view, red for failure and green for success; the sheet stays open either
     * way.
     */
    private void sendPasswordReset(String value) {
        FileLogger.writeLog("[ForgotPasswordBottomSheet] forgotPassword - Email: " + value + " - Server: " + login.loginFragment.serverAddress);
        SoapRequest request = new SoapRequest("userRequestPasswordReset", login, "http://ui2.nobj.nable.com/", "/dms2/services2/ServerUI2");
        request.addHeader("email", value);
        request.sendRequest(login.loginFragment.serverAddress, new SoapRequest.ResponseCallback() {
            @Override
            public void onError(Object error) {
                FileLogger.writeLog("[Login] forgotPassword - onError: " + error.toString() + " Class: " + error.getClass().getName());
                Snackbar snackbar = Snackbar.make(login.findViewById(android.R.id.content), "An error occurred while resetting your password", Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(login, R.color.Red));
                snackbar.show();
            }

            @Override
            public void onSuccess(Object result) {
                FileLogger.writeLog("[Login] forgotPassword - onSuccess");
                Snackbar snackbar = Snackbar.make(login.findViewById(android.R.id.content), "Instructions to reset your password have been emailed to you", Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(login, R.color.Green));
                snackbar.show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Cap the sheet width on wide screens
        int width = Math.min(dm.widthPixels, 1500);
        // For example, a 1080-pixel-wide display keeps 1080, while a 2560-pixel one gets 1500; the
        // height fills the window.
        getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.forgot_password_bottom_sheet, null);
        dialog.setContentView(contentView);
        // Only after setContentView does the inflated view have the sheet container as its parent,
        // whose CoordinatorLayout params carry the behavior; before that call getParent would
        // return null.
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams()).getBehavior();
        if (behavior != null) {
            if (behavior instanceof BottomSheetBehavior) {
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behavior;
                bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback);
            }
        }

        this.okButton = contentView.findViewById(R.id.btnOk);
        this.cancelButton = contentView.findViewById(R.id.btnCancel);
        this.emailField = contentView.findViewById(R.id.etEmail);

        this.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so surrounding spaces never reach the server.
                sendPasswordReset(emailField.getText().toString().trim());
            }
        });

        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Runs before the text watcher is attached, so clearing the field does not change the OK
        // button's enabled state; its starting state comes from the layout.
        this.emailField.setText("");
        this.emailField.setSingleLine(true);
        this.emailField.setInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS |
                InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        this.emailField.setImeOptions(EditorInfo.IME_ACTION_DONE);

        this.emailField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is consumed: it hides the keyboard and drops focus, while
                // other actions fall through to default handling.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) login.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(emailField.getWindowToken(), 0);
                    emailField.clearFocus();
                    handled = true;
                }
                return handled;
            }
        });

        // Any relayout of the field, such as when the keyboard opens and resizes the window,
        // forces the sheet fully expanded so the field and buttons stay visible.
        this.emailField.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if(behavior != null) {
                    if (behavior instanceof BottomSheetBehavior) ((BottomSheetBehavior) behavior).setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });

        this.emailField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {}
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // OK is enabled only when the trimmed text is non-empty and passes both AppUtils
                // checks; for example, a lone space trims to empty and disables it.
                if(!emailField.getText().toString().trim().isEmpty() && AppUtils.hasValidCharacters(emailField.getText().toString().trim()) && AppUtils.isValidEmail(emailField.getText().toString().trim())) {
                    okButton.setEnabled(true);
                } else {
                    okButton.setEnabled(false);
                }

            }
        });
    }

    /**
     * Must be called before the sheet is used, since clicks, Done handling and the request
     * callbacks all dereference login.
     */
    public void setLogin(Login login) {
        this.login = login;
    }
}
