/*
 * Verification-code screen for registration. onCreate reads the stored user id and email from
 * default shared preferences and writes "ComeFrom" = "M". The send button submits the typed code
 * to the submitCode endpoint through ServiceWork. The resend link opens a two-stage dialog: the
 * first stage offers a verify link. The second asks whether the stored email is right: yes sends a
 * resendCode request, and close marks the email as wrong and returns to Register_Email. Before
 * each request, the shared static CommonFunction.sActivityName is set to a screen-specific value.
 */
package com.seltavex.tbdapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.net.URLEncoder;

import tbd.util.CommonFunction;
import tbd.util.ServiceWork;

public class Code_Acticvity extends Activity {
	EditText mCodeTxt;
	/**
	 * Set to 1 by the close button of the email-confirmation dialog; nothing in this class reads
	 * it or sets it back to 0.
	 */
	public static int aEmailWrong = 0;
	String id, email;
	ImageView mBack, mNext;
	TextView mResendCodePopup;

	// For Store user id and Setting values in Inner Class
	SharedPreferences prefs;
	/**
	 * One editor is shared by every click handler, and each change is saved right away with
	 * commit() before the screen changes.
	 */
	SharedPreferences.Editor prefsEditor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// FLAG_SECURE keeps this window out of screenshots and screen recordings, so the typed
		// code is not captured.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
				WindowManager.LayoutParams.FLAG_SECURE);

		setContentView(R.layout.code_file);
		prefs = PreferenceManager.getDefaultSharedPreferences(Code_Acticvity.this);
		prefsEditor = prefs.edit();
		mCodeTxt = (EditText) findViewById(R.id.code);
		mNext = (ImageView) findViewById(R.id.mSendCode);
		mBack = (ImageView) findViewById(R.id.mBack);

		// The id and email are read only once, here; the submit and resend requests use these
		// copies, so later preference changes are not seen.
		id = prefs.getString("id", "");
		email = prefs.getString("Email", "");
		Log.d("id is ", "" + id);
		 // Committed on every creation of the screen, before the user does anything.
		 prefsEditor.putString("ComeFrom", "M");
		 prefsEditor.commit();

		/************* Resend code POP UP *****************/

		mResendCodePopup = (TextView) findViewById(R.id.resendPopUp);
		mResendCodePopup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				show_Dialog();

			}
		});
		/************** Back Button **************/

		mBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Email_Register is reset to "0" before going back, and finish() drops this screen
				// so the back stack does not return to it.
				prefsEditor.putString("Email_Register", "0");
				prefsEditor.commit();
				Intent intent = new Intent(Code_Acticvity.this,
						Register_Email.class);
				startActivity(intent);
				finish();

			}
		});
		/***************** Send Button ***********************/

		mNext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The text is trimmed both for the check and for the request. For example, "  ab
				// 12 " is sent as code=ab+12, and input of only spaces shows the alert instead.
				if (mCodeTxt.getText().toString().trim().length() > 0) {
					// The static is set before the request is created; other screens write their
					// own values into the same field.
					CommonFunction.sActivityName = "CodeVerify";
					String url = CommonFunction.host + "submitCode?id=" + id
							+ "&code="
							+ URLEncoder.encode(mCodeTxt.getText().toString().trim());
					// The thread-pool executor lets this task run alongside other AsyncTasks
					// instead of waiting in the default serial queue.
					new ServiceWork(url, Code_Acticvity.this)
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					show_Dialog("Please enter your verification code.");
				}

			}
		});

	}

	/****************************** Popups Alert ***************************/
	private void show_Dialog(String msg) {
		final Dialog dialog = new Dialog(Code_Acticvity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.alert_xml);
		dialog.show();
		// Non-cancelable, so back and outside touches are ignored and only the close text
		// dismisses the alert.
		dialog.setCancelable(false);
		TextView mTxt = (TextView) dialog.findViewById(R.id.txt);
		mTxt.setText(msg);
		TextView mClose = (TextView) dialog.findViewById(R.id.mClose);
		mClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();

			}
		});
	}

	/***************** Code Not Received Popup *********************/

	private void show_Dialog() {

		// The no-argument overload is the first "code not received" stage; it shows step1, step2
		// and verify and hides the lin row.
		final Dialog dialog = new Dialog(Code_Acticvity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.did_not_recive_code_popup);
		dialog.show();
		dialog.setCancelable(false);
		TextView step1 = (TextView) dialog.findViewById(R.id.step1);
		TextView step2 = (TextView) dialog.findViewById(R.id.step2);
		TextView verify = (TextView) dialog.findViewById(R.id.verify);
		step1.setVisibility(View.VISIBLE);
		step2.setVisibility(View.VISIBLE);
		verify.setVisibility(View.VISIBLE);

		// Same view as verify above, since both use R.id.verify.
		TextView mTxt = (TextView) dialog.findViewById(R.id.verify);
		LinearLayout mLin = (LinearLayout) dialog.findViewById(R.id.lin);
		mLin.setVisibility(View.GONE);

		mTxt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The second stage is shown before this dialog is cancelled, so the dialog does
				// not go away with nothing behind it.
				show_Dialog_2();

				dialog.cancel();

			}
		});

	}

	/**
	 * Reuses the same layout with the opposite visibilities: the steps and verify are hidden and
	 * lin is shown with txt2. Unlike the other dialogs, it is left cancelable.
	 */
	private void show_Dialog_2() {
		final Dialog dialog = new Dialog(Code_Acticvity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.did_not_recive_code_popup);
		dialog.show();

		TextView step1 = (TextView) dialog.findViewById(R.id.step1);
		TextView step2 = (TextView) dialog.findViewById(R.id.step2);
		TextView verify = (TextView) dialog.findViewById(R.id.verify);
		step1.setVisibility(View.GONE);
		step2.setVisibility(View.GONE);
		verify.setVisibility(View.GONE);

		TextView mTxt = (TextView) dialog.findViewById(R.id.txt1);
		TextView mTxt2 = (TextView) dialog.findViewById(R.id.txt2);
		LinearLayout mLin = (LinearLayout) dialog.findViewById(R.id.lin);
		LinearLayout mLin2 = (LinearLayout) dialog.findViewById(R.id.lin2);
		mLin.setVisibility(View.VISIBLE);
		mLin2.setVisibility(View.GONE);

		mTxt.setVisibility(View.GONE);
		mTxt2.setVisibility(View.VISIBLE);
		// Shows the email read in onCreate so the user can confirm where the new code goes.
		mTxt2.setText("The email verification code will be sent to " + email
				+ ". " + "Is this email address correct?");
		mTxt.setTextSize(14);
		TextView mYes = (TextView) dialog.findViewById(R.id.yes);
		mYes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Register_Email.sEmail receives the stored email before the resend request
				// starts.
				Register_Email.sEmail = email;
				String mUrl = CommonFunction.host + "resendCode?email=" + URLEncoder.encode(email);
				CommonFunction.sActivityName = "ResendCode";
				new ServiceWork(mUrl, Code_Acticvity.this)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

				dialog.cancel();

			}
		});
		TextView mClose = (TextView) dialog.findViewById(R.id.mClose);
		mClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// This is the "email is wrong" path: it flags aEmailWrong, commits Code_verify =
				// "0" and reopens Register_Email so the address can be entered again.
				aEmailWrong = 1;
				prefsEditor.putString("Code_verify", "0");
				prefsEditor.commit();
				Intent intent = new Intent(Code_Acticvity.this,
						Register_Email.class);
				startActivity(intent);
				dialog.cancel();
				finish();

			}
		});
	}
}
