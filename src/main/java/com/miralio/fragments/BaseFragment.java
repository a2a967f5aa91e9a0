package com.miralio.fragments;

import android.app.Fragment;
import android.os.Bundle;

import com.miralio.helpers.SharedPrefHelper;

/**
 * Base of the preview fragments: gives them the app's settings helper.
 */
public class BaseFragment extends Fragment {
    public SharedPrefHelper sharedPrefHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, so it is null before that. The fragment is attached by then, so
        // getActivity is set.
        sharedPrefHelper = new SharedPrefHelper(getActivity());
    }
}
