/*
 * Opens screens of the sample app the way its menu does. setUp reads the stub navigation JSON and
 * passes it to ListMenu under localObj. pick finds a screen id's menu position and calls
 * showScreen, and shown runs pending fragment transactions and returns the view of the fragment in
 * content_frame. The stage flag is turned off for these tests; it and BASE_URL are static, so
 * tearDown puts both back for later tests.
 */
package com.miralio.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.miralio.activities.ListMenu;
import com.miralio.models.NavigationModel;
import com.miralio.preview.R;
import com.miralio.test.MiralioTestRunner;
import com.miralio.test.TestServer;
import com.miralio.util.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileReader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The web, HTML, main list, custom, map and tweet screens opened from the sample app's menu. */
@RunWith(MiralioTestRunner.class)
public class WebListTweetScreensTest {

    /**
     * The stage flag as it was before the test, restored in tearDown.
     */
    private boolean stage;
    private ListMenu menu;

    @Before
    public void setUp() throws Exception {
        stage = Constants.MiraLio_Stage;
        Constants.MiraLio_Stage = false;
        TestServer.start();
        NavigationModel nav = new Gson().fromJson(new FileReader("stubs/server/data/json/nav_demoapp.json"), NavigationModel.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListMenu.class).putExtra("localObj", nav);
        menu = Robolectric.buildActivity(ListMenu.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        Constants.MiraLio_Stage = stage;
        // Put back to the test server's address because failedTweetRequestShowsCommonError points
        // it at port 1.
        Constants.BASE_URL = "http://localhost:8765/";
    }

    /** Picks the menu item of the screen id as a tap does. */
    private void pick(int screenId) {
        // A linear search through the menu's screen ids. An id that is not present runs off the
        // end and throws ArrayIndexOutOfBoundsException.
        int position = 0;
        while (menu.screenIdList[position] != screenId)
            position++;
        assertTrue(menu.showScreen(position));
    }

    private View shown() {
        // Runs pending transactions so findFragmentById sees the fragment that showScreen added.
        menu.getFragmentManager().executePendingTransactions();
        return menu.getFragmentManager().findFragmentById(R.id.content_frame).getView();
    }

    private View open(int screenId) {
        pick(screenId);
        return shown();
    }

    /**
     * Drains the looper first, then sleeps so the next pass can pick up whatever a background
     * request posts meanwhile.
     */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(50);
    }

    @Test
    public void webScreenLoadsItsUrlWithProgressUntilLoaded() {
        WebView web = (WebView) open(101);
        assertEquals("http://localhost:8765/files/page.html", shadowOf(web).getLastLoadedUrl());
        // The progress view shows while the page loads and must close once onPageFinished is
        // called by hand.
        assertTrue(menu.progressView.isShowing());
        // false means the link is not overridden, so it loads inside the same web view.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost:8765/x"));
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://localhost:8765/files/page.html");
        assertFalse(menu.progressView.isShowing());
    }

    @Test
    public void htmlScreenShowsItsText() {
        WebView web = (WebView) open(104);
        // The HTML body is loaded through loadDataWithBaseURL, not from a URL.
        assertEquals("<h1>Hello</h1><p>This is the demo app.</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void mainListOpensTheTappedRowsScreenInPlace() {
        ListView list = (ListView) open(102);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Custom screen", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
        // Tapping row 1 must put the custom screen in content_frame and push one back-stack entry,
        // so Back returns to the list.
        shadowOf(list).performItemClick(1);
        shown();
        assertTrue(menu.getFragmentManager().findFragmentById(R.id.content_frame) instanceof aveCustomScreenViewFragment);
        assertEquals(1, menu.getFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void customScreenShowsItsImageAndText() {
        // The custom screen is a ScrollView holding a LinearLayout with the image first and the
        // text second.
        LinearLayout rows = (LinearLayout) ((ScrollView) open(106)).getChildAt(0);
        assertTrue(rows.getChildAt(0) instanceof ImageView);
        assertEquals("A custom screen with an image and text.", ((TextView) rows.getChildAt(1)).getText().toString());
    }

    @Test
    public void mapPlaceOpensInTheMapsApp() {
        ListView list = (ListView) open(107);
        // Each place row reads the name, a newline, then the address.
        assertEquals("Ankara Office\nAtaturk Bulvari 1, Ankara, Turkey", list.getAdapter().getItem(1));
        shadowOf(list).performItemClick(0);
        // Tapping the first place starts a geo intent whose comma is encoded as %2C.
        assertEquals(Uri.parse("geo:0,0?q=41.0082%2C28.9784"), shadowOf(menu).getNextStartedActivity().getData());
    }

    @Test
    public void tweetScreenListsTheUsersLatestTweets() throws Exception {
        RecyclerView list = (RecyclerView) open(108);
        // Rows appear only after the request returns, so up to 100 passes of about 50 ms each are
        // allowed.
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++)
            idle();
        assertEquals(3, list.getAdapter().getItemCount());
        TextView first = (TextView) list.getChildAt(0).findViewById(R.id.tweet);
        assertEquals("Fifth tweet: the new release is out", first.getText().toString());
        // 16 sp is converted to pixels with scaledDensity; the delta of 0.01 absorbs float
        // rounding.
        assertEquals(16 * menu.getResources().getDisplayMetrics().scaledDensity, first.getTextSize(), 0.01); // tableFontSize
    }

    @Test
    public void failedTweetRequestShowsCommonError() throws Exception {
        pick(108);
        // Changed after pick but before shown; the test relies on the request being made only once
        // the pending transaction runs.
        Constants.BASE_URL = "http://localhost:1/";
        shown();
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++)
            idle();
        assertEquals(menu.getString(R.string.common_error), ShadowToast.getTextOfLatestToast());
    }
}
