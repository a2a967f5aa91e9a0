/*
 * Returns an empty list at once and fills it later. A background thread downloads and parses the
 * feed into titles and links, then posts to the UI thread to set the adapter or show a toast. The
 * two lists stay parallel by index, so a tapped position opens the link of the title shown there.
 * The UI callback checks isAdded first, since the fragment may have been removed during the
 * download.
 */
package com.miralio.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.miralio.models.ScreenModel;
import com.miralio.preview.R;

import org.xmlpull.v1.XmlPullParser;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * RSS screen: reads the feed at the screen's URL off the UI thread and lists its items' titles;
 * a tapped item opens its link. An unreadable feed shows the common error.
 */
public class aveRSSViewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ScreenModel screenModel = (ScreenModel) getArguments().getSerializable("screenModel");
        final Activity activity = getActivity();
        final ListView list = new ListView(activity);
        final List<String> titles = new ArrayList<>();
        final List<String> links = new ArrayList<>();
        // The download runs on its own thread because Android refuses network access on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean read = false;
                try {
                    readFeed(screenModel.getUrl(), titles, links);
                    read = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final boolean done = read;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Does nothing once the fragment is detached, because its screen is
                        // already gone.
                        if (!isAdded())
                            return;
                        if (done)
                            list.setAdapter(aveMainListViewFragment.rowAdapter(activity, screenModel, titles));
                        else
                            Toast.makeText(activity, R.string.common_error, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }).start();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(links.get(position))));
            }
        });
        return list;
    }

    /** Adds the title and link of each item of the feed at url. */
    private static void readFeed(String url, List<String> titles, List<String> links) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(connection.getInputStream(), null);
            // A null title means the parser is outside any item, so channel-level title and link
            // tags are skipped.
            String title = null;
            String link = "";
            // For <item><title>A</title><link>u</link></item>, the closing item tag adds "A" and
            // "u". An item with no link tag adds an empty link.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                String name = parser.getName();
                if (event == XmlPullParser.START_TAG && "item".equals(name)) {
                    title = "";
                    link = "";
                } else if (event == XmlPullParser.START_TAG && title != null && "title".equals(name)) {
                    // nextText returns the element's text and leaves the parser on the matching
                    // end tag.
                    title = parser.nextText();
                } else if (event == XmlPullParser.START_TAG && title != null && "link".equals(name)) {
                    link = parser.nextText();
                } else if (event == XmlPullParser.END_TAG && "item".equals(name)) {
                    titles.add(title);
                    links.add(link);
                    // Setting title back to null ends the item, so title and link tags outside
                    // items are ignored again.
                    title = null;
                }
            }
        } finally {
            connection.disconnect();
        }
    }
}
