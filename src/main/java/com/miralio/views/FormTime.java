/*
 * Builds a form row with an HTML label and a non-editable text field that opens a 24-hour
 * TimePickerDialog, and stores the picked time as "HH:mm" in the caller's name/value lists. hour
 * and min start at the current time and take each pick, so the dialog reopens at the last chosen
 * time. The constructor registers the item id with "" in nameValue, and in mandatoryValue when
 * mandatory. timeSetListener writes the formatted time to the field and to the entries named "id_"
 * plus the field's view id. setValue acts only on null or "null", clearing the field and those
 * entries.
 */
package com.miralio.views;

import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.miralio.activities.AveActivity;
import com.miralio.layouts.Forms;
import com.miralio.models.TableItemsModel;
import com.miralio.preview.R;
import com.miralio.widget.FormWidget;

import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class FormTime extends FormWidget {
	protected TextView _label;
	/**
	 * Static, so every FormTime shares one copy, overwritten by each constructor call.
	 */
	protected static String id;
	protected static String val;
	private List<NameValuePair> nameValue;
	private List<NameValuePair> mandatoryValue;
	private int index;
	protected TimePicker _time;
	protected EditText _input;

	/**
	 * Hour (0-23) and minute the dialog opens at; starts at the time of construction and is
	 * replaced by each pick.
	 */
	int hour;
	int min;

	public FormTime(final Context context, String property, Drawable cellBackground,
			Typeface font, int fontColor, int fontSize, int rowHeight, String isMandatory, final List<NameValuePair> nameValue, TableItemsModel obj, final List<NameValuePair> mandatoryValue, AveActivity act) throws JSONException {
		super(context, property, cellBackground, rowHeight, act, "time");
		this.nameValue = nameValue;
		this.mandatoryValue = mandatoryValue;
		id = obj.getId();
		val = obj.getValue();
		// One-based position of this row's entry, taken before the entry below is added.
		index = nameValue.size() + 1;

		Calendar c = Calendar.getInstance();
		hour = c.get(Calendar.HOUR_OF_DAY);
		min = c.get(Calendar.MINUTE);

		// item ids have the form "id_<number>"; the number becomes the view id
		int timeId = Integer.parseInt(id.split("_")[1]);
		nameValue.add(new BasicNameValuePair(obj.getId(), ""));
		String labelTitle = property;
		if(isMandatory.equals("YES")) {
			mandatoryValue.add(new BasicNameValuePair(obj.getId(), ""));
			labelTitle = labelTitle+"<font color="+context.getString(R.string.mandatory_color)+">*</font>";
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 0);
		
		_label = new TextView(context);
		_label.setText(Html.fromHtml(labelTitle));
		_label.setLayoutParams(Forms.defaultLayoutParams);
		_label.setTypeface(font);
		_label.setTextColor(fontColor);
		_label.setTextSize(fontSize);

		_input = new EditText(context);
		_input.setId(timeId);
		// No input type and no focus, so the soft keyboard never opens and a tap reaches the click
		// listener instead.
		_input.setInputType(InputType.TYPE_NULL);
		_input.setFocusable(false);
		_input.setLayoutParams(params);
		_input.setTypeface(font);
		_input.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.my_time_spinner));
		_input.setTextSize(fontSize);
		_input.setTextColor(Color.BLACK);
		_input.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The final true selects 24-hour mode, which matches the 0-23 hours formatted by
				// the listener.
				TimePickerDialog dialog = new TimePickerDialog(context , timeSetListener, hour,
                        min, true);
			    dialog.show();
			}
		});
		_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus){
	 		      }
			});

		_layout.setGravity(Gravity.CENTER_VERTICAL);
		_layout.addView(_label);
		_layout.addView(_input);
		
	}

	/**
	 * Field initializers run before the constructor body, so this listener already exists when the
	 * click listener uses it.
	 */
	private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            hour = hourOfDay;
            min = minute;
            // Pads single digits with a zero: 9 and 5 give "09:05", while 14 and 30 give "14:30".
            _input.setText(new StringBuilder().append(hour<10?"0"+hour:hour).append(":")
                    .append(min<10?"0"+min:min));
			boolean exist = false;
			String itemId = "id_" + String.valueOf(_input.getId());
			boolean isMandatory = false;
			int manId = 0;
	   		 for(int i=0; i<mandatoryValue.size(); i++) {
				if(mandatoryValue.get(i).getName().equals(itemId)) {
					isMandatory = true;
					manId = i;
				}
			 }
			// Writes the same padded "HH:mm" string to every matching nameValue entry, and to the
			// last matching mandatory entry.
			for(int i=0; i < nameValue.size(); i++) {
				if(nameValue.get(i).getName().equals(itemId)) {
					nameValue.set(i, new BasicNameValuePair(itemId, (new StringBuilder().append(hour<10?"0"+hour:hour).append(":")
		                    .append(min<10?"0"+min:min)).toString()));
					if(isMandatory)
						mandatoryValue.set(manId, new BasicNameValuePair(itemId, (new StringBuilder().append(hour<10?"0"+hour:hour).append(":")
			                    .append(min<10?"0"+min:min)).toString()));
					exist = true;
				}
			}
			// Appends an entry if the caller's list no longer holds one for this id.
			if(!exist){
				nameValue.add(new BasicNameValuePair(itemId, (new StringBuilder().append(hour<10?"0"+hour:hour).append(":")
		                    .append(min<10?"0"+min:min)).toString()));
				if(isMandatory)
					mandatoryValue.set(manId, new BasicNameValuePair(itemId, (new StringBuilder().append(hour<10?"0"+hour:hour).append(":")
		                    .append(min<10?"0"+min:min)).toString()));
			}
        }
    };

	/**
	 * The time is reported only through nameValue, so this always returns an empty string.
	 */
	public String getValue() {
		return "";
	}
	
	/**
	 * Any other value, including a valid time string, is ignored and leaves both the field and the
	 * lists unchanged.
	 */
	public void setValue(String value) {
		if(value == null || value.equals("null")){
			_input.setText("");
			String itemId = "id_" + String.valueOf(_input.getId());
			boolean exist = false;
			boolean isMandatory = false;
			int manId = 0;
			 for(int i=0; i<mandatoryValue.size(); i++) {
				if(mandatoryValue.get(i).getName().equals(itemId)) {
					isMandatory = true;
					manId = i;
				}
			 }
			for(int i=0; i < nameValue.size(); i++) {
		   		if(nameValue.get(i).getName().equals(itemId)) {
		   			nameValue.set(i, new BasicNameValuePair(itemId, ""));
		   			if(isMandatory)
		   				mandatoryValue.set(manId, new BasicNameValuePair(itemId, ""));
		   			exist = true;
		   		}
			}
			if(!exist) {
				nameValue.add(new BasicNameValuePair(itemId, ""));
	   			if(isMandatory)
	   				mandatoryValue.set(manId, new BasicNameValuePair(itemId, ""));
	   			
	   		}
		}
	}
}
