/*
 * Declares the HTTP endpoints the app calls through Retrofit. Each method returns an unexecuted
 * Call, which the caller runs with execute or enqueue, and the response is converted into the
 * declared type.
 */
package com.miralio.util;

import com.miralio.models.IntroModel;
import com.miralio.models.LoginModel;
import com.miralio.models.MainModel;
import com.miralio.models.NavigationModel;
import com.miralio.models.ScreenModel;
import com.miralio.models.TwitterModel;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MiralioService {

    /**
     * The four GetJSON methods hit the same path with the same accountScreenID query and differ
     * only in which model the JSON response is parsed into.
     */
    @GET("JSON/GetJSON/")
    Call<MainModel> getMainJSON(@Query("accountScreenID") String accountName);

    @GET("JSON/GetJSON/")
    Call<NavigationModel> getNavigationJSON(@Query("accountScreenID") String accountName);

    @GET("JSON/GetJSON/")
    Call<ScreenModel> getScreenJSON(@Query("accountScreenID") String accountScreenID);

    @GET("JSON/GetJSON/")
    Call<IntroModel> getIntroJSON(@Query("accountScreenID") String accountName);

    @GET("JSON/GetAveTweetUserTimeline/")
    Call<ArrayList<TwitterModel>> getTwitterModel(@Query("userName") String userName,
                                                  @Query("tweetCount") String tweetCount,
                                                  @Query("accountName") String accountName);

    @GET("Miralio/ValidateAppCode/")
    Call<String> loginByAppCode(@Query("accCode") String accCode);

    /**
     * Username and password go in a form-encoded request body rather than in the query string.
     */
    @FormUrlEncoded
    @POST("Account/PreviewLogIn")
    Call<LoginModel> loginByEmail(@Field("UserName") String userName,
                                    @Field("Password") String Password);

    @GET("MiraLio/GetIpAddress/")
    Call<String> getIpAddress();

    /**
     * Returns the raw body without parsing it, and the int rating is sent as its decimal text.
     */
    @GET("aveRateApp/SendFeedBack")
    Call<ResponseBody> sendFeedback(@Query("accountName") String accountName,
                                          @Query("message") String message,
                                          @Query("rating") int rating
    );

    /**
     * Posts with the email as a query parameter and no body.
     */
    @POST("Account/ForgotPassword")
    Call<Boolean> forgotPassword(@Query("email") String email);
}
