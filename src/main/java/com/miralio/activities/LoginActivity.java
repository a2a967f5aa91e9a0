package com.miralio.activities;

import android.os.Bundle;

import com.miralio.fragments.AppListFragment;
import com.miralio.fragments.LoginFragment;
import com.miralio.models.LoginModel;
import com.miralio.preview.R;

/**
 * Preview sign-in: shows LoginFragment, and after a successful sign-in the builder's apps.
 */
public class LoginActivity extends AveActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        // On recreation the fragment manager restores the form itself. Adding it again would stack
        // a second LoginFragment.
        if (savedInstanceState == null)
            getFragmentManager().beginTransaction().add(R.id.login_container, new LoginFragment()).commit();
    }

    /**
     * Replaces the sign-in form by the list of the builder's apps; back returns to the form.
     */
    public void showAppList(LoginModel loginModel) {
        AppListFragment appListFragment = new AppListFragment();
        Bundle args = new Bundle();
        // LoginFragment.openApp passes its list under the same "loginModel" key.
        args.putSerializable("loginModel", loginModel);
        appListFragment.setArguments(args);
        // addToBackStack lets back undo the replace and show the form again.
        getFragmentManager().beginTransaction().replace(R.id.login_container, appListFragment)
                .addToBackStack(null).commit();
    }
}
