/*
 * Checks the login web page's link handling in UserLogin and in the login fragment of a protected
 * screen. Each link is fed straight to the WebView client's shouldOverrideUrlLoading, which the
 * app uses to handle page links. start opens an activity with the demo navigation as "localObj".
 * Assertions then read the stored login and role from SharedPrefHelper and the next started
 * activity.
 */
package com.miralio.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.miralio.fragments.UserLoginFragment;
import com.miralio.fragments.aveNoteViewFragment;
import com.miralio.helpers.SharedPrefHelper;
import com.miralio.models.NavigationModel;
import com.miralio.preview.R;
import com.miralio.test.MiralioTestRunner;
import com.miralio.test.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileReader;
import java.io.IOException;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The hybrid login: its links in UserLogin and the login fragment of a protected screen. */
@RunWith(MiralioTestRunner.class)
public class UserLoginTest {

    /**
     * Success link on the bundled login page path, carrying email, password, remember flag and
     * role id as query parameters.
     */
    private static final String SUCCESS = "file:///android_asset/html/login/success?email=user@example.com&pass=pass1&rememberme=true&roleID=2";
    /**
     * Created anew for each test, because JUnit makes a new instance per test method.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final SharedPrefHelper prefs = new SharedPrefHelper(ctx);

    @Test
    public void successStoresTheLoginAndOpensTheMenu() throws IOException {
        UserLogin login = start(UserLogin.class);
        follow(login, SUCCESS);
        assertEquals("user@example.com", prefs.getUserLoginMail());
        assertEquals("pass1", prefs.getUserLoginPass());
        // The roleID parameter must be stored as the Integer 2.
        assertEquals(Integer.valueOf(2), prefs.getUserRole());
        assertTrue(prefs.getUserLoginStatus());
        assertEquals(ListMenu.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void guestOpensTheMenuWithoutRole() throws IOException {
        prefs.setUserRole("2");
        UserLogin login = start(UserLogin.class);
        // The guest: link must clear a stored role before opening the menu.
        follow(login, "guest:");
        assertNull(prefs.getUserRole());
        assertEquals(ListMenu.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void linksLoadTheirPages() throws IOException {
        UserLogin login = start(UserLogin.class);
        WebView web = follow(login, "register:");
        assertTrue(web.getUrl().startsWith("file:///android_asset/html/login/sign-up.html?"));
        follow(login, "resetpassword:");
        assertTrue(web.getUrl().startsWith("file:///android_asset/html/login/reset-password.html?"));
        // Makes Robolectric throw ActivityNotFoundException for intents that no activity resolves,
        // as a device with no matching app would.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        follow(login, "nosuchapp:open"); // no installed app handles it: the page stays
        assertFalse(login.isFinishing());
    }

    @Test
    public void successLinkOffTheLoginPagesIsIgnored() throws IOException {
        UserLogin login = start(UserLogin.class);
        WebView web = (WebView) login.findViewById(R.id.web_view);
        // With a page outside the login pages loaded, the success link must change nothing.
        web.loadUrl("http://localhost:8765/files/page.html");
        follow(login, SUCCESS);
        assertFalse(prefs.getUserLoginStatus());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void offlineTellsAndCloses() throws IOException {
        // No active network must show the connection toast and finish at once.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        UserLogin login = start(UserLogin.class);
        assertEquals(ctx.getString(R.string.please_check_your_internet_connection), ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
    }

    @Test
    public void fragmentShowsTheProtectedScreenOnSuccess() throws IOException {
        TestServer.start();
        ListMenu menu = start(ListMenu.class);
        // Screen 115 marked protected (true) must give the login fragment instead of the note
        // screen.
        Fragment fragment = menu.getFragment(0, new String[]{"aveNoteView"}, new int[]{115}, new Boolean[]{true}, menu);
        assertTrue(fragment instanceof UserLoginFragment);
        FragmentManager manager = menu.getFragmentManager();
        manager.beginTransaction().replace(R.id.content_frame, fragment).commit();
        // Runs the transaction now so the fragment's WebView exists before its client is used.
        manager.executePendingTransactions();
        WebView web = (WebView) fragment.getView();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, SUCCESS);
        // Success makes the fragment replace itself, so the pending replacement is run before
        // content_frame is read.
        manager.executePendingTransactions();
        assertTrue(prefs.getUserLoginStatus());
        assertTrue(manager.findFragmentById(R.id.content_frame) instanceof aveNoteViewFragment);
    }

    private <T extends AveActivity> T start(Class<T> type) throws IOException {
        // Unlike MenusTest's intent helper, the document is passed as parsed, without
        // MenuHelper.checkNavItems.
        NavigationModel nav = new Gson().fromJson(new FileReader("stubs/server/data/json/nav_demoapp.json"), NavigationModel.class);
        return Robolectric.buildActivity(type, new Intent(ctx, type).putExtra("localObj", nav)).setup().get();
    }

    private static WebView follow(UserLogin login, String url) {
        WebView web = (WebView) login.findViewById(R.id.web_view);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        return web;
    }
}
