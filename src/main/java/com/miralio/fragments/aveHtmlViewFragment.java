/*
 * Renders the screen model's HTML string in a WebView made for this fragment, with no layout file.
 */
package com.miralio.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.miralio.models.ScreenModel;

/**
 * HTML screen: shows the screen's HTML text in a WebView.
 */
public class aveHtmlViewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScreenModel screenModel = (ScreenModel) getArguments().getSerializable("screenModel");
        WebView webView = new WebView(getActivity());
        // With a null base URL the content loads as about:blank, so relative links in the HTML
        // have nothing to resolve against.
        webView.loadDataWithBaseURL(null, screenModel.getText(), "text/html", "UTF-8", null);
        return webView;
    }
}
