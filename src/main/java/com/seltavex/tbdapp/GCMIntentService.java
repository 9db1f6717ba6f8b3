package com.seltavex.tbdapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

import tbd.util.CommonFunction;

/**
 * Receives GCM callbacks. Each callback lazily casts the application context to Controller, so the
 * application class must be a Controller or that cast throws.
 */
public class GCMIntentService extends GCMBaseIntentService {

	private static final String TAG = "GCMIntentService";
	public static SharedPreferences prefs;
	static String loggedremember;
	public static String regid;
	private Controller aController = null;

	public GCMIntentService() {
		// Call extended class Constructor GCMBaseIntentService
		super("YOUR_GCM_SENDER_ID");
	}

	/**
	 * Method called on device registred
	 **/
	@Override
	protected void onRegistered(Context context, String registrationId) {
		// Get Global Controller Class object
		if (aController == null)
			aController = (Controller) getApplicationContext();

		Log.i(TAG, "Device registered: regId = " + registrationId);
		// The id is kept here for the registration form, copied into static fields of two activities
		// so they can read it directly, and is then handed to Controller.register.
		regid = registrationId;
		SplashActivity.regid = registrationId;
		After_SplashActivity.sRegId = registrationId;
		aController.register(context, registrationId);
	}

	/**
	 * Method called on device un registred
	 * */
	@Override
	protected void onUnregistered(Context context, String registrationId) {
		if (aController == null)
			aController = (Controller) getApplicationContext();

		Log.i(TAG, "Device unregistered");
		aController.unregister(context, registrationId);
	}

	/**
	 * Method called on Receiving a new message from GCM server
	 * **/
	@Override
	protected void onMessage(Context context, Intent intent) {

		if (aController == null)
			aController = (Controller) getApplicationContext();

		// Extract the extras from the intent.
		Bundle extras = intent.getExtras();
		String img = extras.getString("url");
		Log.d("image url 3", img + "");

		if (img != null){
			CommonFunction.getBitmap(img, context);
		}
		// The title is passed as empty, so an image notification falls back to the app_name
		// string.
		generateImageNotification(context, "", extras.getString("msg"),
				img);

	}

	/**
	 * Method called on receiving a deleted message
	 * */
	@Override
	protected void onDeletedMessages(Context context, int total) {
		if (aController == null)
			aController = (Controller) getApplicationContext();

		Log.i(TAG, "Received deleted messages notification");
		// The number of deleted messages is substituted into the gcm_deleted string resource.
		String message = getString(R.string.gcm_deleted, total);
		// Update notification tray
		generateNotification(context, message);
	}

	/**
	 * Method called on Error
	 * */
	@Override
	public void onError(Context context, String errorId) {
		if (aController == null)
			aController = (Controller) getApplicationContext();

		Log.i(TAG, "Received error: " + errorId);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		if (aController == null)
			aController = (Controller) getApplicationContext();

		// log message
		Log.i(TAG, "Received recoverable error: " + errorId);
		// Defers to the base class, whose return value tells the library whether to retry.
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Issues a notification to inform the user that server has sent a message.
	 */
	private static void generateNotification(Context context, String message) {
		int icon = R.drawable.logo24;
		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(icon, message, when);
		String title = context.getString(R.string.app_name);

		Intent notificationIntent = new Intent(context, NotificationAct.class);
		// set intent so it does not start a new activity
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// NEW_TASK is needed because this runs from a service context, and starting an activity
		// from a non-activity context requires it.
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		PendingIntent intent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);
		notification.setLatestEventInfo(context, title, message, intent);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// Play default notification sound
		notification.defaults |= Notification.DEFAULT_SOUND;
		// Vibrate if vibrate is enabled

		notification.defaults |= Notification.DEFAULT_VIBRATE;
		// Id 0 means each plain notification replaces the previous one. Image notifications use
		// 100, so one of each kind can be shown at the same time.
		notificationManager.notify(0, notification);
	}

	/**
	 * Falls back to the plain notification when the url is null or empty, or when no bitmap comes
	 * back for it.
	 */
	@SuppressWarnings("deprecation")
	private static void generateImageNotification(Context context,
			String title, String msg, String url) {
		String notificationUrl = "";
		Log.d("image url 1", url + "");
		Bitmap message_bitmap = null;
		if (url != null && !url.equals("")) {
			message_bitmap = CommonFunction.getBitmap(url, context);
			Log.d("image url 2", url);

		}
		if (message_bitmap == null)
			generateNotification(context, msg);
		else {
			int icon = R.drawable.logo24;
			long when = System.currentTimeMillis();
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// A null or empty title is replaced by the app name.
			if (title == null || title.equals("")){
				title = context.getString(R.string.app_name);
			}
			Intent notificationIntent = null;

			if(
					notificationUrl != null && !notificationUrl.equals("")){
				Intent viewIntent = new Intent(
						Intent.ACTION_VIEW);
						viewIntent.addCategory(Intent.CATEGORY_BROWSABLE);
						notificationIntent = viewIntent;

			}
			else
				notificationIntent = new Intent(context, NotificationAct.class);

			// set intent so it does not start a new activity
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);

			PendingIntent intent = PendingIntent.getActivity(context, 0,
					notificationIntent, 0);

			Notification notification = new NotificationCompat.Builder(context)
					.setContentTitle(title).setContentText(msg)
					.setContentIntent(intent).setSmallIcon(icon)
					.setWhen(when)
					.setStyle(new NotificationCompat.BigPictureStyle()
							.bigPicture(message_bitmap)).build();

			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			// Play default notification sound
			notification.defaults |= Notification.DEFAULT_SOUND;

			// Vibrate if vibrate is enabled
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			// Id 100 keeps image notifications apart from the plain ones posted under id 0.
			notificationManager.notify(100, notification);
		}
	}
}
