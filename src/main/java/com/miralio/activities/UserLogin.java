/*
 * Shows login, sign-up and password-reset HTML pages from the app's assets in a WebView, and turns
 * the non-web links those pages follow into native actions. onCreate first registers the device
 * with the session server and, when no registration id is stored, with Google Cloud Messaging on a
 * background task. It then retargets the launching intent to the activity that should follow a
 * login or guest choice; the WebViewClient starts that intent when it sees a success or guest
 * link. The WebChromeClient's file-chooser hooks and onActivityResult share mUploadMessage and
 * mCapturedImageURI to answer a page's image upload request. The static URL builders and
 * storeLogin need no instance, so other classes can call them.
 */
package com.miralio.activities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.miralio.MiraLioApplication;
import com.miralio.helpers.NetworkHelper;
import com.miralio.helpers.ScreenHelper;
import com.miralio.helpers.SharedPrefHelper;
import com.miralio.models.NavigationModel;
import com.miralio.models.ScreenModel;
import com.miralio.preview.R;
import com.miralio.util.Constants;
import com.miralio.util.ProgressView;
import com.miralio.util.ServerUtilities;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;

/**
 * Displays User Login Html File
 * 
 *
 * It is using WebViewClient for screen navigation.
 * 
 * If type of incoming screenModel is Login, this means that it has to be Html 
 * so this activity will be used with its content.
 * 
 *
 */

public class UserLogin extends AveActivity {

	WebView mWebView;
	WebViewClient wvClient;
	RelativeLayout webLayout;
	/**
	 * Created in onCreate and recreated inside registerBackground's background task if it is null
	 * there.
	 */
	GoogleCloudMessaging GCM;
	/**
	 * The intent that launched this activity, retargeted in onCreate to the next screen and
	 * started by the guest and success links.
	 */
	private Intent newIntent;

	private MiraLioApplication app;


	/**
	 * Callback from the pending openFileChooser call; onActivityResult answers and clears it, and
	 * null means no pick is waiting.
	 */
	private ValueCallback<Uri> mUploadMessage;
	private static final int FILE_CHOOSER_RESULT_CODE = 1;
	private NavigationModel navObj;
	private NetworkHelper networkHelper = new NetworkHelper(this);
	public ScreenHelper screenHelper = new ScreenHelper(this);
	/**
	 * Static, so these values are shared by every instance; registerBackground writes RegId from a
	 * worker thread.
	 */
	public static String UDID, Locale, AndroidVersion, Latitude, Longitude, DeviceModel, MiraLioVersion, RegId, AccountName;
	public JSONArray jsonArray;
	/**
	 * Set when the incoming intent carries a "classicMenu" extra; this keeps UserLogin open after
	 * the next screen starts.
	 */
	private Boolean isClassicMenu = false;
	/**
	 * File URI the camera is asked to write to; it becomes the result when the camera returns no
	 * intent.
	 */
	private Uri mCapturedImageURI = null;

	@SuppressLint({ "ResourceAsColor", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
		hideToolbar(toolbar);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().clearFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Shown at once; dismissed by a finished page, progress reaching 100, or any offline
		// branch.
		progressView = new ProgressView(UserLogin.this);
		progressView.show();

		webLayout = (RelativeLayout)findViewById(R.id.web_layout);

		app = (MiraLioApplication) getApplication();
		context = getApplicationContext();
		/**-> Register User for Push Notification start **/
		AndroidVersion = sharedPrefHelper.getVersionCode();
		DeviceModel = sharedPrefHelper.getDeviceModel();

		GCM = GoogleCloudMessaging.getInstance(this);
		// Must run before the registration calls below, which pass getDeviceId().
		sharedPrefHelper.setDeviceId();
		

		// Registration runs only when online and when Constants.MiraLio_Stage is false.
		if(networkHelper.isConnected() && !Constants.MiraLio_Stage) {
			GCMRegistrar.checkDevice(this);
			GCMRegistrar.checkManifest(this);
			// GCM registration is skipped while the project_id resource equals "xxxxxx".
			if(!getString(R.string.project_id).equals("xxxxxx")){
				GCMRegistrar.register(this, getString(R.string.project_id));
			}

			RegId = sharedPrefHelper.getRegistrationId(context);

			// An empty stored id starts registerBackground. The register call that follows still
			// sends the empty RegId; the background task sends again once it has a new id.
			if (RegId.length() == 0 && !getString(R.string.project_id).equals("xxxxxx")) {
				registerBackground();
				ServerUtilities.register(context, getResources().getString(R.string.miralio_username), sharedPrefHelper.getDeviceId(), AndroidVersion,
						sharedPrefHelper.getAppVersionName(context), sharedPrefHelper.getDeviceLang(), app.getLatitude(), app.getLongitude(),
						DeviceModel, RegId, Constants.SERVER_SESSION_START_URL);
			}else{
				ServerUtilities.register(context, getResources().getString(R.string.miralio_username),sharedPrefHelper.getDeviceId(),
						AndroidVersion, sharedPrefHelper.getAppVersionName(context), sharedPrefHelper.getDeviceLang(), app.getLatitude(),
						app.getLongitude(), DeviceModel, RegId, Constants.SERVER_SESSION_START_URL);
			}
		}
		newIntent = getIntent();
		try {
			/**
			 * Takes Extra Values that specify the type of activity
			 */

			if(newIntent.hasExtra("localObj")){
				// Menu type picks the target: 0 gives MainActivity, 1 aveNavigationActivity, 2
				// SlidingMenu, and any other value ListMenu.
				navObj = (NavigationModel) newIntent.getSerializableExtra("localObj");
				/**
				 * It stands for main activity. (There are 4 different types of menu that can be used.)
				 * So its type can be 0, 1, 2 or 3. 
				 */
				if ( navObj.getType() == 0) {
					newIntent.setClass(this, MainActivity.class);
					/**
					 * That is slider menu.
					 */
				}
				else if (navObj.getType() == 2) {
					newIntent.setClass(this, SlidingMenu.class);
					/**
					 * That is tabs menu.
					 */
				}
				else if ( navObj.getType() == 1) {
					newIntent.setClass(this, aveNavigationActivity.class);
					/**
					 * That is list menu.
					 */
				}
				else {
					newIntent.setClass(this, ListMenu.class);
				}

				/**
				 * That's screenModel with other screen types except Main Menu
				 */
			}
			else if (newIntent.hasExtra("screenModel")) {
				// The class name comes from the "screenType" extra. If no such class exists, the
				// exception is caught below and the intent keeps pointing at this activity.
				Class<?> act = Class.forName("com.miralio.activities." + newIntent.getStringExtra("screenType"));
				newIntent.setClass(this, act);
				if(newIntent.hasExtra("classicMenu")){
					isClassicMenu = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		wvClient = new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Every page start makes the dialog cancelable and shows it again.
				progressView.getProgressDialog().setCancelable(true);
				progressView.show();
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				progressView.dismiss();
			}


			@SuppressWarnings("deprecation")
			public android.webkit.WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				return super.shouldInterceptRequest(view, url);
			}
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}


			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				/**-> Web URLs load in the WebView, other URLs are handled as hybrid actions **/
				if (url.startsWith("http:") || url.startsWith("https:")) {
					return false;
				}
				/**		REGISTER USER 		**/
				else if (url.startsWith("register")) {
					// While offline, the register, resetpassword and login links dismiss the
					// dialog, show a toast and close this activity instead of loading a page.
					if(networkHelper.isConnected()){
						mWebView
						.loadUrl(signUpUrl(UserLogin.this, sharedPrefHelper));
					}else{
						progressView.dismiss();
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.please_check_your_internet_connection)  , Toast.LENGTH_LONG ).show();
						finish();
					}
					return true;
				}
				/**		PASSWORD RESET 		**/
				else if (url.startsWith("resetpassword")) {
					if(networkHelper.isConnected()){
						mWebView
						.loadUrl(resetPasswordUrl(sharedPrefHelper));}
					else{
						progressView.dismiss();
						Toast.makeText(getApplicationContext(),getResources().getString(R.string.please_check_your_internet_connection) , Toast.LENGTH_LONG ).show();
						finish();
					}
					return true;
				}

				/**		 LOGIN 		**/
				else if (url.startsWith("login")) {
					if(networkHelper.isConnected()){
						mWebView
						.loadUrl(signInUrl(sharedPrefHelper));
					}else{
						progressView.dismiss();
						Toast.makeText(getApplicationContext(),getResources().getString(R.string.please_check_your_internet_connection) , Toast.LENGTH_LONG ).show();
						finish();
					}

					return true;
				}
				/**		CONTINUE WITHOUT LOGIN 		**/
				else if (url.startsWith("guest")) {
					/**
					 * Mainscreen, slidingmenu and listmenus
					 */
					sharedPrefHelper.setUserRole("");
					
					// Only the four menu activities are started directly. Any other target, such
					// as a screen reached from a menu, is left by going back and finishing.
					if(
							newIntent.getComponent().getClassName().equals(Constants.Miralio_Preferences_PackageName_Activities + ".aveNavigationActivity") 	|| 
							newIntent.getComponent().getClassName().equals(Constants.Miralio_Preferences_PackageName_Activities + ".MainActivity") 				|| 
							newIntent.getComponent().getClassName().equals(Constants.Miralio_Preferences_PackageName_Activities + ".SlidingMenu") 				|| 
							newIntent.getComponent().getClassName().equals(Constants.Miralio_Preferences_PackageName_Activities + ".ListMenu")){
						startActivity(newIntent);
						if(!isClassicMenu){
							finish();
						}
					}
					/**
					 * Other Http posts and pages should be popped!
					 */
					else {
						// onBackPressed may only step back in web history, so finish() follows to
						// close the activity anyway.
						onBackPressed();
						finish();
					}

					return true;
				}

				else if (url.startsWith("back"))
				{
					// Unlike the hardware back button, this link never closes the activity when
					// there is no history.
					mWebView.stopLoading();
					if (mWebView.canGoBack())
						mWebView.goBack();
					return true;
				}

				/**		LOGIN SUCCESS 		**/
				else if (url.startsWith("file:///android_asset/html/login/success")) {
					// storeLogin returns false when the current page is outside the login assets;
					// the link is then swallowed with nothing stored and no navigation.
					if (!storeLogin(view, url, sharedPrefHelper, context)) {
						return true;
					}
					if(isClassicMenu){
						try {
							// For classic menus the target class is resolved again from
							// "screenType" before starting.
							Class<?> act = Class.forName("com.miralio.activities." + newIntent.getStringExtra("screenType"));
							newIntent.setClass(UserLogin.this, act);
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
					}
					startActivity(newIntent);
					if(!isClassicMenu){
						finish();
					}
					return true;
				}

				else {
					// Any other scheme, such as mailto: or tel:, goes to ACTION_VIEW; if no app
					// handles it, the exception is logged and the link is dropped.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
					return true;
				}
			}
		}; 

		
		/** Nearly transparent background on older devices. **/
		mWebView = (WebView) findViewById(R.id.web_view);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
			mWebView.setBackgroundColor(Color.argb(1, 0, 0,0));
		}
		mWebView.getSettings().setUseWideViewPort(false);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		// The pages are loaded from file URLs and take a relative filePath, so their scripts must
		// be allowed to reach other file URLs.
		mWebView.getSettings().setAllowFileAccessFromFileURLs(true);

		mWebView.setWebViewClient(wvClient);
		mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		mWebView.getSettings().setDisplayZoomControls(false);
		mWebView.getSettings().setDomStorageEnabled(true);
		final ProgressBar loadingProgressBar = (ProgressBar) findViewById(com.google.android.gms.R.id.progressBar);
		mWebView.setWebChromeClient(new WebChromeClient(){

			// Each progress callback shows the dialog and clears the cache; only progress 100
			// dismisses the dialog and hides the bar.
			public void onProgressChanged(WebView mWebView, int progress){
				progressView.getProgressDialog().setCancelable(true);
				progressView.show();
				UserLogin.this.mWebView.clearCache(true);
				// A title is copied to the action bar only if it is non-empty, does not start with
				// "&" and contains no ".html". A title like "sign-in.html" is therefore skipped.
				if (mWebView.getTitle() != null && mWebView.getTitle() != "" && !mWebView.getTitle().isEmpty()&& !mWebView.getTitle().startsWith("&") && !mWebView.getTitle().contains(".html")) {


					/** Changes title of web view if it is available, and changes support action bar to that title **/
					if(getActionBar() != null ){
						getActionBar().setDisplayShowHomeEnabled(false);
						getActionBar().setTitle(mWebView.getTitle());
						getActionBar().setBackgroundDrawable(new ColorDrawable(sharedPrefHelper.getActionBarColor()));
						centerActionBarTitle(UserLogin.this);
					}
				}
				super.onProgressChanged(mWebView, progress);
				loadingProgressBar.setProgress(progress);
				if (progress==100)
				{ 
					progressView.dismiss();
					loadingProgressBar.setVisibility(View.INVISIBLE);
				}
				else
					loadingProgressBar.setVisibility(View.VISIBLE);
			}
			// These overloads carry no @Override. This one offers a camera capture alongside the
			// gallery picker.
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {

				mUploadMessage = uploadMsg;
				try{
					// Photos go into a folder named by that app_name string under the public
					// Pictures directory, created if missing.
					File imageStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getResources().getString(io.huq.sourcekit.R.string.app_name));
					// Create folders....
					if (!imageStorageDir.exists()) {
						imageStorageDir.mkdirs();
					}

					// The name is the current time in milliseconds, giving IMG_<millis>.jpg.
					File file = new File(imageStorageDir + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
					mCapturedImageURI = Uri.fromFile(file); // save to the private variable
					final Intent captureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					captureIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
					// Create file chooser intent
					Intent chooserIntent = null;
					Intent i = new Intent(Intent.ACTION_GET_CONTENT);
					i.addCategory(Intent.CATEGORY_OPENABLE);
					i.setType("image/*");

					chooserIntent = Intent.createChooser(i,  getResources().getString(R.string.choose_image));
					// EXTRA_INITIAL_INTENTS adds the camera capture as an extra entry in the
					// chooser.
					chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[] {captureIntent});

					startActivityForResult(chooserIntent, FILE_CHOOSER_RESULT_CODE);
				}	catch(Exception e){
					Toast.makeText(getBaseContext(), "Exception:"+e, Toast.LENGTH_LONG).show();
				}
			} 
			// This single-argument form offers the gallery picker only, with no camera option.
			public void openFileChooser( ValueCallback<Uri> uploadMsg ) {

				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				startActivityForResult( Intent.createChooser( i, getResources().getString(R.string.choose_image) ), FILE_CHOOSER_RESULT_CODE );

			}

			// The capture argument is ignored; the call is forwarded to the two-argument form.
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture){
				openFileChooser(uploadMsg,acceptType);
			}
		});
		
		try {

			// The first page is always sign-in; with no connection the activity closes before
			// anything loads.
			if(networkHelper.isConnected()){
				mWebView
				.loadUrl(signInUrl(sharedPrefHelper));
			}else{
				progressView.dismiss();
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.please_check_your_internet_connection) , Toast.LENGTH_LONG ).show();
				finish();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		mWebView.requestFocus(View.FOCUS_DOWN);

		// Returning false leaves the event to the WebView, so taps still reach the page after
		// focus is requested.
		mWebView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
					// Give the web view focus on touch so its inputs can receive it
					if(!v.hasFocus()){
						v.requestFocus();
					}
					break;
				}

				return false;
			}
		});
	}

	/**
	 * Returns the screenModel field inherited from AveActivity; nothing here assigns it.
	 */
	public ScreenModel load() {
		return screenModel;
	}


	/** Activated when back button pressed, and either returns previous page or finishes activity if no page is on back stack **/
	@Override
	public void onBackPressed() {
		// Loading is stopped first so the back step acts on a settled history.
		mWebView.stopLoading();
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			// With no history left, the WebView is destroyed before super finishes the activity,
			// so it must not be used after this.
			mWebView.removeAllViews();
			mWebView.destroy();
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if(requestCode == FILE_CHOOSER_RESULT_CODE)
		{  
			// With no pending callback the result is ignored.
			if ( null == mUploadMessage) return;
			Uri result = null;

			try{
				if (resultCode != RESULT_OK) {

					result = null;

				} else {
					// retrieve from the private variable if the intent is null
					result = intent == null ? mCapturedImageURI : intent.getData();
				}
			}
			catch(Exception e)
			{
				Toast.makeText(getApplicationContext(), "activity :"+e,
						Toast.LENGTH_LONG).show();
			}
			// Cleared after delivery so each pick is answered exactly once; a cancel delivers
			// null.
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;

		}
	}

	/**
	 *  Does Async Http Request in order to register on GCM
	 */
	private void registerBackground() {
		// The result string is returned to nothing, since no onPostExecute is defined.
		new AsyncTask<Object, Object, String>() {

			@Override
			protected String doInBackground(Object... params) {
				String msg = "";
				int counter = 0;
				if(networkHelper.isConnected()){
					// Up to 5 attempts: an IOException increments the counter, and success sets it
					// to 5 to leave the loop. Two failures followed by a success make three
					// GCM.register calls. If offline at the start, no attempt is made and "" is
					// returned.
					while(counter < 5){
						try {
							if (GCM == null) {
								GCM = GoogleCloudMessaging.getInstance(context);
							}
							GCMRegistrar.register(context, getString(R.string.project_id));
							RegId = GCM.register(getString(R.string.project_id));
							counter = 5;
							msg = "Device registered, registration id=" + RegId;

							// Persist the regID - no need to register again.
							sharedPrefHelper.setRegistrationId(context, RegId);
							ServerUtilities.register(context, getResources().getString(R.string.miralio_username), sharedPrefHelper.getDeviceId(), AndroidVersion,
									sharedPrefHelper.getAppVersionName(context), sharedPrefHelper.getDeviceLang(),app.getLatitude(), app.getLongitude(), DeviceModel,
									RegId, Constants.SERVER_SESSION_START_URL);
						} catch (IOException ex) {
							counter++;
							msg = ex.getMessage();
						}
					}}
				return msg;
			}

		}.execute(null, null, null);
	}
	public void hideToolbar(Toolbar toolbar){
		toolbar.setVisibility(View.GONE);
	}

	/** The sign-in page with the stored login, logo and addresses (also used by UserLoginFragment). */
	public static String signInUrl(SharedPrefHelper sharedPrefHelper) {
		// Values are appended as they are, without URL encoding. The language is upper-cased, so
		// "en" becomes "EN", and the slash closing filePath starts the next segment.
		return "file:///android_asset/html/login/sign-in.html"
				+ "?filePath=../.." + Constants.Miralio_Preferences_FilePath
				+ "/&loginURL=" + Constants.MiraLio_UserLogin_HybridLoginUserProfileURL
				+ "&logoURL=" + sharedPrefHelper.getLogoURL()
				+ "&udid=" + sharedPrefHelper.getDeviceId()
				+ "&email=" + sharedPrefHelper.getUserLoginMail()
				+ "&password=" + sharedPrefHelper.getUserLoginPass()
				+ "&registration=" + sharedPrefHelper.getUserLoginRegistrationActive()
				+ "&accountEmail=" + sharedPrefHelper.getUsername()
				+ "&lang=" + sharedPrefHelper.getDeviceLang().toUpperCase();
	}

	/** The sign-up page with the registration addresses and key. */
	public static String signUpUrl(Context context, SharedPrefHelper sharedPrefHelper) {
		// Besides the registration addresses, this page receives the reg_key resource as its "key"
		// parameter.
		return "file:///android_asset/html/login/sign-up.html"
				+ "?filePath=../.."+ Constants.Miralio_Preferences_FilePath +"/"
				+ "&profileItemsURL="+ Constants.MiraLio_UserLogin_HybridUserProfileItemsURL
				+ "&udid=" + sharedPrefHelper.getDeviceId()
				+ "&key=" + context.getResources().getString(R.string.reg_key)
				+ "&registerURL="+Constants.MiraLio_UserLogin_HybridRegisterUser
				+ "&accountEmail=" + sharedPrefHelper.getUsername()
				+ "&lang=" + sharedPrefHelper.getDeviceLang().toUpperCase();
	}

	/** The reset-password page. */
	public static String resetPasswordUrl(SharedPrefHelper sharedPrefHelper) {
		return "file:///android_asset/html/login/reset-password.html"
				+ "?filePath=../.." + Constants.Miralio_Preferences_FilePath
				+ "/&forgotPassURL=" + Constants.MiraLio_UserLogin_HybridForgotPassURL
				+ "&accountEmail=" + sharedPrefHelper.getUsername()
				+ "&lang=" + sharedPrefHelper.getDeviceLang().toUpperCase();
	}

	/**
	 * Stores the login a success link carries: mail, role, the password with remember-me, and the
	 * logged-in status. Returns false, storing nothing, when the view is not on a login page.
	 */
	public static boolean storeLogin(WebView view, String url, SharedPrefHelper sharedPrefHelper, Context context) {
		// Guards against a success link followed from a page outside the login assets; a null URL
		// counts as outside.
		String currentUrl = view.getUrl();
		if (currentUrl == null || !currentUrl.startsWith("file:///android_asset/html/login/")) {
			return false;
		}
		String[] urlArray = url.replace("file:///android_asset/html/login/success?email=","").split("&pass=");
		String email = urlArray[0];
		String pass = urlArray[1].split("&rememberme=")[0];
		String rememberme = urlArray[1].split("&rememberme=")[1].split("&roleID=")[0];
		String role = urlArray[1].split("&rememberme=")[1].split("&roleID=")[1];

		sharedPrefHelper.setUserLoginMail(email);
		sharedPrefHelper.setUserRole(role);
		// Only "true", in any case, keeps the password; any other value stores an empty one.
		if(Boolean.parseBoolean(rememberme)){
			sharedPrefHelper.setUserLoginPass(pass);
		}else{
			sharedPrefHelper.setUserLoginPass("");
		}
		// The logged-in status is set last, after mail, role and password are stored.
		sharedPrefHelper.setUserLoginStatus(context, true);
		return true;
	}
}
