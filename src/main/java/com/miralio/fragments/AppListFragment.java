/*
 * Shows the logged-in user's accounts as a tappable list. When one is tapped, it fetches that
 * account's main configuration, downloads its images and opens the stage splash activity.
 * onCreateView reads the LoginModel from the arguments and either fills the list through
 * AppListAdapter or shows the empty view, and a click passes the chosen AccountModel to loadData.
 * loadData works in stages: a Retrofit call for MainModel, then an AsyncTask that downloads the
 * tab-bar and splash images while pDialog shows a percentage, and finally startActivity with the
 * model and JSON extras. Failures close the open dialog and show an error toast or alert.
 */
package com.miralio.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.miralio.adapters.AppListAdapter;
import com.miralio.helpers.RequestHelper;
import com.miralio.models.AccountModel;
import com.miralio.models.LoginModel;
import com.miralio.models.MainModel;
import com.miralio.preview.R;
import com.miralio.util.ApiRequestManager;
import com.miralio.util.Constants;
import com.miralio.util.MiralioService;
import com.miralio.util.ProgressView;
import com.miralio.views.ItemClickSupport;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class AppListFragment extends BaseFragment {
    /**
     * Used on the download thread to fetch the intro and navigation JSON attached to the splash
     * intent.
     */
    private ApiRequestManager apiRequestManager;
    /**
     * Dialog id passed to showDialog, whose switch handles only this value.
     */
    public static final int progress_bar_type = 0;
    private LoginModel loginModel;
    /**
     * Horizontal download-progress dialog, created in onCreateView and reused for every download
     * this fragment starts.
     */
    private ProgressView pDialog;


    public AppListFragment() {
        super();
        apiRequestManager = new ApiRequestManager();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_app_list, container, false);
        pDialog = new ProgressView(getActivity(), 1);
        RecyclerView mAppList = (RecyclerView) view.findViewById(R.id.app_list);
        RelativeLayout mEmptyView = (RelativeLayout) view.findViewById(R.id.empty_view);
        // The fragment must be created with a Serializable "loginModel" argument, whose data list
        // feeds both the adapter and the click handler.
        loginModel = (LoginModel) getArguments().getSerializable("loginModel");
        // With no accounts, the list is hidden and the empty view is shown instead.
        if (loginModel.getData().size() != 0) {
            AppListAdapter adapter = new AppListAdapter(getActivity(), loginModel.getData());
            mAppList.setAdapter(adapter);
            mAppList.setLayoutManager(new LinearLayoutManager(getActivity()));
        } else {
            mAppList.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        }
        // The listener is attached even for an empty list, but a hidden list offers no rows to
        // click.
        ItemClickSupport.addTo(mAppList).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // position indexes the same list the adapter was built from, so it maps straight
                // to the tapped account.
                loadData(loginModel.getData().get(position));

            }
        });
        return view;
    }

    /**
     * Shows a connecting dialog, checks the account name, then sends the main-JSON request.
     * Everything after that happens in the Retrofit callback and the download task.
     */
    public void loadData(final AccountModel accountModel) {
        // Shown before the account check; an account that fails it closes the dialog at once.
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), getResources().getString(R.string.connecting), getResources().getString(R.string.please_wait), true);
        // Filled in onResponse with the tab-bar URL (or an empty string) first and the splash URL
        // second. It holds exactly two entries whenever the task is executed with get(0) and
        // get(1).
        final List<String> fileURLs = new ArrayList<>();

        // An account name that is null, empty or "0" counts as no account, so no request is sent.
        if (accountModel.getAccountName() != null && !accountModel.getAccountName().isEmpty() && !accountModel.getAccountName().equals("0")) {


            try {
                // The splash activity class is resolved by name at run time; if it cannot be
                // found, the outer catch closes the dialog and shows the error toast.
                Class<?> act = Class.forName(Constants.Miralio_Preferences_PackageName_Activities + ".StageSplashActivity");
                final Intent newIntent = new Intent(getActivity(),act);
                // Retrofit on Android delivers these callbacks on the main thread, so they can
                // show dialogs and toasts directly.
                retrofit2.Callback<MainModel> mCallback = new retrofit2.Callback<MainModel>() {
                    @Override
                    public void onResponse(Call<MainModel> call, Response<MainModel> response) {
                        // The connecting dialog closes as soon as any response arrives, before the
                        // body is checked.
                        progressDialog.dismiss();
                        final MainModel liveObj = response.body();
                        // An error response has no body.
                        if (liveObj == null) {
                            Toast.makeText(getActivity(), getString(R.string.common_error), Toast.LENGTH_LONG).show();
                            return;
                        }

                        // An expired trial stops here with a non-cancelable alert whose OK button
                        // only closes it.
                        if (liveObj.isTrialExpired()) {
                            new AlertDialog.Builder(getActivity())
                                    .setTitle(R.string.sorry)
                                    .setMessage(getResources().getString(R.string.trial_expired))
                                    .setCancelable(false)
                                    .setNeutralButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                        }
                                    })
                                    .show();


                        } else {


                            // A missing tab-bar image becomes an empty string, which
                            // doInBackground skips, so index 0 is always the tab-bar slot.
                            if (liveObj.getTabBarBackgroundImageName() != null)
                                fileURLs.add(liveObj.getTabBarBackgroundImageName().getImageURL());
                            else
                                fileURLs.add("");

                            // Without a splash image nothing is downloaded, and a warning alert is
                            // shown instead.
                            if (liveObj.getSplashImage() != null) {
                                fileURLs.add(liveObj.getSplashImage().getImageURL());


                                // Both URLs are downloaded off the main thread; progress updates
                                // and the final startActivity come back on the main thread through
                                // onProgressUpdate and onPostExecute.
                                new AsyncTask<String, String, String>() {

                                    /**
                                     * Shows the download progress dialog
                                     */
                                    @Override
                                    protected void onPreExecute() {
                                        super.onPreExecute();
                                        // pDialog is set up through showDialog as a 0–100 bar
                                        // before the first byte is read.
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                pDialog.getProgressDialog().setProgress(0);
                                                showDialog(progress_bar_type);
                                                pDialog.getProgressDialog().setProgress(0);
                                            }
                                        });
                                    }

                                    /**
                                     * Downloading the file in a background thread
                                     */
                                    @SuppressWarnings("resource")
                                    @Override
                                    protected String doInBackground(String... f_url) {
                                        // count holds the bytes of each chunk read, and
                                        // lengthOfFile sums the announced sizes of all files, so
                                        // one percentage spans both downloads.
                                        int count;
                                        int lengthOfFile = 0;
                                        try {
                                            long total = 0;

                                            // The first pass opens a connection to each URL only
                                            // to read its Content-Length, so the percentage can be
                                            // taken of the combined size before any file is
                                            // written.
                                            for (int i = 0; i < f_url.length; i++) {
                                                // Empty strings and the literal text "null" mark
                                                // absent images and are skipped in both passes.
                                                if (!f_url[i].isEmpty() && !f_url[i].equals("null")) {
                                                    // For example, ".../img/my logo.png" gives fileName
                                                    // "my logo.png", which is encoded as "my+logo.png",
                                                    // so the request goes to ".../img/my+logo.png".
                                                    String[] part = f_url[i].split("/");
                                                    String fileName = part[part.length - 1];
                                                    String encodedFileName = URLEncoder.encode(fileName, "UTF-8");
                                                    // Only the last path segment is URL-encoded.
                                                    String urlWithEncodedFileName = f_url[i].substring(0, f_url[i].lastIndexOf(fileName)) + encodedFileName;
                                                    URL url = new URL(urlWithEncodedFileName);
                                                    URLConnection connection = url.openConnection();
                                                    connection.connect();
                                                    // getContentLength gives -1 when the size is
                                                    // unknown; such a file adds nothing.
                                                    lengthOfFile = lengthOfFile + Math.max(0, connection.getContentLength());
                                                }
                                            }

                                            // The second pass streams each file to disk,
                                            // rebuilding the encoded URL the same way as the first
                                            // pass.
                                            for (int i = 0; i < f_url.length; i++) {
                                                if (!f_url[i].isEmpty() && !f_url[i].equals("null")) {

                                                    String[] part = f_url[i].split("/");
                                                    String fileName = part[part.length - 1];
                                                    String encodedFileName = URLEncoder.encode(fileName, "UTF-8");
                                                    String urlWithEncodedFileName = f_url[i].substring(0, f_url[i].lastIndexOf(fileName)) + encodedFileName;
                                                    URL url = new URL(urlWithEncodedFileName);
                                                    InputStream input = new BufferedInputStream(
                                                            url.openStream(), 8192);
                                                    // The file is saved under its unencoded name, so "my
                                                    // logo.png" is written as it is into the preferences
                                                    // file path, replacing any earlier file of that
                                                    // name.
                                                    OutputStream output = new FileOutputStream(
                                                            Constants.Miralio_Preferences_FilePath + "/" + fileName);
                                                    // Data is copied in 1024-byte chunks from a stream
                                                    // buffered at 8192 bytes.
                                                    byte data[] = new byte[1024];
                                                    try {
                                                        while ((count = input.read(data)) != -1) {
                                                            total += count;
                                                            // The percentage uses the running total across both
                                                            // files; for example, 500 of 2000 bytes gives 25.
                                                            // When no size is known, it stays 0.
                                                            publishProgress("" + (lengthOfFile > 0 ? (int) ((total * 100) / lengthOfFile) : 0));
                                                            output.write(data, 0, count);
                                                        }
                                                        output.flush();
                                                    } finally {
                                                        // Output is closed before input, and both are closed
                                                        // even when a read or write throws; the exception
                                                        // then reaches the outer catch.
                                                        output.close();
                                                        input.close();
                                                    }
                                                }
                                            }

                                            // The extras are set only if every download succeeds;
                                            // after an error onPostExecute starts nothing.
                                            newIntent.putExtra("liveObj", liveObj);
                                            // These JSON requests run on this background thread
                                            // and use the tapped account's name.
                                            newIntent.putExtra("introObj", apiRequestManager.getIntroJSON(accountModel.getAccountName(), getActivity()));
                                            newIntent.putExtra("navObj", apiRequestManager.getNavigationJSON(accountModel.getAccountName(), getActivity()));

                                        } catch (Exception e) {
                                            // Toasts must be shown on the main thread, so the
                                            // error is posted through runOnUiThread.
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(getActivity(), getString(R.string.common_error), Toast.LENGTH_LONG).show();
                                                }
                                            });

                                        }
                                        // The result is never used; onPostExecute decides from the
                                        // intent extras instead.
                                        return null;
                                    }

                                    /**
                                     * Updating progress bar
                                     */
                                    @Override
                                    protected void onProgressUpdate(String... progress) {

                                        // Each progress string is the integer percentage built in
                                        // doInBackground.
                                        pDialog.getProgressDialog().setProgress(Integer.parseInt(progress[0]));

                                    }

                                    /**
                                     * After completing background task
                                     * Dismiss the progress dialog
                                     **/
                                    @Override
                                    protected void onPostExecute(String file_url) {
                                        // Saves the account name and starts the splash activity
                                        // only when the background work set the extras.
                                        if (newIntent.hasExtra("navObj")) {
                                            // The account name is saved only when the splash
                                            // activity is actually started.
                                            sharedPrefHelper.setUsername(accountModel.getAccountName());
                                            startActivity(newIntent);
                                        }
                                        // pDialog is closed and reset to 0 in every outcome, so
                                        // the next download starts from an empty bar.
                                        pDialog.dismiss();
                                        pDialog.getProgressDialog().setProgress(0);
                                    }
                                }.execute(fileURLs.get(0), fileURLs.get(1));

                            } else {
                                // This alert takes its title from the app_name string of the
                                // io.huq.sourcekit resources.
                                new AlertDialog.Builder(getActivity())
                                        .setTitle(io.huq.sourcekit.R.string.app_name)
                                        .setMessage(getResources().getString(R.string.empty_splash_warning))
                                        .setCancelable(false)
                                        .setNeutralButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {

                                            }
                                        })
                                        .setIcon(R.drawable.icon)
                                        .show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<MainModel> call, Throwable t) {
                        // Network or conversion failures end here, and the connecting dialog is
                        // closed before the toast.
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), getString(R.string.common_error), Toast.LENGTH_LONG).show();

                    }
                };
                // The request comes from RequestHelper's service and is sent asynchronously, and
                // its result arrives in mCallback.
                RequestHelper req = new RequestHelper(getActivity());
                MiralioService miralioService = req.getAPIService();
                Call<MainModel> call = miralioService.getMainJSON(accountModel.getAccountName());

                call.enqueue(mCallback);
            } catch (Exception e) {
                // Exceptions thrown while preparing the request close the connecting dialog here,
                // because no callback will run.
                e.printStackTrace();
                progressDialog.dismiss();
                Toast.makeText(getActivity(),getResources().getString(R.string.common_error),Toast.LENGTH_LONG).show();
            }
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * Sets pDialog's ProgressDialog to a horizontal, determinate, non-cancelable bar with a
     * maximum of 100, shows it and returns it. Any other id returns null without showing anything.
     */
    private Dialog showDialog(int id) {
        switch (id) {
            case progress_bar_type:
                pDialog.getProgressDialog().setMessage(getResources().getString(R.string.app_download));
                pDialog.getProgressDialog().setIndeterminate(false);
                pDialog.getProgressDialog().setMax(100);
                pDialog.getProgressDialog().setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pDialog.getProgressDialog().setCancelable(false);
                pDialog.getProgressDialog().setProgress(0);
                pDialog.show();
                return pDialog.getProgressDialog();
            default:
                return null;
        }
    }
}
