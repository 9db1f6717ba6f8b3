/*
 * Walks the app's screens in Robolectric, with native graphics on a 360x640dp display. Each
 * activity is built from the intent the previous one started, and push registration services are
 * run by hand while the walk waits for the next intent. Each screen is then settled, its visible
 * texts are printed, and its window is drawn into a PNG under target/screens.
 */
package com.seltavex.tbdapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the app on a device, against the backend stand-in running at its default address
 * (README). Launches the launcher activity, runs what the device runs (the push service's
 * registration), follows each screen the app opens, and prints and photographs each one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TelephonyManager tm = (TelephonyManager) app.getSystemService(TelephonyManager.class);
		// A fixed IMEI gives the backend a device to register under.
		shadowOf(tm).setDeviceId("356938035643809");
		shadowOf(tm).setNetworkCountryIso("us");

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Intent next = launch;
		// Stops after five screens, or when a screen starts nothing within its wait.
		for (int screen = 1; next != null && screen <= 5; screen++) {
			ComponentName component = next.getComponent();
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
			Activity activity = Robolectric.buildActivity(cls, next).setup().get();
			next = null;
			// Up to 80 rounds of at least 100 ms each, about eight seconds, for the activity to
			// start another.
			for (int i = 0; i < 80 && next == null; i++) {
				Intent service;
				// Every started service intent is handed to a fresh GCMIntentService, whatever it
				// names; the push registration intent is the one expected.
				while ((service = shadowOf(app).getNextStartedService()) != null) {
					Robolectric.buildService(GCMIntentService.class, service).create().get()
							.onStartCommand(service, 0, 1);
				}
				AppTestCase.settle();
				AppTestCase.sleep(100);
				next = shadowOf(activity).getNextStartedActivity();
			}
			// Lets work still pending after the wait finish before the screen is read.
			AppTestCase.sleep(1000);
			AppTestCase.settle();
			show(screen, activity);
		}
	}

	private static void show(int screen, Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		// Collecting first also clears animations, so the drawing below shows their end state.
		collect(root, texts);
		System.out.println("Screen " + screen + ": " + activity.getClass().getSimpleName() + texts);
		// Bitmap.createBitmap rejects a zero size, so a window that was never laid out still gets
		// a 1x1 image.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("  screenshot: " + file.getPath());
	}

	private static void collect(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// shows the end of the grids' fade-in, which a drawing outside the frame clock never reaches
		view.clearAnimation();
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append("\n  | ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			group.setLayoutAnimation(null);
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
