/*
 * Checks the form screen built from stub screen 105: what sendForm returns in each case, what is
 * posted, and how the form is cleared. setUp attaches the form fragment and pulls the row
 * container out of the view tree. Forms keeps its widgets and name/value pairs in static fields,
 * so the tests read Forms.nameValuePairs and Forms._widgets directly. sendForm acts on the form
 * generated most recently. TestServer.reset clears what the server recorded, so received lists
 * only this test's posts.
 */
package com.miralio.layouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.miralio.activities.AveMenuActivity;
import com.miralio.models.ScreenModel;
import com.miralio.models.TableItemsModel;
import com.miralio.preview.R;
import com.miralio.test.MiralioTestRunner;
import com.miralio.test.TestServer;
import com.miralio.util.Constants;
import com.miralio.widget.FormWidget;

import org.apache.http.NameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileReader;
import java.util.Map;

@RunWith(MiralioTestRunner.class)
public class FormsTest {

    private AveMenuActivity act;
    private ViewGroup rows;

    @Before
    public void openFormScreen() {
        TestServer.start();
        TestServer.reset();
        act = Robolectric.buildActivity(AveMenuActivity.class).setup().get();
        Fragment f = act.getFragment(0, new String[]{"aveFormView"}, new int[]{105}, new Boolean[]{false}, act);
        // commit, executePendingTransactions and then an idle of the looper, so the view and
        // anything posted while it was built are in place.
        act.getFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
        act.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        // The rows sit two levels inside the fragment's root view: the root, its first child, then
        // that child's first child.
        rows = (ViewGroup) ((ViewGroup) ((ViewGroup) f.getView()).getChildAt(0)).getChildAt(0);
    }

    /**
     * Returns the value recorded under the id, taking the first matching pair, or null when no
     * pair has that name.
     */
    private static String pair(String id) {
        for (NameValuePair p : Forms.nameValuePairs)
            if (p.getName().equals(id)) return p.getValue();
        return null;
    }

    @Test
    public void sendPostsTypedValuesAndClearsForm() throws Exception {
        // ten rows in source order, the send button last
        assertEquals(11, rows.getChildCount());
        // View ids follow the numbers in the field ids, so view 1 posts as id_1; rows 0 and 6 hold
        // text fields.
        assertTrue(rows.getChildAt(0).findViewById(1) instanceof EditText);
        assertTrue(rows.getChildAt(6).findViewById(7) instanceof EditText);
        ((EditText) rows.findViewById(1)).setText("Hello");
        ((CheckBox) rows.findViewById(2)).setChecked(true);
        ((Spinner) rows.findViewById(3)).setSelection(2);
        ((RatingBar) rows.findViewById(4)).setRating(4);
        rows.findViewById(6).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based, so month 0 with day 5 must post as 2024-01-05.
        date.updateDate(2024, 0, 5);
        date.onClick(date, DialogInterface.BUTTON_POSITIVE);
        rows.findViewById(7).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hour 9 and minute 5 must post zero-padded as 09:05.
        time.updateTime(9, 5);
        time.onClick(time, DialogInterface.BUTTON_POSITIVE);
        shadowOf(Looper.getMainLooper()).idle();

        ((Button) ((ViewGroup) rows.getChildAt(10)).getChildAt(0)).performClick();
        // Sending finishes off the main thread, so this waits up to 100 passes of 50 ms for the
        // sent toast.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(act.getString(R.string.form_sent), ShadowToast.getTextOfLatestToast());
        Map<String, String> post = TestServer.received("Form/Post").get(0);
        assertEquals("Hello", post.get("id_1"));
        // A ticked checkbox posts "1", and spinner position 2 posts its text, "Green".
        assertEquals("1", post.get("id_2"));
        assertEquals("Green", post.get("id_3"));
        assertEquals("4", post.get("id_4"));
        assertEquals("2024-01-05", post.get("id_6"));
        assertEquals("09:05", post.get("id_7"));
        // After a send the field is empty again, and the pairs hold their defaults: empty text,
        // "0" for the checkbox, empty date and time.
        assertEquals("", ((EditText) rows.findViewById(1)).getText().toString());
        assertEquals("", pair("id_1"));
        assertEquals("0", pair("id_2"));
        assertEquals("", pair("id_6"));
        assertEquals("", pair("id_7"));
    }

    @Test
    public void sendFormRefusesBlankMandatoryAndReportsFailureAndOffline() {
        // Mandatory field 1 is empty, so 2 is returned; a value of spaces only counts as blank
        // too.
        assertEquals(2, Forms.sendForm());
        ((EditText) rows.findViewById(1)).setText("   ");
        assertEquals(2, Forms.sendForm());
        ((EditText) rows.findViewById(1)).setText("Hi");
        String url = Constants.Ave_FormPostURL;
        // Nothing listens on port 1. A refused connection and a 404 answer both give 3, and the
        // typed text must stay.
        Constants.Ave_FormPostURL = "http://localhost:1/Form/Post";
        try {
            assertEquals(3, Forms.sendForm());
            Constants.Ave_FormPostURL = Constants.BASE_URL + "Form/Missing"; // answered with 404
            assertEquals(3, Forms.sendForm());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Hi", ((EditText) rows.findViewById(1)).getText().toString());
        } finally {
            Constants.Ave_FormPostURL = url;
        }
        // With no active network, 0 comes back before anything is posted, so the server has
        // recorded no Form/Post.
        shadowOf((ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(0, Forms.sendForm());
        assertTrue(TestServer.received("Form/Post").isEmpty());
    }

    @Test
    public void clearingResetsEachRowToItsOwnDefaultPastARowWithoutWidget() throws Exception {
        ScreenModel form = new Gson().fromJson(new FileReader("stubs/server/data/json/105.json"), ScreenModel.class);
        // A row of the unsupported video type is put first, so clearing must get past a row
        // without a widget and still reset the rest.
        form.getTableItems().add(0, new Gson().fromJson("{\"id\":\"id_20\",\"title\":\"Video\",\"type\":\"video\",\"value\":\"clip\"}", TableItemsModel.class));
        View view = new Forms(act, act).generateForm(form.getTableItems(), form);
        ((EditText) view.findViewById(1)).setText("Hello");
        // 1 means the form was sent; clearing happens on the main looper, hence the idle.
        assertEquals(1, Forms.sendForm());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((EditText) view.findViewById(1)).getText().toString());
    }

    @Test
    public void selectionRecordsChoicesWithAToggleHandlerAndBlankAsEmpty() {
        final int[] toggles = {0};
        // The subclass counts updateToggles calls instead of running the real one.
        Forms forms = new Forms(act, act) {
            @Override
            protected void updateToggles(FormWidget widget) {
                toggles[0]++;
            }
        };
        // _widgets is zero-based, so index 2 is the third widget, the colour spinner with view id
        // 3.
        Forms._widgets.get(2).setToggleHandler(forms.new FormWidgetToggleHandler());
        Spinner colour = (Spinner) rows.findViewById(3);
        colour.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Green", pair("id_3"));
        assertTrue(toggles[0] > 0);
        // Position 0 is the blank choice and must be recorded as an empty string.
        colour.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", pair("id_3"));
    }

    @Test
    public void getWidgetGivesNoWidgetForUnknownOrMissingType() {
        Forms forms = new Forms(act, act);
        // An unknown type gives null, and so does an item with no type set.
        assertNull(forms.getWidget("Video", new Gson().fromJson("{\"id\":\"id_1\",\"type\":\"video\"}", TableItemsModel.class)));
        assertNull(forms.getWidget("Note", new TableItemsModel()));
    }
}
