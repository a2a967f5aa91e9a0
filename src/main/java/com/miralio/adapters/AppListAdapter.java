/*
 * Binds a list of AccountModel entries to RecyclerView rows, each showing the account title, a
 * colored package tag and a logo loaded by Picasso. onCreateViewHolder inflates a row, and
 * ContentViewHolder looks up its views once and gives the tag layout its rounded background.
 * onBindViewHolder then hands each position to loadItemUi, which fills those views from the model
 * at that index. The adapter keeps a reference to the caller's list, and getItemCount reads its
 * size.
 */
package com.miralio.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miralio.models.AccountModel;
import com.miralio.preview.R;
import com.miralio.views.RoundedCornersTransformation;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ContentViewHolder> {
    private Activity activity;
    private ArrayList<AccountModel> accountModels;


    public AppListAdapter(Activity activity, ArrayList<AccountModel> data) {
        this.activity=activity;
        this.accountModels = data;

    }


    @Override
    public AppListAdapter.ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_app_list_item, parent, false);
        return new ContentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final AppListAdapter.ContentViewHolder holder, int position) {
        loadItemUi(holder, position, holder.view);
    }

    @Override
    public int getItemCount() {
        return accountModels.size();
    }

    /**
     * Fills one row from accountModels.get(position). Because holders are recycled, every view
     * that varies by account is set again here, including the spinner's visibility.
     */
    private void loadItemUi(final ContentViewHolder holder, final int position, View vi) {
        holder.title.setText(accountModels.get(position).getTitle());
        // The cast relies on the background assigned in ContentViewHolder being a
        // GradientDrawable; setColor then tints that tag shape.
        GradientDrawable drawable = (GradientDrawable) holder.packageLayout.getBackground();

        // Package names are matched ignoring case, so "PRO" and "pro" get the same color. Any name
        // other than free, eco or pro falls through to the last color.
        if (accountModels.get(position).getPackageName().equalsIgnoreCase("free"))
            drawable.setColor(Color.parseColor("#848484"));
        else if (accountModels.get(position).getPackageName().equalsIgnoreCase("eco"))
            drawable.setColor(Color.parseColor("#458fd2"));
        else if (accountModels.get(position).getPackageName().equalsIgnoreCase("pro"))
            drawable.setColor(Color.parseColor("#e2755f"));
        else
            drawable.setColor(Color.parseColor("#ffc657"));

        holder.packageName.setText(accountModels.get(position).getPackageName());
        // A new transformation is built for each bind, and its arguments are passed to
        // RoundedCornersTransformation as they stand.
        Transformation transformation = new RoundedCornersTransformation(40, 0);
        // The spinner is shown before the load and hidden only in onSuccess, so a row whose logo
        // fails to load keeps it visible.
        holder.progressBar.setVisibility(View.VISIBLE);
        Picasso.with(activity)
                .load(accountModels.get(position).getLogo().getImageURL())
                .transform(transformation)
                .into(holder.logo, new Callback() {
                    @Override
                    public void onSuccess() {
                        holder.progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {

                    }
                });

    }


    class ContentViewHolder extends RecyclerView.ViewHolder {
        private View view;
        TextView title;
        TextView packageName;
        ImageView logo;
        RelativeLayout packageLayout;
        ProgressBar progressBar;

        ContentViewHolder(View v) {
            super(v);
            view = v;
            progressBar = (ProgressBar) v.findViewById(R.id.logo_progress);
            title = (TextView) v.findViewById(R.id.app_title);
            packageName = (TextView) v.findViewById(R.id.package_name);
            packageLayout = (RelativeLayout) v.findViewById(R.id.package_layout);
            logo = (ImageView) v.findViewById(R.id.logo);
            // Setting the tag background once per created row gives loadItemUi the drawable it
            // casts and recolors on every bind.
            packageLayout.setBackgroundResource(R.drawable.tags_rounded_corners);

        }

    }


}
