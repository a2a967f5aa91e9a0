/*
 * Reads the app, navigation and optional intro models from the starting intent, and closes with a
 * message if the app or navigation model is missing. It writes them through JSONParser.writeJSON
 * under keys built from the stored username. It then copies the app's settings and language into
 * SharedPrefHelper, shows the offline splash image and picks the menu activity from the navigation
 * type. After the delay it starts that menu with the checked navigation items and the intro flag,
 * then finishes itself.
 */
package com.miralio.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.miralio.helpers.JSONParser;
import com.miralio.helpers.MenuHelper;
import com.miralio.models.IntroModel;
import com.miralio.models.MainModel;
import com.miralio.models.NavigationModel;
import com.miralio.preview.R;
import com.miralio.util.Constants;

import java.io.IOException;
import java.util.Arrays;

/**
 * Preview splash of a chosen app: stores its documents where JSONParser reads them, applies its
 * settings and language, shows its downloaded splash image, then opens its menu.
 */
public class StageSplashActivity extends AveActivity {
    /**
     * Milliseconds before the menu opens.
     */
    private static final int SPLASH_TIME = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.stage_splash);
        MainModel liveObj = (MainModel) getIntent().getSerializableExtra("liveObj");
        IntroModel introObj = (IntroModel) getIntent().getSerializableExtra("introObj");
        NavigationModel navObj = (NavigationModel) getIntent().getSerializableExtra("navObj");
        // introObj is optional; without the app or navigation model there is nothing to store or
        // route, so the activity closes.
        if (liveObj == null || navObj == null) {
            Toast.makeText(this, R.string.there_is_problem_try_again, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        String username = sharedPrefHelper.getUsername();
        // A failed write is only logged; setup continues with the models from the intent.
        try {
            JSONParser.writeJSON(this, username, liveObj);
            JSONParser.writeJSON(this, Constants.MiraLio_Preferences_NAVUrl + username, navObj);
            if (introObj != null)
                JSONParser.writeJSON(this, Constants.MiraLio_Preferences_IntroUrl + username, introObj);
        } catch (IOException e) {
            e.printStackTrace();
        }
        applySettings(liveObj);
        ((ImageView) findViewById(R.id.stage_splash_image)).setImageDrawable(imageManager.getOfflineImg(liveObj, this));

        // As SplashActivity: a new intro message is stored and shown once.
        boolean showIntroMsg = false;
        // A null message or the text "null" counts as none, and an intro equal to the stored one
        // is not shown again.
        if (introObj != null && introObj.getIntroMessage() != null && !introObj.getIntroMessage().equals("null")
                && !introObj.equals(sharedPrefHelper.getIntroMessage())) {
            sharedPrefHelper.setIntroMessage(introObj);
            showIntroMsg = true;
        }

        // As SplashActivity: type 0 tabs, 1 navigation, 2 sliding, other list; UserLogin first
        // when the app requires login.
        boolean tabMenu = navObj.getType() == 0;
        sharedPrefHelper.setUserLoginRegistrationActive(this, navObj.isRegistrationActive());
        sharedPrefHelper.setIsTabMenu(this, tabMenu);
        sharedPrefHelper.setTabActive(this, tabMenu);
        Class<?> menu;
        // Login takes precedence over type: e.g. type 2 opens UserLogin when login is required and
        // SlidingMenu otherwise, and type 5 opens ListMenu.
        if (navObj.isAppStartLogin())
            menu = UserLogin.class;
        else if (tabMenu)
            menu = MainActivity.class;
        else if (navObj.getType() == 1)
            menu = aveNavigationActivity.class;
        else if (navObj.getType() == 2)
            menu = SlidingMenu.class;
        else
            menu = ListMenu.class;
        final Intent menuIntent = new Intent(this, menu);
        menuIntent.putExtra("localObj", MenuHelper.checkNavItems(navObj, this));
        menuIntent.putExtra("introMsg", showIntroMsg);

        // The Handler posts to the thread that created it, here the main thread. Calling finish
        // after startActivity keeps back from returning to the splash.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(menuIntent);
                finish();
            }
        }, SPLASH_TIME);
    }

    /**
     * The settings of SplashActivity.setAppSettings/setAppLanguage that the menus and screens
     * read (those are SplashActivity's instance methods tied to its own lifecycle, so they
     * cannot be called from here).
     */
    private void applySettings(MainModel liveObj) {
        sharedPrefHelper.setLogoURL(liveObj.getLogoImage() == null ? ""
                : liveObj.getLogoImage().getImageURL().replace("http://", "").replace("https://", ""));
        // Colours are overwritten only when given; null or the text "null" keeps the stored bar
        // colour.
        if (liveObj.getNavBarTintColor() != null && !liveObj.getNavBarTintColor().equals("null"))
            sharedPrefHelper.setActionBarColor(this, screenHelper.setColorUnselected(liveObj.getNavBarTintColor()));
        // Type 0 keeps the stored animation type.
        if (liveObj.getProgressAnimationType() != 0)
            sharedPrefHelper.setProgressAnimationType(liveObj.getProgressAnimationType());
        if (liveObj.getProgressAnimationColor() != null)
            sharedPrefHelper.setProgressAnimationColor(screenHelper.setColorUnselected(liveObj.getProgressAnimationColor()));
        sharedPrefHelper.setAskBeforeExit(liveObj.isAskBeforeExit());
        sharedPrefHelper.setRateApp(liveObj.isRateApp());

        sharedPrefHelper.setDefaultLang(this, liveObj.getDefaultLanguage());
        sharedPrefHelper.setLocaleCodes(this, liveObj.getLocaleCodes());
        // The device language is cleared unless the user picked it and it is one of the
        // comma-separated codes, which are split without trimming. So codes "en,fr" keep a chosen
        // "fr", but "en, fr" do not.
        if (!sharedPrefHelper.getLanguageSetByUser() || liveObj.getLocaleCodes() == null
                || !Arrays.asList(liveObj.getLocaleCodes().split(",")).contains(sharedPrefHelper.getDeviceLang()))
            sharedPrefHelper.setDeviceLang(this, null);
    }
}
