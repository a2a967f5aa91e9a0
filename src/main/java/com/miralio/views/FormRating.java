/*
 * Builds a form row holding an HTML label and a whole-star RatingBar, and keeps this row's entry
 * in the caller's name/value lists current. The constructor registers the item id with "0" in
 * nameValue and, for mandatory rows, with "" in mandatoryValue. The rating listener then finds the
 * entries named "id_" plus the bar's view id and overwrites them with the rounded rating. setValue
 * resets the bar and writes an empty string to the same entries. The lists are shared with other
 * rows, so entries are always located by name, not by position.
 */
package com.miralio.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.miralio.activities.AveActivity;
import com.miralio.models.TableItemsModel;
import com.miralio.preview.R;
import com.miralio.widget.FormWidget;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class FormRating extends FormWidget {

	protected LinearLayout _innerLayout;
	protected FrameLayout _fLayout;
	protected ImageView _backImg;
	/**
	 * Static, so every FormRating shares one copy and the most recently constructed row's id and
	 * value replace earlier ones.
	 */
	protected static String id;
	protected static String val;
	protected TextView _text;
	protected RatingBar _ratingbar;
	private List<NameValuePair> nameValue;
	private List<NameValuePair> mandatoryValue;
	private int index;

	@SuppressWarnings("deprecation")
	public FormRating(Context context, String property, int numOfStars, Drawable cellBackground, 
			Typeface font, int fontColor, int fontSize, int rowHeight, String isMandatory, List<NameValuePair> nameValue, TableItemsModel obj, List<NameValuePair> mandatoryValue, AveActivity act) throws JSONException {
		super(context, property, cellBackground, rowHeight, act, "rating");
		this.nameValue = nameValue;
		this.mandatoryValue = mandatoryValue;
		id = obj.getId();
		val = obj.getValue();
		// One-based position this row's entry takes in nameValue; with 3 entries already present,
		// the entry lands at list index 3 and this is 4.
		index = nameValue.size() + 1;

		// item ids have the form "id_<number>"; the number becomes the view id
		final int ratId = Integer.parseInt(id.split("_")[1]);
		// Seeds the row with "0", so a rating the user never touches is submitted as zero stars.
		nameValue.add(new BasicNameValuePair(obj.getId(), "0"));
		String labelTitle = property;
		// Only the exact string "YES" marks the row mandatory; mandatory rows also get an empty
		// entry that the listener fills later.
		if(isMandatory.equals("YES")) {
			mandatoryValue.add(new BasicNameValuePair(obj.getId(), ""));
			// Appends an asterisk in the colour resource's value, which Html.fromHtml renders
			// inline after the label text.
			labelTitle = labelTitle+"<font color="+context.getString(R.string.mandatory_color)+">*</font>";
		}
		((BitmapDrawable) cellBackground).getBitmap();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 0);
		
		_ratingbar = new RatingBar(context, null, android.R.attr.ratingBarStyle);
		_ratingbar.setId(ratId);
		_ratingbar.setNumStars(numOfStars);
		// A step of 1 keeps ratings on whole stars, so the rounding below normally leaves the
		// value unchanged.
		_ratingbar.setStepSize(1.0f);
		_ratingbar.setPadding(0, 0, 0, 0);
		_ratingbar.setLayoutParams(params);
		_ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener () {
			// Rebuilt from the view id, so it matches the item id only when the number has no
			// leading zeros; "id_12" parses to 12 and gives back "id_12".
			String itemId = "id_" + String.valueOf(_ratingbar.getId());
			boolean exist = false;
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				exist = false;
				boolean isMandatory = false;
				int manId = 0;
				// Scans the mandatory list and keeps the index of the last entry with this name.
				for(int i=0; i<mandatoryValue.size(); i++) {
					if(mandatoryValue.get(i).getName().equals(itemId)) {
						isMandatory = true;
						manId = i;
					}
				}
				for(int i=0; i < nameValue.size(); i++) {
					if(nameValue.get(i).getName().equals(itemId)) {
						// Math.round turns the float rating into an integer string, e.g. 3.0
						// becomes "3".
						nameValue.set(i, new BasicNameValuePair(itemId, String.valueOf(Math.round(rating))));
						if(isMandatory)
							mandatoryValue.set(manId, new BasicNameValuePair(itemId, String.valueOf(Math.round(rating))));
						exist = true;
					}
				}
				// Appends an entry when the caller's list no longer holds one for this id, so the
				// rating is never lost.
				if(!exist) {
					nameValue.add(new BasicNameValuePair(itemId, String.valueOf(Math.round(rating))));
					if(isMandatory)
						mandatoryValue.set(manId, new BasicNameValuePair(itemId, String.valueOf(Math.round(rating))));
				}
			}
		});

		_text = new TextView(context);
		_text.setText(Html.fromHtml(labelTitle));
		_text.setLayoutParams(params);
		_text.setTypeface(font);
		_text.setTextColor(fontColor);
		_text.setTextSize(fontSize);

		_layout.setGravity(Gravity.CENTER_VERTICAL);
		_layout.addView(_text);
		_layout.addView(_ratingbar);
	}

	/**
	 * The rating is reported only through nameValue, so this always returns an empty string.
	 */
	public String getValue() {
		return "";
	}

	/**
	 * A null value leaves the bar and the lists untouched; any other value clears the rating,
	 * whatever its content.
	 */
	public void setValue(String value) {
		if(value != null){
				String itemId = "id_" + String.valueOf(_ratingbar.getId());
				_ratingbar.setRating(0);
				boolean exist = false;
				boolean isMandatory = false;
				int manId = 0;
				for(int i=0; i<mandatoryValue.size(); i++) {
					if(mandatoryValue.get(i).getName().equals(itemId)) {
						isMandatory = true;
						manId = i;
					}
				}
				// These writes come after the reset above, so the empty string is the last value
				// left in the lists.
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
