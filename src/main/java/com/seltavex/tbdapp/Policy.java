/*
 * Shows either the policy page or the terms page in a WebView. The choice comes from the static
 * Register_Email.policy, which the caller sets before starting this activity.
 */
package com.seltavex.tbdapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import tbd.util.GetInfoFromUrl;

public class Policy extends Activity {

	WebView mBrowser;
	ProgressBar pBar;

	TextView mbtryCnsmptnTxt;

	TextView head;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.policy);

		mBrowser = (WebView) findViewById(R.id.webview1);
		pBar = (ProgressBar) findViewById(R.id.progress);

		head = (TextView) findViewById(R.id.policyhead);

		GetInfoFromUrl get = new GetInfoFromUrl();

		// A value of 1 selects the policy page and 2 the terms page. Any other value leaves the
		// heading and the browser untouched.
		if (Register_Email.policy == 1) {
			head.setText("Policy");
			get.callWebview(Policy.this, "http://app.example/page/policy", 1000, mBrowser, pBar);
		} else if (Register_Email.policy == 2) {
			head.setText("Term & Conditions");
			get.callWebview(Policy.this, "http://app.example/page/terms", 1000, mBrowser, pBar);
		}

	}

}
