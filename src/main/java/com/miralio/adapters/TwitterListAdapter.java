/*
 * Shows tweets in RecyclerView rows styled by a ScreenModel's table settings; each tweet is a map
 * with "title" HTML text and an "avatar_url" image. The constructor stores the model and context,
 * then loadUiProperties reads the background, font, color, size and row height once into fields.
 * onBindViewHolder applies those stored values to every row before filling in that tweet's text
 * and avatar. The text is rendered from HTML, and its web URLs are made clickable.
 */
package com.miralio.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miralio.activities.AveActivity;
import com.miralio.helpers.ScreenHelper;
import com.miralio.models.ScreenModel;
import com.miralio.preview.R;
import com.miralio.util.Constants;
import com.miralio.util.ImageManager;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class TwitterListAdapter extends RecyclerView.Adapter<TwitterListAdapter.ContentViewHolder> {

    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    private Typeface face;
    private ScreenHelper screenHelper;
    private int textColor;
    private int textSize;
    private Drawable itemBackground;
    /**
     * A value of 0 means the screen model sets no row height; onBindViewHolder then falls back to
     * a device-scaled text height.
     */
    private int tableRowHeight;

    public ScreenModel screenModel;
    public Context context;



    public TwitterListAdapter(Activity a, ArrayList<HashMap<String, String>> d, ScreenModel screenModel, Context context) {
        activity = a;
        data = d;
        // screenHelper, screenModel and context must be assigned before loadUiProperties runs,
        // because it reads all three.
        screenHelper = new ScreenHelper(context);
        this.screenModel = screenModel;
        this.context = context;
        loadUiProperties();
    }

    @Override
    public TwitterListAdapter.ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.twitter_list_item, parent, false);
        return new ContentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final TwitterListAdapter.ContentViewHolder holder, int position) {
        holder.text.setTypeface(face);
        holder.text.setTextColor(textColor);
        holder.text.setTextSize(textSize);


        // With a configured height, only the row's minimum height is set. Otherwise the text gets
        // the height AveActivity computes for 100, so the hosting activity must be an AveActivity
        // for the cast to succeed.
        if (tableRowHeight != 0) {
            holder.view.setMinimumHeight(tableRowHeight);
        } else {
            holder.text.setHeight(((AveActivity) activity).getHeightForDevice(100));
        }
        holder.text.setGravity(Gravity.CENTER_VERTICAL);

        // The same Drawable instance built in loadUiProperties becomes every row's background.
        holder.view.setBackgroundDrawable(itemBackground);

        HashMap<String, String> tweet = data.get(position);
        holder.text.setText(Html.fromHtml(tweet.get("title")));
        // Linkify runs after setText because it scans the text already in the view and turns web
        // URLs into links.
        Linkify.addLinks(holder.text, Linkify.WEB_URLS);
        // no_image is shown while the avatar loads and stays if the load fails.
        Picasso.with(context)
                .load(tweet.get("avatar_url"))
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(holder.avatar);

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ContentViewHolder extends RecyclerView.ViewHolder {
        private View view;
        ImageView avatar;
        TextView text;

        ContentViewHolder(View v) {
            super(v);
            view = v;
            avatar = (ImageView) v.findViewById(R.id.avatar_image);
            text = (TextView) v.findViewById(R.id.tweet);
        }

    }

    /**
     * Reads all table styling from screenModel into fields. Calling it again reloads the fields,
     * but rows already bound keep the old values until they are rebound.
     */
    public void loadUiProperties() {
        // Table List view background
        String backgroundName = screenModel.getTableCellBackground()
                .getName();
        // The cell background is read from a PNG named after the background; for example, the name
        // cellBg gives the preferences file path followed by /cellBg.png.
        String backgroundItemPath = Constants.Miralio_Preferences_FilePath
                + "/" + backgroundName + ".png";
        // CHECK MIRALIO_STAGE
        if (Constants.MiraLio_Stage) {
            // In stage mode, a missing background file is requested through ImageManager before
            // the path is read below.
            File f = new File(backgroundItemPath);
            if (!f.exists())
                ImageManager.downloadImage(screenModel.getTableCellBackground(),
                        context);
        }
        itemBackground = ImageManager
                .ImageFromPath(backgroundItemPath);
        // Fonts
        face = screenHelper.getFontFromAsset(screenModel
                .getTableFontName());
        // The int returned by setColorUnselected for the table text color is applied to each row's
        // text.
        textColor = screenHelper.setColorUnselected(screenModel
                .getTableTextColor());
        textSize = screenModel.getTableFontSize();
        tableRowHeight = screenModel.getTableRowHeight();
    }


}
