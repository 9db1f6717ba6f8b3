/*
 * Shows an animated splash, gathers a push registration id, a device identifier and the network
 * country. After a four-second wait on a background thread it either opens HomeActivityFrame for a
 * logged-in user or registers the device with the server. GetRegistrationId and onCreate both copy
 * the GCM id into the static regid. While that id is still empty, the launcher restarts this same
 * activity, so the whole sequence repeats. A broadcast receiver is registered in onCreate and
 * removed in onDestroy, and it shows pushed messages as a toast while the splash is alive.
 */
package com.seltavex.tbdapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;

import java.io.File;
import java.net.URLEncoder;
import java.util.Locale;

import tbd.util.CommonFunction;
import tbd.util.ServiceWork;

@SuppressLint("NewApi")
public class SplashActivity extends Activity {

	/*
	 * RegisterDevice: imeimobile regidandroidapp type[android,ios] param
	 */
	public static String regid = "", IMEI="";
	ImageView mImg;
	TextView mText;
	String locale;
	/**
	 * Both flags are set to 1 during onCreate and are never reset in this class.
	 */
	public static int sCheckSplashOpen=0,sCheckAppOpenFromPhoneHome=0;
	// GCM
	AsyncTask<Void, Void, Void> mRegisterTask;
	/**
	 * Holds the application object cast to Controller, so the app's Application class must be
	 * Controller, or the cast throws ClassCastException.
	 */
	Controller aController;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
				WindowManager.LayoutParams.FLAG_SECURE);
		setContentView(R.layout.activity_splash);
		sCheckAppOpenFromPhoneHome=1;  //from phone home open
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
		/**
		 * Getting registration id from GCM
		 */
		GetRegistrationId();
		// Runs the same device and manifest checks again after GetRegistrationId has already done
		// them.
		GCMRegistrar.checkDevice(this);

		// Make sure the manifest was properly set
		GCMRegistrar.checkManifest(this);

		aController = (Controller) getApplicationContext();
		// Register custom Broadcast receiver to show message on
		// activity_main.xml
		registerReceiver(mHandleMessageReceiver, new IntentFilter(
				"com.seltavex.tbdapp.HomeActivityFrame"));

		// Get GCM registration id
		Log.d("Registration id", ""
				+ GCMRegistrar.getRegistrationId(getApplicationContext()));
		// The id is read again here. GCMRegistrar.register starts an asynchronous request, so
		// regid read right after it may still be empty, and the launcher's restart covers that
		// case.
		final String regId = GCMRegistrar.getRegistrationId(this);

		// Check if regid already presents
		if (regId.equals("")) {

			// Register with GCM
			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
			Log.d("Registration idssssss", ""
					+ GCMRegistrar.getRegistrationId(getApplicationContext()));
			regid = GCMRegistrar.getRegistrationId(getApplicationContext());

		} else {

			// Device is already registered on GCM Server
			if (GCMRegistrar.isRegisteredOnServer(this)) {

				Log.d("Registration ids", ""
						+ GCMRegistrar
								.getRegistrationId(getApplicationContext()));
				regid = GCMRegistrar.getRegistrationId(getApplicationContext());

			} else {
				final Context context = this;
				// Runs when GCM already has an id but the server side has not recorded it. The
				// task is kept in mRegisterTask so onDestroy can cancel it, and it clears the
				// field itself when it finishes.
				mRegisterTask = new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {

						// Register on our server
						// On server creates a new user
						aController.register(context, regId);

						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						mRegisterTask = null;
					}
				};

				// execute AsyncTask
				mRegisterTask.execute(null, null, null);
			}
		}

		// Prefers the telephony device id. If that is null or empty, for example on a device with
		// no telephony service, ANDROID_ID is used instead.
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			IMEI = tm.getDeviceId();
		}
		if (IMEI == null || IMEI.length() == 0) {
			IMEI = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		/**
		 * Getting locale of country
		 */
		TelephonyManager tm1 = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Turns the network ISO code into a country name. For example "de" becomes "DE", and
		// Locale("", "DE").getDisplayCountry() gives "Germany" under an English default locale; an
		// empty code gives an empty name.
		String countryCodeValue = tm1.getNetworkCountryIso().toUpperCase();
		Locale loc = new Locale("", countryCodeValue);
		locale = loc.getDisplayCountry();
		Log.d("countrrrrrryyyyy", ""+locale);

		// The launcher runs on its own thread, so the four-second wait does not block the
		// animation started below.
		IntentLauncher launcher = new IntentLauncher();
		launcher.start();
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.scale_image);
		sCheckSplashOpen = 1;
		mImg = (ImageView) findViewById(R.id.text);
		mImg.startAnimation(anim);
	}

	private class IntentLauncher extends Thread {
		/**
		 * Sleep for some time and than start new activity.
		 */
		@Override
		public void run() {
			// Any interruption is swallowed, so the sleep just ends early and the launch
			// continues.
			try {
				// Sleeping
				Thread.sleep(4000);
			} catch (Exception e) {

			}

			// Start main activity
			if (prefs.getString("LOGIN", "0").equalsIgnoreCase("1")) {
				// Only a stored LOGIN of "1" skips registration; a missing value defaults to "0"
				// and takes the other branch.
				Intent intent = new Intent(SplashActivity.this,
						HomeActivityFrame.class);
				startActivity(intent);
				finish();
			} else {
				/**
				 * Calling service work method to register this device
				 */
				if (regid.equalsIgnoreCase("")) {
					// With no registration id yet, this activity is started again and the current
					// one finishes, which repeats the GCM lookup and the wait.
					Intent i = new Intent(SplashActivity.this,
							SplashActivity.class);
					startActivity(i);
					finish();
				} else {
						CommonFunction.sActivityName="SplashActivity";
						// Only the country name is URL-encoded. For example "United States"
						// becomes "United+States", while IMEI and regid are inserted as they are.
						String url = CommonFunction.host + "registerByDevice?imei="
								+ IMEI + "&regid=" + regid
								+ "&type=1&country=" + URLEncoder.encode(locale);
					
					// Uses the two-argument ServiceWork with no callback, after marking the shared
					// activity name as "SplashActivity".
					ServiceWork task = new ServiceWork(url, SplashActivity.this);
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
		};
	}

	/**
	 * Receiving push messages
	 * */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The message extra is read before the try block. Inside it, the wake lock is acquired
			// before the toast and released after it, and any exception in between is swallowed.
			String newMessage = intent.getExtras().getString("message");
			try {
				// Waking up mobile if it is sleeping
				aController.acquireWakeLock(getApplicationContext());

				// Showing received message
				Toast.makeText(getApplicationContext(),
						"Got Message: " + newMessage, Toast.LENGTH_LONG).show();

				// Releasing wake lock
				aController.releaseWakeLock();
			} catch (Exception e) {

			}
		}
	};

	/**
	 * Getting Registration Id from GCM
	 */
	public void GetRegistrationId() {
		// Copies a non-empty GCM id into the static regid. An empty id leaves regid unchanged and
		// starts a registration request instead.
		GCMRegistrar.checkDevice(this);

		GCMRegistrar.checkManifest(this);

		final String regId = GCMRegistrar.getRegistrationId(this);

		if (!regId.equals("")) {
			regid = regId;
		}

		Log.d("the reg id is", "regId - " + regid);

		if (regId.equals("")) {

			// Register with GCM
			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");

		} else {
			Log.d("GCMAPP", "Already registered");
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels a server registration still running when the activity goes away.
		if (mRegisterTask != null) {
			mRegisterTask.cancel(true);
		}
		// If unregisterReceiver throws, GCMRegistrar.onDestroy is skipped, because both calls
		// share one try block.
		try {
			unregisterReceiver(mHandleMessageReceiver);
			GCMRegistrar.onDestroy(this);
		} catch (Exception e) {
			
		}
			
		
		super.onDestroy();
	}

	/**
	 * Deletes depth-first, so children are removed before their directory; File.delete does not
	 * remove a directory that still has entries.
	 */
	public void deleteDirectory(File direct) {
		if (direct.isDirectory()) {
			for (File child : direct.listFiles())
				deleteDirectory(child);
		}
		direct.delete();
	}
}
