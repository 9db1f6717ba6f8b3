/*
 * Checks, with AppTestCase's helpers, where SplashActivity leads. A first launch registers the
 * device with the backend, stores the returned id with the login, first-time and notification
 * flags, and opens HomeActivityFrame. A push id the server no longer has is registered again. A
 * logged-in user goes straight home. Without a push id the splash starts itself again, and without
 * any device id the launch stops at a "Fail" toast.
 */
package com.seltavex.tbdapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;

public class SplashTest extends AppTestCase {

	@Test
	public void splashRegistersTheDeviceAndOpensHome() throws Exception {
		SplashActivity splash = start(SplashActivity.class);
		// Runs the services the splash started, so the push registration completes and the splash
		// can move on.
		runStartedServices();
		assertEquals(HomeActivityFrame.class.getName(), awaitStarted(splash).getComponent().getClassName());
		assertTrue(splash.isFinishing());
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// The backend keeps one user per IMEI, so asking again with the same IMEI returns the id
		// the splash was given.
		assertEquals(call("registerByDevice?imei=" + IMEI + "&regid=x&type=1&country=Germany").getString("id"),
				prefs.getString("id", ""));
		assertEquals("1", prefs.getString("LOGIN", ""));
		assertEquals("1", prefs.getString("FirstTime", ""));
		assertEquals("on", prefs.getString("notification", ""));
		assertTrue(GCMRegistrar.isRegisteredOnServer(app));
	}

	@Test
	public void aPushIdNotYetOnTheServerIsRegistered() throws Exception {
		// a push id from an earlier run that the server no longer has
		GCMRegistrar.register(app, "x");
		runStartedServices();
		// Leaves the push id stored but marked as not on the server.
		GCMRegistrar.setRegisteredOnServer(app, false);
		freshProcess();
		SplashActivity splash = start(SplashActivity.class);
		assertEquals(HomeActivityFrame.class.getName(), awaitStarted(splash).getComponent().getClassName());
		assertTrue(GCMRegistrar.isRegisteredOnServer(app));
	}

	@Test
	public void splashBranches() throws Exception {
		// no GCM id yet (the push client has not answered): the splash starts again
		SplashActivity splash = start(SplashActivity.class);
		// No started services were run, so the push client never delivered an id.
		assertEquals(SplashActivity.class.getName(), awaitStarted(splash).getComponent().getClassName());

		// logged in: home at once, no registration
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("LOGIN", "1").commit();
		splash = start(SplashActivity.class);
		assertEquals(HomeActivityFrame.class.getName(), awaitStarted(splash).getComponent().getClassName());
		assertNull(PreferenceManager.getDefaultSharedPreferences(app).getString("id", null));
		// Logs out again so the next launch takes the registration path.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("LOGIN", "0").commit();

		// no device id at all: the server refuses the registration
		TelephonyManager tm = (TelephonyManager) app.getSystemService(TelephonyManager.class);
		shadowOf(tm).setDeviceId(null);
		// Both sources of a device id are emptied. The backend answers registerByDevice with an
		// empty imei by status 0.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "");
		splash = start(SplashActivity.class);
		runStartedServices();
		await(() -> "Fail".equals(toast()));
		assertNull(nextStarted(splash));
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("id"));
	}
}
