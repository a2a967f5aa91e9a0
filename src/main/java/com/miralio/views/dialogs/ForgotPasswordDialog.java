/*
 * Shows a modal that asks for an email address, checks it locally, and if it passes sends a
 * password-reset request through the Retrofit service. The outcome appears as a snack bar on the
 * target fragment, but only when that target is a LoginFragment. onCreateDialog builds the view
 * and stores the email field, target fragment and input-method manager in fields. onClick handles
 * both buttons, and forgotPassword shows a spinner that cannot be cancelled until the asynchronous
 * callback closes it. onClick and forgotPassword read those fields, so they depend on
 * onCreateDialog having run first.
 */
package com.miralio.views.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.miralio.fragments.LoginFragment;
import com.miralio.helpers.RequestHelper;
import com.miralio.preview.R;
import com.miralio.util.MiralioService;
import com.miralio.util.ProgressView;
import com.miralio.util.ValidationUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment itself is the listener for both buttons, so a single onClick tells them apart by
 * its which argument.
 */
public class ForgotPasswordDialog extends DialogFragment implements DialogInterface.OnClickListener {

    private EditText forgot_password_email;
    /**
     * This stays null unless the target fragment is a LoginFragment; every display call checks for
     * null, so without that target the results are silently dropped.
     */
    private LoginFragment loginFragment;
    /**
     * Set in onCreateDialog and used by onClick after either button with no null check.
     */
    private InputMethodManager imm;
    private ProgressView progressView;

    public static ForgotPasswordDialog newInstance() {
        return new ForgotPasswordDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.forgot_password_dialog, null);
        dialogView.setAlpha(0.5f);

        // The target comes from whoever shows this dialog through setTargetFragment; any other
        // target type leaves loginFragment null.
        if (getTargetFragment() instanceof LoginFragment)
            loginFragment = (LoginFragment) getTargetFragment();

        forgot_password_email = (EditText) dialogView.findViewById(R.id.forgot_password_email);

        builder.setView(dialogView);
        builder.setPositiveButton(getResources().getString(R.string.OK), this);
        builder.setNegativeButton(getResources().getString(R.string.cancel), this);

        AlertDialog forgotPasswordDialog = builder.create();
        // Asking the window for a visible soft-input state makes the keyboard open together with
        // the dialog for typing the address.
        forgotPasswordDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(forgot_password_email, InputMethodManager.SHOW_IMPLICIT);

        return forgotPasswordDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case AlertDialog.BUTTON_POSITIVE:
                // An address that fails ValidationUtil never reaches the network; the error
                // message also needs the activity to still be attached so the string can be
                // resolved.
                if (ValidationUtil.isValidEmail(forgot_password_email.getText().toString())) {
                    forgotPassword(forgot_password_email.getText().toString());
                } else {
                    if (loginFragment != null && getActivity() != null)
                        loginFragment.displaySnackBarMsg(getActivity().getString(R.string.login_invalid_email), false);
                }
                break;
            case AlertDialog.BUTTON_NEGATIVE:
                getDialog().cancel();
                break;
        }
        // Runs after either button so that the keyboard does not stay open once the dialog closes.
        imm.hideSoftInputFromWindow(forgot_password_email.getWindowToken(), 0);
    }

    public void forgotPassword(String email) {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage(getActivity().getResources().getString(R.string.please_wait));
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The messages are resolved now, while the activity is at hand, so that the later callback
        // does not need getActivity() to build its text.
        final String forgot_password_fail_message = getActivity().getString(R.string.forgot_password_fail_message);
        final String forgot_password_success_message = getActivity().getString(R.string.forgot_password_success_message);
        final String common_error = getActivity().getString(R.string.common_error);
        MiralioService apiService = new RequestHelper(getActivity()).getAPIService();
        Call<Boolean> call = apiService.forgotPassword(email);

        // enqueue sends the request asynchronously; on Android, Retrofit delivers onResponse and
        // onFailure on the main thread, which is why they can touch views.
        call.enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                // Only a body that is exactly true counts as success; false, or a null body such
                // as one from a non-2xx response, shows the failure message.
                if (Boolean.TRUE.equals(response.body())) {
                    if (loginFragment != null)
                        loginFragment.displaySnackBarMsg(forgot_password_success_message, true);
                } else {
                    if (loginFragment != null)
                        loginFragment.displaySnackBarMsg(forgot_password_fail_message, false);
                }
                // The spinner is closed on every outcome, because it is not cancelable and would
                // otherwise block the screen.
                if (progressDialog.isShowing())
                    progressDialog.cancel();
            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {
                // Network and conversion errors arrive here instead of onResponse and get the
                // generic error text.
                if (loginFragment != null)
                    loginFragment.displaySnackBarMsg(common_error, false);
                if (progressDialog.isShowing())
                    progressDialog.cancel();
            }
        });
    }
}
