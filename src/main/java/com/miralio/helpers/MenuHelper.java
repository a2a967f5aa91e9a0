package com.miralio.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.miralio.MiraLioApplication;
import com.miralio.activities.AveActivity;
import com.miralio.models.IntroModel;
import com.miralio.models.NavigationItemModel;
import com.miralio.models.NavigationModel;
import com.miralio.models.ScreenModel;
import com.miralio.preview.R;
import com.miralio.util.Constants;
import com.miralio.util.ProgressView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Menu helpers: keeps the navigation items the app can show, and opens the screen activity a push
 * or intro message names.
 */
public class MenuHelper {

    /** The screen types AveMenuActivity.getFragment can show. */
    private static final List<String> SCREEN_TYPES = Arrays.asList("aveWebView", "aveMainListView",
            "aveRSSView", "aveHtmlView", "aveFormView", "aveCustomScreenView", "aveMapView", "aveTweetView",
            "aveYoutubeView", "avePhotoGalleryView", "aveRadioBroadcastView", "aveTvBroadcastView",
            "aveMP3View", "aveTodoListView", "aveNoteView", "aveNotificationBoxView", "aveSettingsView",
            "aveCallNowView", "aveShareView");

    public static NavigationModel checkNavItems(NavigationModel navigationModel, Context context) {
        if (navigationModel == null || navigationModel.getItems() == null)
            return navigationModel;
        ArrayList<NavigationItemModel> items = new ArrayList<>();
        for (NavigationItemModel item : navigationModel.getItems()) {
            if (SCREEN_TYPES.contains(item.getScreenType()))
                items.add(item);
        }
        navigationModel.setItems(items);
        return navigationModel;
    }

    public static boolean checkActivity(Context context, String type) {
        try {
            Class.forName(Constants.Miralio_Preferences_PackageName_Activities + "." + type);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static void pushNotified(Activity activity, ScreenModel screenModel, Intent intent, MiraLioApplication app, ProgressView progressView) {
        openScreen(activity, intent.getStringExtra("pushScreenID"), intent.getStringExtra("pushScreenType"));
    }

    public static void showIntro(final Activity activity, MiraLioApplication app, ProgressView progressView, final IntroModel introModel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(R.string.app_name)
                .setMessage(AveActivity.getLocalizedTitle(activity, introModel.getIntroMessage()))
                .setNegativeButton(R.string.OK, null).setIcon(R.drawable.icon);
        if (checkActivity(activity, introModel.getIntroMessageScreenType())) {
            builder.setPositiveButton(R.string.menu_intro_open, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openScreen(activity, introModel.getIntroMessageScreenID(), introModel.getIntroMessageScreenType());
                }
            });
        }
        builder.show();
    }

    /** Loads the screen document by id and opens it in the activity of its type. */
    private static void openScreen(Activity activity, String screenId, String screenType) {
        try {
            Class<?> screenClass = Class.forName(Constants.Miralio_Preferences_PackageName_Activities + "." + screenType);
            ScreenModel screen = new JSONParser().getScreenJSONFromLocalByID(activity, screenId, true, new NetworkHelper(activity).isConnected(), false);
            if (screen == null) {
                Toast.makeText(activity, R.string.common_error, Toast.LENGTH_LONG).show();
                return;
            }
            Intent screenIntent = new Intent(activity, screenClass);
            screenIntent.putExtra("screenModel", screen);
            activity.startActivity(screenIntent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
