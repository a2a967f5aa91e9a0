/*
 * Adds one tab per menu title to a row painted in the stored action bar colour, each tab as high
 * as the stored tab height, and opens the first tab when there is any title. A tap goes through
 * selectTab, which changes the highlight only if showScreen reports success.
 */
package com.miralio.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miralio.preview.R;

/**
 * Menu of navigation type 0: a row of tabs, one per item, as high as the stored tab height.
 */
public class MainActivity extends AveMenuActivity {

    private LinearLayout tabRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_tabs);
        setupMenu();

        tabRow = (LinearLayout) findViewById(R.id.menu_tab_row);
        tabRow.setBackgroundColor(sharedPrefHelper.getActionBarColor());
        // This is 12 dp on each side, e.g. 24 px at density 2, since 12 × 2 + 0.5 is truncated to
        // 24.
        int padding = getHeightForDevice(12);
        for (int i = 0; i < titleList.length; i++) {
            TextView tab = new TextView(this);
            tab.setText(titleList[i]);
            tab.setTextColor(Color.WHITE);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            // A final copy, so each listener keeps its own tab's index.
            final int position = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position);
                }
            });
            tabRow.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, sharedPrefHelper.getTabHeight()));
        }
        // Without titles no tab is selected.
        if (titleList.length > 0)
            selectTab(0);
    }

    private void selectTab(int position) {
        if (showScreen(position)) {
            for (int i = 0; i < tabRow.getChildCount(); i++)
                tabRow.getChildAt(i).setAlpha(i == position ? 1f : 0.6f);
        }
    }
}
