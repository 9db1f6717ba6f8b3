/*
 * Lets a user request a password reset by email. Tapping the send image strips every whitespace
 * character from the entered address and URL-encodes it. It then sends the address as the email
 * parameter of a forgotPassword request through ServiceWork. An empty field only shows a toast.
 */
package com.seltavex.tbdapp;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.net.URLEncoder;

import tbd.util.CommonFunction;
import tbd.util.ServiceWork;

public class ForgetPassword extends Activity {

	ImageView mSendBtn;
	EditText mEmail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.forget_password);

		mEmail = (EditText) findViewById(R.id.enterEmail);
		mSendBtn = (ImageView) findViewById(R.id.sendInvitation);
		mSendBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A field holding only spaces counts as empty.
				if (mEmail.getText().toString().trim().length() > 0) {
					CommonFunction.sActivityName = "ForgetPassword";
					String email = mEmail.getText().toString().trim().replaceAll("\\s+", "");

					String mUrl = CommonFunction.host + "forgotPassword?email=" + URLEncoder.encode(email);
					ServiceWork task=new ServiceWork(mUrl, ForgetPassword.this);
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					Toast.makeText(ForgetPassword.this, "Please, enter the email!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Touches outside the window do not close this activity.
		setFinishOnTouchOutside(false);
	}

}
