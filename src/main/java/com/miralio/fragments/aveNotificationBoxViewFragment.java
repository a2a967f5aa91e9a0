/*
 * Copies the screen's rows into a new list, which also treats a null row list as empty, and sorts
 * the copy newest first. Each row shows as a localized title over a localized message in a list
 * with no click handling, built by the shared row adapter.
 */
package com.miralio.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.miralio.activities.AveActivity;
import com.miralio.models.ScreenModel;
import com.miralio.models.TableItemsModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Notification box screen: the account's notifications that the screen lists (title and
 * message), newest first.
 */
public class aveNotificationBoxViewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScreenModel screenModel = (ScreenModel) getArguments().getSerializable("screenModel");
        // The model's own row order is left untouched, because the sort runs on this copy.
        ArrayList<TableItemsModel> rows = new ArrayList<>();
        if (screenModel.getTableItems() != null)
            rows.addAll(screenModel.getTableItems());
        // Dates are "yyyy-MM-dd HH:mm", which sort as text.
        Collections.sort(rows, new Comparator<TableItemsModel>() {
            @Override
            public int compare(TableItemsModel a, TableItemsModel b) {
                // Comparing b to a reverses string order, so the later timestamp, which is the
                // larger string in this fixed-width format, comes first.
                return b.getDate().compareTo(a.getDate());
            }
        });
        List<String> texts = new ArrayList<>();
        for (TableItemsModel row : rows) {
            texts.add(AveActivity.getLocalizedTitle(getActivity(), row.getTitle()) + "\n"
                    + AveActivity.getLocalizedTitle(getActivity(), row.getValue()));
        }
        ListView list = new ListView(getActivity());
        list.setAdapter(aveMainListViewFragment.rowAdapter(getActivity(), screenModel, texts));
        return list;
    }
}
