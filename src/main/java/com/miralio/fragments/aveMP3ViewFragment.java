/*
 * Lists the tracks with the title list and adapter from aveMainListViewFragment and plays them
 * through aveRadioBroadcastViewFragment.play. The player and the playing index form one piece of
 * state that only stop() resets. Both the click handler and onDestroyView go through stop(), so
 * this fragment runs at most one track at a time.
 */
package com.miralio.fragments;

import android.app.Fragment;
import android.media.MediaPlayer;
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
 * MP3 screen: the screen's tracks (title and URL) as a list; a tapped track plays, tapping it
 * again stops it. The player is released when the fragment's view goes.
 */
public class aveMP3ViewFragment extends Fragment {

    MediaPlayer player;
    /**
     * Position of the track now playing, or -1 when none; a tap is compared with it to tell a
     * repeat tap from a new track.
     */
    private int playing = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScreenModel screenModel = (ScreenModel) getArguments().getSerializable("screenModel");
        final ArrayList<TableItemsModel> tracks = screenModel.getTableItems();
        ListView list = new ListView(getActivity());
        list.setAdapter(aveMainListViewFragment.rowAdapter(getActivity(), screenModel,
                aveMainListViewFragment.titles(getActivity(), tracks)));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This must be read before stop(), which resets playing to -1. If row 2 is playing
                // and row 2 is tapped, again is true, so the track stops and nothing restarts.
                boolean again = position == playing;
                stop();
                if (!again) {
                    player = aveRadioBroadcastViewFragment.play(tracks.get(position).getValue());
                    playing = position;
                }
            }
        });
        return list;
    }

    @Override
    public void onDestroyView() {
        stop();
        super.onDestroyView();
    }

    private void stop() {
        if (player != null)
            player.release();
        player = null;
        playing = -1;
    }
}
