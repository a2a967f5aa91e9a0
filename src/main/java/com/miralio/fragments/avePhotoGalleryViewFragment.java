/*
 * Lays out the rows as a three-column grid of centre-cropped thumbnails, each 120 units tall as
 * scaled by getHeightForDevice. A tapped row's image opens full size in a plain Dialog. Both the
 * grid cells and the dialog load through load(), so Picasso shows the no_image drawable both while
 * loading and on failure.
 */
package com.miralio.fragments;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.miralio.activities.AveActivity;
import com.miralio.models.ScreenModel;
import com.miralio.models.TableItemsModel;
import com.miralio.preview.R;
import com.squareup.picasso.Picasso;

/**
 * Photo gallery screen: the screen's image rows (value = image URL) as a grid of pictures; a
 * tapped picture is shown large in a dialog.
 */
public class avePhotoGalleryViewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScreenModel screenModel = (ScreenModel) getArguments().getSerializable("screenModel");
        final int height = ((AveActivity) getActivity()).getHeightForDevice(120);
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(3);
        // The layout resource id is 0 because getView builds its own ImageView and does not ask
        // the base adapter to inflate one.
        grid.setAdapter(new ArrayAdapter<TableItemsModel>(getActivity(), 0, screenModel.getTableItems()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused as it is; when into() is called again on the same
                // ImageView, Picasso cancels the earlier request.
                ImageView image = convertView != null ? (ImageView) convertView : new ImageView(getContext());
                image.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                load(getItem(position).getValue(), image);
                return image;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageView image = new ImageView(getActivity());
                image.setAdjustViewBounds(true);
                // The item is fetched from the adapter by position, so the dialog shows the same
                // URL as the tapped cell.
                load(((TableItemsModel) parent.getItemAtPosition(position)).getValue(), image);
                Dialog dialog = new Dialog(getActivity());
                dialog.setContentView(image);
                dialog.show();
            }
        });
        return grid;
    }

    private void load(String url, ImageView image) {
        Picasso.with(getActivity()).load(url).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(image);
    }
}
