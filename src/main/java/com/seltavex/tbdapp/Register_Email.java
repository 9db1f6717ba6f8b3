/*
 * Collects an email, a password and a country with its zip or city to register an account.
 * onCreate wires the fields and fills the country spinner. It refills earlier input when
 * Code_Acticvity.aEmailWrong is 1, registers with GCM and a broadcast receiver, and sets up the
 * send button. Send validates the input in a fixed order, builds a register_new URL and asks the
 * user to confirm the email. Only the dialog's Yes starts the ServiceWork request.
 */
package com.seltavex.tbdapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import tbd.util.CommonFunction;
import tbd.util.ServiceWork;

@SuppressLint("NewApi")
public class Register_Email extends Activity {
	private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	/**
	 * GCM registration id as read in GetRegistrationId. It is an empty string until the device has
	 * registered, and it is used in the URL only when GCMIntentService.regid is null.
	 */
	public static String regid;
	EditText mEmailText;
	EditText mZipTxt;
	EditText mCityTxt;
	EditText mPasswordtxt, mConfirmPassword;
	/**
	 * Stays empty until a real country is chosen, and is sent as the country parameter.
	 */
	String mCountry = "";
	ImageView mNext;
	TextView mTerms, mPolicy;
	CheckBox mCheckTerm;
	LinearLayout mZiplayout;
	LinearLayout mCityLayout;
	/**
	 * Read by Policy to choose its page. The two links set it to 1 for the policy or 2 for the
	 * terms just before starting Policy.
	 */
	public static int policy = 1;
	String mZip;
	Spinner mCountryList;
	ImageView mBack;
	String nCity;

	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	/**
	 * Set to the trimmed email before the confirmation dialog appears, so it keeps the value even
	 * if the user then closes the dialog.
	 */
	public static String sEmail = "";

	/**
	 * Kept so onDestroy can cancel it; onPostExecute clears it.
	 */
	AsyncTask<Void, Void, Void> mRegisterTask;

	Controller aController;

	String IMEI;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		setContentView(R.layout.register_email_id);
		// The application object is cast to Controller, so the manifest must declare Controller as
		// the application class or this line throws ClassCastException.
		aController = (Controller) getApplicationContext();

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();

		mEmailText = (EditText) findViewById(R.id.emailId);
		mZipTxt = (EditText) findViewById(R.id.zipCode);
		mCityTxt = (EditText) findViewById(R.id.city);
		mPasswordtxt = (EditText) findViewById(R.id.password);
		mConfirmPassword = (EditText) findViewById(R.id.conPass);
		mNext = (ImageView) findViewById(R.id.mSend);
		mCountryList = (Spinner) findViewById(R.id.selectCountry);

		mBack = (ImageView) findViewById(R.id.mBack);
		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back to After_SplashActivity is started explicitly because the hardware back key
				// is ignored here.
				Intent mIntent = new Intent(Register_Email.this, After_SplashActivity.class);
				startActivity(mIntent);
				Register_Email.this.finish();
			}
		});
		mZiplayout = (LinearLayout) findViewById(R.id.zipLayout);
		mCityLayout = (LinearLayout) findViewById(R.id.cityLayout);

		mTerms = (TextView) findViewById(R.id.mTerms);
		mPolicy = (TextView) findViewById(R.id.policy);
		mCheckTerm = (CheckBox) findViewById(R.id.chk);

		mTerms.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// policy is set before startActivity so Policy finds the right value in its
				// onCreate.
				policy = 2;
				Intent mIntent = new Intent(Register_Email.this, Policy.class);
				startActivity(mIntent);
			}
		});
		mPolicy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				policy = 1;
				Intent mIntent = new Intent(Register_Email.this, Policy.class);
				startActivity(mIntent);
			}
		});

		// The device id is sent as the imei parameter. When it is null or empty, the Android ID is
		// used instead.
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		IMEI = telephonyManager.getDeviceId();
		if (IMEI == null || IMEI.length() == 0) {
			IMEI = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		}

		// Index 0 is the placeholder and index 1 is United States. The loop skips any name equal
		// to united states, so it is not added a second time. Positions are saved as CoountryPos,
		// so this order must stay the same for a saved selection to point at the same country.
		final ArrayList<String> mClist = new ArrayList<String>();
		mClist.add("Select Country");
		mClist.add("United States");
		final String[] locales = Locale.getISOCountries();
		for (String countryCode : locales) {

			Locale obj = new Locale("", countryCode);
			String country = obj.getDisplayCountry();
			if (!country.equalsIgnoreCase("united states")) {
				mClist.add(country);
			}
		}

		ArrayAdapter<String> adp = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				mClist);
		mCountryList.setAdapter(adp);
		mCountryList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The stored country is the one restored after a wrong email: its zip and city stay.
				boolean otherCountry = !prefs.getString("CoountryPos", "").equals(arg2 + "");

				// United States asks for a zip code, every other country for a city
				if (mClist.get(arg2).equalsIgnoreCase("Select Country")) {
					mZiplayout.setVisibility(View.GONE);
					mCityLayout.setVisibility(View.GONE);
				} else {
					if (mClist.get(arg2).equalsIgnoreCase("united states")) {
						mZiplayout.setVisibility(View.VISIBLE);
						mCityLayout.setVisibility(View.GONE);
					} else {
						mZiplayout.setVisibility(View.GONE);
						mCityLayout.setVisibility(View.VISIBLE);
					}
					mCountry = mClist.get(arg2);

				}

				Log.d("hello ", "boss");
				// Example: choosing position 1 saves Country as United States and CoountryPos as
				// 1. Choosing position 0 clears mCountry and leaves the saved values as they were.
				mCountry = mClist.get(arg2);
				if (mCountry.equalsIgnoreCase("Select Country")) {
					mCountry = "";
				} else {
					mCountry = mClist.get(arg2);
					prefsEditor.putString("Country", mCountry);
					prefsEditor.putString("CoountryPos", arg2 + "");
					prefsEditor.commit();
				}
				// otherCountry was computed before the commit above. With 5 saved, choosing 5
				// keeps the zip and city text, while choosing 7 clears both.
				if (otherCountry) {
					mZipTxt.setText("");
					mCityTxt.setText("");
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		// The refill runs after the listener is set, so setSelection leads to onItemSelected with
		// the saved position; that position matches CoountryPos and keeps the refilled zip and
		// city. The flag is reset first so the refill happens only once. With no saved position
		// the default of 1 selects United States.
		if (Code_Acticvity.aEmailWrong == 1) {
			Code_Acticvity.aEmailWrong = 0;
			mEmailText.setText(prefs.getString("Email", ""));
			mEmailText.setTextColor(Color.RED);
			mPasswordtxt.setText(prefs.getString("Password", ""));
			mConfirmPassword.setText(prefs.getString("Password", ""));
			mZipTxt.setText(prefs.getString("Zip", ""));
			mCityTxt.setText(prefs.getString("City", ""));
			mCountryList.setSelection(Integer.parseInt(prefs.getString("CoountryPos", "1")));

		}

		// Sets regid and asks for registration when the id is empty; the check below looks at
		// GCMRegistrar's id again.
		GetRegistrationId();
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		// The receiver stays registered until onDestroy unregisters it.
		registerReceiver(mHandleMessageReceiver, new IntentFilter(
				"com.seltavex.tbdapp.HomeActivityFrame"));
		Log.d("Registration id", "" + GCMRegistrar.getRegistrationId(getApplicationContext()));

		if (GCMRegistrar.getRegistrationId(this).equals("")) {
			GCMRegistrar.register(this, SENDER_ID);
			Log.d("Registration id", "" + GCMRegistrar.getRegistrationId(getApplicationContext()));
		} else {
			// Device is already registered on GCM, check server.
			if (GCMRegistrar.isRegisteredOnServer(this)) {
				Log.d("Registration id", "" + GCMRegistrar.getRegistrationId(getApplicationContext()));
				// Skips registration.
			} else {
				mRegisterTask = new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						mRegisterTask = null;
					}

				};
				mRegisterTask.execute(null, null, null);
			}
		}

		mNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Checks run in this order: email, password, confirm password, match, terms. The
				// first check that fails shows its message and stops the rest. Both passwords are
				// trimmed before comparing, so a leading or trailing space is ignored.
				if (CommonFunction.isEmailValid(mEmailText.getText().toString().trim())) {
					if (mPasswordtxt.getText().toString().trim().length() > 0) {
						if (mConfirmPassword.getText().toString().trim().length() > 0) {

							if (mPasswordtxt.getText().toString().trim()
									.equals(mConfirmPassword.getText().toString().trim())) {
								if (mCheckTerm.isChecked()) {
									CommonFunction.sActivityName = "Register";

									String mUrl;
									if (GCMIntentService.regid != null) {
										mUrl = CommonFunction.host + "register_new?"
												+ "email="
												+ URLEncoder.encode(mEmailText.getText().toString().trim())
												+ "&regid="
												+ URLEncoder.encode(GCMIntentService.regid)
												+ "&imei="
												+ URLEncoder.encode(IMEI)
												+ "&country="
												+ URLEncoder.encode(mCountry)
												+ "&city="
												+ URLEncoder.encode(mCityTxt.getText().toString().trim())
												+ "&zip="
												+ URLEncoder.encode(mZipTxt.getText().toString().trim())
												+ "&type=1&password="
												+ URLEncoder.encode(mPasswordtxt.getText().toString().trim());
									} else {
										mUrl = CommonFunction.host + "register_new?"
												+ "email="
												+ URLEncoder.encode(mEmailText.getText().toString().trim())
												+ "&regid="
												+ URLEncoder.encode(regid)
												+ "&imei="
												+ URLEncoder.encode(IMEI)
												+ "&country="
												+ URLEncoder.encode(mCountry)
												+ "&city="
												+ URLEncoder.encode(mCityTxt.getText().toString().trim())
												+ "&zip="
												+ URLEncoder.encode(mZipTxt.getText().toString().trim())
												+ "&type=1&password="
												+ URLEncoder.encode(mPasswordtxt.getText().toString().trim());
									}
									// These preferences are written right after the dialog opens,
									// before the user answers, so they hold this input even if the
									// user closes the dialog.
									sEmail = mEmailText.getText().toString().trim();
									show_Dialog_Email(mEmailText.getText().toString().trim(), mUrl);
									prefsEditor.putString("Password", mPasswordtxt.getText().toString()
											.trim());
									prefsEditor.putString("Zip", mZipTxt.getText().toString());
									prefsEditor.putString("City", mCityTxt.getText().toString());
									prefsEditor.commit();

								} else {
									show_Dialog("Please review and accept the Policy and Terms and Conditions.");
								}
							} else {
								show_Dialog("Passwords entered do not match.");
							}

						} else {
							show_Dialog("Please enter a confirm password.");
						}

					} else {
						show_Dialog("Please enter a password.");
					}
				} else {
					show_Dialog("Please enter a valid email address.");
				}

			}
		});

	}

	// Create a broadcast receiver to get message and show on screen
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// The toast is shown between acquiring and releasing the wake lock on the shared
			// Controller.
			String newMessage = intent.getExtras().getString("message");
			// Waking up mobile if it is sleeping
			try {
				aController.acquireWakeLock(Register_Email.this.getApplicationContext());

				// Display message on the screen
				Toast.makeText(getApplicationContext(), "Got Message: " + newMessage,
						Toast.LENGTH_LONG).show();

				// Releasing wake lock
				aController.releaseWakeLock();
			} catch (Exception e) {

			}
		}
	};

	/**
	 * Registration runs asynchronously, so after a first register call regid stays empty until
	 * this method runs again.
	 */
	public void GetRegistrationId() {

		GCMRegistrar.checkDevice(this);

		GCMRegistrar.checkManifest(this);

		final String regId = GCMRegistrar.getRegistrationId(this);

		regid = regId;

		Log.d("the reg id is", "regId - " + regid);

		if (regId.equals("")) {
			// Automatically registers application on startup.
			GCMRegistrar.register(this, SENDER_ID);

		} else {
			Log.d("GCMAPP", "Already registered");

		}
	}

	/**
	 * The task is cancelled first so none of its callbacks run after this screen is destroyed.
	 * Receiver and GCMRegistrar cleanup sit in a try, since unregisterReceiver throws
	 * IllegalArgumentException for a receiver that is not registered.
	 */
	@Override
	protected void onDestroy() {
		// Cancel AsyncTask
		if (mRegisterTask != null) {
			mRegisterTask.cancel(true);
		}
		try {
			// Unregister Broadcast Receiver
			unregisterReceiver(mHandleMessageReceiver);

			// Clear internal resources.
			GCMRegistrar.onDestroy(this);

		} catch (Exception e) {
		}
		super.onDestroy();
	}

	/**
	 * Shows a modal message with one close button. setCancelable(false) stops the back key and
	 * outside taps from dismissing it.
	 */
	private void show_Dialog(String msg) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.alert_xml);
		dialog.show();
		dialog.setCancelable(false);

		TextView mTxt = (TextView) dialog.findViewById(R.id.txt);
		mTxt.setText(msg);

		TextView mClose = (TextView) dialog.findViewById(R.id.mClose);
		mClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

	}

	/**
	 * Shows the email back to the user for confirmation. Yes sends the prepared URL and close only
	 * dismisses, so nothing is sent without Yes.
	 */
	private void show_Dialog_Email(String email, final String mUrl) {

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.email_alert);
		dialog.show();
		dialog.setCancelable(false);

		TextView mTxt = (TextView) dialog.findViewById(R.id.txt);
		mTxt.setText("An email verification code will be sent to " + email + ".  " + "Is this email "
				+ "address correct?");

		TextView mYes = (TextView) dialog.findViewById(R.id.yes);
		mYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike NotificationAct, no callback is passed, so nothing on this screen runs
				// when the request ends.
				ServiceWork task = new ServiceWork(mUrl, Register_Email.this);
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				dialog.cancel();
			}
		});

		TextView mClose = (TextView) dialog.findViewById(R.id.mClose);
		mClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

	}

	@Override
	public void onBackPressed() {
		// Back navigation is disabled on this screen
	}

}
