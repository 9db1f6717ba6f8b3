/*
 * Login screen that checks the email and password fields and then sends a login request through
 * ServiceWork. The request carries the credentials, a device identifier and the push registration
 * id. Links lead to password recovery and to registration, and the back action goes to
 * After_SplashActivity instead of whatever screen lies below.
 */
package com.seltavex.tbdapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;

import tbd.util.CommonFunction;
import tbd.util.ServiceWork;

public class LoginActivity extends Activity {

	EditText mEmail, mPassword;
	TextView mLoginImage, mForgetPassword, mRegister;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_xml);

		mEmail = (EditText) findViewById(R.id.emailId);
		mPassword = (EditText) findViewById(R.id.password);

		mLoginImage = (TextView) findViewById(R.id.mLogin);
		mForgetPassword = (TextView) findViewById(R.id.mForgetPass);
		mRegister = (TextView) findViewById(R.id.mRegisterHere);

		mForgetPassword.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,
						ForgetPassword.class);
				startActivity(intent);

			}
		});

		mLoginImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				String email = mEmail.getText().toString().trim();
				// The password is not trimmed: blank-only input is rejected below, but leading or
				// trailing spaces in a real password are sent as typed.
				String pass = mPassword.getText().toString();

				// Checks run in this order: email present, password present, email format. The
				// first failure shows its own toast and stops.
				if (email.trim().length() > 0) {

					if (pass.trim().length() > 0) {

						if (CommonFunction.isEmailValid(email)) {

							TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
							// Falls back to the secure ANDROID_ID when telephony returns null or
							// an empty string.
							String IMEI = tManager.getDeviceId();
							if (IMEI == null || IMEI.length() == 0) {
								IMEI = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
							}

							CommonFunction.sActivityName = "LoginAct";

							// The imei value is appended as is, while the email, password and
							// regid are URL-encoded.
							String url = CommonFunction.host+"login?email=" + URLEncoder.encode(email.trim())
									+ "&" + "password=" + URLEncoder.encode(pass)
									+ "&" + "imei=" + IMEI
									+ "&" + "regid=" + URLEncoder.encode(After_SplashActivity.sRegId)
									+ "&" + "type=1";
							new ServiceWork(url, LoginActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							
						} else {
							Toast.makeText(LoginActivity.this,"Enter valid email", Toast.LENGTH_SHORT).show();
						}
						
					} else {
						Toast.makeText(LoginActivity.this,"Please enter your password", Toast.LENGTH_SHORT).show();
					}
					
				} else {
					Toast.makeText(LoginActivity.this,"Please enter your email", Toast.LENGTH_SHORT).show();
				}
			}
		});

		mRegister.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(LoginActivity.this, Register_Email.class);
				startActivity(intent);
				// finish() removes this screen, so it is not left under the registration screen.
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// super finishes this screen, and After_SplashActivity is then started in its place.
		super.onBackPressed();
		Intent intent = new Intent(this, After_SplashActivity.class);
		startActivity(intent);
		finish();
	}

}
