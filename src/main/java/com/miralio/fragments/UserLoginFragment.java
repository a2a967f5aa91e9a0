/*
 * Builds a WebView that starts on UserLogin.signInUrl, or a plain text message when there is no
 * connection at start. Its client lets http and https links load in place and treats other URLs as
 * commands: register, resetpassword and login load the matching UserLogin page, back and guest
 * step back a page, and anything else goes to an external app. The local success page stores the
 * login through UserLogin.storeLogin. After that, showScreen asks the menu activity for the
 * protected screen from the screenType and screenId arguments and puts it in this fragment's
 * container.
 */
package com.miralio.fragments;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.miralio.activities.AveMenuActivity;
import com.miralio.activities.UserLogin;
import com.miralio.helpers.NetworkHelper;
import com.miralio.helpers.SharedPrefHelper;
import com.miralio.preview.R;

/**
 * Shows the hybrid login pages in place of a login-protected screen while the user is logged out.
 * On success it stores the login as UserLogin does and replaces itself with that screen.
 */
public class UserLoginFragment extends Fragment {

    private WebView webView;
    private SharedPrefHelper sharedPrefHelper;
    private NetworkHelper networkHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sharedPrefHelper = new SharedPrefHelper(getActivity());
        networkHelper = new NetworkHelper(getActivity());
        // Checked once here; later page switches check again in load.
        if (!networkHelper.isConnected()) {
            TextView textView = new TextView(getActivity());
            textView.setText(R.string.please_check_your_internet_connection);
            return textView;
        }
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load web links itself; every other branch
                // returns true, so the WebView never loads those URLs on its own.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                } else if (url.startsWith("register")) {
                    load(UserLogin.signUpUrl(getActivity(), sharedPrefHelper));
                } else if (url.startsWith("resetpassword")) {
                    load(UserLogin.resetPasswordUrl(sharedPrefHelper));
                } else if (url.startsWith("login")) {
                    load(UserLogin.signInUrl(sharedPrefHelper));
                } else if (url.startsWith("back") || url.startsWith("guest")) {
                    // Without a login the protected screen stays closed: go back a page.
                    view.stopLoading();
                    // On the first page there is nothing to go back to, and the page stays.
                    if (view.canGoBack())
                        view.goBack();
                } else if (url.startsWith("file:///android_asset/html/login/success")) {
                    // The screen is swapped only when storeLogin reports success; otherwise the
                    // page stays.
                    if (UserLogin.storeLogin(view, url, sharedPrefHelper, getActivity())) {
                        showScreen();
                    }
                } else {
                    // Other schemes, such as mailto or tel, open in an external app; with no app
                    // to handle them the error is only logged.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });
        webView.loadUrl(UserLogin.signInUrl(sharedPrefHelper));
        return webView;
    }

    /**
     * Unlike the first page, a later page without a connection only shows a toast and keeps the
     * current page.
     */
    private void load(String url) {
        if (networkHelper.isConnected()) {
            webView.loadUrl(url);
        } else {
            Toast.makeText(getActivity(), R.string.please_check_your_internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /** Builds the protected screen, now that the user is logged in, and puts it in this one's place. */
    private void showScreen() {
        Bundle args = getArguments();
        // Single-element arrays for index 0 are passed to the menu activity's getFragment. The
        // fragment needs arguments holding "screenType" and "screenId".
        Fragment fragment = ((AveMenuActivity) getActivity()).getFragment(0, new String[]{args.getString("screenType")},
                new int[]{args.getInt("screenId")}, new Boolean[]{true}, getActivity());
        // A null fragment leaves the login page showing.
        if (fragment != null) {
            // The id of this fragment's parent view is the container it was added to, so the
            // screen takes its place.
            getFragmentManager().beginTransaction().replace(((ViewGroup) getView().getParent()).getId(), fragment).commit();
        }
    }
}
