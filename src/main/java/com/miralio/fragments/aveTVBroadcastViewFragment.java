/*
 * Streams the screen's URL in a VideoView made in code, with a MediaController anchored to it for
 * pause and seek, and starts playback at once.
 */
package com.miralio.fragments;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import com.miralio.models.ScreenModel;

/**
 * TV screen: plays the screen's URL in a video view with playback controls.
 */
public class aveTVBroadcastViewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScreenModel screenModel = (ScreenModel) getArguments().getSerializable("screenModel");
        VideoView video = new VideoView(getActivity());
        MediaController controller = new MediaController(getActivity());
        controller.setAnchorView(video);
        video.setMediaController(controller);
        video.setVideoURI(Uri.parse(screenModel.getUrl()));
        // VideoView remembers a start() made before the video is prepared, so playback begins once
        // the stream is ready.
        video.start();
        return video;
    }
}
