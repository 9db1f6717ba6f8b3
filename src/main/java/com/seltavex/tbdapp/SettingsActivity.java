/*
 * Builds the settings screen, where most text rows open other activities, the back icon finishes
 * the screen, and the notification image toggles push notifications through a server call. The
 * "notification" preference holds "on" or "off" and decides both the image shown and which state
 * the request asks for. The click handler writes the request into the url field, and
 * methodThatStartAsynkTask then sends it with ServiceWork; the callback flips the stored value and
 * the image. Static values on Register_Email and CommonFunction are set just before another screen
 * starts, the screen finishes, or a request is sent.
 */
package com.seltavex.tbdapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import tbd.util.CommonFunction;
import tbd.util.ServiceWork;

public class SettingsActivity extends Activity{
	ImageView mBack;
	TextView mTerms,mPolicy,mFAQs,mContactUs,mFindNoti,mInvite;
	SharedPreferences prefs;
	SharedPreferences.Editor prefEditor;
	ImageView mNotification;
	String url;
	ProgressBar mProgressBar;
	String IMEI;
	Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FLAG_SECURE stops screenshots of this window and keeps its content off non-secure
		// displays.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
				WindowManager.LayoutParams.FLAG_SECURE);
		setContentView(R.layout.setting_page);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// One editor is kept for the activity's life, and onTaskDone reuses it for every commit.
		prefEditor = prefs.edit();
		mNotification=(ImageView)findViewById(R.id.notificationButton);
		mFAQs=(TextView)findViewById(R.id.mFAQ);
		mContactUs=(TextView)findViewById(R.id.contactUs);
		mFindNoti=(TextView)findViewById(R.id.findAllNotification);
		mProgressBar=(ProgressBar)findViewById(R.id.progressBar);
		/**
		 * Finding IMEI
		 */
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		IMEI=telephonyManager.getDeviceId();
		
		mTerms=(TextView)findViewById(R.id.mTerms);
		mPolicy=(TextView)findViewById(R.id.policy);
		mTerms.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			// The terms and policy rows open the same Policy activity and differ only in this
			// static value: 2 here, 1 for the policy row. It is assigned before startActivity is
			// called.
			Register_Email.policy = 2;
			Intent i=new Intent(SettingsActivity.this,Policy.class);
			startActivity(i);
			}
		});
		mPolicy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Register_Email.policy = 1;
				Intent i=new Intent(SettingsActivity.this,Policy.class);
				startActivity(i);
			}
		});
		mBack=(ImageView)findViewById(R.id.mBack);
		mBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			// The shared activity name is set to "yCat" before this screen closes.
			CommonFunction.sActivityName  = "yCat";
			finish();
			}
		});

		mFindNoti.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
			// The intent field is shared by three handlers and is overwritten on each click.
			intent=new Intent(SettingsActivity.this,NotificationAct.class);
			startActivity(intent);
			}
		});
		
		mFAQs.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
			intent=new Intent(SettingsActivity.this,FAQs_Activity.class);
			startActivity(intent);
			}
		});
		
		mContactUs.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			intent=new Intent(SettingsActivity.this,Contact_Us_Page.class);
			startActivity(intent);
			}
		});
		
		mNotification.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
			// The server is asked for the opposite of the stored state: "on", or no stored value,
			// sends state=0, anything else sends state=1. The stored value only flips later, in
			// onTaskDone.
			if(prefs.getString("notification","on").equalsIgnoreCase("on")){
				url =CommonFunction.host+"NotificationToggle_new?uid="+AllStickerFragment.id+"&state=0";
			}else{
				url = CommonFunction.host+"NotificationToggle_new?uid="+AllStickerFragment.id+"&state=1";
			}
			// MULTIPLY with green tints the spinner's indeterminate drawable green for the running
			// request.
			mProgressBar.getIndeterminateDrawable().setColorFilter(
					   Color.GREEN, PorterDuff.Mode.MULTIPLY);
			mProgressBar.setVisibility(View.VISIBLE);
			// The shared activity name is set before the request is started, not after.
			CommonFunction.sActivityName="Notification";
			methodThatStartAsynkTask();
			}
		});
		// The initial image uses the same default of "on" as the click handler, so a screen with
		// no stored value shows on_btn.
		if(prefs.getString("notification","on").equalsIgnoreCase("on")){
			mNotification.setImageResource(R.drawable.on_btn);
		}else{
			mNotification.setImageResource(R.drawable.off_btn);
		}
		
		mInvite=(TextView)findViewById(R.id.invite);
		mInvite.setOnClickListener(new OnClickListener() {
			 
			@Override
			public void onClick(View v) {
			Intent i = new Intent(SettingsActivity.this, InvitaionDialog.class);
			startActivity(i);
			 
			}
		});
	}
	 
	/**
	 * Sends whatever is in url, so the caller must assign url first. When ServiceWork reports
	 * completion through the callback, the spinner is hidden and the stored state and image are
	 * flipped.
	 */
	private void methodThatStartAsynkTask() {

		ServiceWork task = new ServiceWork(url, SettingsActivity.this,
				new tbd.util.CommonFunction.FragmentCallback() {
					@Override
					public void onTaskDone() {
						mProgressBar.setVisibility(View.INVISIBLE);
						// Flips the stored value: "on" becomes "off" with off_btn, and any other
						// value, including none, becomes "on" with on_btn.
						if(prefs.getString("notification","").equalsIgnoreCase("on")){
							prefEditor.putString("notification", "off");
							// commit writes synchronously, so the new value is stored before the
							// image changes.
							prefEditor.commit();
							mNotification.setImageResource(R.drawable.off_btn);
						}else{
							prefEditor.putString("notification", "on");
							prefEditor.commit();
							mNotification.setImageResource(R.drawable.on_btn);
						}
						
					}
				});
			// With THREAD_POOL_EXECUTOR this task runs in parallel with other AsyncTasks instead
			// of waiting in the default serial queue.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	/**
	 * The empty override makes the hardware back key do nothing, so only mBack leaves this screen.
	 */
	@Override
	public void onBackPressed() {
		
	}
}
