package com.miralio.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miralio.activities.AveActivity;
import com.miralio.layouts.Forms;
import com.miralio.preview.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Base of every form row: a vertical layout with the cell background and the row height as its
 * minimum height, the row's name, priority (sort order) and toggle lists. Input rows keep their
 * value as a pair under the item id in the form's shared lists.
 */
public class FormWidget {

	protected LinearLayout _layout;
	protected String _property;
	protected String _type;
	protected AveActivity _activity;
	protected int _priority;
	protected Forms.FormWidgetToggleHandler _handler;
	protected ArrayList<String> _toggledOn = new ArrayList<String>();
	protected ArrayList<String> _toggledOff = new ArrayList<String>();
	protected List<NameValuePair> _nameValue;
	protected List<NameValuePair> _mandatoryValue;
	protected String _itemId;

	public FormWidget(Context context, String property, Drawable cellBackground, int rowHeight, AveActivity act, String type) {
		_property = property;
		_activity = act;
		_type = type;
		_layout = new LinearLayout(context);
		_layout.setOrientation(LinearLayout.VERTICAL);
		_layout.setLayoutParams(Forms.defaultLayoutParams);
		_layout.setBackgroundDrawable(cellBackground);
		_layout.setMinimumHeight(rowHeight);
	}

	public View getView() {
		return _layout;
	}

	public String getPropertyName() {
		return _property;
	}

	/**
	 * A base row reports an empty value, and setValue ignores its argument.
	 */
	public String getValue() {
		return "";
	}

	public void setValue(String value) {
	}

	public int getPriority() {
		return _priority;
	}

	public void setPriority(int priority) {
		_priority = priority;
	}

	public ArrayList<String> getToggledOn() {
		return _toggledOn;
	}

	public ArrayList<String> getToggledOff() {
		return _toggledOff;
	}

	public void setVisibility(int visibility) {
		_layout.setVisibility(visibility);
	}

	public void setToggleHandler(Forms.FormWidgetToggleHandler handler) {
		_handler = handler;
	}

	/**
	 * Registers the item id with the given value in nameValue, and in mandatoryValue when mandatory.
	 */
	protected void bind(List<NameValuePair> nameValue, List<NameValuePair> mandatoryValue, String itemId, boolean mandatory, String value) {
		// These are the form's shared lists, not copies, so later store calls change what the form
		// submits.
		_nameValue = nameValue;
		_itemId = itemId;
		nameValue.add(new BasicNameValuePair(itemId, value));
		if (mandatory) {
			// This stays null for rows that are not mandatory, so store leaves the mandatory list
			// alone.
			_mandatoryValue = mandatoryValue;
			mandatoryValue.add(new BasicNameValuePair(itemId, value));
		}
	}

	/**
	 * Replaces this row's pair in nameValue, and in mandatoryValue when the row is mandatory.
	 */
	protected void store(String value) {
		replace(_nameValue, value);
		replace(_mandatoryValue, value);
	}

	private void replace(List<NameValuePair> list, String value) {
		if (list == null)
			return;
		// Every pair whose name matches the item id is replaced, not just the first. The list
		// keeps its size and order.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getName().equals(_itemId))
				list.set(i, new BasicNameValuePair(_itemId, value));
		}
	}

	/**
	 * Adds the row's title, with a red star when mandatory.
	 */
	protected TextView addLabel(Context context, String title, boolean mandatory, Typeface font, int fontColor, int fontSize) {
		TextView label = new TextView(context);
		if (mandatory)
			label.setText(Html.fromHtml(title + "<font color=" + context.getString(R.string.mandatory_color) + ">*</font>"));
		else
			label.setText(title);
		label.setLayoutParams(Forms.defaultLayoutParams);
		label.setTypeface(font);
		label.setTextColor(fontColor);
		// TextView reads this int size in scaled pixels (sp).
		label.setTextSize(fontSize);
		_layout.addView(label);
		return label;
	}
}
