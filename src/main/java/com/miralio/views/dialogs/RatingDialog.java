/*
 * Shows a star-rating dialog on every session-th call to show, counting calls in private
 * SharedPreferences. A rating at or above the threshold opens the app's store page, sets the
 * permanent "never" flag and closes. A lower rating swaps the rating part for a feedback form,
 * whose submit button passes the text and whole stars to the form listener. The Builder is kept by
 * reference rather than copied, so its fields are read only when onCreate and show run.
 */
package com.miralio.views.dialogs;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.miralio.preview.R;

/**
 * Asks the user to rate the app with stars: a rating at or above the threshold opens the app's
 * store page, a lower one shows a feedback form. Shown on every session-th launch until the app
 * was rated highly or the user chose "never".
 */
public class RatingDialog extends Dialog {

    /**
     * Preference file shared by every RatingDialog in the app, so the launch count and the flag
     * survive new instances and restarts.
     */
    private static final String PREFS = "RatingDialog";
    /**
     * Set by stopForGood and read by show; nothing in this class clears it.
     */
    private static final String KEY_NEVER = "never";
    /**
     * Incremented and saved on each show call.
     */
    private static final String KEY_LAUNCHES = "launches";

    /**
     * Texts, threshold, interval and listener are read from here, not copied at build time.
     */
    private final Builder builder;
    private final SharedPreferences preferences;

    private RatingDialog(Context context, Builder builder) {
        super(context);
        this.builder = builder;
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rating_dialog);

        final View ratingPart = findViewById(R.id.rating_dialog_rating_part);
        final View formPart = findViewById(R.id.rating_dialog_form_part);
        final RatingBar ratingBar = (RatingBar) findViewById(R.id.rating_dialog_bar);
        final EditText feedback = (EditText) findViewById(R.id.rating_dialog_feedback);
        ((TextView) findViewById(R.id.rating_dialog_title)).setText(builder.title);
        ((TextView) findViewById(R.id.rating_dialog_form_title)).setText(builder.formTitle);
        feedback.setHint(builder.formHint);

        // Fires on any rating change, whether or not the user made it, because fromUser is
        // ignored.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                // With the default threshold of 4, ratings 4 and 5 open the store and 1 to 3.5
                // open the form.
                if (rating >= builder.threshold) {
                    openStorePage();
                    // Saved before dismissing so that later show calls skip the dialog.
                    stopForGood();
                    dismiss();
                } else {
                    // Stays in the same dialog; the bar keeps its rating for the form's submit.
                    ratingPart.setVisibility(View.GONE);
                    formPart.setVisibility(View.VISIBLE);
                }
            }
        });
        setButton(R.id.rating_dialog_positive, builder.positiveText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setButton(R.id.rating_dialog_negative, builder.negativeText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopForGood();
                dismiss();
            }
        });
        setButton(R.id.rating_dialog_form_submit, builder.formSubmitText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; without one, submit only closes the dialog.
                if (builder.formListener != null)
                    builder.formListener.onFormSubmitted(feedback.getText().toString(), (int) ratingBar.getRating());
                dismiss();
            }
        });
        setButton(R.id.rating_dialog_form_cancel, builder.formCancelText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** Counts this launch and shows the dialog only on every session-th one, unless stopped. */
    @Override
    public void show() {
        // Counted and saved on every call, even when the flag is set or the count does not match.
        // With session 3, calls 1 and 2 stay hidden, while calls 3 and 6 show the dialog.
        int launches = preferences.getInt(KEY_LAUNCHES, 0) + 1;
        preferences.edit().putInt(KEY_LAUNCHES, launches).apply();
        // session must be non-zero, because launches % 0 throws ArithmeticException.
        if (!preferences.getBoolean(KEY_NEVER, false) && launches % builder.session == 0)
            super.show();
    }

    /**
     * Requires the id to exist in rating_dialog and to be a Button.
     */
    private void setButton(int id, String text, View.OnClickListener listener) {
        Button button = (Button) findViewById(id);
        button.setText(text);
        button.setOnClickListener(listener);
    }

    private void stopForGood() {
        preferences.edit().putBoolean(KEY_NEVER, true).apply();
    }

    /**
     * The market: scheme opens an installed store app. If no activity handles it,
     * ActivityNotFoundException falls back to the store's web page for the same package.
     */
    private void openStorePage() {
        String packageName = getContext().getPackageName();
        try {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Collects the dialog's texts, threshold, launch interval and feedback listener.
     */
    public static class Builder {

        /** Receives the feedback text and the stars given when the form is submitted. */
        public interface RatingDialogFormListener {
            /**
             * rating is the bar's value truncated to an int.
             */
            void onFormSubmitted(String feedback, int rating);
        }

        private final Context context;
        private String title, positiveText, negativeText, formTitle, formHint, formSubmitText, formCancelText;
        /**
         * Minimum star count that sends the user to the store.
         */
        private int threshold = 4;
        /**
         * Show interval in launches; 1 shows the dialog on every call to show.
         */
        private int session = 1;
        private RatingDialogFormListener formListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder positiveButtonText(String text) {
            positiveText = text;
            return this;
        }

        public Builder negativeButtonText(String text) {
            negativeText = text;
            return this;
        }

        public Builder formTitle(String text) {
            formTitle = text;
            return this;
        }

        public Builder formHint(String text) {
            formHint = text;
            return this;
        }

        public Builder formSubmitText(String text) {
            formSubmitText = text;
            return this;
        }

        public Builder formCancelText(String text) {
            formCancelText = text;
            return this;
        }

        public Builder threshold(int threshold) {
            this.threshold = threshold;
            return this;
        }

        public Builder onRatingBarFormSumbit(RatingDialogFormListener listener) {
            formListener = listener;
            return this;
        }

        public Builder session(int session) {
            this.session = session;
            return this;
        }

        /**
         * Passes this builder itself, so calling setters after build still changes the dialog.
         */
        public RatingDialog build() {
            return new RatingDialog(context, this);
        }
    }
}
