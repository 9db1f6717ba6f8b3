package com.seltavex.tbdapp;

import static org.junit.Assert.assertEquals;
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
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;
import tbd.model.AllStickerModel;
import tbd.util.CommonFunction;

/**
 * Runs the app under Robolectric against the backend stand-in, started in-process on a free port
 * for each test, on a device with an IMEI and a network country.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	static final String IMEI = "356938035643809";
	static final AtomicInteger running = new AtomicInteger();
	static final ReentrantLock ui = new ReentrantLock();
	protected StubServer server;
	/** The query of the latest request that the canned backend answered. */
	static volatile String cannedQuery;
	protected Application app;

	@Before
	public void startBackend() throws Exception {
		server = StubServer.start(0);
		CommonFunction.host = "http://localhost:" + server.port() + "/";
		CommonFunction.sActivityName = "";
		app = RuntimeEnvironment.getApplication();
		freshProcess();
		// The app's tasks run on the real thread pool, counted, so that settle() knows when they are
		// done. They replace the lists behind the grids off the main thread: each runs while the
		// main thread is between two steps (not inside a tap or a layout pass), as on a device where
		// a request takes longer than the frame that follows a tap.
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			public void execute(final Runnable command) {
				running.incrementAndGet();
				AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
					public void run() {
						ui.lock();
						try {
							command.run();
						} finally {
							ui.unlock();
							running.decrementAndGet();
						}
					}
				});
			}
		});
		TelephonyManager tm = (TelephonyManager) app.getSystemService(TelephonyManager.class);
		shadowOf(tm).setDeviceId(IMEI);
		shadowOf(tm).setNetworkCountryIso("de");
	}

	@After
	public void stopBackend() {
		settle();
		server.stop();
	}

	/** The app's static state as a new process starts it (Robolectric keeps it between tests). */
	static void freshProcess() {
		CommonFunction.sActivityName = "";
		CommonFunction.sAllSticker.clear();
		CommonFunction.sPreviewList.clear();
		CommonFunction.sPreviewList1.clear();
		CommonFunction.sMoreSticker.clear();
		CommonFunction.sCArtList.clear();
		CommonFunction.sNotification.clear();
		AllStickerModel.sCartCounter = 0;
		AllStickerModel.sCartCounter1 = 0;
		AllStickerFragment.sALLRecentCAtegory = 1;
		AllStickerFragment.sActCount = 0;
		AllStickerFragment.categoryWiseInAllSticker = 0;
		AllStickerFragment.sPreviewFrom = 0;
		AllStickerFragment.id = null;
		MoreSticker.sPurchaseCounter = 0;
		MoreSticker.mBackInt = 0;
		HomeActivityFrame.sCartVal = 0;
		SearchFragment.fail = 0;
		SplashActivity.regid = "";
		GCMIntentService.regid = null;
		Code_Acticvity.aEmailWrong = 0;
		Register_Email.policy = 1;
	}

	/** Calls the backend directly, as another device would. */
	JSONObject call(String pathAndQuery) throws Exception {
		InputStream in = new URL(CommonFunction.host + pathAndQuery).openStream();
		Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
		return new JSONObject(s.next());
	}

	/** Points the app at a backend that gives this reply to every call. */
	static void cannedBackend(final String reply) throws Exception {
		HttpServer canned = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		canned.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				cannedQuery = exchange.getRequestURI().getRawQuery();
				byte[] body = reply.getBytes("UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		canned.start();
		CommonFunction.host = "http://localhost:" + canned.getAddress().getPort() + "/";
	}

	/** Registers this device on the backend and stores its id, as the splash screen does. */
	String loggedIn() throws Exception {
		String id = call("registerByDevice?imei=" + IMEI + "&regid=r&type=1&country=Germany").getString("id");
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("id", id)
				.putString("LOGIN", "1").putString("notification", "on").commit();
		return id;
	}

	/** Lets every request the app started finish and its reply reach the screen. */
	static void settle() {
		for (int i = 0; i < 1000; i++) {
			ui.lock();
			try {
				shadowOf(Looper.getMainLooper()).idle();
			} finally {
				ui.unlock();
			}
			if (running.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
				return;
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

	/** Waits until the condition holds, letting requests and the main looper run. */
	static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 300; i++) {
			settle();
			if (condition.call()) {
				return;
			}
			sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/** Waits for the activity to start another one, and returns its intent. */
	static Intent awaitStarted(final Activity activity) throws Exception {
		final Intent[] started = new Intent[1];
		await(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = nextStarted(activity);
				return started[0] != null;
			}
		});
		return started[0];
	}

	/** Runs the services the app started, as the device does (the push client's registration). */
	void runStartedServices() throws Exception {
		Intent service;
		while ((service = shadowOf(app).getNextStartedService()) != null) {
			runService(service);
		}
	}

	/** Hands the intent to the app's push service, as the push client does, and waits until it is handled. */
	static void runService(Intent intent) throws Exception {
		final GCMIntentService service = Robolectric.buildService(GCMIntentService.class, intent).create().get();
		service.onStartCommand(intent, 0, 1);
		await(() -> shadowOf(service).getStopSelfId() == 1);
	}

	static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> controller;
		ui.lock();
		try {
			controller = Robolectric.buildActivity(cls, intent).setup();
		} finally {
			ui.unlock();
		}
		settle();
		return controller.get();
	}

	/** Taps the button and opens the screen it starts. */
	static <T extends Activity> T follow(Activity from, int button, Class<T> cls) {
		click(from, button);
		Intent intent = nextStarted(from);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return start(cls, intent);
	}

	static void click(View view) {
		ui.lock();
		try {
			view.performClick();
		} finally {
			ui.unlock();
		}
		settle();
	}

	static void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	static void click(Dialog dialog, int id) {
		click(dialog.findViewById(id));
	}

	static void clickItem(AdapterView<?> view, int position) {
		ui.lock();
		try {
			view.performItemClick(view.getAdapter().getView(position, null, view), position, 0);
		} finally {
			ui.unlock();
		}
		settle();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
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
