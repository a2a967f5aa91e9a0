package com.miralio.views;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.miralio.activities.AveActivity;
import com.miralio.layouts.Forms;
import com.miralio.models.TableItemsModel;
import com.miralio.preview.R;
import com.miralio.widget.FormWidget;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;

/**
 * Date row of a form; picking a date writes it as "yyyy-MM-dd" into the shared nameValue list, and
 * into mandatoryValue when the row is mandatory.
 */
public class FormDate extends FormWidget {

	protected EditText _input;
	int year;
	int month;
	int day;

	public FormDate(final Context context, String property, Drawable cellBackground, Typeface font, int fontColor,
			int fontSize, int rowHeight, String isMandatory, List<NameValuePair> nameValue, TableItemsModel obj,
			List<NameValuePair> mandatoryValue, AveActivity act) {
		super(context, property, cellBackground, rowHeight, act, "date");
		boolean mandatory = "YES".equals(isMandatory);
		// The default is empty, so a value is stored only once a date is picked.
		bind(nameValue, mandatoryValue, obj.getId(), mandatory, "");
		addLabel(context, property, mandatory, font, fontColor, fontSize);

		// The picker first opens at today; later it reopens at the last date chosen.
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		_input = new EditText(context);
		// item ids have the form "id_<number>"; the number becomes the view id
		_input.setId(Integer.parseInt(obj.getId().split("_")[1]));
		// No keyboard and no focus, so a tap goes straight to the click listener and opens the
		// picker.
		_input.setInputType(InputType.TYPE_NULL);
		_input.setFocusable(false);
		_input.setLayoutParams(Forms.defaultLayoutParams);
		_input.setTypeface(font);
		_input.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.my_time_spinner));
		_input.setTextSize(fontSize);
		_input.setTextColor(Color.BLACK);
		_input.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DatePickerDialog(context, dateSetListener, year, month, day).show();
			}
		});

		_layout.setGravity(Gravity.CENTER_VERTICAL);
		_layout.addView(_input);
	}

	/**
	 * Field initializers run before the constructor body, so the listener exists before any click
	 * can use it.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int y, int m, int d) {
			year = y;
			month = m;
			day = d;
			// DatePicker months are 0-based, hence m + 1, so month 2 and day 5 are written as
			// "-03-05". Locale.US keeps the digits ASCII whatever the device locale.
			String date = String.format(Locale.US, "%04d-%02d-%02d", y, m + 1, d);
			_input.setText(date);
			store(date);
		}
	};

	/**
	 * Only null or the text "null" clears the field and stores "", as in FormTime.
	 */
	public void setValue(String value) {
		// Clearing leaves year, month and day at the last pick, so the picker still reopens there.
		if (value == null || value.equals("null")) {
			_input.setText("");
			store("");
		}
	}
}
