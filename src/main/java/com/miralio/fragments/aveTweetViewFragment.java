/*
 * Builds the tweet screen as a bare RecyclerView that is returned at once and filled later. The
 * ScreenModel from the arguments supplies the account name and tweet count for an asynchronous
 * Retrofit call, which also sends the stored username. On success, each tweet's text and avatar
 * URL become one map row for TwitterListAdapter. An unsuccessful response, a null body or a
 * network failure goes to showError, which toasts only while the fragment is attached.
 */
package com.miralio.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.miralio.adapters.TwitterListAdapter;
import com.miralio.helpers.RequestHelper;
import com.miralio.helpers.SharedPrefHelper;
import com.miralio.models.ScreenModel;
import com.miralio.models.TwitterModel;
import com.miralio.preview.R;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Tweet screen: fetches the screen user's latest tweets and lists them; a failed request shows
 * the common error.
 */
public class aveTweetViewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Callers must put a ScreenModel under "screenModel" in the fragment's arguments before
        // the view is created.
        final ScreenModel screenModel = (ScreenModel) getArguments().getSerializable("screenModel");
        final RecyclerView list = new RecyclerView(getActivity());
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // enqueue runs the request in the background and Retrofit delivers the callback on the
        // Android main thread, so the empty list is returned before any tweet exists.
        new RequestHelper(getActivity()).getAPIService()
                .getTwitterModel(screenModel.getUserName(), screenModel.getTweetCount(), new SharedPrefHelper(getActivity()).getUsername())
                .enqueue(new Callback<ArrayList<TwitterModel>>() {
                    @Override
                    public void onResponse(Call<ArrayList<TwitterModel>> call, Response<ArrayList<TwitterModel>> response) {
                        // This check comes before isAdded because showError does its own
                        // attachment check, so a detached fragment stays silent either way.
                        if (!response.isSuccessful() || response.body() == null) {
                            showError();
                            return;
                        }
                        // Once the user has left the screen, getActivity() would give no activity
                        // for the adapter, so nothing is built.
                        if (!isAdded())
                            return;
                        // "title" and "avatar_url" are the keys these rows hand to
                        // TwitterListAdapter; an empty body gives an empty list rather than an
                        // error.
                        ArrayList<HashMap<String, String>> tweets = new ArrayList<>();
                        for (TwitterModel twitterModel : response.body()) {
                            HashMap<String, String> tweet = new HashMap<>();
                            tweet.put("title", twitterModel.getText());
                            tweet.put("avatar_url", twitterModel.getAvatarUrl());
                            tweets.add(tweet);
                        }
                        list.setAdapter(new TwitterListAdapter(getActivity(), tweets, screenModel, getActivity()));
                    }

                    @Override
                    public void onFailure(Call<ArrayList<TwitterModel>> call, Throwable t) {
                        t.printStackTrace();
                        showError();
                    }
                });
        return list;
    }

    private void showError() {
        if (isAdded())
            Toast.makeText(getActivity(), R.string.common_error, Toast.LENGTH_LONG).show();
    }
}
