package com.miralio.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.miralio.activities.AveActivity;
import com.miralio.layouts.Forms;
import com.miralio.models.TableItemsModel;
import com.miralio.widget.FormWidget;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Check box row of a form; its state is written into the shared nameValue list under the item id
 * as "1" (checked) or "0".
 */
public class FormCheckBox extends FormWidget {

	protected CheckBox _check;

	public FormCheckBox(Context context, String property, Drawable cellBackground, Typeface font, int fontColor,
			int fontSize, int rowHeight, List<NameValuePair> nameValue, TableItemsModel obj, AveActivity act) {
		super(context, property, cellBackground, rowHeight, act, "check");
		// Starts at "0" to match the unchecked box, and no mandatory list is passed.
		bind(nameValue, null, obj.getId(), false, "0");

		_check = new CheckBox(context);
		// item ids have the form "id_<number>"; the number becomes the view id
		_check.setId(Integer.parseInt(obj.getId().split("_")[1]));
		_check.setText(property);
		_check.setLayoutParams(Forms.defaultLayoutParams);
		_check.setTypeface(font);
		_check.setTextColor(fontColor);
		_check.setTextSize(fontSize);
		_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Every toggle, whether by the user or by setValue, rewrites the stored value.
				store(isChecked ? "1" : "0");
			}
		});

		_layout.setGravity(Gravity.CENTER_VERTICAL);
		_layout.addView(_check);
	}

	public String getValue() {
		return _check.isChecked() ? "1" : "0";
	}

	/**
	 * Checks the box for "1" and clears it for anything else.
	 */
	public void setValue(String value) {
		_check.setChecked("1".equals(value));
		// Stores explicitly, since setChecked fires the listener only when the state actually
		// changes.
		store(getValue());
	}
}
