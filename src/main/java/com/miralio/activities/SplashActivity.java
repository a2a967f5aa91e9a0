/*
 * Shows a splash screen while it loads the app's stored configuration, then picks and starts the
 * next screen. onCreate sets the layout and views. onResume reads a saved or bundled main model
 * and pushes its settings, language and analytics into shared preferences through setAppSettings,
 * setAppLanguage and setAnalytics, then starts one background worker. The worker refreshes data,
 * loads the navigation model, applies live ad settings and builds an intent whose target depends
 * on the navigation type, sometimes after an interstitial ad. In stage mode the data steps are
 * skipped, and the worker opens LoginActivity after a pause.
 */
package com.miralio.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.miralio.helpers.JSONParser;
import com.miralio.helpers.MenuHelper;
import com.miralio.models.IntroModel;
import com.miralio.models.MainModel;
import com.miralio.models.NavigationModel;
import com.miralio.preview.R;
import com.miralio.util.Constants;
import com.miralio.util.ProgressView;

import io.fabric.sdk.android.Fabric;
import io.huq.sourcekit.HISourceKit;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class SplashActivity extends AveActivity {

    /**
     * Progress view found in onCreate. setAppSettings gives it its drawable, and the worker sets
     * its progress through mHandler.
     */
    private SpinKitView mProgress;
    /**
     * Counter that drives the worker's one-pass loop. After that pass it holds 1, and that value
     * is what the progress view shows.
     */
    private int mProgressStatus = 0;
    /**
     * The Handler is built when the activity is constructed, on the main thread, so the Runnables
     * posted to it from the worker run on the UI thread.
     */
    private Handler mHandler = new Handler();
    private GoogleAnalytics mGATracker;
    private Tracker myTracker;
    /**
     * Set by the worker when a new intro message is stored. It is sent to the next screen as the
     * "introMsg" extra.
     */
    private boolean showIntroMsg = false;
    /**
     * Created on the UI thread only when ads are enabled. Its listener is what finishes the splash
     * on that path.
     */
    private InterstitialAd interstitial;
    /**
     * Records whether the launching intent carried "pushScreenID". When true, the worker copies
     * the three push extras onto the next screen's intent.
     */
    private boolean pushNotified = false;
    public ImageView dynamicSplash;
    private HISourceKit huqSourceKit;
    /**
     * Makes sure the worker starts once per activity instance. onResume runs again each time the
     * activity returns to the foreground, and it builds a new Thread object each time.
     */
    private boolean workerStarted = false;

    /**
     * Runs before onResume. It relaxes the thread policy, turns on crash reporting, picks the
     * layout by stage mode and caches the views that onResume and setAppSettings need.
     */
    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // permitAll turns off StrictMode detection on this thread. Disk reads made on the main
        // thread, such as the raw resource and local JSON reads in onResume, are therefore not
        // flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Fabric.with(this, new Crashlytics());
        
		// In stage mode the preview layout is used and its shimmer starts at once. Otherwise the
		// plain splash layout is used. Both layouts are expected to contain dynamic_splash and
		// progress_bar.
		if(Constants.MiraLio_Stage){
			setContentView(R.layout.preview_splash);
			ShimmerFrameLayout mShimmerViewContainer = (ShimmerFrameLayout) findViewById(R.id.shimmer_view_container);
			mShimmerViewContainer.startShimmerAnimation();
		}
		else
			setContentView(R.layout.splash);

        dynamicSplash = (ImageView)findViewById(R.id.dynamic_splash);

        // Each launch marks the user as logged out before any navigation decision is made.
        sharedPrefHelper.setUserLoginStatus(SplashActivity.this, false);

        mProgress = (SpinKitView)findViewById(R.id.progress_bar);
	}

    /**
     * Looks up the image view again and plays the fade_in animation on it. onResume calls this on
     * every resume, even when the worker has already started.
     */
    private void startAnimating(){
        dynamicSplash = (ImageView)findViewById(R.id.dynamic_splash);
        Animation fadeInAnimation = AnimationUtils.loadAnimation(this,
                R.anim.fade_in);
        dynamicSplash.startAnimation(fadeInAnimation);
    }

    /**
     * On the UI thread, this applies stored settings and shows a splash image before the worker
     * starts. When it is not the first run, the saved model is used, or the bundled "start" raw
     * JSON if nothing is saved. On the first run, only the bundled file is used.
     */
    @SuppressWarnings("deprecation")
    @Override
	protected void onResume(){
		super.onResume();

        Drawable offlineSplash = null;

        if (!Constants.MiraLio_Stage) {
            // The not-first-run branch. The saved main model, looked up by username, takes
            // priority. The bundled raw file is a fallback when that lookup returns null.
            if (!sharedPrefHelper.getFirstTime()) {
                MainModel localObj = jParserNew.getMainJSONFromLocalByID(SplashActivity.this, sharedPrefHelper.getUsername(), true, false, false);

                if (getIntent().hasExtra("pushScreenID"))
                    pushNotified = true;

                // With no saved model, the bundled "start" resource is parsed instead. Any
                // exception while parsing or applying it is only printed, and offlineSplash then
                // stays null.
                if (localObj == null) {
                    final int mainJsonFile = getResources().getIdentifier("start", "raw", context.getPackageName());
                    InputStream inputStream = getResources().openRawResource(mainJsonFile);
                    MainModel newLocalObj;

                    try {
                        newLocalObj = jParserNew.getJSONMainOffline(SplashActivity.this, sharedPrefHelper.getUsername(), inputStream);

                        setAppSettings(newLocalObj);

                        setAnalytics(newLocalObj);

                        setAppLanguage(newLocalObj);

                        offlineSplash = imageManager.getOfflineImg(newLocalObj, context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    setAppSettings(localObj);

                    setAnalytics(localObj);

                    setAppLanguage(localObj);

                    offlineSplash = imageManager.getImage(localObj.getSplashImage(), SplashActivity.this);
                }

            } else {
                // Only on the first run is the tab height from the tab_rel_height dimension
                // stored. setAnalytics is not called on this path.
                int relHeight = (int) getResources().getDimension(R.dimen.tab_rel_height);
                sharedPrefHelper.setTabHeight(SplashActivity.this, relHeight);

                final int mainJsonFile = getResources().getIdentifier("start", "raw", context.getPackageName());
                InputStream inputStream = getResources().openRawResource(mainJsonFile);

                final int introJsonFile = getResources().getIdentifier("intro", "raw", context.getPackageName());
                InputStream introInputStream = getResources().openRawResource(introJsonFile);
                MainModel newLocalObj;

                try {
                    newLocalObj = jParserNew
                            .getJSONMainOffline(
                                    SplashActivity.this,
                                    sharedPrefHelper.getUsername().replaceAll(
                                            "[-+.^:,@]", ""), inputStream);

                    setAppSettings(newLocalObj);

                    setAppLanguage(newLocalObj);

                    offlineSplash = imageManager.getOfflineImg(newLocalObj, context);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }

            // If no image was obtained, offlineSplash is null here, and the view is left with no
            // drawable.
            dynamicSplash.setImageDrawable(offlineSplash);

        } else {
            // Stage mode clears the local files and stores only the tab height. No model is read
            // and no splash image is set.
            fileDownloader.clearLocalFiles(context);

            int relHeight = (int) getResources().getDimension(R.dimen.tab_rel_height);
            sharedPrefHelper.setTabHeight(SplashActivity.this, relHeight);
        }

		// One worker per splash, started on the first onResume. Network, parsing and navigation run
		// there, and UI work is posted back.
		Thread myThread = new Thread() {
            public void run() {
                try {
                    // When offline, the worker waits three seconds before doing anything else, so
                    // the splash stays up longer.
                    if (!networkHelper.isConnected()) {
                        Thread.sleep(3000);
                    }
                    // mProgressStatus starts at 0 and is never reset, so this body runs once per
                    // activity instance.
                    while (mProgressStatus < 1) {
                        mProgressStatus += 1;
                        if (!Constants.MiraLio_Stage) {
                            // On the first run, a local copy of the main JSON is written first.
                            // Then the live main JSON is downloaded. Success clears the first-time
                            // flag, so later launches take the saved-model branch in onResume. A
                            // false result ends the process through System.exit(0).
                            if (sharedPrefHelper.getFirstTime()) {
                                fileDownloader.copyMainLocalJSONFile(SplashActivity.this, sharedPrefHelper.getUsername(), jParserNew);

                                runOnUiThread(new Runnable() {
                                    @SuppressLint("NewApi")
                                    @Override
                                    public void run() {
                                        // The toast must be posted to the UI thread because this
                                        // code runs on the worker.
                                        Toast.makeText(getBaseContext(), getResources().getString(R.string.for_first_time), Toast.LENGTH_LONG).show();
                                    }
                                });
                                try {
                                    if (fileDownloader.downloadMainJson(SplashActivity.this, apiRequestManager.getMainJSON(sharedPrefHelper.getUsername(), context), sharedPrefHelper.getUsername())) {
                                        sharedPrefHelper.setFirstTime(false);
                                    } else {
                                        System.runFinalizersOnExit(true);
                                        System.exit(0);
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Starts a background reload of the local main model, passing the
                            // current connection state. The result is not used and nothing waits
                            // for it, so the navigation steps below can run before it finishes.
                            new AsyncTask<Void, Void, Void>() {
                                @Override
                                protected Void doInBackground(Void... voids) {
                                    jParserNew.getMainJSONFromLocalByID(SplashActivity.this,
                                            sharedPrefHelper.getUsername(), true, networkHelper.isConnected(), false);
                                    return null;
                                }
                            }.execute();
                        }
                    }
                    // Update the progress bar
                    mHandler.post(new Runnable() {
                        public void run() {
                            mProgress.setProgress(mProgressStatus);
                        }
                    });

                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // Runs even if the sleep was interrupted. Navigation is always attempted, and
                    // the activity finishes on every path except the ad path, where the ad
                    // listener finishes it.
                    Intent menuIntent = null;
                    if (!Constants.MiraLio_Stage) {
                        // Loads the navigation model and starts or stops data sharing, based on
                        // the flag that setAppSettings stored. If the first lookup returns null, a
                        // second lookup is tried with a key made of the preference constant plus
                        // the username.
                        NavigationModel navObj = jParserNew.getNavigationJSONFromLocal(SplashActivity.this, sharedPrefHelper.getUsername(), true, networkHelper.isConnected(), false);
                        startHuqService();

                        // The fallback lookup uses a key made of the constant NAV prefix plus the
                        // username.
                        if (navObj == null) {
                            navObj = jParserNew.getLocalNavigationJSON(SplashActivity.this, Constants.MiraLio_Preferences_NAVUrl + sharedPrefHelper.getUsername());
                        }

                        if (navObj != null) {
                            try {
                                JSONParser jParser = new JSONParser();
                                IntroModel introObj = jParser.getIntroJSONFromLocal(SplashActivity.this, sharedPrefHelper.getUsername(), true,
                                        networkHelper.isConnected(), false);

                                // An intro message that is neither null nor the text "null" is
                                // stored. showIntroMsg is set when nothing was stored before or
                                // the stored value differs. Any exception here is ignored, so the
                                // intent is still built.
                                if (introObj != null) {
                                    try {
                                        if (introObj.getIntroMessage() != null && !introObj.getIntroMessage().equals("null")) {
                                            if (sharedPrefHelper.getIntroMessage() != null) {
                                                if (!sharedPrefHelper.getIntroMessage().equals(introObj)) {
                                                    sharedPrefHelper.setIntroMessage(introObj);
                                                    showIntroMsg = true;
                                                }
                                            } else {
                                                sharedPrefHelper.setIntroMessage(introObj);
                                                showIntroMsg = true;
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }

                                // When online, the live main model replaces the interstitial and
                                // banner ad settings that setAppSettings stored earlier. A missing
                                // code or the text "null" turns that ad type off.
                                if (networkHelper.isConnected()) {
                                    MainModel liveObj = apiRequestManager.getMainJSON(sharedPrefHelper.getUsername(), SplashActivity.this);

                                    if (liveObj != null) {
                                        if (liveObj.getAdMobCode() != null && !liveObj.getAdMobCode().equals("null")) {
                                            sharedPrefHelper.setAdUnitID(liveObj.getAdMobCode());
                                            if (!liveObj.getAdMobCode().equals("null"))
                                                sharedPrefHelper.setIsAdEnabled(liveObj.isAdEnabled());
                                            else
                                                sharedPrefHelper.setIsAdEnabled(false);
                                        } else {
                                            sharedPrefHelper.setIsAdEnabled(false);
                                        }

                                        if (liveObj.getAdMobBannerCode() != null && !liveObj.getAdMobBannerCode().equals("null")) {
                                            sharedPrefHelper.setBannerAdUnitID(liveObj.getAdMobBannerCode());
                                            if (!liveObj.getAdMobBannerCode().equals("null"))
                                                sharedPrefHelper.setIsBannerAdEnabled(liveObj.isBannerAdEnabled());
                                            else
                                                sharedPrefHelper.setIsBannerAdEnabled(false);
                                        } else {
                                            sharedPrefHelper.setIsBannerAdEnabled(false);
                                        }
                                    }
                                }

                                sharedPrefHelper.setUserLoginRegistrationActive(context, navObj.isRegistrationActive());

                                // Type 0 selects the tab menu and MainActivity. Any other type
                                // turns tabs off and picks aveNavigationActivity for 1,
                                // SlidingMenu for 2 and ListMenu otherwise. When app-start login
                                // is required, UserLogin is used instead, whatever the type.
                                if (navObj.getType() == 0) {
                                    sharedPrefHelper.setIsTabMenu(SplashActivity.this, true);
                                    sharedPrefHelper.setTabActive(SplashActivity.this, true);
                                    if (!navObj.isAppStartLogin())
                                        menuIntent = new Intent(SplashActivity.this, MainActivity.class);
                                    else
                                        menuIntent = new Intent(SplashActivity.this, UserLogin.class);

                                    menuIntent.putExtra("localObj", MenuHelper.checkNavItems(navObj, SplashActivity.this));
                                    menuIntent.putExtra("introMsg", showIntroMsg);

                                } else {
                                    sharedPrefHelper.setIsTabMenu(SplashActivity.this, false);
                                    sharedPrefHelper.setTabActive(SplashActivity.this, false);
                                    if (!navObj.isAppStartLogin()) {
                                        if (navObj.getType() == 1)
                                            menuIntent = new Intent(SplashActivity.this, aveNavigationActivity.class);
                                        else if (navObj.getType() == 2)
                                            menuIntent = new Intent(SplashActivity.this, SlidingMenu.class);
                                        else
                                            menuIntent = new Intent(SplashActivity.this, ListMenu.class);
                                    } else {
                                        menuIntent = new Intent(SplashActivity.this, UserLogin.class);
                                    }

                                    menuIntent.putExtra("localObj", MenuHelper.checkNavItems(navObj, SplashActivity.this));
                                    menuIntent.putExtra("introMsg", showIntroMsg);
                                }

                                // The push target and message pass straight through from the
                                // launching intent, so the next screen can open the notified
                                // screen.
                                if (pushNotified) {
                                    menuIntent.putExtra("pushScreenID", getIntent().getStringExtra("pushScreenID"));
                                    menuIntent.putExtra("pushScreenType", getIntent().getStringExtra("pushScreenType"));
                                    menuIntent.putExtra("pushMessage", getIntent().getStringExtra("pushMessage"));
                                    menuIntent.putExtra("pushNotified", true);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Shows an interstitial before moving on only when an intent exists
                            // and ads are enabled. The flag read here may already hold the live
                            // value written above. Ad objects must be created on the UI thread,
                            // hence runOnUiThread.
                            if (menuIntent != null && sharedPrefHelper.getIsAdEnabled()) {
                                final Intent finalMenuIntent = menuIntent;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        interstitial = new InterstitialAd(context);
                                        interstitial.setAdUnitId(sharedPrefHelper.getAdUnitID());
                                        interstitial.setAdListener(new AdListener() {
                                            public void onAdLoaded() {
                                                // After a load, the ad is shown, and closing it
                                                // leads to onAdClosed, which navigates. A failed
                                                // load navigates at once. Leaving the app through
                                                // the ad does nothing, so the splash waits for
                                                // onAdClosed.
                                                if (interstitial.isLoaded()) {
                                                    interstitial.show();
                                                } else {
                                                    startActivity(finalMenuIntent);
                                                    finish();
                                                }
                                            }

                                            @Override
                                            public void onAdFailedToLoad(int errorCode) {
                                                startActivity(finalMenuIntent);
                                                finish();
                                            }

                                            @Override
                                            public void onAdClosed() {
                                                startActivity(finalMenuIntent);
                                                finish();
                                            }

                                            @Override
                                            public void onAdLeftApplication() {
                                            }
                                        });
                                        AdRequest adRequest = new AdRequest.Builder()
                                                .build();
                                        interstitial.loadAd(adRequest);
                                    }
                                });
                            } else {
                                // Without ads, the next screen is started directly from the
                                // worker, or an error toast is posted. The splash finishes in both
                                // cases.
                                if (menuIntent != null)
                                    startActivity(menuIntent);
                                else {
                                    runOnUiThread(new Runnable() {
                                        @SuppressLint("NewApi")
                                        @Override
                                        public void run() {
                                            Toast.makeText(getBaseContext(), getResources().getString(R.string.there_is_problem_try_again), Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }
                                finish();
                            }
                        } else {
                            // No navigation model was found by either lookup. The user sees a
                            // retry message, and the splash closes without starting another
                            // screen.
                            runOnUiThread(new Runnable() {
                                @SuppressLint("NewApi")
                                @Override
                                public void run() {
                                    Toast.makeText(getBaseContext(), getResources().getString(R.string.there_is_problem_try_again), Toast.LENGTH_LONG).show();
                                }
                            });
                            finish();
                        }

                    } else {
                        // Stage mode always goes to LoginActivity after a six-second pause, with a
                        // fade transition.
                        Intent loginIntent = new Intent(SplashActivity.this, LoginActivity.class);
                        try {
                            Thread.sleep(6000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        startActivity(loginIntent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        finish();
                    }
                }
            }
        };
        // The worker starts only on the first resume. Later resumes still redo the preference and
        // image work above and restart the fade.
        if (!workerStarted) {
            workerStarted = true;
            myThread.start();
        }
        startAnimating();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

    /**
     * Copies display, data-sharing and ad settings from a main model into preferences. mProgress
     * must already be set, which onCreate does. All errors are caught and printed, so a failure
     * part-way leaves the earlier settings written and skips the rest.
     */
    public void setAppSettings(MainModel localObj) {
        try {
            // A null model only clears the logo URL. The next call on localObj then throws, and
            // the outer catch ends the method.
            if (localObj != null) {
                if (localObj.getLogoImage() != null) {
                    sharedPrefHelper.setLogoURL(localObj.getLogoImage().getImageURL().replace("http://", "").replace("https://", ""));
                } else
                    sharedPrefHelper.setLogoURL("");
            } else
                sharedPrefHelper.setLogoURL("");

            if (!localObj.isHuqService()) {
                sharedPrefHelper.setDataShareStatus(false);
            } else {
                sharedPrefHelper.setDataShareStatus(true);
            }

            //Set Colors
            if (localObj.getNavBarTintColor() != null && !localObj.getNavBarTintColor().equals("null")) {
                sharedPrefHelper.setActionBarColor(SplashActivity.this, screenHelper.setColorUnselected(localObj.getNavBarTintColor()));
            }

            // A type of 0 leaves the previously stored animation type in place.
            if (localObj.getProgressAnimationType() != 0) {
                sharedPrefHelper.setProgressAnimationType(localObj.getProgressAnimationType());
            }

            sharedPrefHelper.setAskBeforeExit(localObj.isAskBeforeExit());

            sharedPrefHelper.setRateApp(localObj.isRateApp());

            //Set Progress Bar Color

            if (localObj.getProgressAnimationColor() != null) {
                try {
                    int returnedColor = screenHelper.setColorUnselected(localObj.getProgressAnimationColor());
                    sharedPrefHelper.setProgressAnimationColor(returnedColor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The drawable is applied after the progress colour and type are stored, presumably so
            // that ProgressView reads the new values.
            mProgress.setIndeterminateDrawable(ProgressView.getProgressDrawable());

            // Unlike the live check in the worker, this uses the model's enabled flag directly,
            // whenever a code other than "null" is present.
            if (localObj.getAdMobCode() != null && !localObj.getAdMobCode().equals("null")) {
                sharedPrefHelper.setAdUnitID(localObj.getAdMobCode());
                sharedPrefHelper.setIsAdEnabled(localObj.isAdEnabled());
            } else {
                sharedPrefHelper.setIsAdEnabled(false);
            }

            if (localObj.getAdMobBannerCode() != null && !localObj.getAdMobBannerCode().equals("null")) {
                sharedPrefHelper.setBannerAdUnitID(localObj.getAdMobBannerCode());
                sharedPrefHelper.setIsBannerAdEnabled(localObj.isBannerAdEnabled());
            } else {
                sharedPrefHelper.setIsBannerAdEnabled(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the model's default language and locale codes, then decides whether to apply a
     * language the user picked. If the user never picked one, or it is not in the comma-separated
     * locale codes, the device language preference is cleared. Otherwise the matching country code
     * is looked up and applied as the app locale.
     */
    public void setAppLanguage(MainModel localObj) {
        //Set App Language
        try {
            sharedPrefHelper.setDefaultLang(SplashActivity.this, localObj.getDefaultLanguage());
            sharedPrefHelper.setLocaleCodes(SplashActivity.this, localObj.getLocaleCodes());
            if (!sharedPrefHelper.getLanguageSetByUser()) {
                sharedPrefHelper.setDeviceLang(SplashActivity.this, null);
            } else if (!Arrays.asList(sharedPrefHelper.getLocaleCodes().split(",")).contains(sharedPrefHelper.getDeviceLang())) {
                sharedPrefHelper.setDeviceLang(SplashActivity.this, null);
            } else {
                List<String> supported_language_codes = Arrays.asList(context.getResources().getStringArray(R.array.supported_languages_language_codes));
                List<String> supported_language_country_codes = Arrays.asList(context.getResources().getStringArray(R.array.supported_languages_country_codes));

                // The language code's position in the supported-codes array is used to read the
                // country at the same position in the parallel array. If the code is not there,
                // the index is -1, get throws, and the catch below applies the fallback.
                int index = supported_language_codes.indexOf(sharedPrefHelper.getDeviceLang().toLowerCase());

                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                Configuration conf = context.getResources().getConfiguration();

                Locale locale = new Locale(sharedPrefHelper.getDeviceLang(), supported_language_country_codes.get(index));
                // Sets both the JVM default locale and the resource configuration, so that strings
                // loaded later use the chosen language.
                Locale.setDefault(locale);
                conf.locale = locale;

                context.getResources().updateConfiguration(conf, dm);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // On any failure, including a null model, the language settings fall back to "TR", and
            // the device language is cleared.
            sharedPrefHelper.setDefaultLang(SplashActivity.this, "TR");
            sharedPrefHelper.setLocaleCodes(SplashActivity.this, "TR");
            sharedPrefHelper.setDeviceLang(SplashActivity.this, null);
        }
    }

    /**
     * Sets up a tracker for the model's tracking ID, outside stage mode. The app-level tracker is
     * registered and a "Splash" view is sent only when a connection is present. Exceptions are
     * printed and otherwise ignored.
     */
    public void setAnalytics(MainModel localObj) {
        try {
            if (!Constants.MiraLio_Stage && localObj.getGATrackingId() != null) {
                mGATracker = GoogleAnalytics.getInstance(context);
                myTracker = mGATracker.getTracker(localObj.getGATrackingId());

                if (networkHelper.isConnected()) {
                    app.setTracker(localObj.getGATrackingId());
                    myTracker.sendView("Splash");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the worker once the navigation model has loaded. It acts only when connected.
     * When the preference set by setAppSettings allows data sharing, it starts recording.
     * Otherwise it stops any existing instance. Errors are logged with their message.
     */
    private void startHuqService() {
        try {
            if (networkHelper.isConnected()) {
                if (sharedPrefHelper.getDataShareStatus()) {
                    HISourceKit.getInstance().recordWithAPIKey("YOUR_HUQ_API_KEY", getApplication());
                } else if (HISourceKit.getInstance() != null) {
                    HISourceKit.getInstance().stopRecording();
                }
            }
        } catch (Exception e) {
            Log.e("Huq service error : ", e.getLocalizedMessage());
        }
    }
}
