/*
 * Builds a tappable contact row: the label, then one view drawn by a phone, email or map adapter.
 * The row type picks both the adapter and the tap action, a dial or mail intent for phone and
 * email; map rows have no intent and instead swap the menu's content for a map screen.
 */
package com.miralio.views;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.BaseAdapter;

import com.miralio.activities.AveActivity;
import com.miralio.activities.AveMenuActivity;
import com.miralio.adapters.EmailAdapter;
import com.miralio.adapters.MapAdapter;
import com.miralio.adapters.PhoneAdapter;
import com.miralio.layouts.Forms;
import com.miralio.preview.R;
import com.miralio.widget.FormWidget;

/**
 * Phone, email or map row of a form, drawn by its adapter. Tapping dials the number, writes a mail
 * to the address, or opens the map screen of the given id in place of the menu's content.
 */
public class FormListElement extends FormWidget {

	public FormListElement(Context context, String property, String type, String value, Drawable cellBackground,
			Typeface font, int fontColor, int fontSize, int rowHeight, final int id, final AveActivity act) {
		super(context, property, cellBackground, rowHeight, act, type);
		addLabel(context, property, false, font, fontColor, fontSize);
		BaseAdapter adapter;
		Intent intent = null;
		// Only phone and email are matched; any other type string, not just a map one, is drawn
		// and handled as a map.
		if (type.equals(Forms.Ave_Type_Phone)) {
			adapter = new PhoneAdapter(context, value, font, fontColor, fontSize);
			// ACTION_DIAL opens the dialer with the number filled in; it does not place the call
			// itself.
			intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + value));
		} else if (type.equals(Forms.Ave_Type_Email)) {
			adapter = new EmailAdapter(context, value, font, fontColor, fontSize);
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + value));
		} else {
			adapter = new MapAdapter(context, value, font, fontColor, fontSize);
		}
		// Only the adapter's first position is drawn, so each row shows exactly one entry.
		_layout.addView(adapter.getView(0, null, _layout));

		// Copied into a final local so the click listener can read it.
		final Intent action = intent;
		_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (action != null) {
					act.startActivity(action);
				} else if (act instanceof AveMenuActivity) {
					// Asks for a single "aveMapView" screen with the given id and false in the
					// Boolean array, at position 0.
					Fragment f = ((AveMenuActivity) act).getFragment(0, new String[]{"aveMapView"}, new int[]{id},
							new Boolean[]{false}, act);
					// A null fragment is skipped; otherwise it replaces whatever fills
					// content_frame.
					if (f != null)
						act.getFragmentManager().beginTransaction().replace(R.id.content_frame, f).commit();
				}
			}
		});
	}
}
