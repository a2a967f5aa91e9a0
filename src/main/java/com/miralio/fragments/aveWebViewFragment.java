/*
 * Shows a screen's URL in a WebView with JavaScript on. The activity's progress view is shown
 * before loading starts and dismissed in onPageFinished, so the fragment must sit in an
 * AveActivity.
 */
package com.miralio.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.miralio.activities.AveActivity;
import com.miralio.models.ScreenModel;

/**
 * Web screen: loads the screen's URL in a WebView, keeping links inside it, with the activity's
 * progress view shown until the page has loaded.
 */
public class aveWebViewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScreenModel screenModel = (ScreenModel) getArguments().getSerializable("screenModel");
        final AveActivity activity = (AveActivity) getActivity();
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load each link itself instead of handing it to
                // another app.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                activity.progressView.dismiss();
            }
        });
        // Shown before loadUrl, so the dismiss in onPageFinished always comes after it.
        activity.progressView.show();
        webView.loadUrl(screenModel.getUrl());
        return webView;
    }
}
