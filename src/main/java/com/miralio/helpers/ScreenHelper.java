package com.miralio.helpers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

/**
 * Colours and fonts of the app's documents. The context is used only when asked, so the helper
 * may be created before the activity is attached.
 */
public class ScreenHelper {

    private final Context context;

    public ScreenHelper(Context context) {
        this.context = context;
    }

    /**
     * Parses "#RRGGBB" or "#AARRGGBB"; returns Color.BLACK for null or unparsable text.
     */
    public int setColorUnselected(String color) {
        if (color == null)
            return Color.BLACK;
        try {
            // Surrounding spaces are ignored. parseColor also accepts some colour names, and
            // "#80FF0000" gives half-transparent red.
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return Color.BLACK;
        }
    }

    /** The font assets/fonts/name, or Typeface.DEFAULT when there is none. */
    public Typeface getFontFromAsset(String name) {
        // A null or empty name skips the asset lookup altogether.
        if (name == null || name.length() == 0)
            return Typeface.DEFAULT;
        try {
            // The path is relative to assets. A missing or unreadable font throws, and that is
            // mapped to the default typeface.
            return Typeface.createFromAsset(context.getAssets(), "fonts/" + name);
        } catch (Exception e) {
            return Typeface.DEFAULT;
        }
    }
}
