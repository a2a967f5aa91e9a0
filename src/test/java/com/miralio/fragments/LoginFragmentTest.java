/*
 * Drives the sign-in activity under Robolectric and checks what a builder sees: the app list after
 * a good password, the message after a bad one, the forgot-password dialog, the app-code box, and
 * the download, stage splash and menu path when an app is opened. Each test starts the local test
 * server and a fresh LoginActivity in setUp. The helpers type into fields and press buttons, then
 * wait with await, which advances the main looper in 20 ms steps until a condition holds. signIn,
 * tapForDialog, snackbar and started all build on await, so the waiting rules live in one place.
 */
package com.miralio.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.miralio.activities.ListMenu;
import com.miralio.activities.LoginActivity;
import com.miralio.activities.SplashActivity;
import com.miralio.activities.StageSplashActivity;
import com.miralio.adapters.AppListAdapter;
import com.miralio.helpers.JSONParser;
import com.miralio.helpers.RequestHelper;
import com.miralio.models.AccountModel;
import com.miralio.models.LoginModel;
import com.miralio.preview.R;
import com.miralio.test.MiralioTestRunner;
import com.miralio.test.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Preview sign-in, forgot password, app list, app code and the stage splash. */
@RunWith(MiralioTestRunner.class)
public class LoginFragmentTest {
    /**
     * Built again before each test; every helper looks up views, fragments and started intents
     * through this instance.
     */
    private LoginActivity activity;

    @Before
    public void setUp() {
        // Started before the activity is built, so any request fired during setup can already be
        // answered.
        TestServer.start();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void splashOpensLoginWhereABuilderSeesTheirApps() throws Exception {
        // started() then waits for the next started intent and asserts that it targets
        // LoginActivity.
        Robolectric.buildActivity(SplashActivity.class).setup();
        started(LoginActivity.class);
        // signIn returns only once the list holds exactly three rows, so getChildAt(0) below has a
        // row to read.
        final RecyclerView list = signIn("secret");
        // Polled rather than asserted once, because the logo arrives from the server after the
        // list is drawn; await fails with "timed out" after 20 s.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildAt(0).findViewById(R.id.logo_progress).getVisibility() == View.GONE;
            }
        });
    }

    @Test
    public void wrongPasswordShowsTheMessageAndRestoresTheButton() throws Exception {
        // With a wrong password signIn returns null without waiting for a list. It has already
        // asserted that the button was disabled, so the checks below prove that the failure path
        // enables it again.
        signIn("wrong");
        assertNotNull(snackbar("Wrong e-mail or password"));
        assertTrue(activity.findViewById(R.id.login_button).isEnabled());
        // the password travels in the request body, not in the address
        assertNull(new RequestHelper(activity).getAPIService().loginByEmail("builder@example.com", "wrong").request().url().query());
    }

    @Test
    public void forgotPasswordReportsInvalidKnownAndUnknownEmails() throws Exception {
        // forgot returns the snackbar's background colour, so the invalid address and the accepted
        // one are told apart by colour as well as by text. The unknown address is checked by its
        // message only.
        assertEquals(0xFFE53935, forgot("no-email", R.string.login_invalid_email));
        assertEquals(0xFF43A047, forgot("builder@example.com", R.string.forgot_password_success_message));
        forgot("nobody@example.com", R.string.forgot_password_fail_message);
    }

    @Test
    public void tappingAnAppDownloadsItsImagesAndOpensItsMenu() throws Exception {
        // Taps the first of the three rows; a progress dialog must be showing while the images
        // download.
        signIn("secret").getChildAt(0).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // Waits for the stage splash intent, and expects both image files to be saved in the app's
        // files directory by then.
        Intent stage = started(StageSplashActivity.class);
        assertTrue(new File(activity.getFilesDir(), "splash_demo.png").exists());
        assertTrue(new File(activity.getFilesDir(), "tabbar_demo.png").exists());
        // Built with the captured intent, so the splash gets the same extras the login screen
        // passed to it.
        Robolectric.buildActivity(StageSplashActivity.class, stage).setup();
        // The splash must forward a navigation object under localObj, and the navigation JSON must
        // be readable locally under nav_demoapp.
        assertNotNull(started(ListMenu.class).getSerializableExtra("localObj"));
        assertNotNull(new JSONParser().getLocalNavigationJSON(activity, "nav_demoapp"));
    }

    @Test
    public void expiredTrialOpensNothing() throws Exception {
        // The second row is expected to be the expired-trial app. Its dialog text must match, and
        // no activity may start.
        assertEquals(activity.getString(R.string.trial_expired), tapForDialog(1));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void appWithoutSplashWarns() throws Exception {
        // The third row has no splash image, so tapping it must give the warning dialog instead of
        // the download path.
        assertEquals(activity.getString(R.string.empty_splash_warning), tapForDialog(2));
    }

    @Test
    public void appCodeOpensThatAppAndAnUnknownCodeIsReported() throws Exception {
        // type() sets the text and then presses the given button.
        type(R.id.login_app_code, "NOPE", R.id.login_app_code_button);
        assertNotNull(snackbar(activity.getString(R.string.login_unknown_app_code)));
        type(R.id.login_app_code, "DEMO1", R.id.login_app_code_button);
        started(StageSplashActivity.class);
    }

    @Test
    public void appsThatCannotLoadReportAnErrorAndOpenNothing() throws Exception {
        // GONE1's main document is missing (404); BROKEN1's splash image is missing
        for (String code : new String[]{"GONE1", "BROKEN1"}) {
            // Reset on each pass so the wait below cannot succeed on the toast left by the
            // previous code.
            ShadowToast.reset();
            type(R.id.login_app_code, code, R.id.login_app_code_button);
            // The error toast and a closed progress dialog are both required, so a failed load
            // that leaves the spinner up still fails the test.
            await(new Callable<Boolean>() {
                public Boolean call() {
                    return activity.getString(R.string.common_error).equals(ShadowToast.getTextOfLatestToast())
                            && !ShadowDialog.getLatestDialog().isShowing();
                }
            });
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        // An account with an empty name is passed straight to the fragment found under the tag
        // appCode; the progress dialog must not be left showing.
        AccountModel unnamed = new AccountModel();
        unnamed.setAccountName("");
        ((AppListFragment) activity.getFragmentManager().findFragmentByTag("appCode")).loadData(unnamed);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void packageNamesGetTheirColours() {
        // Gson accepts these unquoted names and values because fromJson parses leniently.
        LoginModel model = new Gson().fromJson("{data:[{packageName:free,logo:{}},{packageName:eco,logo:{}},"
                + "{packageName:pro,logo:{}},{packageName:gold,logo:{}}]}", LoginModel.class);
        RecyclerView.Adapter adapter = new AppListAdapter(activity, model.getData());
        // One expected colour per package name, in the order free, eco, pro, gold.
        int[] colours = {0xFF848484, 0xFF458FD2, 0xFFE2755F, 0xFFFFC657};
        for (int i = 0; i < 4; i++) {
            // A fresh holder for each row, so a colour left by an earlier bind cannot pass for the
            // next one.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), 0);
            adapter.bindViewHolder(holder, i);
            // Compares the default colour of the GradientDrawable's colour state list.
            GradientDrawable tag = (GradientDrawable) holder.itemView.findViewById(R.id.package_layout).getBackground();
            assertEquals(colours[i], tag.getColor().getDefaultColor());
        }
    }

    /**
     * Fills in the fixed builder address and the given password, then presses login. The button
     * must be disabled straight after the press, before the looper runs the request. Only for
     * "secret" does it wait for the list, returning it once it has exactly three rows. Any other
     * password returns null at once, so the caller can check the failure path.
     */
    private RecyclerView signIn(String password) throws Exception {
        type(R.id.login_email, "builder@example.com", 0);
        type(R.id.login_password, password, R.id.login_button);
        assertFalse(activity.findViewById(R.id.login_button).isEnabled());
        return "secret".equals(password) ? await(new Callable<RecyclerView>() {
            public RecyclerView call() {
                RecyclerView list = (RecyclerView) activity.findViewById(R.id.app_list);
                // Returning null keeps await polling while the list is missing or still filling.
                return list != null && list.getChildCount() == 3 ? list : null;
            }
        }) : null;
    }

    /**
     * Signs in, taps the given row and waits for an alert dialog's message. ProgressDialog is
     * itself an AlertDialog, so it is skipped; otherwise the download spinner would be read as the
     * answer.
     */
    private String tapForDialog(int row) throws Exception {
        signIn("secret").getChildAt(row).performClick();
        return await(new Callable<String>() {
            public String call() {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                return dialog instanceof ProgressDialog || dialog == null ? null : shadowOf(dialog).getMessage().toString();
            }
        });
    }

    /**
     * Opens the forgot-password dialog, submits the address, waits for a snackbar with the given
     * message and returns the bar's background colour. The snackbar's text view sits two levels
     * below the bar, hence the two getParent calls.
     */
    private int forgot(String email, int message) throws Exception {
        activity.findViewById(R.id.login_forgot_password).performClick();
        // Runs pending fragment transactions so the dialog exists before it is read.
        activity.getFragmentManager().executePendingTransactions();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.forgot_password_email)).setText(email);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        View bar = (View) snackbar(activity.getString(message)).getParent().getParent();
        // Cleared so that the next call's getLatestAlertDialog finds its own dialog and not this
        // one.
        ShadowAlertDialog.reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // the snackbar times out
        return ((ColorDrawable) bar.getBackground()).getColor();
    }

    /**
     * A button id of 0 means type only, without pressing anything.
     */
    private void type(int id, String text, int button) {
        ((EditText) activity.findViewById(id)).setText(text);
        if (button != 0)
            activity.findViewById(button).performClick();
    }

    /**
     * Searches the whole window for a TextView with exactly this text and returns it, or fails
     * after 20 s.
     */
    private TextView snackbar(final String text) throws Exception {
        return await(new Callable<TextView>() {
            public TextView call() {
                return find(activity.getWindow().getDecorView(), text);
            }
        });
    }

    /**
     * Depth first: checks the view itself, then each child in order, and returns the first match
     * or null.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null)
                return found;
        }
        return null;
    }

    /**
     * Takes the next started intent off the queue and asserts its component class, so a second
     * call sees the next start.
     */
    private Intent started(Class<?> expected) throws Exception {
        Intent intent = await(new Callable<Intent>() {
            public Intent call() {
                return shadowOf(activity).getNextStartedActivity();
            }
        });
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Runs the main looper until c gives a result other than null or false (20 s at most). */
    private static <T> T await(Callable<T> c) throws Exception {
        // Each pass moves the main looper's clock on by 20 ms and then sleeps 20 ms of real time,
        // so work on other threads can post back. The deadline is wall-clock time, so a slow
        // machine gets fewer passes, not more time.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            T result = c.call();
            if (result != null && !Boolean.FALSE.equals(result))
                return result;
        }
        throw new AssertionError("timed out");
    }
}
