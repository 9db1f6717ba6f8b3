package com.seltavex.tbdapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;
import tbd.util.CommonFunction;

/**
 * Runs the app under Robolectric against the backend stand-in, started in-process on a free port
 * for each test, on a device with an IMEI and a network country.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	static final String IMEI = "356938035643809";
	protected StubServer server;
	protected Application app;

	@Before
	public void startBackend() throws Exception {
		server = StubServer.start(0);
		CommonFunction.host = "http://localhost:" + server.port() + "/";
		CommonFunction.sActivityName = "";
		app = RuntimeEnvironment.getApplication();
		TelephonyManager tm = (TelephonyManager) app.getSystemService(TelephonyManager.class);
		shadowOf(tm).setDeviceId(IMEI);
		shadowOf(tm).setNetworkCountryIso("de");
	}

	@After
	public void stopBackend() {
		settle();
		server.stop();
	}

	/** Calls the backend directly, as another device would. */
	JSONObject call(String pathAndQuery) throws Exception {
		InputStream in = new URL(CommonFunction.host + pathAndQuery).openStream();
		Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
		return new JSONObject(s.next());
	}

	/** Registers this device on the backend and stores its id, as the splash screen does. */
	String loggedIn() throws Exception {
		String id = call("registerByDevice?imei=" + IMEI + "&regid=r&type=1&country=Germany").getString("id");
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("id", id)
				.putString("LOGIN", "1").commit();
		return id;
	}

	/** Lets every request the app started finish and its reply reach the screen. */
	static void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (pool.getActiveCount() == 0 && pool.getQueue().isEmpty()) {
				FutureTask<Void> barrier = new FutureTask<Void>(new Runnable() {
					public void run() {
					}
				}, null);
				AsyncTask.SERIAL_EXECUTOR.execute(barrier);
				try {
					barrier.get();
				} catch (Exception e) {
					throw new AssertionError(e);
				}
				shadowOf(Looper.getMainLooper()).idle();
				if (pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
						&& shadowOf(Looper.getMainLooper()).isIdle()) {
					return;
				}
			}
			sleep(10);
		}
		throw new AssertionError("requests still running");
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		settle();
		return controller.get();
	}

	static void click(View view) {
		view.performClick();
		settle();
	}

	static void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	static void click(Dialog dialog, int id) {
		click(dialog.findViewById(id));
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** The text of the latest dialog's view with that id. */
	static String dialogText(int id) {
		return ((TextView) dialog().findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
