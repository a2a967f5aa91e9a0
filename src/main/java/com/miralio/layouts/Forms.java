/*
 * Builds a scrolling Android form from a list of table item rows and a screen model, and posts the
 * entered values to a fixed URL. generateForm reads style values from the model and picks a widget
 * class for each row by its type string in getWidget. It orders the widgets by priority and nests
 * them as a vertical layout inside a ScrollView inside a container. Widgets receive the shared
 * static nameValuePairs and mandatoryValuePairs lists, which the static sendForm later validates
 * and URL-encodes. On success sendForm calls clearFormData, which resets each widget to its row's
 * default on the UI thread. The static methods read state that only generateForm sets, so a form
 * must be generated before either is called, and only the most recently generated form is tracked.
 */
package com.miralio.layouts;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.miralio.activities.AveActivity;
import com.miralio.helpers.NetworkHelper;
import com.miralio.helpers.ScreenHelper;
import com.miralio.models.ScreenModel;
import com.miralio.models.TableItemsModel;
import com.miralio.util.Constants;
import com.miralio.util.ImageManager;
import com.miralio.views.FormButton;
import com.miralio.views.FormCheckBox;
import com.miralio.views.FormDate;
import com.miralio.views.FormEditText;
import com.miralio.views.FormLabel;
import com.miralio.views.FormListElement;
import com.miralio.views.FormRating;
import com.miralio.views.FormSelection;
import com.miralio.views.FormTime;
import com.miralio.widget.FormWidget;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mixes instance state (layouts, the title-to-widget map) with static state that every instance
 * shares. Building a second form replaces the widget list, pair lists and style values that
 * sendForm and clearFormData use.
 */
public class Forms extends LinearLayout {

    /**
     * Overwritten by every constructor call, so the static methods use the context of the last
     * form created. clearFormData casts it to Activity.
     */
    public static Context context;
    /**
     * Static so that clearFormData can reach the widgets without an instance; generateForm
     * replaces it with a new list on each call.
     */
    protected static ArrayList<FormWidget> _widgets;
    /**
     * Handed to every input widget's constructor; sendForm encodes whatever it holds as the UTF-8
     * form body of the POST.
     */
    public static List<NameValuePair> nameValuePairs;
    /**
     * sendForm treats every entry whose value trims to an empty string as a missing mandatory
     * field.
     */
    public static List<NameValuePair> mandatoryValuePairs;
    /**
     * Copied from the screen model; only the exact, case-sensitive text "YES" adds a send button.
     */
    public static String isSubmit;
    public static String isMandatory;
    /**
     * The table style fields are computed once per generateForm call and passed unchanged to every
     * widget it creates.
     */
    public static Typeface tableFont;
    public static Drawable tableCellBackground;
    public static Drawable dumbDraw;
    public static String imgName;
    public static int tableFontSize;
    public static int tableRowHeight;
    public static int tableFontColor;
    /**
     * Kept so that clearFormData can look up each widget's row by using the widget's priority as
     * an index.
     */
    private static ArrayList<TableItemsModel> tableItems;
    private static ScreenModel jsonObj;
    protected LinearLayout _container;
    protected ScrollView _viewport;
    protected LinearLayout _layout;
    protected Map<String, FormWidget> _map;
    /**
     * Schema keys read by the JSONObject helpers (processToggles, hasToggles, getDefault,
     * getFormWidget), not by the table-item path.
     */
    public static String SCHEMA_KEY_TYPE = "type";
    public static String SCHEMA_KEY_BOOL = "boolean";
    public static String SCHEMA_KEY_INT = "integer";
    public static String SCHEMA_KEY_STRING = "string";
    public static String SCHEMA_KEY_PRIORITY = "priority";
    public static String SCHEMA_KEY_TOGGLES = "toggles";
    public static String SCHEMA_KEY_DEFAULT = "default";
    public static String SCHEMA_KEY_MODIFIERS = "modifiers";
    public static String SCHEMA_KEY_OPTIONS = "options";
    public static String SCHEMA_KEY_META = "meta";
    public static String SCHEMA_KEY_HINT = "hint";
    public static String Ave_SubmitAvailable = "submitAvailable";
    /**
     * Keys of the item schema; the Ave_Type_* values below are matched against each row's type in
     * getWidget. These fields are public, static and not final, so reassigning one changes which
     * rows get which widget.
     */
    public static String Ave_Type = "type";
    public static String Ave_Value = "value";
    public static String Ave_Mandatory = "mandatory";
    public static String Ave_Items = "items";
    public static String Ave_Title = "title";
    public static String Ave_Rating_Level = "ratingLevel";
    public static String Ave_Align = "align";
    public static String Ave_ScreenID = "accountScreenID";
    public static String Ave_Line_Count = "lineCount";
    public static String Ave_Type_Text = "textArea";
    public static String Ave_Type_Check = "check";
    public static String Ave_Type_Select = "selection";
    public static String Ave_Type_Rating = "starRating";
    public static String Ave_Type_Label = "label";
    public static String Ave_Type_Email = "email";
    public static String Ave_Type_Phone = "phone";
    public static String Ave_Type_Map = "map";
    public static String Ave_Type_Date = "date";
    public static String Ave_Type_Time = "time";

    /**
     * One shared instance is set on both _container and _layout: full width, height wrapping the
     * content.
     */
    public static final LayoutParams defaultLayoutParams = new LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT);

    /**
     * Loads the cell background drawable described by the screen model.
     */
    public ImageManager imageManager = new ImageManager();
    public AveActivity activity;
    public ScreenHelper screenHelper;

    /**
     * The AveActivity supplies localized titles and device-scaled heights, and it is passed to
     * every widget.
     */
    public Forms(Context c,AveActivity act) {
        super(c);
        context = c;
        activity = act;
        screenHelper = new ScreenHelper(activity);
    }


    //Method for generating Layout
    public View generateForm(ArrayList<TableItemsModel> items,ScreenModel obj)
    {

        //Initialize values
        tableItems = items;
        // Replacing the static collections here discards any state left from a previously
        // generated form.
        jsonObj = obj;
        _widgets = new ArrayList<FormWidget>();
        _map = new HashMap<String, FormWidget>();
        // Sized to the row count only as an initial capacity; the widgets decide what goes in.
        nameValuePairs = new ArrayList<NameValuePair>(items.size());
        mandatoryValuePairs = new ArrayList<NameValuePair>(items.size());
        tableFontSize = obj.getTableFontSize();
        // The model's row height is converted through the activity for the current device before
        // any widget receives it.
        tableRowHeight = activity.getHeightForDevice(obj.getTableRowHeight());
        tableFont = screenHelper.getFontFromAsset(obj.getTableFontName());
        tableCellBackground = imageManager.getImage(obj.getTableCellBackground(), context);
        imgName = obj.getTableCellBackground().getName();
        tableFontColor = screenHelper.setColorUnselected(obj.getTableTextColor());
        isSubmit = obj.getSubmitAvailable();

        //Create a widget for each form item

        for(int i = 0; i < items.size(); i++) {
            // The loop index becomes the widget's priority, which fixes display order and lets
            // clearFormData find the row again.
            TableItemsModel row = items.get(i);
            isMandatory = row.getMandatory();
            String key = row.getTitle();
            // Rows whose type getWidget does not recognise return null and are skipped, but their
            // index is still used up. For example, rows [label, unknown, textArea] produce
            // priorities 0 and 2.
            FormWidget value = getWidget(key, row);
            if (value != null) {
                String defaultValue = row.getValue();
                value.setPriority(i);
                value.setValue(defaultValue);
                _widgets.add(value);
                // Titles are the map keys, so a repeated title replaces the earlier widget in _map
                // while both stay in _widgets and on screen.
                _map.put(key, value);
            }
        }

        //If form submission is available show form element
        if(isSubmit.equals("YES"))
        {
            // An empty model is passed because getWidget builds the button only for the key "Send"
            // when the model's type is null.
            FormWidget value = getWidget("Send", new TableItemsModel());
            if(value != null) {
                // Priority equal to the row count places the button after every row. With 5 rows
                // it gets 5, which clearFormData's bounds check then skips.
                value.setPriority(items.size());
                value.setValue(null);
                _widgets.add(value);
                _map.put("Send", value);
            }
        }

        //Order widgets by priority
        Collections.sort(_widgets, new PriorityComparison());

        LayoutParams contentParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        contentParams.setMargins(0, 0, 0, 0);
        _container = new LinearLayout(context);
        _container.setOrientation(LinearLayout.VERTICAL);
        _container.setLayoutParams(defaultLayoutParams);

        // A ScrollView holds a single direct child, so the widgets go into _layout and that one
        // layout goes into the viewport.
        _viewport = new ScrollView(context);
        _layout = new LinearLayout(context);
        _layout.setOrientation(LinearLayout.VERTICAL);
        _layout.setLayoutParams(defaultLayoutParams);

        //Generate view and return when all needed info are collected
        for (int i = 0; i < _widgets.size(); i++) {
            _layout.addView(_widgets.get(i).getView());
        }

        _viewport.addView(_layout);
        _container.addView(_viewport);
        return _container;
    }

    /**
     * Sets widgets from a JSON object whose keys are row titles; keys with no matching widget are
     * ignored, and each value is read as a string.
     */
    protected void populate(String jsonAsString)
    {
        try {
            JSONObject json;
            json = new JSONObject(jsonAsString);

            JSONArray jsonKeys = json.names();
            for (int i = 0; i < jsonKeys.length(); i++) {
                String key = jsonKeys.getString(i);
                if (_map.containsKey(key)) {
                    FormWidget widget = _map.get(key);
                    widget.setValue(json.getString(key));
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Builds a JSON object keyed by each widget's property name. Any JSONException discards the
     * partial result and returns null, so callers get all values or none.
     */
    protected JSONObject save()
    {
        JSONObject json = new JSONObject();
        boolean success = true;

        try {
            for (int i = 0; i < _widgets.size(); i++) {
                FormWidget widget = _widgets.get(i);
                json.put(widget.getPropertyName(), widget.getValue());
            }
        } catch (JSONException e) {
            Log.i("MakeMachine", "Save error - " + e.getMessage());
            success = false;
        }

        if (!success) return null;
        Log.i("MakeMachine", "Save success " + json.toString());
        return json;
    }

    /**
     * Turns a schema property such as {"toggles":{"on":["a","b"]}} into the map on→[a, b]. It
     * returns null when the toggles key is missing or an entry is not an array of strings.
     */
    protected HashMap<String, ArrayList<String>> processToggles(JSONObject property){
        HashMap<String, ArrayList<String>> toggles;

        try {
            toggles = new HashMap<String, ArrayList<String>>();

            JSONObject togglesConfig = property.getJSONObject(SCHEMA_KEY_TOGGLES);
            JSONArray togNames = togglesConfig.names();

            for(int j = 0; j < togNames.length(); j++){
                String key = togNames.getString(j);
                JSONArray values = togglesConfig.getJSONArray(key);
                ArrayList<String> parse = new ArrayList<String>();
                toggles.put(key, parse);

                for(int k = 0; k < values.length(); k++){
                    parse.add(values.getString(k));
                }
            }
        } catch (JSONException e) {
            toggles = null;
        }

        return toggles;
    }

    /**
     * True only when the property has a toggles value that is a JSON object; no other check is
     * made.
     */
    protected boolean hasToggles(JSONObject property){
        try {
            property.getJSONObject(SCHEMA_KEY_TOGGLES);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Applies each widget's toggles in list order, so when two widgets target the same widget, the
     * later widget's setting wins.
     */
    protected void initToggles()
    {

        for(int i = 0; i< _widgets.size(); i++){
            FormWidget widget = _widgets.get(i);
            updateToggles(widget);
        }
    }

    /**
     * Targets are looked up by title in _map, and names with no widget are ignored. Example:
     * toggledOn [A] and toggledOff [A, B] leave A visible and set B to GONE.
     */
    protected void updateToggles(FormWidget widget)
    {
        ArrayList<FormWidget> ignoreToggleOff = new ArrayList<FormWidget>();

        ArrayList<String> toggledOn = widget.getToggledOn();
        for (int i = 0; i < toggledOn.size(); i++) {
            String key = toggledOn.get(i);
            if (_map.get(key) == null) continue;
            FormWidget toggledOnWidget = _map.get(key);
            ignoreToggleOff.add(toggledOnWidget);
            toggledOnWidget.setVisibility(View.VISIBLE);
        }

        ArrayList<String> toggledOff = widget.getToggledOff();
        for (int i = 0; i < toggledOff.size(); i++) {
            String key = toggledOff.get(i);
            if (_map.get(key) == null) continue;
            FormWidget toggledOffWidget = _map.get(key);
            // A widget that is toggled on takes precedence over being toggled off
            if (ignoreToggleOff.contains(toggledOffWidget)) {
                continue;
            }
            toggledOffWidget.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null when the property has no string-convertible default value.
     */
    protected String getDefault(JSONObject json){
        try {
            return json.getString(SCHEMA_KEY_DEFAULT);
        } catch (JSONException e) {
            return null;
        }
    }

    protected FormWidget getFormWidget(String key, JSONObject property)
    {
        try {
            String value = property.getString(SCHEMA_KEY_TYPE);
            return null;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Chooses the widget class from the row's type string and localizes the title through the
     * activity. A null or unknown type returns null, and generateForm then leaves that row out.
     */
    protected FormWidget getWidget(String key, TableItemsModel property)
    {
        try {
            FormWidget value = null;
            String type = null;
            String isMandatory = null;

            // A data row titled "Send" that has a type goes through normal dispatch; only a null
            // type makes it the button.
            if(key.equals("Send") && property.getType() == null)
            {
                type = "Send";
            }
            else
            {
                type = property.getType();
                isMandatory =  property.getMandatory();
            }

            // Only the input widgets (text, selection, rating, date, time) receive
            // mandatoryValuePairs. Check boxes, labels and list elements get at most the shared
            // nameValuePairs.
            if (type != null && type.equals(Ave_Type_Text)) {

                value = new FormEditText(context, activity.getLocalizedTitle(context, key),
                        tableCellBackground,
                        tableFont,
                        tableFontColor,
                        tableFontSize,
                        tableRowHeight,
                        isMandatory,
                        nameValuePairs,
                        property,
                        mandatoryValuePairs,
                        activity
                        );
            }  else if (type != null && type.equals(Ave_Type_Check)) {

                value = new FormCheckBox(context, activity.getLocalizedTitle(context, key),
                        tableCellBackground,
                        tableFont,
                        tableFontColor,
                        tableFontSize,
                        tableRowHeight,
                        nameValuePairs,
                        property,
                        activity);

            } else if (type != null && type.equals(Ave_Type_Select)) {

                String items = property.getItems();
                String ready = activity.getLocalizedTitle(context, items);
                // The localized items string is split on commas with no trimming, so "Red, Green"
                // gives "Red" and " Green".
                String[] options = ready.split(",");

                value = new FormSelection(context, activity.getLocalizedTitle(context, key),
                        options,
                        tableCellBackground,
                        tableFont,
                        tableFontColor,
                        tableFontSize,
                        tableRowHeight,
                        isMandatory,
                        nameValuePairs,
                        property,
                        mandatoryValuePairs,
                        activity);

            } else if (type != null && type.equals(Ave_Type_Rating)) {

                // A rating level that is not an integer throws NumberFormatException, which the
                // JSONException handler below does not catch.
                int steps = Integer.parseInt(property.getRatingLevel());
                value = new FormRating(context, activity.getLocalizedTitle(context, key),
                        steps,
                        tableCellBackground,
                        tableFont,
                        tableFontColor,
                        tableFontSize,
                        tableRowHeight,
                        isMandatory,
                        nameValuePairs,
                        property,
                        mandatoryValuePairs,
                        activity);

            } else if (type != null && (type.equals(Ave_Type_Label) || type.equals("-1"))) {

                String labelValue = property.getValue();
                value = new FormLabel(context, activity.getLocalizedTitle(context, key),
                        activity.getLocalizedTitle(context, labelValue),
                        tableCellBackground,
                        tableFont,
                        tableFontColor,
                        tableFontSize,
                        tableRowHeight,
                        activity);

            } else if (type != null && type.equals(Ave_Type_Date)) {

                value = new FormDate(context, activity.getLocalizedTitle(context, key),
                        tableCellBackground,
                        tableFont,
                        tableFontColor,
                        tableFontSize,
                        tableRowHeight,
                        isMandatory,
                        nameValuePairs,
                        property,
                        mandatoryValuePairs,
                        activity);

            } else if (type != null && type.equals(Ave_Type_Time)) {

                value = new FormTime(context, activity.getLocalizedTitle(context, key),
                        tableCellBackground,
                        tableFont,
                        tableFontColor,
                        tableFontSize,
                        tableRowHeight,
                        isMandatory,
                        nameValuePairs,
                        property,
                        mandatoryValuePairs,
                        activity);

            } else if (type != null && type.equals(Ave_Type_Phone)) {

                String listValue = property.getValue();
                // Phone and email rows pass 0 as the final argument, where map rows pass their
                // parsed screen ID.
                value = new FormListElement(context,activity.getLocalizedTitle(context, key),
                        type,
                        activity.getLocalizedTitle(context, listValue),
                        tableCellBackground,
                        tableFont,
                        tableFontColor,
                        tableFontSize,
                        tableRowHeight,
                        0,
                        activity);

            } else if (type != null && type.equals(Ave_Type_Email)) {

                String listValue = property.getValue();
                value = new FormListElement(context, activity.getLocalizedTitle(context, key),
                        type,
                        activity.getLocalizedTitle(context, listValue),
                        tableCellBackground,
                        tableFont,
                        tableFontColor,
                        tableFontSize,
                        tableRowHeight,
                        0,
                        activity);

            } else if (type != null && type.equals(Ave_Type_Map)) {

                String listValue = property.getValue();
                // The account screen ID is parsed as an integer; non-numeric text throws
                // NumberFormatException out of this method.
                int mapID = Integer.parseInt(property.getAccountScreenID());
                value = new FormListElement(context, activity.getLocalizedTitle(context, key) ,
                        type,
                        activity.getLocalizedTitle(context, listValue),
                        tableCellBackground,
                        tableFont,
                        tableFontColor,
                        tableFontSize,
                        tableRowHeight,
                        mapID,
                        activity);

            } else if (type != null && type.equals("Send")) {

                // The send button gets an empty title and a null background, unlike the rows,
                // which use the cell background.
                value = new FormButton(context, "", null, tableFont, tableFontColor, tableFontSize, tableRowHeight, activity);

            } else {

                value = null;
            }

            return value;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Sorts widgets into ascending priority order, smallest first.
     */
    class PriorityComparison implements Comparator<FormWidget>
    {
        @Override
        public int compare(FormWidget lhs, FormWidget rhs) {
            return lhs.getPriority() > rhs.getPriority() ? 1 : -1;
        }
    }

    /**
     * Reads a whole asset into a String using the platform default charset; it returns null if
     * opening or reading throws IOException.
     */
    public static String parseFileToString(Context context,String name) {
        String ret = null;
        try {
            InputStream inputStream = context.getAssets().open(name);
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            ret = new String(buffer);
        } catch (IOException e) {
            Log.i("MakeMachine", "IOException: " + e.getMessage());
        }
        return ret;
    }

    /**
     * Lets a widget trigger updateToggles on the enclosing form instance that owns _map.
     */
    public class FormWidgetToggleHandler {

        public void toggle(FormWidget widget) {
            updateToggles(widget);
        }
    }

    /**
     * Returns a status code: 0 when there is no network connection, 2 when a mandatory value is
     * blank, 1 when the post succeeded and the response was read, and 3 when building, sending or
     * reading the request failed or the server answered with an error status. It relies on the
     * static lists filled by generateForm, so a form must have been generated first.
     */
    public static int sendForm() {

        // The connection check comes first, so an offline device gets 0 even when mandatory fields
        // are blank.
        NetworkHelper networkHelper = new NetworkHelper(context);

        if (!networkHelper.isConnected()) {
            return 0;
        }

        int res = 0;
        int count = 0;
        boolean isValid = true;

        if(mandatoryValuePairs.size() > 0) {
            String[] mandatoryItems = new String[mandatoryValuePairs.size()];
            for (int u = 0; u < mandatoryValuePairs.size(); u++) {
                String temp = mandatoryValuePairs.get(u).getValue();
                // Whitespace counts as blank: a value of "  " trims to "" and makes the result 2.
                if (temp.trim().equals("")) {
                    isValid = false;
                    mandatoryItems[count] = mandatoryValuePairs.get(u).getName();
                    count++;
                }
            }

            // Returns before any HTTP client is created, so nothing needs shutting down on this
            // path.
            if (!isValid) {
                res = 2;
                return res;
            }
        }

        if(isValid) {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(Constants.Ave_FormPostURL);

            try {

                // Encodes the shared list as application/x-www-form-urlencoded in UTF-8.
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                HttpResponse response = httpClient.execute(httpPost);
                // Integer division keeps only the status class: 200 or 204 give 2 and pass, while
                // 404 gives 4 and returns 3.
                if (response.getStatusLine().getStatusCode() / 100 != 2) {
                    res = 3;
                    return res;
                }
                HttpEntity entity = response.getEntity();
                InputStream is = entity.getContent();

                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    // The whole response body is read before the form is cleared; a failure while
                    // reading gives 3 and leaves the entered values in place.
                    while ((line = reader.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    is.close();
                    // Clearing happens only after a 2xx response has been read completely.
                    clearFormData();
                    res = 1;
                }

                catch (Exception e) {
                    res = 3;
                }
            } catch (Exception e) {
                res = 3;
                return res;
            } finally {
                // Runs on every path after the client is created, including the early returns for
                // a bad status or an exception.
                httpClient.getConnectionManager().shutdown();
            }
        }

        return res;
    }

    /**
     * Widget updates are posted with runOnUiThread, so callers on any thread reach the views on
     * the UI thread. This requires the static context to be an Activity.
     */
    public static void clearFormData() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clear table item data
                for(int i = 0; i< _widgets.size(); i++)
                {
                    // A widget's priority is the index of its row in tableItems; the send button's
                    // is past the end.
                    if (_widgets.get(i).getPriority() >= tableItems.size()) continue;
                    // Priority doubles as the index into tableItems, which holds because
                    // generateForm set each row widget's priority to its loop index.
                    TableItemsModel row = tableItems.get(_widgets.get(i).getPriority());
                    String defaultValue = row.getValue();
                    _widgets.get(i).setValue(defaultValue);
                }

            }
        });
    }

}
