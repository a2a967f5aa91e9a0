/*
 * Runs SplashActivity with the stage flag off, against TestServer or cached files, and checks
 * which menu it starts and what it stores. runToMenu polls the main looper until the splash starts
 * an activity. Other tests call setAppSettings and setAppLanguage directly on a created splash and
 * check the preferences they leave.
 */
package com.miralio.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.gson.Gson;
import com.miralio.helpers.SharedPrefHelper;
import com.miralio.models.MainModel;
import com.miralio.test.MiralioTestRunner;
import com.miralio.test.TestServer;
import com.miralio.util.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The published start: first run, later run, ad and language settings. */
@RunWith(MiralioTestRunner.class)
public class SplashActivityTest {

    private boolean stage;
    private Context ctx;
    private SharedPrefHelper prefs;

    @Before
    public void setUp() {
        // Static flag saved here and restored in tearDown, so no other test sees it changed.
        stage = Constants.MiraLio_Stage;
        Constants.MiraLio_Stage = false;
        TestServer.start();
        ctx = RuntimeEnvironment.getApplication();
        prefs = new SharedPrefHelper(ctx);
    }

    @After
    public void tearDown() {
        Constants.MiraLio_Stage = stage;
    }

    @Test
    public void firstRunDownloadsAndOpensTheMenuOfTheNavigationType() throws Exception {
        // Fresh preferences mean a first run, so the menu must carry the intro flag and firstTime
        // must be cleared.
        Intent menu = runToMenu(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(ListMenu.class.getName(), menu.getComponent().getClassName());
        assertTrue(menu.hasExtra("localObj"));
        assertTrue(menu.getBooleanExtra("introMsg", false));
        assertFalse(prefs.getFirstTime());
    }

    @Test
    public void laterRunOfflineReadsTheCachedDocumentsAndOpensTheMenuOnce() throws Exception {
        prefs.setFirstTime(false);
        // Cached documents are files named key plus ".json": the main document under the username,
        // and the navigation under the NAVUrl prefix plus the username.
        write(prefs.getUsername(), "{\"navBarTintColor\":\"#00FF00\",\"defaultLanguage\":\"en\",\"localeCodes\":\"en\"}");
        write(Constants.MiraLio_Preferences_NAVUrl + prefs.getUsername(),
                "{\"type\":1,\"items\":[{\"title\":\"Web\",\"screenType\":\"aveWebView\",\"accountScreenID\":101}]}");
        // No active network makes the splash use the cached files.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // the user leaves and comes back during the wait
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().pause().resume().get();
        Intent menu = runToMenu(splash);
        assertEquals(aveNavigationActivity.class.getName(), menu.getComponent().getClassName());
        // "#00FF00" from the cached main document must be stored as Color.GREEN.
        assertEquals(Color.GREEN, prefs.getActionBarColor());
        // Waits and drains again to check that the pause and resume did not start a second menu.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void nullAdCodesTurnAdsOffAndKeepTheStoredUnit() {
        prefs.setAdUnitID("unit-1");
        prefs.setIsAdEnabled(true);
        // The string "null" as ad codes turns ads off but leaves the stored unit in place.
        splash().setAppSettings(model("{\"adMobCode\":\"null\",\"adEnabled\":true,\"adMobBannerCode\":\"null\"}"));
        assertFalse(prefs.getIsAdEnabled());
        assertEquals("unit-1", prefs.getAdUnitID());
    }

    @Test
    public void languageOutsideTheCodesIsClearedAndAFailureResetsToTr() {
        SplashActivity splash = splash();
        prefs.setLanguageSetByUser(true);
        prefs.setDeviceLang(ctx, "de");
        // "de" is not in "en,tr", so it is replaced by the default language "en".
        splash.setAppLanguage(model("{\"defaultLanguage\":\"en\",\"localeCodes\":\"en,tr\"}"));
        assertEquals("en", prefs.getDeviceLang());
        // Without localeCodes, both the codes and the device language are expected to become "TR".
        splash.setAppLanguage(model("{\"defaultLanguage\":\"en\"}"));
        assertEquals("TR", prefs.getLocaleCodes());
        assertEquals("TR", prefs.getDeviceLang());
    }

    private SplashActivity splash() {
        return Robolectric.buildActivity(SplashActivity.class).create().get();
    }

    private static MainModel model(String json) {
        return new Gson().fromJson(json, MainModel.class);
    }

    private void write(String key, String json) throws IOException {
        FileWriter writer = new FileWriter(new File(ctx.getFilesDir(), key + ".json"));
        writer.write(json);
        writer.close();
    }

    /** Waits for the splash's worker to open the next screen. */
    private Intent runToMenu(SplashActivity splash) throws InterruptedException {
        Intent next = null;
        // Gives the splash's work up to 20 seconds.
        long end = System.currentTimeMillis() + 20000;
        while (next == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull(next);
        return next;
    }
}
