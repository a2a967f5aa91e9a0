/*
 * Drives the four menu activities with Robolectric, using intents built from the demo navigation
 * JSON or from an inline document. The open helper builds the activity and drains the main looper.
 * screenId reads the "screenId" argument of the fragment in content_frame to show which screen a
 * menu opened. TestServer is started before each test. SharedPrefHelper sets the stored options
 * (tab height, role, rating, exit prompt) before a menu is created, and the menu reads them then.
 */
package com.miralio.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.miralio.fragments.UserLoginFragment;
import com.miralio.helpers.MenuHelper;
import com.miralio.helpers.SharedPrefHelper;
import com.miralio.models.IntroModel;
import com.miralio.models.NavigationModel;
import com.miralio.models.ScreenModel;
import com.miralio.preview.R;
import com.miralio.test.MiralioTestRunner;
import com.miralio.test.TestServer;
import com.miralio.util.Constants;
import com.miralio.views.EmptyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The four menus and AveMenuActivity's jobs: items, roles, push, intro, rating, screens, exit. */
@RunWith(MiralioTestRunner.class)
public class MenusTest {

    private Context ctx;
    private SharedPrefHelper prefs;

    @Before
    public void setUp() {
        // Started before each test; the rating test reads what it receives from its data
        // directory.
        TestServer.start();
        ctx = RuntimeEnvironment.getApplication();
        prefs = new SharedPrefHelper(ctx);
    }

    @Test
    public void everyMenuTypeShowsItsItems() throws Exception {
        // Stored before MainActivity is created, so every tab in the row gets height 90.
        prefs.setTabHeight(ctx, 90);
        // The demo navigation document yields 18 items in every menu type.
        assertEquals(18, ((ListView) open(ListMenu.class, intent(null)).findViewById(R.id.menu_list)).getCount());
        SlidingMenu sliding = open(SlidingMenu.class, intent(null));
        assertEquals(18, ((ListView) sliding.findViewById(R.id.menu_drawer_list)).getCount());
        // The sliding menu is expected to open screen 101 on start, without any click.
        assertEquals(101, screenId(sliding));
        MainActivity tabs = open(MainActivity.class, intent(null));
        LinearLayout row = (LinearLayout) tabs.findViewById(R.id.menu_tab_row);
        assertEquals(18, row.getChildCount());
        assertEquals(90, row.getChildAt(0).getLayoutParams().height);
        aveNavigationActivity nav = open(aveNavigationActivity.class, intent(null));
        Spinner spinner = (Spinner) nav.getActionBar().getCustomView();
        assertEquals(18, spinner.getCount());
        spinner.setSelection(3);
        // The spinner's selection is handled through the main looper, so it is drained before the
        // screen is read.
        idle();
        assertEquals(104, screenId(nav));
    }

    @Test
    public void itemsWithRolesShowOnlyForThoseRoles() throws Exception {
        // A has an empty role list and B has none; both are expected for any role. C is limited to
        // role 2.
        String nav = "{\"type\":3,\"items\":[{\"title\":\"A\",\"screenType\":\"aveWebView\",\"roles\":[]},"
                + "{\"title\":\"B\",\"screenType\":\"aveWebView\"},{\"title\":\"C\",\"screenType\":\"aveWebView\",\"roles\":[2]}]}";
        prefs.setUserRole("2");
        assertArrayEquals(new String[]{"A", "B", "C"}, open(ListMenu.class, intent(nav)).titleList);
        prefs.setUserRole("3");
        assertArrayEquals(new String[]{"A", "B"}, open(ListMenu.class, intent(nav)).titleList);
    }

    @Test
    public void pushShowsItsMessageOrOpensItsScreenInEveryMenu() throws Exception {
        // Id "-1" with type "null" only shows the push message in an alert.
        open(ListMenu.class, push("-1", "null"));
        assertEquals("m-1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // An unknown screen type still shows the message instead of a screen.
        open(ListMenu.class, push("101", "aveUnknownView"));
        assertEquals("m101", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Each menu kind must open pushed screen 104 directly and take its title.
        for (Class<? extends AveMenuActivity> kind : Arrays.asList(ListMenu.class, MainActivity.class, SlidingMenu.class, aveNavigationActivity.class)) {
            AveMenuActivity menu = open(kind, push("104", "aveHtmlView"));
            assertEquals(104, screenId(menu));
            assertEquals("HTML", menu.getTitle());
        }
        // ListMenu hides its list while a screen is in content_frame.
        assertEquals(View.GONE, open(ListMenu.class, push("104", "aveHtmlView")).findViewById(R.id.menu_list).getVisibility());
        // A share screen opens as its own activity with the ScreenModel as an extra, not as a
        // fragment.
        Intent next = shadowOf(open(ListMenu.class, push("119", "aveShareView"))).getNextStartedActivity();
        assertEquals(aveShareView.class.getName(), next.getComponent().getClassName());
        assertEquals("Share", ((ScreenModel) next.getSerializableExtra("screenModel")).getTitle());
    }

    @Test
    public void introShowsOnceAndOpensItsScreen() throws Exception {
        // MiraLio_Stage is static, so the original value is restored in finally; otherwise later
        // tests would run on the published path.
        boolean stage = Constants.MiraLio_Stage;
        Constants.MiraLio_Stage = false;
        try {
            open(ListMenu.class, splashToMenu());
            assertEquals("Welcome to the demo app", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
            // The default of true means only a present false extra passes, so the second splash
            // run no longer asks for the intro.
            assertFalse(splashToMenu().getBooleanExtra("introMsg", true));
        } finally {
            Constants.MiraLio_Stage = stage;
        }
        // The stored intro points at screen 102, which the dialog's positive button must open.
        prefs.setIntroMessage(new Gson().fromJson("{\"introMessage\":\"Hi\",\"introMessageScreenID\":\"102\","
                + "\"introMessageScreenType\":\"aveMainListView\"}", IntroModel.class));
        ListMenu menu = open(ListMenu.class, intent(null).putExtra("introMsg", true));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(102, screenId(menu));
    }

    @Test
    public void backFromAMainListRowReturnsToTheMainListThenTheMenu() throws Exception {
        ListMenu menu = open(ListMenu.class, intent(null));
        ListView list = (ListView) menu.findViewById(R.id.menu_list);
        list.performItemClick(null, Arrays.asList(menu.titleList).indexOf("Main List"), 0);
        idle();
        ListView rows = (ListView) menu.getFragmentManager().findFragmentById(R.id.content_frame).getView();
        // Row 0 of the main list opens screen 104, which pushes 102 onto the back path.
        rows.performItemClick(null, 0, 0);
        assertEquals(104, screenId(menu));
        // First back returns to the main list (102). The second removes the fragment and shows the
        // menu list again.
        menu.onBackPressed();
        assertEquals(102, screenId(menu));
        menu.onBackPressed();
        idle();
        assertNull(menu.getFragmentManager().findFragmentById(R.id.content_frame));
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void lowRatingOnTheThirdLaunchSendsFeedbackToTheServer() throws Exception {
        // Each open calls the rating dialog's show, which counts a launch. The test expects
        // nothing on launches 1 and 2 and a dialog on launch 3.
        prefs.setRateApp(true);
        open(ListMenu.class, intent(null));
        open(ListMenu.class, intent(null));
        assertNull(ShadowDialog.getLatestDialog());
        open(ListMenu.class, intent(null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.rating_dialog_bar)).setRating(2);
        ((EditText) dialog.findViewById(R.id.rating_dialog_feedback)).setText("Too slow");
        dialog.findViewById(R.id.rating_dialog_form_submit).performClick();
        File file = new File(TestServer.dataDir(), "feedback.txt");
        String sent = "";
        // Polls up to 200 times, 50 ms apart (about 10 s), until the file holds a full line.
        for (int i = 0; i < 200 && !sent.contains("\n"); i++, Thread.sleep(50))
            sent = file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
        // The line is expected as name|stars|feedback, with the stars from the bar.
        assertEquals("demoapp|2|Too slow\n", sent);
    }

    @Test
    public void specialItemsDialShareAskForLoginOrFail() throws Exception {
        ListMenu menu = open(ListMenu.class, intent(null));
        ListView list = (ListView) menu.findViewById(R.id.menu_list);
        List<String> titles = Arrays.asList(menu.titleList);
        list.performItemClick(null, titles.indexOf("Call Now"), 0);
        assertEquals("tel:+905551112233", shadowOf(menu).getNextStartedActivity().getDataString());
        list.performItemClick(null, titles.indexOf("Share"), 0);
        // The share activity is built from the intent the menu started; it must start a chooser
        // with the share text and finish itself.
        aveShareView share = Robolectric.buildActivity(aveShareView.class, shadowOf(menu).getNextStartedActivity()).create().get();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals("Check out the demo app", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(share.isFinishing());
        list.performItemClick(null, titles.indexOf("Notes"), 0);
        idle();
        // Notes is a protected item, so the login fragment is shown instead.
        assertTrue(menu.getFragmentManager().findFragmentById(R.id.content_frame) instanceof UserLoginFragment);
        // An unknown screen id gives null and an error toast, while a known id with an unknown
        // type gives an EmptyFragment.
        assertNull(menu.getFragment(0, new String[]{"aveWebView"}, new int[]{999}, new Boolean[]{false}, menu));
        assertEquals(ctx.getString(R.string.common_error), ShadowToast.getTextOfLatestToast());
        assertTrue(menu.getFragment(0, new String[]{"aveUnknownView"}, new int[]{101}, new Boolean[]{false}, menu) instanceof EmptyFragment);
    }

    @Test
    public void backAsksBeforeExit() throws Exception {
        prefs.setAskBeforeExit(true);
        ListMenu menu = open(ListMenu.class, intent(null));
        menu.onBackPressed();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(menu.isFinishing());
    }

    private static Intent intent(String nav) throws Exception {
        // With null, the demo document is read from the stub server's data, relative to the
        // working directory.
        String json = nav != null ? nav : new String(Files.readAllBytes(Paths.get("stubs/server/data/json/nav_demoapp.json")), "UTF-8");
        return new Intent().putExtra("localObj", MenuHelper.checkNavItems(new Gson().fromJson(json, NavigationModel.class), null));
    }

    private static Intent push(String id, String type) throws Exception {
        // The message is "m" plus the id, so each assertion can tell which push was shown.
        return intent(null).putExtra("pushNotified", true).putExtra("pushMessage", "m" + id)
                .putExtra("pushScreenID", id).putExtra("pushScreenType", type);
    }

    private static <T extends AveMenuActivity> T open(Class<T> menu, Intent intent) {
        // setup runs the lifecycle up to resume; idle then runs work those steps posted.
        T activity = Robolectric.buildActivity(menu, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int screenId(AveMenuActivity menu) {
        idle();
        // Throws NullPointerException if content_frame holds no fragment.
        return menu.getFragmentManager().findFragmentById(R.id.content_frame).getArguments().getInt("screenId");
    }

    /** The intent the published splash opens its menu with. */
    private static Intent splashToMenu() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        // Polls up to 400 times, 50 ms apart (about 20 s), for the splash to start the menu.
        for (int i = 0; i < 400 && next == null; i++) {
            Thread.sleep(50);
            idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        return next;
    }
}
