/*
 * Reads the app-builder documents through the Retrofit service from RequestHelper and posts rating
 * feedback. Each reader builds the call and hands it to fetch, which executes it on the calling
 * thread and turns any failure or unsuccessful status into null. sendFeedback instead runs
 * asynchronously and ignores the answer.
 */
package com.miralio.util;

import android.content.Context;

import com.miralio.helpers.RequestHelper;
import com.miralio.helpers.SharedPrefHelper;
import com.miralio.models.IntroModel;
import com.miralio.models.MainModel;
import com.miralio.models.NavigationModel;
import com.miralio.models.ScreenModel;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Calls of the app-builder service. The document readers run synchronously (call them off the UI
 * thread) and return null on any failure.
 */
public class ApiRequestManager {

    public MainModel getMainJSON(String account, Context context) {
        return fetch(service(context).getMainJSON(account));
    }

    public NavigationModel getNavigationJSON(String account, Context context) {
        // The navigation document is asked for by prefixed account, e.g. account "shop" becomes
        // "nav_shop"; the intro reader below uses the "intro_" prefix the same way.
        return fetch(service(context).getNavigationJSON(Constants.MiraLio_Preferences_NAVUrl + account));
    }

    public IntroModel getIntroJSON(String account, Context context) {
        return fetch(service(context).getIntroJSON(Constants.MiraLio_Preferences_IntroUrl + account));
    }

    /**
     * Screen ids go to the service as given, with no prefix.
     */
    public ScreenModel getScreenJSON(String id, Context context) {
        return fetch(service(context).getScreenJSON(id));
    }

    /**
     * A new RequestHelper, and so a fresh service lookup, is made on each call.
     */
    private static MiralioService service(Context context) {
        return new RequestHelper(context).getAPIService();
    }

    /** The body of a successful answer, else null. */
    private static <T> T fetch(Call<T> call) {
        try {
            // execute blocks until the answer arrives, which is why the readers must not run on
            // the UI thread.
            Response<T> response = call.execute();
            // Non-2xx statuses yield null, and a successful answer with an empty body also yields
            // null.
            return response.isSuccessful() ? response.body() : null;
        } catch (Exception e) {
            // Network and parse errors are only printed; callers see just the null.
            e.printStackTrace();
            return null;
        }
    }

    /** Posts the rating prompt's feedback for this app in the background. */
    public void sendFeedback(Context context, String feedback, int rating) {
        // The username comes from shared preferences at call time; enqueue returns at once and the
        // answer is delivered on Retrofit's callback.
        service(context).sendFeedback(new SharedPrefHelper(context).getUsername(), feedback, rating).enqueue(new Callback<ResponseBody>() {
            // A response of any status is ignored.
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }
}
