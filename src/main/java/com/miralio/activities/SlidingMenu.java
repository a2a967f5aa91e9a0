/*
 * Lists the menu titles in a drawer; picking one calls showScreen with its position and closes the
 * drawer whether or not the screen was shown. The action bar home button toggles the drawer. The
 * first item's screen opens at start when the menu has items.
 */
package com.miralio.activities;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.miralio.preview.R;

/**
 * Menu of navigation type 2: the items in a side drawer, opened from the action bar's home button.
 */
public class SlidingMenu extends AveMenuActivity {

    private DrawerLayout drawerLayout;
    private ListView drawerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_drawer);
        setupMenu();

        drawerLayout = (DrawerLayout) findViewById(R.id.menu_drawer_layout);
        drawerList = (ListView) findViewById(R.id.menu_drawer_list);
        drawerList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titleList));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showScreen(position);
                drawerLayout.closeDrawer(drawerList);
            }
        });
        // Shows the home button, whose clicks reach onOptionsItemSelected as android.R.id.home.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        if (titleList.length > 0)
            showScreen(0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // An open drawer closes and a closed one opens.
            if (drawerLayout.isDrawerOpen(drawerList))
                drawerLayout.closeDrawer(drawerList);
            else
                drawerLayout.openDrawer(drawerList);
            // Home clicks are consumed here; any other item goes to the base class.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
