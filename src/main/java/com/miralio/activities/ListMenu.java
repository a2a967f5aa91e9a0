/*
 * Shows the titles that setupMenu prepares as a full-screen list, and a tap passes the item's
 * position to showScreen. The overriding showScreen hides the list only when the base class
 * reports that the screen was shown. Back unwinds the fragment back stack first. While a screen
 * covers the list, back removes that screen and shows the list again, and only with the list
 * visible does it leave the activity.
 */
package com.miralio.activities;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.miralio.preview.R;

/**
 * Menu of any other navigation type: a full-screen list; a chosen item's screen covers it until
 * back is pressed.
 */
public class ListMenu extends AveMenuActivity {

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_list);
        setupMenu();

        listView = (ListView) findViewById(R.id.menu_list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titleList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showScreen(position);
            }
        });
    }

    @Override
    public boolean showScreen(Fragment fragment, String title) {
        if (!super.showScreen(fragment, title))
            return false;
        listView.setVisibility(View.GONE);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Each back press pops one entry pushed by the shown screen.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
            return;
        }
        if (listView.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
            return;
        }
        // Reached only while the list is hidden; the title then goes back to the app name.
        Fragment fragment = getFragmentManager().findFragmentById(R.id.content_frame);
        if (fragment != null)
            getFragmentManager().beginTransaction().remove(fragment).commit();
        listView.setVisibility(View.VISIBLE);
        setTitle(R.string.app_name);
    }
}
