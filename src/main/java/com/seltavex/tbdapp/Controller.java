package com.seltavex.tbdapp;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONObject;

import tbd.util.CommonFunction;

/**
 * The application class. It tells the server about this device's GCM registration id, and holds
 * the wake lock the screens take while they show a push message.
 */
public class Controller extends MessengerSendSampleApplication {

	private PowerManager.WakeLock wakeLock;

	/**
	 * Registers this device with its GCM id on the server (registerByDevice). Runs off the main
	 * thread.
	 */
	public void register(final Context context, final String regId) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		if (imei == null || imei.length() == 0) {
			imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		String country = new Locale("", tm.getNetworkCountryIso().toUpperCase()).getDisplayCountry();
		String url = CommonFunction.host + "registerByDevice?imei=" + imei + "&regid="
				+ URLEncoder.encode(regId) + "&type=1&country=" + URLEncoder.encode(country);
		CommonFunction com = new CommonFunction();
		try {
			JSONObject o = new JSONObject(com.converResponseToString(com
					.connectionEstablished(com.GetServiceUrl(url))));
			if (o.getString("status").equals("1")) {
				GCMRegistrar.setRegisteredOnServer(context, true);
				displayMessage(context, "Your device is registered with the server.");
			} else {
				displayMessage(context, "Could not register the device with the server.");
			}
		} catch (Exception e) {
			Log.d(Config.TAG, "register: " + e);
			displayMessage(context, "Could not register the device with the server.");
		}
	}

	public void unregister(final Context context, final String regId) {
		GCMRegistrar.setRegisteredOnServer(context, false);
		displayMessage(context, "Your device is unregistered from the server.");
	}

	/** Sends the message to the screens' receivers. */
	void displayMessage(Context context, String message) {
		Intent intent = new Intent(Config.DISPLAY_MESSAGE_ACTION);
		intent.putExtra(Config.EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}

	public void acquireWakeLock(Context context) {
		if (wakeLock != null) {
			wakeLock.release();
		}
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.ON_AFTER_RELEASE, "tbdapp:message");
		wakeLock.acquire();
	}

	public void releaseWakeLock() {
		if (wakeLock != null) {
			wakeLock.release();
		}
		wakeLock = null;
	}
}
