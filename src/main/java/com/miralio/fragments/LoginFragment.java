/*
 * Wires three actions: sign-in by email and password, sign-in by app code, and a password-reset
 * dialog aimed back at this fragment. Both sign-ins go through the Retrofit MiralioService from
 * RequestHelper and answer asynchronously. Each callback checks isAdded, so a detached fragment
 * touches no views or activity. A successful email sign-in hands the LoginModel to
 * LoginActivity.showAppList. An app code that resolves to an account name is opened through a
 * view-less AppListFragment kept under the tag "appCode", and failures appear as red snackbars.
 */
package com.miralio.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.miralio.activities.LoginActivity;
import com.miralio.helpers.RequestHelper;
import com.miralio.models.AccountModel;
import com.miralio.models.LoginModel;
import com.miralio.preview.R;
import com.miralio.util.MiralioService;
import com.miralio.views.dialogs.ForgotPasswordDialog;

import java.util.ArrayList;

import br.com.simplepass.loading_button_lib.interfaces.AnimatableButton;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Builder sign-in of the preview flavour: email and password, one app by its code, or a
 * password reset through ForgotPasswordDialog.
 */
public class LoginFragment extends BaseFragment {
    private EditText email;
    private EditText password;
    private EditText appCode;
    /**
     * This is the same view as login_button, cast to the loading-button type so its animation can
     * be started and reverted.
     */
    private AnimatableButton loginButton;
    private MiralioService miralioService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_fragment, container, false);
        email = (EditText) view.findViewById(R.id.login_email);
        password = (EditText) view.findViewById(R.id.login_password);
        appCode = (EditText) view.findViewById(R.id.login_app_code);
        loginButton = (AnimatableButton) view.findViewById(R.id.login_button);
        miralioService = new RequestHelper(getActivity()).getAPIService();

        view.findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        view.findViewById(R.id.login_app_code_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginByAppCode();
            }
        });
        view.findViewById(R.id.login_forgot_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForgotPasswordDialog dialog = ForgotPasswordDialog.newInstance();
                // Makes this fragment the dialog's target, the standard way for a dialog fragment
                // to reach the fragment that opened it.
                dialog.setTargetFragment(LoginFragment.this, 0);
                dialog.show(getFragmentManager(), "forgotPassword");
            }
        });
        return view;
    }

    private void login() {
        // The animation is reverted in both callbacks before the isAdded check, so the button
        // stops spinning on any answer.
        loginButton.startAnimation();
        // The email is trimmed; the password is sent exactly as typed.
        miralioService.loginByEmail(email.getText().toString().trim(), password.getText().toString())
                .enqueue(new Callback<LoginModel>() {
                    @Override
                    public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                        loginButton.revertAnimation();
                        if (!isAdded())
                            return;
                        LoginModel loginModel = response.body();
                        // Success needs the flag and at least one app in data. Otherwise the
                        // server's message is shown, or login_failed if it has none; e.g. success
                        // with an empty list shows one of those.
                        if (loginModel != null && loginModel.isSuccess() && loginModel.getData() != null
                                && !loginModel.getData().isEmpty())
                            ((LoginActivity) getActivity()).showAppList(loginModel);
                        else if (loginModel != null && loginModel.getMessage() != null && !loginModel.getMessage().isEmpty())
                            displaySnackBarMsg(loginModel.getMessage(), false);
                        else
                            displaySnackBarMsg(getString(R.string.login_failed), false);
                    }

                    @Override
                    public void onFailure(Call<LoginModel> call, Throwable t) {
                        loginButton.revertAnimation();
                        if (isAdded())
                            displaySnackBarMsg(getString(R.string.common_error), false);
                    }
                });
    }

    private void loginByAppCode() {
        miralioService.loginByAppCode(appCode.getText().toString().trim()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (!isAdded())
                    return;
                String accountName = response.body();
                // A null, empty or "0" body means no app has that code.
                if (accountName == null || accountName.isEmpty() || accountName.equals("0"))
                    displaySnackBarMsg(getString(R.string.login_unknown_app_code), false);
                else
                    openApp(accountName);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (isAdded())
                    displaySnackBarMsg(getString(R.string.common_error), false);
            }
        });
    }

    /**
     * Opens one app as a tap in the app list does, through a view-less AppListFragment.
     */
    private void openApp(String accountName) {
        // Reuses the holder fragment from an earlier code sign-in, so repeated codes add no
        // further fragments.
        AppListFragment appListFragment = (AppListFragment) getFragmentManager().findFragmentByTag("appCode");
        if (appListFragment == null) {
            // It gets an empty app list under the same "loginModel" argument that
            // LoginActivity.showAppList uses.
            LoginModel noApps = new LoginModel();
            noApps.setData(new ArrayList<AccountModel>());
            Bundle args = new Bundle();
            args.putSerializable("loginModel", noApps);
            appListFragment = new AppListFragment();
            appListFragment.setArguments(args);
            // It is added without a container, so it has no view. executePendingTransactions
            // commits it at once, so loadData below runs on an attached fragment.
            getFragmentManager().beginTransaction().add(appListFragment, "appCode").commit();
            getFragmentManager().executePendingTransactions();
        }
        // Only the account name is set on the model passed to loadData.
        AccountModel accountModel = new AccountModel();
        accountModel.setAccountName(accountName);
        appListFragment.loadData(accountModel);
    }

    /**
     * Shows a message at the bottom of the screen, green for success and red for failure.
     */
    public void displaySnackBarMsg(String message, boolean success) {
        // Callbacks pass the isAdded check, but the view can still be gone; then nothing is shown.
        if (getView() == null)
            return;
        Snackbar snackbar = Snackbar.make(getView(), message, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(Color.parseColor(success ? "#43A047" : "#E53935"));
        snackbar.show();
    }
}
