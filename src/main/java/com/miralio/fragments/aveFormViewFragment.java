/*
 * Hands the whole view to Forms.generateForm with the screen's table rows and the model itself.
 * The hosting activity must be an AveActivity, because it is cast to one for Forms' second
 * argument.
 */
package com.miralio.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miralio.activities.AveActivity;
import com.miralio.layouts.Forms;
import com.miralio.models.ScreenModel;

/**
 * Form screen: builds the form of the screen's rows with Forms.
 */
public class aveFormViewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScreenModel screenModel = (ScreenModel) getArguments().getSerializable("screenModel");
        return new Forms(getActivity(), (AveActivity) getActivity()).generateForm(screenModel.getTableItems(), screenModel);
    }
}
