package com.miralio.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The user's own lists (tasks, notes) kept on the device: one SharedPreferences file, one JSON
 * array per key.
 */
public class LocalListStore {

    private static final String FILE = "miralio_lists";

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** The list stored under the key, empty when none. */
    public static <T> ArrayList<T> load(Context ctx, String key, Class<T[]> type) {
        // An absent key reads as "[]", so a first load gives an empty list. The type is an array
        // class, e.g. Note[].class.
        T[] items = new Gson().fromJson(prefs(ctx).getString(key, "[]"), type);
        // The result is copied into a new ArrayList because Arrays.asList is fixed-size; callers
        // may add to and remove from the copy.
        return new ArrayList<>(Arrays.asList(items));
    }

    public static void save(Context ctx, String key, List<?> items) {
        // The whole list under the key is replaced. apply writes to disk asynchronously.
        prefs(ctx).edit().putString(key, new Gson().toJson(items)).apply();
    }
}
