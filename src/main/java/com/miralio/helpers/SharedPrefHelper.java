/*
 * Wraps one private SharedPreferences file of settings in typed getters and setters: each getter
 * reads its key with a fixed default, and each setter writes through apply. Login state,
 * languages, tab and bar colours, ads, the push id and the device id all live here, and intro
 * messages are stored as Gson JSON text. A few getters read the system instead, through Build
 * fields and the package manager.
 */
package com.miralio.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.Gson;
import com.miralio.models.IntroModel;
import com.miralio.preview.R;

import java.util.UUID;

/**
 * The app's settings, kept in one SharedPreferences file. The context is only used when a value
 * is read or written, so the helper may be created early.
 */
public class SharedPrefHelper {

    /**
     * This file is separate from LocalListStore's, so setting keys and list keys live in different
     * files.
     */
    private static final String FILE = "miralio_settings";
    private final Context context;

    public SharedPrefHelper(Context context) {
        this.context = context;
    }

    /**
     * Looked up by name on every access rather than cached, so the helper holds nothing but the
     * context.
     */
    private SharedPreferences prefs() {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so a get
     * right after a put sees the new value. Putting a null string removes the key, so the getter
     * falls back to its default.
     */
    private void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    private boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    private void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    private int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    private void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /** The account whose app this is; defaults to R.string.miralio_username. */
    public String getUsername() {
        // The default comes from a string resource, so the build's own account is used until
        // setUsername stores another.
        return getString("username", context.getString(R.string.miralio_username));
    }

    public void setUsername(String username) {
        putString("username", username);
    }

    /** The role id the login page sent, or null when none is stored or it is not a number. */
    public Integer getUserRole() {
        // For example, a stored " 7 " parses to 7. No key gives "", and both "" and a text such as
        // "admin" end in NumberFormatException and null.
        try {
            return Integer.valueOf(getString("userRole", "").trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public void setUserRole(String role) {
        putString("userRole", role);
    }

    /** The language the user chose, else the default language, else "". */
    public String getDeviceLang() {
        // For example, with no chosen language and a default of "de" the result is "de"; with
        // neither set it is "".
        String lang = getString("deviceLang", null);
        if (lang == null)
            lang = getDefaultLang();
        return lang == null ? "" : lang;
    }

    /** Stores the chosen language; null clears the choice. */
    public void setDeviceLang(Context ctx, String lang) {
        // A null lang removes the key, which brings back the getDefaultLang fallback in
        // getDeviceLang.
        putString("deviceLang", lang);
    }

    public boolean getLanguageSetByUser() {
        return getBoolean("languageSetByUser", false);
    }

    public void setLanguageSetByUser(boolean set) {
        putBoolean("languageSetByUser", set);
    }

    /** The app's default language, null when unset. */
    public String getDefaultLang() {
        return getString("defaultLang", null);
    }

    public void setDefaultLang(Context ctx, String lang) {
        putString("defaultLang", lang);
    }

    /** The app's comma-separated language codes, null when unset. */
    public String getLocaleCodes() {
        return getString("localeCodes", null);
    }

    public void setLocaleCodes(Context ctx, String codes) {
        putString("localeCodes", codes);
    }

    /** The last intro message stored, or null. */
    public IntroModel getIntroMessage() {
        String json = getString("introMessage", null);
        // setIntroMessage(null) stores the text "null", which Gson reads back here as null.
        return json == null ? null : new Gson().fromJson(json, IntroModel.class);
    }

    public void setIntroMessage(IntroModel intro) {
        putString("introMessage", new Gson().toJson(intro));
    }

    /** True until the first-run download has succeeded. */
    public boolean getFirstTime() {
        // Defaults to true, so a fresh install counts as a first run until setFirstTime(false) is
        // called.
        return getBoolean("firstTime", true);
    }

    public void setFirstTime(boolean firstTime) {
        putBoolean("firstTime", firstTime);
    }

    public int getTabHeight() {
        return getInt("tabHeight", 0);
    }

    public void setTabHeight(Context ctx, int height) {
        putInt("tabHeight", height);
    }

    public boolean getIsTabMenu() {
        return getBoolean("isTabMenu", false);
    }

    public void setIsTabMenu(Context ctx, boolean tabMenu) {
        putBoolean("isTabMenu", tabMenu);
    }

    public void setTabActive(Context ctx, boolean active) {
        putBoolean("tabActive", active);
    }

    public boolean getUserLoginStatus() {
        return getBoolean("userLoginStatus", false);
    }

    public void setUserLoginStatus(Context ctx, boolean loggedIn) {
        putBoolean("userLoginStatus", loggedIn);
    }

    public String getUserLoginMail() {
        return getString("userLoginMail", "");
    }

    public void setUserLoginMail(String mail) {
        putString("userLoginMail", mail);
    }

    public String getUserLoginPass() {
        return getString("userLoginPass", "");
    }

    public void setUserLoginPass(String pass) {
        putString("userLoginPass", pass);
    }

    public boolean getUserLoginRegistrationActive() {
        return getBoolean("registrationActive", false);
    }

    public void setUserLoginRegistrationActive(Context ctx, boolean active) {
        putBoolean("registrationActive", active);
    }

    public String getLogoURL() {
        return getString("logoURL", "");
    }

    public void setLogoURL(String url) {
        putString("logoURL", url);
    }

    public int getActionBarColor() {
        // Color.DKGRAY is returned until a colour has been stored.
        return getInt("actionBarColor", Color.DKGRAY);
    }

    public void setActionBarColor(Context ctx, int color) {
        putInt("actionBarColor", color);
    }

    public int getProgressAnimationType() {
        return getInt("progressAnimationType", 0);
    }

    public void setProgressAnimationType(int type) {
        putInt("progressAnimationType", type);
    }

    public int getProgressAnimationColor() {
        return getInt("progressAnimationColor", Color.DKGRAY);
    }

    public void setProgressAnimationColor(int color) {
        putInt("progressAnimationColor", color);
    }

    public boolean getAskBeforeExit() {
        return getBoolean("askBeforeExit", false);
    }

    public void setAskBeforeExit(boolean ask) {
        putBoolean("askBeforeExit", ask);
    }

    public boolean getRateApp() {
        return getBoolean("rateApp", false);
    }

    public void setRateApp(boolean rate) {
        putBoolean("rateApp", rate);
    }

    public boolean getDataShareStatus() {
        return getBoolean("dataShare", false);
    }

    public void setDataShareStatus(boolean share) {
        putBoolean("dataShare", share);
    }

    public String getAdUnitID() {
        return getString("adUnitID", "");
    }

    public void setAdUnitID(String id) {
        putString("adUnitID", id);
    }

    public boolean getIsAdEnabled() {
        return getBoolean("adEnabled", false);
    }

    public void setIsAdEnabled(boolean enabled) {
        putBoolean("adEnabled", enabled);
    }

    public void setBannerAdUnitID(String id) {
        putString("bannerAdUnitID", id);
    }

    public void setIsBannerAdEnabled(boolean enabled) {
        putBoolean("bannerAdEnabled", enabled);
    }

    /** The push registration id, "" when none. */
    public String getRegistrationId(Context ctx) {
        return getString("registrationId", "");
    }

    public void setRegistrationId(Context ctx, String id) {
        putString("registrationId", id);
    }

    public String getDeviceId() {
        return getString("deviceId", "");
    }

    /** Stores the device's ANDROID_ID, or a random UUID without one; only the first time. */
    public void setDeviceId() {
        // Once an id is stored, later calls return here, so the device id stays the same across
        // runs.
        if (getDeviceId().length() > 0)
            return;
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID is used when the system gives one; null or empty falls back to a random UUID.
        putString("deviceId", id == null || id.length() == 0 ? UUID.randomUUID().toString() : id);
    }

    /** The Android release, e.g. "15". */
    public String getVersionCode() {
        // Build.VERSION.RELEASE is the user-visible Android version text, not an integer code.
        return Build.VERSION.RELEASE;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    /** The app's version name, "" when it cannot be read. */
    public String getAppVersionName(Context ctx) {
        try {
            // Any failure, including the package not being found, is logged and becomes "".
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
