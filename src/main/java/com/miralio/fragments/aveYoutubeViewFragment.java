/*
 * Lists the screen's table items using the row adapter and the titles helper of
 * aveMainListViewFragment. Tapping a row sends an ACTION_VIEW intent with that item's value parsed
 * as a URI, and the system picks the app that opens it.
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

import com.miralio.models.ScreenModel;
import com.miralio.models.TableItemsModel;

import java.util.ArrayList;

/**
 * Video screen: the screen's videos (title and URL) as a list; a tapped video opens its URL in
 * whatever app handles it.
 */
public class aveYoutubeViewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScreenModel screenModel = (ScreenModel) getArguments().getSerializable("screenModel");
        // Kept final so the click listener can index it: row position n maps to videos.get(n), so
        // the adapter's rows must follow this list's order.
        final ArrayList<TableItemsModel> videos = screenModel.getTableItems();
        ListView list = new ListView(getActivity());
        list.setAdapter(aveMainListViewFragment.rowAdapter(getActivity(), screenModel,
                aveMainListViewFragment.titles(getActivity(), videos)));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(videos.get(position).getValue())));
            }
        });
        return list;
    }
}
