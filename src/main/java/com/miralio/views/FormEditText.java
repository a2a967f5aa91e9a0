package com.miralio.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;

import com.miralio.activities.AveActivity;
import com.miralio.layouts.Forms;
import com.miralio.models.TableItemsModel;
import com.miralio.widget.FormWidget;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Text area row of a form; the typed text is written into the shared nameValue list under the item
 * id, and into mandatoryValue when the row is mandatory.
 */
public class FormEditText extends FormWidget {

	protected EditText _input;

	public FormEditText(Context context, String property, Drawable cellBackground, Typeface font, int fontColor,
			int fontSize, int rowHeight, String isMandatory, List<NameValuePair> nameValue, TableItemsModel obj,
			List<NameValuePair> mandatoryValue, AveActivity act) {
		super(context, property, cellBackground, rowHeight, act, "textArea");
		boolean mandatory = "YES".equals(isMandatory);
		// Starts at "". The text goes into the mandatory list only when the row is "YES".
		bind(nameValue, mandatoryValue, obj.getId(), mandatory, "");
		addLabel(context, property, mandatory, font, fontColor, fontSize);

		_input = new EditText(context);
		// item ids have the form "id_<number>"; the number becomes the view id
		_input.setId(Integer.parseInt(obj.getId().split("_")[1]));
		// Multi-line text, so Enter inserts a newline rather than moving to the next field.
		_input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		_input.setLayoutParams(Forms.defaultLayoutParams);
		_input.setTypeface(font);
		_input.setTextColor(fontColor);
		_input.setTextSize(fontSize);
		_input.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every edit, including one made by setText, so setValue needs no explicit
				// store.
				store(s.toString());
			}
		});

		_layout.setGravity(Gravity.CENTER_VERTICAL);
		_layout.addView(_input);
	}

	public String getValue() {
		return _input.getText().toString();
	}

	/**
	 * Shows the value; null or the text "null" empties the field. The watcher stores the text.
	 */
	public void setValue(String value) {
		// A value of null or the text "null" shows as an empty field, never as the word "null".
		_input.setText(value == null || value.equals("null") ? "" : value);
	}
}
