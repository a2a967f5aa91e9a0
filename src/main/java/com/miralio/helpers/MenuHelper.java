/*
 * Holds the fixed list of screen types the menu can open and uses it in two ways: checkNavItems
 * drops navigation items of other types, and showIntro offers an open button only for a known
 * type. Push and intro messages both end in openScreen, which asks the menu activity for the
 * fragment of one id and type and shows it.
 */
package com.miralio.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.miralio.MiraLioApplication;
import com.miralio.activities.AveActivity;
import com.miralio.activities.AveMenuActivity;
import com.miralio.models.IntroModel;
import com.miralio.models.NavigationItemModel;
import com.miralio.models.NavigationModel;
import com.miralio.models.ScreenModel;
import com.miralio.preview.R;
import com.miralio.util.ProgressView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Menu helpers: keeps the navigation items the app can show, and opens the screen a push or intro
 * message names.
 */
public class MenuHelper {

    /** The screen types AveMenuActivity.getFragment can show. */
    private static final List<String> SCREEN_TYPES = Arrays.asList("aveWebView", "aveMainListView",
            "aveRSSView", "aveHtmlView", "aveFormView", "aveCustomScreenView", "aveMapView", "aveTweetView",
            "aveYoutubeView", "avePhotoGalleryView", "aveRadioBroadcastView", "aveTvBroadcastView",
            "aveMP3View", "aveTodoListView", "aveNoteView", "aveNotificationBoxView", "aveSettingsView",
            "aveCallNowView", "aveShareView");

    /**
     * Filters in place: the model's item list is replaced by a new list holding only the known
     * types, in their original order with duplicates kept, and the same object is returned. For
     * items typed aveWebView, aveChatView and aveMapView, only the first and third remain. A null
     * model or null item list comes back untouched.
     */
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

    /** Whether the menus can open a screen of this type. */
    public static boolean checkActivity(Context context, String type) {
        return SCREEN_TYPES.contains(type);
    }

    public static void pushNotified(Activity activity, ScreenModel screenModel, Intent intent, MiraLioApplication app, ProgressView progressView) {
        // The push intent must carry "pushScreenID" as a decimal string and "pushScreenType";
        // openScreen parses the id.
        openScreen(activity, intent.getStringExtra("pushScreenID"), intent.getStringExtra("pushScreenType"));
    }

    public static void showIntro(final Activity activity, MiraLioApplication app, ProgressView progressView, final IntroModel introModel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(R.string.app_name)
                .setMessage(AveActivity.getLocalizedTitle(activity, introModel.getIntroMessage()))
                .setNegativeButton(R.string.OK, null).setIcon(R.drawable.icon);
        // Without a known type the dialog has only the OK button, whose null listener just closes
        // it.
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

    /** Opens the screen of this id and type in the menu as choosing it in the menu would. */
    private static void openScreen(Activity activity, String screenId, String screenType) {
        // The activity passed in must be an AveMenuActivity; the cast fails for any other
        // activity.
        AveMenuActivity menu = (AveMenuActivity) activity;
        // Single-element arrays with index 0 ask getFragment for one screen. Integer.parseInt
        // needs digits, so an id such as "12" works, while null or "abc" throws
        // NumberFormatException.
        Fragment fragment = menu.getFragment(0, new String[]{screenType}, new int[]{Integer.parseInt(screenId)}, new Boolean[]{false}, menu);
        // A null fragment shows nothing; the title is read from menu.screenModel as it stands
        // after getFragment returns.
        if (fragment != null)
            menu.showScreen(fragment, AveActivity.getLocalizedTitle(menu, menu.screenModel.getTitle()));
    }
}
