/*
 * Shows the user's notifications in a list. onCreate picks a device identifier, copies the saved
 * user id from default preferences into AllStickerFragment.id, builds a getNotification URL from
 * CommonFunction.host and starts a ServiceWork task on the thread pool. The list gets its adapter
 * only in that task's callback, so it stays empty until the callback runs. The screen closes
 * itself on every pause and ignores the back key, so the back image is the normal way out.
 */
package com.seltavex.tbdapp;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import tbd.util.CommonFunction;
import tbd.util.ServiceWork;

public class NotificationAct extends Activity {

	ListView mNotificationList;
	ImageView mBack;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	String mUrl;
	String IMEI=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_list);
		mNotificationList = (ListView) findViewById(R.id.notificationList);
		
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		if (tm != null) {
			IMEI = tm.getDeviceId();
		 }
		// Fall back to the Android ID when no device id is available
		if (IMEI == null || IMEI.length() == 0)
			IMEI = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();

		AllStickerFragment.id = prefs.getString("id", "");
		CommonFunction.sActivityName = "AllNotification";
		// Example: with saved id 42 the query is getNotification?uid=42&device_id= followed by the
		// identifier. Values are appended as they are, without URL encoding, and a missing id
		// gives uid= with nothing after it.
		mUrl = CommonFunction.host + "getNotification?"+"uid="+AllStickerFragment.id+"&device_id="+IMEI;
		methodThatStartAsynkTask();

		mBack = (ImageView) findViewById(R.id.mBack);
		
		mBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NotificationAct.this.finish();
			}
		});
		
	}

	private void methodThatStartAsynkTask() {
		// A new Adapter is built in onTaskDone, so each completed request replaces the list
		// contents rather than adding to them.
		ServiceWork task = new ServiceWork(mUrl, NotificationAct.this, new CommonFunction.FragmentCallback() {
			public void onTaskDone() {
				 Adapter adapter = new Adapter(NotificationAct.this);
				 mNotificationList.setAdapter(adapter);

			}
		});

		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Because pause always finishes the activity, returning to notifications later runs
		// onCreate and the request again.
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back navigation is disabled on this screen
	}

}
