/*
 * Puts a spinner of the menu titles into the action bar in place of its text title. Choosing an
 * item calls showScreen with its position. The first screen is opened directly at start when the
 * menu has items.
 */
package com.miralio.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.miralio.preview.R;

/**
 * Menu of navigation type 1: a drop-down list of the items in the action bar.
 */
public class aveNavigationActivity extends AveMenuActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_frame);
        setupMenu();

        // The bar's themed context styles the spinner like the action bar rather than like the
        // activity.
        Context barContext = getActionBar().getThemedContext();
        Spinner spinner = new Spinner(barContext);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(barContext, android.R.layout.simple_spinner_item, titleList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // Selects the first item before the listener is set; it is shown below, not on layout.
        spinner.setSelection(0, false);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showScreen(position);
            }

            // With no selection the current screen stays.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setDisplayShowCustomEnabled(true);
        getActionBar().setCustomView(spinner);
        if (titleList.length > 0)
            showScreen(0);
    }
}
