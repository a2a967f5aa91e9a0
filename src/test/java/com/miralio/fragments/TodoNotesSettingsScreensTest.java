/*
 * Builds the to-do, notes, notification and settings screens through ListMenu.getFragment and
 * checks that changes survive building the screen again. Each show adds a fresh fragment, so a
 * second list can hold earlier items only if they were stored. prefs sets and reads the login
 * status, user role and locale codes that decide what the screens show.
 */
package com.miralio.fragments;

import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.miralio.activities.ListMenu;
import com.miralio.activities.SplashActivity;
import com.miralio.helpers.SharedPrefHelper;
import com.miralio.models.MainModel;
import com.miralio.preview.R;
import com.miralio.test.MiralioTestRunner;
import com.miralio.test.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileReader;
import java.util.Locale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The to-do, notes, notification box and settings screens as the menu builds them. */
@RunWith(MiralioTestRunner.class)
public class TodoNotesSettingsScreensTest {

    private ListMenu menu;
    private SharedPrefHelper prefs;

    @Before
    public void setUp() {
        TestServer.start();
        menu = Robolectric.buildActivity(ListMenu.class).setup().get();
        prefs = new SharedPrefHelper(menu);
    }

    @Test
    public void tasksAreTickedDeletedAndKept() {
        // With the login flag false, the plain to-do screen is built.
        Fragment todo = show("aveTodoListView", 114, false);
        add(todo, "Buy milk");
        add(todo, "Call Ann");
        // Tapping the second task ticks it; a new instance of the screen is then built to read the
        // stored state.
        list(todo).performItemClick(null, 1, 0);
        ListView again = list(show("aveTodoListView", 114, false));
        assertEquals(2, again.getCount());
        assertFalse(again.isItemChecked(0));
        // A long press on the first task deletes it, leaving "Call Ann" first, and its tick must
        // have been kept.
        again.getOnItemLongClickListener().onItemLongClick(again, null, 0, 0);
        again = list(show("aveTodoListView", 114, false));
        assertEquals("Call Ann", again.getItemAtPosition(0).toString());
        assertTrue(again.isItemChecked(0));
    }

    @Test
    public void notesAreEditedDeletedAndKept() {
        // Notes are built with the login flag true, so the login status is stored first;
        // logOutAsksForLoginAgain shows that without it a UserLoginFragment is built instead.
        prefs.setUserLoginStatus(menu, true);
        Fragment notes = show("aveNoteView", 115, true);
        add(notes, "Draft");
        list(notes).performItemClick(null, 0, 0);
        // Tapping a note opens an edit dialog whose view is the text field.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Final");
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        ListView again = list(show("aveNoteView", 115, true));
        assertEquals("Final", again.getItemAtPosition(0));
        again.performItemClick(null, 0, 0);
        // The neutral button deletes the note, so a rebuilt list must be empty.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEUTRAL);
        assertEquals(0, list(show("aveNoteView", 115, true)).getCount());
    }

    @Test
    public void notificationsShowNewestFirst() {
        ListView list = (ListView) show("aveNotificationBoxView", 116, false).getView();
        // Each item is a title and a body joined by a newline; index 0 must hold the newest and
        // index 2 the oldest.
        assertEquals("Sale\n20% off this week", list.getItemAtPosition(0));
        assertEquals("Welcome\nThanks for installing", list.getItemAtPosition(2));
    }

    @Test
    public void chosenLanguageIsAppliedOnTheNextStart() throws Exception {
        // Two locale codes give two rows, and tapping the second picks "tr".
        prefs.setLocaleCodes(menu, "en,tr");
        ListView list = (ListView) show("aveSettingsView", 117, false).getView();
        assertEquals(2, list.getCount());
        list.performItemClick(null, 1, 0);
        // Only create() is run, so setAppLanguage can be called directly with the stub app read
        // from disk; the resulting locale must be "tr" with region "TR".
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        splash.setAppLanguage(new Gson().fromJson(new FileReader("stubs/server/data/json/demoapp.json"), MainModel.class));
        assertEquals(new Locale("tr", "TR"), splash.getResources().getConfiguration().locale);
    }

    @Test
    public void logOutAsksForLoginAgain() {
        prefs.setUserLoginStatus(menu, true);
        prefs.setUserRole("2");
        ListView list = (ListView) show("aveSettingsView", 117, false).getView();
        // The first row logs out: the list empties, the role is cleared, and a screen that needs
        // login is now built as UserLoginFragment.
        list.performItemClick(null, 0, 0);
        assertEquals(0, list.getCount());
        assertNull(prefs.getUserRole());
        assertTrue(menu.getFragment(0, new String[]{"aveNoteView"}, new int[]{115}, new Boolean[]{true}, menu) instanceof UserLoginFragment);
    }

    /**
     * Builds one screen as position 0 of a one-entry menu and attaches it with commitNow, so its
     * view exists on return.
     */
    private Fragment show(String type, int id, boolean loginActive) {
        Fragment fragment = menu.getFragment(0, new String[]{type}, new int[]{id}, new Boolean[]{loginActive}, menu);
        menu.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * Both list screens keep their rows in local_list.
     */
    private static ListView list(Fragment fragment) {
        return (ListView) fragment.getView().findViewById(R.id.local_list);
    }

    /**
     * Types into the entry box and presses add.
     */
    private static void add(Fragment fragment, String text) {
        ((EditText) fragment.getView().findViewById(R.id.local_list_text)).setText(text);
        fragment.getView().findViewById(R.id.local_list_add).performClick();
    }

    /**
     * Idles the main looper after the press, so work the button posts has run before the next
     * assertion.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
