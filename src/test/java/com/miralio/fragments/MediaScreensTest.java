/*
 * Builds each media screen through AveMenuActivity.getFragment from a one-entry type and id list,
 * adds it to the content view, and checks what it shows and what a tap starts. The local test
 * server supplies the feeds and screen data. idle() alternates a short real sleep with draining
 * the main looper, so results fetched off the main thread are posted back. Sound playback runs on
 * Robolectric's ShadowMediaPlayer, which setUp gives media info for the one sound address.
 */
package com.miralio.fragments;

import android.app.Fragment;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.miralio.activities.AveMenuActivity;
import com.miralio.models.ScreenModel;
import com.miralio.preview.R;
import com.miralio.test.MiralioTestRunner;
import com.miralio.test.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.net.ServerSocket;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The RSS, video, gallery, radio, TV and MP3 screens as the menu builds them. */
@RunWith(MiralioTestRunner.class)
public class MediaScreensTest {

    /**
     * Registered in setUp with a duration of 1000 ms and no preparation delay, so a player given
     * this address can prepare in the shadow.
     */
    private static final String SOUND = "http://localhost:8765/files/sound.mp3";
    private AveMenuActivity menu;

    @Before
    public void setUp() {
        TestServer.start();
        menu = Robolectric.buildActivity(AveMenuActivity.class).setup().get();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SOUND), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void rssListsTheFeedItemsAndOpensOne() throws Exception {
        // 103 is the RSS screen's id in the stub data. The adapter is set only after the feed
        // arrives, so up to 200 idle passes, about 4 s of sleeping, are allowed.
        ListView list = (ListView) show("aveRSSView", 103).getView();
        for (int i = 0; i < 200 && list.getAdapter() == null; i++)
            idle();
        assertEquals(3, list.getCount());
        assertEquals("Third news", list.getItemAtPosition(2));
        // Tapping the first item must start a view intent for that item's link.
        list.performItemClick(null, 0, 0);
        assertEquals("http://localhost:8765/files/page.html", shadowOf(menu).getNextStartedActivity().getDataString());
    }

    @Test
    public void unreachableFeedShowsCommonError() throws Exception {
        // Binding to port 0 and closing the socket gives a port with nothing listening, so the
        // feed request is refused rather than answered.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        Bundle args = new Bundle();
        // A screen model built by hand with only the url set, so no stub screen is needed.
        args.putSerializable("screenModel", new Gson().fromJson("{\"url\":\"http://localhost:" + socket.getLocalPort() + "/\"}", ScreenModel.class));
        Fragment rss = new aveRSSViewFragment();
        rss.setArguments(args);
        show(rss);
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++)
            idle();
        assertEquals(menu.getString(R.string.common_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videosOpenTheirUrl() {
        ListView list = (ListView) show("aveYoutubeView", 109).getView();
        assertEquals("Second video", list.getItemAtPosition(1));
        // Tapping the second video must start a view intent for its file.
        list.performItemClick(null, 1, 0);
        assertEquals("http://localhost:8765/files/video.mp4", shadowOf(menu).getNextStartedActivity().getDataString());
    }

    @Test
    public void galleryShowsATappedImageLarge() {
        GridView grid = (GridView) show("avePhotoGalleryView", 110).getView();
        assertEquals(3, grid.getCount());
        // Tapping the third image must open a dialog showing it.
        grid.performItemClick(null, 2, 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void radioPlaysUntilTheScreenGoes() {
        aveRadioBroadcastViewFragment radio = (aveRadioBroadcastViewFragment) show("aveRadioBroadcastView", 111);
        // The fragment's whole view is the play button; the idle lets the player start.
        radio.getView().performClick();
        idle();
        // The player field is read only after the tap and the idle have created it.
        MediaPlayer player = radio.player;
        assertTrue(player.isPlaying());
        assertEquals(menu.getString(R.string.stop), ((Button) radio.getView()).getText());
        // commitNow runs the removal at once, and the player must then be in the shadow's END
        // state, which it reaches once released.
        menu.getFragmentManager().beginTransaction().remove(radio).commitNow();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void tvPlaysTheScreenUrl() {
        VideoView video = (VideoView) show("aveTvBroadcastView", 112).getView();
        assertEquals("http://localhost:8765/files/video.mp4", shadowOf(video).getVideoURIString());
        // START means the view was started after the screen url was set.
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }

    @Test
    public void trackPlaysOnTapAndStopsOnTheNextTap() {
        aveMP3ViewFragment mp3 = (aveMP3ViewFragment) show("aveMP3View", 113);
        ListView list = (ListView) mp3.getView();
        // The same row is tapped twice: the first tap starts the track, and the second must stop
        // it and release the player.
        list.performItemClick(null, 1, 0);
        idle();
        MediaPlayer player = mp3.player;
        assertTrue(player.isPlaying());
        list.performItemClick(null, 1, 0);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    /**
     * Asks the activity for position 0 of a one-entry menu, with a type name, a screen id and a
     * false login flag; the activity is also passed as the last argument.
     */
    private Fragment show(String type, int id) {
        return show(menu.getFragment(0, new String[]{type}, new int[]{id}, new Boolean[]{false}, menu));
    }

    /**
     * commitNow attaches the fragment synchronously, so getView is ready when this returns.
     */
    private Fragment show(Fragment fragment) {
        menu.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * Sleeps before idling so a background thread has a moment to post its result; an interrupt
     * becomes a test failure.
     */
    private static void idle() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
