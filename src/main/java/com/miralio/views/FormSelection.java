/*
 * Builds a form row with an HTML label and a Spinner whose first item is a blank slot followed by
 * the given options, and mirrors the user's choice into the caller's name/value lists. The
 * constructor registers the item id with "" in nameValue, and in mandatoryValue when mandatory. It
 * then fills the adapter and a map from option text to index string, and posts the attachment of
 * the selection listener to the spinner. Each selection writes the chosen text to the entries
 * named "id_" plus the spinner id, then passes the event to SelectionHandler, which calls the
 * widget's toggle handler if one is set. getValue and setValue translate between the spinner
 * position and option text.
 */
package com.miralio.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.miralio.activities.AveActivity;
import com.miralio.layouts.Forms;
import com.miralio.models.TableItemsModel;
import com.miralio.preview.R;
import com.miralio.widget.FormWidget;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class FormSelection extends FormWidget {

	/**
	 * Static, so all FormSelection rows share these, and each new row overwrites the previous
	 * row's id and value.
	 */
	protected static String id;
	protected static String val;
	private boolean init = true;
	private int countItems = 0;
	private List<NameValuePair> nameValue;
	private int index;
	protected String[] _options;
	protected TextView _label;
	protected Spinner _spinner;
	/**
	 * Maps option text to its index in options as a string; with options {"Red","Blue"} it holds
	 * "Red"->"0" and "Blue"->"1". Duplicate texts keep the last index.
	 */
	protected Map<String,String> _propmap;
	protected ArrayAdapter<String> _adapter;

	public FormSelection(Context context, String property, String[] options,
			Drawable cellBackground, Typeface font, int fontColor, int fontSize,
			int rowHeight, String isMandatory, List<NameValuePair> nameValue, TableItemsModel obj, List<NameValuePair> mandatoryValue, AveActivity act) throws JSONException { 
		super(context, property, cellBackground, rowHeight, act, "selection");
		this.nameValue = nameValue;
		id = obj.getId();
		val = obj.getValue();
		// One-based position of this row's entry in nameValue, taken before the entry below is
		// added.
		index = nameValue.size() + 1;
		countItems++;

		// item ids have the form "id_<number>"; the number becomes the view id
		int spinnerId = Integer.parseInt(id.split("_")[1]);


		// An empty string means nothing is chosen yet, the same value the blank slot records.
		nameValue.add(new BasicNameValuePair(obj.getId(), ""));
		String labelTitle = property;
		if(isMandatory.equals("YES")) {
			mandatoryValue.add(new BasicNameValuePair(obj.getId(), ""));
			labelTitle = labelTitle+"<font color="+context.getString(R.string.mandatory_color)+">*</font>";
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 0);
				
		_options = options;
		
		_label = new TextView(context);
		_label.setText(Html.fromHtml(labelTitle));
		_label.setLayoutParams(Forms.defaultLayoutParams);
		_label.setTypeface(font);
		_label.setTextColor(fontColor);
		_label.setTextSize(fontSize);
		
		_spinner = new Spinner(context);
		_spinner.setId(spinnerId);
		_spinner.setLayoutParams(params);
		
		_propmap =  new HashMap<String,String>();
		
		
		
				_adapter = new ArrayAdapter<String>(context,android.R.layout.simple_spinner_item);
				_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				
				// The blank slot takes adapter position 0, so options[i] appears at position i+1.
				_adapter.add(" ");
				_spinner.setAdapter(_adapter);
				_spinner.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.my_spinner));
				// Selects the blank slot without animation, so the row starts with no choice
				// shown.
				_spinner.setSelection(0,false);
				
				// attach the listener after layout so the initial selection is not reported
				_spinner.post(new Runnable() {
		            public void run() {
		                _spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		                {
		                	boolean exist = false;
		                    public void onItemSelected(AdapterView<?> parent,
		                            View view, int pos, long itemId) {
		                    	String spinId= "id_" + String.valueOf(_spinner.getId());
		                    	exist= false;
		                    	boolean isMandatory = false;
		                    	int manId = 0;
		                    	// Position 0 is the blank slot, recorded as an empty string.
		                    	String chosen = pos == 0 ? "" : _adapter.getItem(pos);
		                   		 // Keeps the index of the last mandatory entry whose name matches
		                   		 // this spinner.
		                   		 for(int i=0; i<mandatoryValue.size(); i++) {
		        					if(mandatoryValue.get(i).getName().equals(spinId)) {
		        						isMandatory = true;
		        						manId = i;
		        					}
		        				 }
		                    	for(int i=0; i < nameValue.size(); i++) {
		                    		if(nameValue.get(i).getName().equals(spinId)) {
		                    			// Every nameValue entry with this name is overwritten, not
		                    			// just the first.
		                    			nameValue.set(i, new BasicNameValuePair(spinId, chosen));
		                    			if(isMandatory)
		                    			mandatoryValue.set(manId, new BasicNameValuePair(spinId, chosen));
		                    			exist = true;
		                    		}
		                    	}
		                    	// Appends an entry if the caller's list has lost this id.
		                    	if(!exist) {
		                    		
		                    		nameValue.add(new BasicNameValuePair(spinId, chosen));
		                    		if(isMandatory)
		                    			mandatoryValue.set(manId, new BasicNameValuePair(spinId, chosen));
		                    	}
		                    	((TextView)parent.getChildAt(0)).setTextColor(Color.BLACK);
		                    	// The recorded choice goes on to the toggle handler, when one is set.
		                    	new SelectionHandler(FormSelection.this).onItemSelected(parent, view, pos, itemId);
		                    	
		                    	
		                    }

		                    public void onNothingSelected(AdapterView<?> parent)
		                    {

		                    }
		                });
		            }
		        });
			
				
				// Any exception while filling is swallowed; if options is null the adapter keeps
				// only the blank slot.
				try{
						for(int i=0; i < options.length; i++) {
							String k = Integer.toString(i);
							String v = options[i];
							_adapter.add(v);
							_propmap.put(v, k);
						}
				}catch(Exception ex) {
					
				}
		
		_layout.setGravity(Gravity.CENTER_VERTICAL);
		_layout.addView(_label);
		_layout.addView(_spinner);
	}
	
	
	/**
	 * Looks the shown text up in _propmap. Choosing "Blue" at position 2 returns "1"; the blank
	 * slot's " " has no key and yields null.
	 */
	public String getValue() {
		
		return _propmap.get(_adapter.getItem(_spinner.getSelectedItemPosition()));
	}

	/**
	 * null, an empty string or "null" selects the blank slot. Otherwise the first adapter position
	 * whose text equals value is selected. An unmatched value leaves the current selection as it
	 * is.
	 */
	public void setValue(String value) {
		try{
			if(value == null || value.isEmpty() || value.equals("null")){
					_spinner.setSelection(0);
			}
			for(int i=0; i < _options.length; i++) {
				String v = _options[i];
				
				if(v.equals(value)){
					
				
					_spinner.setSelection(_adapter.getPosition(v));
				}
			}
		}catch(Exception ex){
			Log.i("Kestrel", ex.getMessage());
		}
	}


	/**
	 * Forwards a selection to the inherited _handler by calling toggle with the wrapped widget. It
	 * does nothing when no handler is set.
	 */
	class SelectionHandler implements AdapterView.OnItemSelectedListener {
		protected FormWidget _widget;
		
		public SelectionHandler(FormWidget widget) {
			_widget = widget;
		}

		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			if(_handler != null) {
				_handler.toggle(_widget);
			}
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
		
	}
	
}
