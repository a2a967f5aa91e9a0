/*
 * Drives a menu activity from the serialized navigation model in its launching intent. setupMenu
 * filters the items by user role into navigationItemModels and fills the parallel arrays
 * screenTypeList, screenIdList, isLoginActiveList and titleList, which showScreen and getFragment
 * index by one shared position. getFragment maps a screen type to a fragment and loads that
 * screen's model into the shared screenModel field. It then returns the fragment with arguments,
 * or opens the dialer or share activity and returns null. After creation, onPostCreate starts the
 * server session and push registration, then handles a pending push or intro, then the rating
 * prompt.
 */
package com.miralio.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.miralio.MiraLioApplication;
import com.miralio.fragments.UserLoginFragment;
import com.miralio.fragments.aveCustomScreenViewFragment;
import com.miralio.fragments.aveFormViewFragment;
import com.miralio.fragments.aveHtmlViewFragment;
import com.miralio.fragments.aveMP3ViewFragment;
import com.miralio.fragments.aveMainListViewFragment;
import com.miralio.fragments.aveMapViewFragment;
import com.miralio.fragments.aveNoteViewFragment;
import com.miralio.fragments.aveNotificationBoxViewFragment;
import com.miralio.fragments.avePhotoGalleryViewFragment;
import com.miralio.fragments.aveRSSViewFragment;
import com.miralio.fragments.aveRadioBroadcastViewFragment;
import com.miralio.fragments.aveSettingsViewFragment;
import com.miralio.fragments.aveTVBroadcastViewFragment;
import com.miralio.fragments.aveTodoListViewFragment;
import com.miralio.fragments.aveTweetViewFragment;
import com.miralio.fragments.aveWebViewFragment;
import com.miralio.fragments.aveYoutubeViewFragment;
import com.miralio.helpers.MenuHelper;
import com.miralio.helpers.SharedPrefHelper;
import com.miralio.models.IntroModel;
import com.miralio.models.MainModel;
import com.miralio.models.NavigationItemModel;
import com.miralio.models.NavigationModel;
import com.miralio.preview.R;
import com.miralio.util.ApiRequestManager;
import com.miralio.util.Constants;
import com.miralio.util.ProgressView;
import com.miralio.util.ServerUtilities;
import com.miralio.views.EmptyFragment;
import com.miralio.views.dialogs.RatingDialog;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Base activity for menu screens: session registration, push and intro handling,
 * and creation of the screen fragments.
 */

public class AveMenuActivity extends AveActivity {

    /**
     * Push client, created in onCreate and startSession and created again inside
     * registerBackground if still null.
     */
    GoogleCloudMessaging GCM;
    /**
     * Static, so startSession and the background task share it; read from shared preferences in
     * startSession and replaced by registerBackground when that read gives an empty string.
     */
    public static String RegId;
    public static String AndroidVersion;
    public static String DeviceModel;
    /**
     * Raised by getValidItems and never reset, so a second call adds to the earlier total.
     */
    public int numOfValidItems = 0;
    public ArrayList<NavigationItemModel> navigationItemModels;
    /**
     * One flag per item of the unfiltered list, true when the item passes the role check; its
     * indexes do not match the filtered arrays.
     */
    public Boolean[] validItemList;
    /**
     * Filtered result built by getValidItems, which then becomes navigationItemModels.
     */
    public ArrayList<NavigationItemModel> validNavItems;

    /**
     * Set from the "introMsg" extra; consulted only when no push is pending.
     */
    public boolean showIntro = false;
    public IntroModel introObject = null;
    public NavigationModel navigationModel;
    /**
     * isLoginActiveList, screenIdList and screenTypeList are parallel to the filtered
     * navigationItemModels, so one position picks the same item in each.
     */
    public Boolean[] isLoginActiveList;
    public int[] screenIdList;
    public String[] screenTypeList;
    /**
     * Set from the "pushNotified" extra; when true, checkPushAndIntro handles the push and skips
     * the intro.
     */
    public boolean pushNotified = false;
    public IntroModel introModel;
    public MainModel mainModel;

    /**
     * Fills the static version and device fields and the push client early; startSession sets them
     * again before they are used for registration.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidVersion = sharedPrefHelper.getVersionCode();
        DeviceModel = sharedPrefHelper.getDeviceModel();
        GCM = GoogleCloudMessaging.getInstance(this);

    }

    /** Localized titles of the items shown, parallel to screenTypeList. */
    public String[] titleList;

    /**
     * Setup shared by the menus: reads the intent, keeps the items the user's role may see and
     * builds the item arrays.
     */
    public void setupMenu() {
        // The navigation model must be in the intent under "localObj"; without it, or without
        // items, every array below has length 0 and the menu is empty.
        navigationModel = (NavigationModel) getIntent().getSerializableExtra("localObj");
        showIntro = getIntent().getBooleanExtra("introMsg", false);
        pushNotified = getIntent().getBooleanExtra("pushNotified", false);
        // A fresh list is built so navigationItemModels is never null, even when the model or its
        // items are missing.
        navigationItemModels = new ArrayList<>();
        if (navigationModel != null && navigationModel.getItems() != null)
            navigationItemModels.addAll(navigationModel.getItems());
        // Filtering has to come before the arrays are built so their positions match the shown
        // items; e.g. with 4 items where the second fails the role check, count is 3 and position
        // 1 is the original third item.
        getValidItems();

        int count = navigationItemModels.size();
        screenTypeList = new String[count];
        screenIdList = new int[count];
        isLoginActiveList = new Boolean[count];
        titleList = new String[count];
        for (int i = 0; i < count; i++) {
            NavigationItemModel item = navigationItemModels.get(i);
            screenTypeList[i] = item.getScreenType();
            screenIdList[i] = item.getAccountScreenID();
            isLoginActiveList[i] = item.isLoginActive();
            // The localized title is what showScreen later sets as the activity title for this
            // position.
            titleList[i] = getLocalizedTitle(this, item.getTitle());
        }
        // Colors the action bar from the stored setting; skipped when the activity has no action
        // bar.
        if (getActionBar() != null)
            getActionBar().setBackgroundDrawable(new ColorDrawable(sharedPrefHelper.getActionBarColor()));
    }

    /** Once the menu has shown its first screen: starts the session, runs the push/intro and rating checks. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs in this order each time the activity is created, including recreation after a
        // configuration change.
        startSession();
        checkPushAndIntro();
        checkRateStatus();
    }

    /**
     * Puts the screen of the given position into the content container; false when getFragment
     * gives none (no screen document, or a type that opens an activity).
     */
    public boolean showScreen(int position) {
        // A position outside the filtered list throws ArrayIndexOutOfBoundsException when
        // getFragment reads screenTypeList.
        return showScreen(getFragment(position, screenTypeList, screenIdList, isLoginActiveList, this), titleList[position]);
    }

    /** Puts the fragment into the content container under the title; false when there is none. */
    public boolean showScreen(Fragment fragment, String title) {
        if (fragment == null)
            return false;
        // replace removes whatever fragment was in content_frame; the transaction is not added to
        // the back stack, so Back does not return to the previous screen, and commit schedules the
        // change rather than applying it at once.
        getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        setTitle(title);
        return true;
    }

    /**
     * The request manager is created before the dialog so the form callback can use it later.
     */
    public void checkRateStatus(){
        final ApiRequestManager apiRequestManager = new ApiRequestManager();

        if(sharedPrefHelper.getRateApp()){
            RatingDialog ratingDialog = new RatingDialog.Builder(this)
                    .title(getString(R.string.rating_dialog_experience))
                    .positiveButtonText(getString(R.string.rating_dialog_remind_later))
                    .negativeButtonText(getString(R.string.rating_dialog_never))
                    .formTitle(getString(R.string.rating_dialog_feedback_title))
                    .formHint(getString(R.string.rating_dialog_suggestions))
                    .formSubmitText(getString(R.string.rating_dialog_submit))
                    .formCancelText(getString(R.string.rating_dialog_cancel))
                    .threshold(3)
                    .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                        @Override
                        public void onFormSubmitted(String feedback, int rating) {
                            // Runs when the feedback form is submitted; sends the text and star
                            // value, then shows a confirmation toast.
                            apiRequestManager.sendFeedback(AveMenuActivity.this, feedback, rating);
                            Toast.makeText(AveMenuActivity.this, getString(R.string.feedback_sent), Toast.LENGTH_SHORT).show();
                        }
                    }).session(3).build();
            // Back presses and outside touches leave the dialog open.
            ratingDialog.setCancelable(false);
            ratingDialog.setCanceledOnTouchOutside(false);
            ratingDialog.show();
        }

    }

    /**
     * Keeps only the navigation items allowed for the current user's role.
     */
    public void getValidItems() {
        // Role rule: an item with null or empty roles is shown to everyone; otherwise it is shown
        // only if one of its roles equals the stored user role. E.g. roles [2, 5] with user role 5
        // keeps the item, roles [2] with user role 5 drops it.
        try {

            if (navigationItemModels.size() > 0) {
                validItemList = new Boolean[navigationItemModels.size()];

                for (int i = 0; i < navigationItemModels.size(); i++) {
                    NavigationItemModel navigationItemModel = navigationItemModels.get(i);
                    if (navigationItemModel.getRoles() != null) {
                        ArrayList<Integer> roles = navigationItemModel.getRoles();
                        if (roles.size() > 0) {
                            boolean isExists = false;
                            for (int k = 0; k < roles.size(); k++) {
                                Integer role = roles.get(k);
                                if (role.equals(sharedPrefHelper.getUserRole())) {
                                    isExists = true;
                                    numOfValidItems++;
                                }
                            }
                            validItemList[i] = isExists;
                        } else {
                            validItemList[i] = true;
                            numOfValidItems++;
                        }
                    } else {
                        validItemList[i] = true;
                        numOfValidItems++;
                    }
                }
            }


            // On a first call with no items validItemList is still null, so this check throws into
            // the catch below and navigationItemModels stays the empty list.
            if (validItemList.length > 0) {
                validNavItems = new ArrayList<>();

                for (int l = 0; l < validItemList.length; l++) {
                    if (validItemList[l]) {
                        validNavItems.add(navigationItemModels.get(l));
                    }
                }
                // The list is reassigned rather than edited, so the navigation model's own item
                // list keeps every item.
                navigationItemModels = validNavItems;
            }
        } catch (Exception e) {
            // Any failure before the reassignment leaves navigationItemModels unfiltered.
            e.printStackTrace();
        }
    }


    /**
     * A push in the intent takes priority; the intro is considered only when pushNotified is
     * false.
     */
    public void checkPushAndIntro(){
        if (pushNotified) {
            String message = getIntent().getStringExtra("pushMessage");

            if (message != null) {
                // With a screen id of "-1" or the text "null", only the message is shown; the OK
                // handler is empty, so the button just closes the dialog.
                if (getIntent().getStringExtra("pushScreenID").equals("-1") || getIntent().getStringExtra("pushScreenID").equals("null")) {
                    new AlertDialog.Builder(AveMenuActivity.this).setTitle(io.huq.sourcekit.R.string.app_name).setMessage(message).setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                    }).setIcon(R.drawable.icon).show();
                } else {
                    // When MenuHelper.checkActivity accepts the push screen type,
                    // MenuHelper.pushNotified handles it with the current screenModel field, which
                    // getFragment also writes; otherwise the message falls back to a plain dialog.
                    if (MenuHelper.checkActivity(context, getIntent().getStringExtra("pushScreenType"))) {
                        MenuHelper.pushNotified(AveMenuActivity.this, screenModel, getIntent(), app, progressView);
                    } else {
                        new AlertDialog.Builder(AveMenuActivity.this).setTitle(io.huq.sourcekit.R.string.app_name).setMessage(message).setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                            }
                        }).setIcon(R.drawable.icon).show();
                    }
                }
            }
        } else if (showIntro) {
            try {
                // An intro with no screen id, or the text "null", is shown as a plain dialog of
                // the localized message; with a screen id it opens through showIntro. Either way
                // nothing appears when the localized message is null.
                introObject = sharedPrefHelper.getIntroMessage();
                if (introObject != null) {
                    if (introObject.getIntroMessageScreenID() == null || introObject.getIntroMessageScreenID().equals("null")) {
                        if (getLocalizedTitle(context, introObject.getIntroMessage()) != null)
                            new AlertDialog.Builder(AveMenuActivity.this).setTitle(io.huq.sourcekit.R.string.app_name).setMessage(getLocalizedTitle(context, introObject.getIntroMessage())).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {

                                }
                            }).setIcon(R.drawable.icon).show();
                    } else {
                        if (getLocalizedTitle(context, introObject.getIntroMessage()) != null) {
                            showIntro(this, app, introObject);
                        }
                    }
                }
            } catch (Exception e) {
                // Failures reading or showing the intro are only printed, so the menu still loads.
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the intro screen, creating the progress view on the UI thread first.
     *
     * @param introJson
     */
    public void showIntro(final Activity context, final MiraLioApplication app, final IntroModel introJson) {
        // runOnUiThread runs the block at once when already on the UI thread, as when called from
        // onPostCreate, so progressView is set before MenuHelper.showIntro receives it.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressView = new ProgressView(context);
            }
        });

        MenuHelper.showIntro(context, app, progressView, introJson);
    }

    public void showErrorMessage(String errorMessage) {
        // The dialog cannot be cancelled; its only button goes back through onBackPressed, which
        // may ask for exit confirmation first.
        new AlertDialog.Builder(this).setTitle(io.huq.sourcekit.R.string.app_name).setMessage(errorMessage).setCancelable(false).setNeutralButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                AveMenuActivity.this.onBackPressed();
            }
        }).setIcon(R.drawable.icon).show();
    }

    public void startSession() {
        // The application context is stored, which is not tied to this activity's lifetime.
        context = getApplicationContext();
        AndroidVersion = sharedPrefHelper.getVersionCode();
        DeviceModel = sharedPrefHelper.getDeviceModel();

        GCM = GoogleCloudMessaging.getInstance(this);
        sharedPrefHelper.setDeviceId();

        // Server and push registration need a connection and are skipped when
        // Constants.MiraLio_Stage is true.
        if (networkHelper.isConnected() && !Constants.MiraLio_Stage) {
            GCMRegistrar.checkDevice(this);
            GCMRegistrar.checkManifest(this);

            // Push registration is skipped whenever project_id equals "xxxxxx"; the same check
            // guards registerBackground below.
            if (!getString(R.string.project_id).equals("xxxxxx"))
                GCMRegistrar.register(this, getString(R.string.project_id));
            RegId = sharedPrefHelper.getRegistrationId(context);

            // When no id is stored yet, registerBackground fetches one off the main thread and
            // repeats the server registration with it.
            if (RegId.length() == 0) {
                if (!getString(R.string.project_id).equals("xxxxxx")) {
                    registerBackground();
                }
            }

            // Runs whether or not RegId is empty, so the session starts at once and
            // registerBackground may register it again with the new id.
            ServerUtilities.register(context, getResources().getString(R.string.miralio_username), sharedPrefHelper.getDeviceId(), AndroidVersion, sharedPrefHelper.getAppVersionName(context), sharedPrefHelper.getDeviceLang(), app.getLatitude(), app.getLongitude(), DeviceModel, RegId, Constants.SERVER_SESSION_START_URL);
        }
    }

    public void registerBackground() {

        // GCM.register blocks, so the retries and the second server registration run on an
        // AsyncTask thread.
        AsyncTask<Object, Object, Object> task = new AsyncTask<Object, Object, Object>() {
            protected String doInBackground(Object... params) {
                String msg = "";

                if (networkHelper.isConnected()) {
                    int i = 0;
                    // Retry registration up to five times
                    while (i < 5) {
                        // i is raised first; setting it to 5 after a successful register ends the
                        // loop, while an IOException retries at once with no delay, for at most
                        // five attempts.
                        i++;
                        try {
                            if (GCM == null) {
                                GCM = GoogleCloudMessaging.getInstance(context);
                            }
                            GCMRegistrar.register(context, getString(R.string.project_id));
                            RegId = GCM.register(getString(R.string.project_id));
                            i = 5;
                            msg = "Device registered, registration id=" + RegId;
                            // The new id is stored before the server call, so a later startSession
                            // finds it and skips registerBackground.
                            sharedPrefHelper.setRegistrationId(context, RegId);
                            ServerUtilities.register(context, getResources().getString(R.string.miralio_username), sharedPrefHelper.getDeviceId(), AndroidVersion, sharedPrefHelper.getAppVersionName(context), sharedPrefHelper.getDeviceLang(), app.getLatitude(), app.getLongitude(), DeviceModel, RegId, Constants.SERVER_SESSION_START_URL);
                        } catch (IOException ex) {
                            msg = ex.getMessage();
                        }
                    }
                }
                return msg;
            }
        };
        task.execute(null, null, null);
    }

    /**
     * Returns the id GCMRegistrar already holds; when that is empty it starts a registration and
     * still returns the empty string.
     */
    private String RegisterWithGCM() {
        GCMRegistrar.checkDevice(this);
        GCMRegistrar.checkManifest(this);
        String regId = GCMRegistrar.getRegistrationId(this);
        if (regId.equals("") && !getString(R.string.project_id).equals("xxxxxx")) {
            GCMRegistrar.register(this, getString(R.string.project_id));
        } else {
            Log.v("Registration", "Already registered, regId: " + regId);
        }
        return regId;
    }

    /**
     * The parameters shadow the fields of the same names; position must be valid for all three
     * arrays.
     */
    public Fragment getFragment(int position, String[] screenTypeList, int[] screenIdList, Boolean[] isLoginActiveList, Activity activity) {

        // Unknown types, including aveCallNowView and aveShareView, start as EmptyFragment.
        // Matching is exact and case-sensitive, e.g. "aveTvBroadcastView" selects
        // aveTVBroadcastViewFragment but "aveTVBroadcastView" would not.
        Fragment fragment = new EmptyFragment();
        switch (screenTypeList[position]) {
            case "aveWebView":
                fragment = new aveWebViewFragment();
                break;
            case "aveMainListView":
                fragment = new aveMainListViewFragment();
                break;
            case "aveRSSView":
                fragment = new aveRSSViewFragment();
                break;
            case "aveHtmlView":
                fragment = new aveHtmlViewFragment();
                break;
            case "aveFormView":
                fragment = new aveFormViewFragment();
                break;
            case "aveCustomScreenView":
                fragment = new aveCustomScreenViewFragment();
                break;
            case "aveMapView":
                fragment = new aveMapViewFragment();
                break;
            case "aveTweetView":
                fragment = new aveTweetViewFragment();
                break;
            case "aveYoutubeView":
                fragment = new aveYoutubeViewFragment();
                break;
            case "avePhotoGalleryView":
                fragment = new avePhotoGalleryViewFragment();
                break;
            case "aveRadioBroadcastView":
                fragment = new aveRadioBroadcastViewFragment();
                break;
            case "aveTvBroadcastView":
                fragment = new aveTVBroadcastViewFragment();
                break;
            case "aveMP3View":
                fragment = new aveMP3ViewFragment();
                break;
            case "aveTodoListView":
                fragment = new aveTodoListViewFragment();
                break;
            case "aveNoteView":
                fragment = new aveNoteViewFragment();
                break;
            case "aveNotificationBoxView":
                fragment = new aveNotificationBoxViewFragment();
                break;
            case "aveSettingsView":
                fragment = new aveSettingsViewFragment();
                break;
        }

        Bundle bundle = new Bundle();
        // The class name is built from the screen type, e.g. "aveRSSView" becomes
        // "com.miralio.activities.aveRSSView".
        bundle.putString("class", "com.miralio.activities." + screenTypeList[position]);
        bundle.putInt("screenId", screenIdList[position]);
        // Loads the screen's model by id into the shared screenModel field, passing the current
        // connection state as one of the flags.
        screenModel = jParserNew.getScreenJSONFromLocalByID(context, String.valueOf(screenIdList[position]), true, networkHelper.isConnected(), false);

        // Without a screen model the user sees a generic error, and null tells showScreen to
        // change nothing.
        if (screenModel == null) {
            Toast.makeText(this, getResources().getString(R.string.common_error), Toast.LENGTH_LONG).show();
            return null;
        } else {
            bundle.putSerializable("screenModel", screenModel);
            //Handling Call Now screen type, this is a special screen types which opens system dialer when it is created.
            if (screenTypeList[position].equals("aveCallNowView")) {
                // With no phone number the call-now screen falls through and returns the
                // EmptyFragment with its arguments.
                if (screenModel.getPhoneNumber() != null) {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + screenModel.getPhoneNumber()));
                    activity.startActivity(callIntent);
                    return null;
                }
            } else if (screenTypeList[position].equals("aveShareView")) {
                // Share screens open their own activity with the model and return null, so no
                // fragment replaces the current one.
                Intent i = new Intent(activity, aveShareView.class);
                i.putExtra("screenModel", screenModel);
                activity.startActivity(i);
                return null;
            } else {

                // Login-protected screens are swapped for UserLoginFragment while the user is
                // logged out; the bundle still carries class, screenId and screenModel, plus
                // screenType of the target.
                if (isLoginActiveList[position]) {
                    if (!sharedPrefHelper.getUserLoginStatus()) {
                        bundle.putString("screenType", screenTypeList[position]);
                        fragment = new UserLoginFragment();
                    }
                }
            }

            // Arguments are set before the fragment is attached; showScreen commits it right after
            // this returns.
            fragment.setArguments(bundle);

            return fragment;
        }
    }

    @Override
    public void onBackPressed() {
        // With the ask-before-exit setting on, Back closes the activity only through the Yes
        // button; Cancel has no callback, so the activity stays open.
        if (sharedPrefHelper.getAskBeforeExit()) {
            new MaterialDialog.Builder(this)
                    .title(io.huq.sourcekit.R.string.app_name)
                    .content(R.string.action_close_app)
                    .positiveText(R.string.yes)
                    .negativeText(R.string.cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            finish();
                        }
                    })
                    .show();
        } else {
            super.onBackPressed();
        }
    }

}
