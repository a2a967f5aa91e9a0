/*
 * One button toggles one stream. The first tap creates a player through play() and relabels the
 * button Stop; the next tap releases it and relabels it Play. A null player field is what marks
 * stopped. onDestroyView releases any player, so playback does not outlive the view.
 */
package com.miralio.fragments;

import android.app.Fragment;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.miralio.models.ScreenModel;
import com.miralio.preview.R;

import java.io.IOException;

/**
 * Radio screen: a play/stop button streaming the screen's URL; the player is released when the
 * fragment's view goes. Also holds the streaming start the MP3 screen shares.
 */
public class aveRadioBroadcastViewFragment extends Fragment {

    MediaPlayer player;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ScreenModel screenModel = (ScreenModel) getArguments().getSerializable("screenModel");
        final Button button = new Button(getActivity());
        button.setText(R.string.play);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-null player counts as playing even while it is still preparing.
                if (player == null) {
                    player = play(screenModel.getUrl());
                    button.setText(R.string.stop);
                } else {
                    stop();
                    button.setText(R.string.play);
                }
            }
        });
        return button;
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
    }

    /** A new player streaming url, started once it is prepared. */
    static MediaPlayer play(String url) {
        // Preparation is asynchronous, so the caller is not blocked while the stream buffers;
        // playback starts in onPrepared.
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(url);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return player;
    }
}
