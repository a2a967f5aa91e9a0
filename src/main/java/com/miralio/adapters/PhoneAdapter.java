/*
 * Presents one phone number as the sole row of a list. It inflates form_phone and writes the
 * number into its phone_number label with the typeface, text color and text size passed in. The
 * constructor saves those style values and the system LayoutInflater into static fields that
 * getView uses on each call.
 */
package com.miralio.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miralio.MiraLioApplication;
import com.miralio.preview.R;

public class PhoneAdapter extends BaseAdapter {

    private static LayoutInflater inflater = null;
    public Context context;
    public String number;
    /**
     * The static style fields are shared by every PhoneAdapter instance, so the last constructor
     * call decides the style.
     */
    public static Typeface tableFont;
    public MiraLioApplication app;
    public static int fontColor;
    public static int fontSize;
    private Activity activity;


    public PhoneAdapter(Context context, String number, Typeface face, int txtColor, int txtSize) {
        app = new MiraLioApplication();
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.number = number;
        fontColor = txtColor;
        fontSize = txtSize;
        tableFont = face;
    }

    @Override
    public int getCount() {
        // A count of one means the list asks getView only for position 0.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // form_phone is inflated only when no recycled view is supplied; the text and style are
        // reapplied either way.
        if (convertView == null)

            vi = inflater.inflate(R.layout.form_phone, null);
        TextView text = (TextView) vi.findViewById(R.id.phone_number);
        // Setting all values in listview
        text.setText(number);
        text.setTypeface(tableFont);
        text.setTextColor(fontColor);
        text.setTextSize(fontSize);
        return vi;
    }

}
