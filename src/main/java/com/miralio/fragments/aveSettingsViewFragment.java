/*
 * Builds the language list from the comma-separated locale codes in SharedPrefHelper. It keeps
 * only codes whose lower-case form is in the supported_languages_language_codes resource and shows
 * each by its display name. Tapping a language saves it as the user's choice and switches the
 * resources' locale right away. A logged-in user also gets a Log out row after the languages;
 * tapping it clears the login status and role, then removes the row.
 */
package com.miralio.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.miralio.helpers.SharedPrefHelper;
import com.miralio.models.ScreenModel;
import com.miralio.preview.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Settings screen: the supported languages the app's locale codes allow; a chosen one becomes
 * the user's language (SplashActivity.setAppLanguage applies it fully on the next start). When
 * logged in, a last row logs out.
 */
public class aveSettingsViewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Activity activity = getActivity();
        final SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(activity);
        ScreenModel screenModel = (ScreenModel) getArguments().getSerializable("screenModel");
        List<String> supported = Arrays.asList(getResources().getStringArray(R.array.supported_languages_language_codes));
        // Null stored codes are treated as an empty string so that split has text to work on.
        String localeCodes = sharedPrefHelper.getLocaleCodes() == null ? "" : sharedPrefHelper.getLocaleCodes();
        // Codes are kept as the app spells them, as setAppLanguage compares them so.
        final List<String> codes = new ArrayList<>();
        final List<String> texts = new ArrayList<>();
        for (String code : localeCodes.split(",")) {
            // codes and texts gain their entries together, so each index below codes.size() refers
            // to one language in both lists. For example, "EN,xx,de" with en and de supported
            // gives codes [EN, de].
            if (supported.contains(code.toLowerCase())) {
                codes.add(code);
                texts.add(new Locale(code).getDisplayLanguage());
            }
        }
        if (sharedPrefHelper.getUserLoginStatus())
            texts.add(getString(R.string.log_out));
        final ArrayAdapter<String> adapter = aveMainListViewFragment.rowAdapter(activity, screenModel, texts);
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions below codes.size() are languages; the only other row is the logout row
                // added after them.
                if (position < codes.size()) {
                    sharedPrefHelper.setDeviceLang(activity, codes.get(position));
                    sharedPrefHelper.setLanguageSetByUser(true);
                    Configuration conf = activity.getResources().getConfiguration();
                    conf.locale = new Locale(codes.get(position));
                    Locale.setDefault(conf.locale);
                    // The new configuration affects resources loaded from now on; views already on
                    // screen keep their current text.
                    activity.getResources().updateConfiguration(conf, activity.getResources().getDisplayMetrics());
                } else {
                    sharedPrefHelper.setUserLoginStatus(activity, false);
                    sharedPrefHelper.setUserRole("");
                    // The logout row is the last entry, so removing it leaves the language rows at
                    // their positions.
                    texts.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        return list;
    }
}
