package com.miralio.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miralio.MiraLioApplication;
import com.miralio.helpers.JSONParser;
import com.miralio.helpers.NetworkHelper;
import com.miralio.helpers.ScreenHelper;
import com.miralio.helpers.SharedPrefHelper;
import com.miralio.models.ScreenModel;
import com.miralio.util.ApiRequestManager;
import com.miralio.util.FileDownloader;
import com.miralio.util.ImageManager;
import com.miralio.util.ProgressView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.Iterator;

/**
 * Base of every activity: creates the shared helpers in onCreate and offers device-scaled
 * heights, localized titles and a centred action bar title.
 */
public class AveActivity extends Activity {

    public Context context;
    public MiraLioApplication app;
    public SharedPrefHelper sharedPrefHelper;
    public JSONParser jParserNew;
    public ImageManager imageManager;
    public FileDownloader fileDownloader;
    public NetworkHelper networkHelper;
    public ApiRequestManager apiRequestManager;
    public ScreenHelper screenHelper;
    public ProgressView progressView;
    /** The "screenModel" extra of the starting intent, if any. */
    public ScreenModel screenModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The cast holds only while the manifest names MiraLioApplication as the application
        // class. Otherwise it throws ClassCastException.
        app = (MiraLioApplication) getApplication();
        sharedPrefHelper = new SharedPrefHelper(this);
        jParserNew = new JSONParser();
        imageManager = new ImageManager();
        fileDownloader = new FileDownloader();
        networkHelper = new NetworkHelper(this);
        apiRequestManager = new ApiRequestManager();
        screenHelper = new ScreenHelper(this);
        // ProgressView.getProgressDrawable reads the helper this constructor sets.
        progressView = new ProgressView(this);
        // instanceof also rejects null, so a missing extra or one of another type leaves
        // screenModel null.
        Serializable extra = getIntent().getSerializableExtra("screenModel");
        if (extra instanceof ScreenModel)
            screenModel = (ScreenModel) extra;
    }

    /** Converts a height in dp to pixels of this device. */
    public int getHeightForDevice(int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5 and
        // becomes 5, not 4.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Returns text unchanged unless it is a JSON object of language code to text; then the entry
     * of the device language, else that of the default language, else the first entry. Codes
     * match case-insensitively.
     */
    public static String getLocalizedTitle(Context ctx, String text) {
        // Null and plain strings come back as they are. Only text that starts with "{" after
        // trimming is parsed.
        if (text == null || !text.trim().startsWith("{"))
            return text;
        try {
            JSONObject json = new JSONObject(text);
            SharedPrefHelper prefs = new SharedPrefHelper(ctx);
            // A null language code never matches, since equalsIgnoreCase(null) is false.
            String deviceLang = prefs.getDeviceLang();
            String defaultLang = prefs.getDefaultLang();
            String first = null;
            String byDefault = null;
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Values that are not strings come back in their text form.
                String value = json.optString(key);
                // The device language returns at once. The default is only remembered, because the
                // device language may come later in the loop.
                if (key.equalsIgnoreCase(deviceLang))
                    return value;
                if (key.equalsIgnoreCase(defaultLang))
                    byDefault = value;
                if (first == null)
                    first = value;
            }
            // If neither code is present, the first entry is used; an empty object {} gives null.
            return byDefault != null ? byDefault : first;
        } catch (JSONException e) {
            // Text that starts with "{" but is not valid JSON is shown as is.
            return text;
        }
    }

    /** Shows the action bar title centred; does nothing without an action bar. */
    public void centerActionBarTitle(Activity activity) {
        ActionBar actionBar = activity.getActionBar();
        if (actionBar == null)
            return;
        TextView title = new TextView(activity);
        // The title is copied once. Later title changes do not reach this view, so call again
        // after setTitle.
        title.setText(actionBar.getTitle());
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.WHITE);
        actionBar.setCustomView(title, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        actionBar.setDisplayShowCustomEnabled(true);
        // Hides the built-in title so it does not show beside the custom one.
        actionBar.setDisplayShowTitleEnabled(false);
    }
}
