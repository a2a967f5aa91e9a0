package com.miralio.helpers;

import android.content.Context;

import com.miralio.util.Constants;
import com.miralio.util.MiralioService;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit client of the app-builder service on Constants.BASE_URL (plain values
 * through the scalars converter, documents through Gson).
 */
public class RequestHelper {

    /**
     * The context is not kept.
     */
    public RequestHelper(Context context) {
    }

    public MiralioService getAPIService() {
        // Every call builds a new client. Retrofit requires BASE_URL to end in "/". Converters are
        // tried in the order added, so String and primitive bodies go to the scalars converter and
        // everything else goes to Gson.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(MiralioService.class);
    }
}
