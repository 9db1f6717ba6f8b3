/*
 * Contact form screen. Submit checks the message, then that the email is non-empty, then
 * CommonFunction.isEmailValid. After that it takes the checked radio button's label as the
 * subject. It URL-encodes subject, message and email into a contact_new request whose uid is
 * AllStickerFragment.id, and runs it through ServiceWork.
 */
package com.seltavex.tbdapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.net.URLEncoder;

import tbd.util.CommonFunction;
import tbd.util.ServiceWork;

public class Contact_Us_Page extends Activity {

	RadioGroup mRadioButtonGroup;
	RadioButton mRadioButton;
	EditText mComent, email;
	ImageView mBack;
	Button mSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
				WindowManager.LayoutParams.FLAG_SECURE);
		setContentView(R.layout.contact_us_page);
		mRadioButtonGroup = (RadioGroup) findViewById(R.id.radioGroup);
		mComent = (EditText) findViewById(R.id.commentText);
		email = (EditText) findViewById(R.id.mEmail);
		mBack = (ImageView) findViewById(R.id.mBack);
		mBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		mSubmit = (Button) findViewById(R.id.mSubmit);
		mSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order and stop at the first failure, so with both fields empty
				// only "Enter your message" is shown.
				if (mComent.getText().toString().trim().length() > 0) {
					if (email.getText().toString().trim().length() > 0) {
						if (CommonFunction.isEmailValid(email.getText()
								.toString().trim())) {
							int selectedId = mRadioButtonGroup
									.getCheckedRadioButtonId();
							// The subject is the visible label of the checked radio button, looked
							// up again on each submit.
							mRadioButton = (RadioButton) findViewById(selectedId);
							String subject = mRadioButton.getText().toString()
									.trim();

							CommonFunction.sActivityName = "MailSend";
							String url = CommonFunction.host
									+ "contact_new?uid="
									+ AllStickerFragment.id
									+ "&subject="
									+ URLEncoder.encode(subject)
									+ "&message="
									+ URLEncoder.encode(mComent.getText()
											.toString().trim()) + "&email="
									+ URLEncoder.encode(email.getText().toString().trim());
							// Plain execute() queues the task on AsyncTask's serial executor,
							// unlike the thread-pool runs on the code screen.
							new ServiceWork(url, Contact_Us_Page.this)
									.execute();
						} else {
							Toast.makeText(Contact_Us_Page.this,
									"Enter valid email", Toast.LENGTH_SHORT)
									.show();
						}
					} else {
						Toast.makeText(Contact_Us_Page.this, "Enter email",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(Contact_Us_Page.this,
							"Enter your message", Toast.LENGTH_SHORT).show();
				}

			}
		});

	}

	/**
	 * Empty override, so the system back key does nothing; only the mBack image closes this
	 * screen.
	 */
	@Override
	public void onBackPressed() {
	}
}
