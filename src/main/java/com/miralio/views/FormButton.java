package com.miralio.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.miralio.activities.AveActivity;
import com.miralio.layouts.Forms;
import com.miralio.preview.R;
import com.miralio.widget.FormWidget;

/**
 * Send button of a form: posts the form off the UI thread and shows a message for the result code
 * of Forms.sendForm.
 */
public class FormButton extends FormWidget {

	/** Messages indexed by the result of Forms.sendForm: 0 offline, 1 sent, 2 mandatory empty, 3 failed. */
	private static final int[] MESSAGES = {R.string.form_no_network, R.string.form_sent,
			R.string.form_mandatory_empty, R.string.form_send_failed};
	protected Button _button;

	public FormButton(Context context, String property, Drawable cellBackground, Typeface font, int fontColor,
			int fontSize, int rowHeight, final AveActivity act) {
		super(context, property, cellBackground, rowHeight, act, "button");
		_button = new Button(context);
		_button.setText(R.string.form_send);
		_button.setLayoutParams(Forms.defaultLayoutParams);
		_button.setTypeface(font);
		_button.setTextColor(fontColor);
		_button.setTextSize(fontSize);
		_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap starts its own sending thread, so repeated taps send in parallel.
				new Thread(new Runnable() {
					@Override
					public void run() {
						final int result = Forms.sendForm();
						// A toast must be shown on the UI thread, so the result is handed back to
						// it here.
						act.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The result must be 0 to 3 to index MESSAGES.
								Toast.makeText(act, MESSAGES[result], Toast.LENGTH_LONG).show();
							}
						});
					}
				}).start();
			}
		});
		_layout.addView(_button);
	}
}
