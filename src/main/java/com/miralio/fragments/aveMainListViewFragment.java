/*
 * Shows the rows as a styled list of localized titles. A tap asks the hosting AveMenuActivity for
 * that row's fragment and swaps it into the same container with a back-stack entry. The static
 * helpers serve the other list screens: titles localizes row titles, rowAdapter wraps any texts in
 * a simple_list_item_1 adapter, and that adapter calls styleRow on each row it draws.
 */
package com.miralio.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.miralio.activities.AveActivity;
import com.miralio.activities.AveMenuActivity;
import com.miralio.helpers.ScreenHelper;
import com.miralio.models.ScreenModel;
import com.miralio.models.TableItemsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Main list screen: the screen's rows as a list of titles; a tapped row opens the screen it
 * names in place of this one. Also holds the row styling the other list-like screens share.
 */
public class aveMainListViewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScreenModel screenModel = (ScreenModel) getArguments().getSerializable("screenModel");
        ArrayList<TableItemsModel> rows = screenModel.getTableItems();
        // These arrays run parallel to the list positions and are filled once, so the click
        // handler can pass a row's type and screen id without going back to the model.
        final String[] types = new String[rows.size()];
        final int[] ids = new int[rows.size()];
        final Boolean[] loginActive = new Boolean[rows.size()];
        for (int i = 0; i < rows.size(); i++) {
            types[i] = rows.get(i).getType();
            // Each account screen id must be a decimal integer string; a non-numeric value makes
            // parseInt throw while the view is being built.
            ids[i] = Integer.parseInt(rows.get(i).getAccountScreenID());
            loginActive[i] = false;
        }
        ListView list = new ListView(getActivity());
        list.setAdapter(rowAdapter(getActivity(), screenModel, titles(getActivity(), rows)));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Fragment fragment = ((AveMenuActivity) getActivity()).getFragment(position, types, ids, loginActive, getActivity());
                if (fragment != null) {
                    // Replacing into the id of this list's parent container puts the new screen
                    // where the list was, and addToBackStack lets Back bring the list back.
                    getFragmentManager().beginTransaction()
                            .replace(((ViewGroup) getView().getParent()).getId(), fragment)
                            .addToBackStack(null).commit();
                }
            }
        });
        return list;
    }

    /** Applies the screen's table text colour, size, font and row height to a row. */
    static void styleRow(TextView text, ScreenModel screenModel, Activity activity) {
        // The adapter calls this for every row it draws, and each call creates a new ScreenHelper.
        ScreenHelper screenHelper = new ScreenHelper(activity);
        text.setTextColor(screenHelper.setColorUnselected(screenModel.getTableTextColor()));
        text.setTextSize(screenModel.getTableFontSize());
        text.setTypeface(screenHelper.getFontFromAsset(screenModel.getTableFontName()));
        // The model's row height is scaled by getHeightForDevice, so the activity passed in must
        // be an AveActivity.
        text.setMinHeight(((AveActivity) activity).getHeightForDevice(screenModel.getTableRowHeight()));
        text.setGravity(Gravity.CENTER_VERTICAL);
    }

    /** The localized titles of the rows. */
    static List<String> titles(Activity activity, List<TableItemsModel> rows) {
        List<String> titles = new ArrayList<>();
        for (TableItemsModel row : rows) {
            titles.add(AveActivity.getLocalizedTitle(activity, row.getTitle()));
        }
        return titles;
    }

    /** A list adapter drawing each text as a row styled by the screen. */
    static ArrayAdapter<String> rowAdapter(final Activity activity, final ScreenModel screenModel, List<String> texts) {
        return new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, texts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The base adapter inflates or reuses the TextView and sets its text. Styling is
                // applied on every call so that new rows get it as well as reused ones.
                TextView row = (TextView) super.getView(position, convertView, parent);
                styleRow(row, screenModel, activity);
                return row;
            }
        };
    }
}
