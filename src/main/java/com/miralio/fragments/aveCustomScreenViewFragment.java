/*
 * Builds a scrolling vertical column with one view per table row of the ScreenModel passed in the
 * arguments, in list order. Image rows are loaded asynchronously by Picasso behind a placeholder.
 * Text rows get localized text and the styling that aveMainListViewFragment.styleRow gives the
 * list screens.
 */
package com.miralio.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.miralio.activities.AveActivity;
import com.miralio.models.ScreenModel;
import com.miralio.models.TableItemsModel;
import com.miralio.preview.R;
import com.squareup.picasso.Picasso;

/**
 * Custom screen: the screen's rows top to bottom, an "image" row as its image, any other as its
 * text (its value, or its title when the value is empty).
 */
public class aveCustomScreenViewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Whoever creates this fragment must put the screen model in its arguments under this key.
        ScreenModel screenModel = (ScreenModel) getArguments().getSerializable("screenModel");
        ScrollView scrollView = new ScrollView(getActivity());
        LinearLayout column = new LinearLayout(getActivity());
        column.setOrientation(LinearLayout.VERTICAL);
        // A ScrollView holds a single child, so the rows go into this vertical column and not into
        // the ScrollView itself.
        scrollView.addView(column);
        for (TableItemsModel row : screenModel.getTableItems()) {
            if ("image".equals(row.getType())) {
                ImageView image = new ImageView(getActivity());
                // Lets the image keep its aspect ratio when it is scaled to the column width.
                image.setAdjustViewBounds(true);
                Picasso.with(getActivity()).load(row.getValue()).placeholder(R.drawable.no_image).into(image);
                column.addView(image);
            } else {
                // A null or empty value falls back to the title, so a row titled "About" with
                // value "" shows "About". Either text then passes through localization.
                String text = row.getValue() == null || row.getValue().isEmpty() ? row.getTitle() : row.getValue();
                TextView textView = new TextView(getActivity());
                textView.setText(AveActivity.getLocalizedTitle(getActivity(), text));
                aveMainListViewFragment.styleRow(textView, screenModel, getActivity());
                column.addView(textView);
            }
        }
        return scrollView;
    }
}
