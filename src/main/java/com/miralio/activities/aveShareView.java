/*
 * Picks the screenModel's text, or its title when the text is null, localizes it with
 * AveActivity.getLocalizedTitle and offers it as plain text through a chooser. It finishes at once
 * in every case, so without the extra it just closes.
 */
package com.miralio.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.miralio.models.ScreenModel;
import com.miralio.preview.R;

/**
 * Share screen: offers the screen's text (or its title) to the system chooser, then closes.
 */
public class aveShareView extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenModel screenModel = (ScreenModel) getIntent().getSerializableExtra("screenModel");
        if (screenModel != null) {
            String text = screenModel.getText() != null ? screenModel.getText() : screenModel.getTitle();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, AveActivity.getLocalizedTitle(this, text));
            startActivity(Intent.createChooser(share, getString(R.string.menu_share_via)));
        }
        finish();
    }
}
