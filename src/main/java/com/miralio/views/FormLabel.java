/*
 * Shows a form row as two plain labels, the title then the value; nothing is bound to the form's
 * value lists.
 */
package com.miralio.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import com.miralio.activities.AveActivity;
import com.miralio.widget.FormWidget;

/**
 * Read-only row of a form: its title and its value, nothing is sent.
 */
public class FormLabel extends FormWidget {

	public FormLabel(Context context, String property, String value, Drawable cellBackground, Typeface font,
			int fontColor, int fontSize, int rowHeight, AveActivity act) {
		super(context, property, cellBackground, rowHeight, act, "label");
		_layout.setGravity(Gravity.CENTER_VERTICAL);
		// Both labels go through addLabel with mandatory false, so neither gets a mandatory
		// marker.
		addLabel(context, property, false, font, fontColor, fontSize);
		addLabel(context, value, false, font, fontColor, fontSize);
	}
}
