/*
 * Shows each place as two lines, its localized title over its stored value, using the shared row
 * adapter. A tapped place's value goes to whatever app handles geo: URIs through an ACTION_VIEW
 * intent.
 */
package com.miralio.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.miralio.activities.AveActivity;
import com.miralio.models.ScreenModel;
import com.miralio.models.TableItemsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Map screen: the screen's places (title and address or "lat,lng") as a list; a tapped place
 * opens in the device's maps app.
 */
public class aveMapViewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScreenModel screenModel = (ScreenModel) getArguments().getSerializable("screenModel");
        final ArrayList<TableItemsModel> places = screenModel.getTableItems();
        List<String> texts = new ArrayList<>();
        for (TableItemsModel place : places) {
            // Only the title is localized; the value is shown as stored, which is the same text a
            // tap sends as the query.
            texts.add(AveActivity.getLocalizedTitle(getActivity(), place.getTitle()) + "\n" + place.getValue());
        }
        ListView list = new ListView(getActivity());
        list.setAdapter(aveMainListViewFragment.rowAdapter(getActivity(), screenModel, texts));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The value is URL-encoded into the query of a geo:0,0 URI, so "Main St 5" becomes
                // geo:0,0?q=Main%20St%205 and the maps app searches for that text.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(places.get(position).getValue()))));
            }
        });
        return list;
    }
}
