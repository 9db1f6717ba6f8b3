/*
 * Checks push messaging. Registration through the splash screen stores the id in the app and on
 * the server, an unregistration intent undoes it, and received messages become notifications. The
 * test runs the services the screens start and hands further intents straight to the push service
 * with runService.
 */
package com.seltavex.tbdapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;

import tbd.util.CommonFunction;

public class PushTest extends AppTestCase {

	@Test
	public void registrationReachesTheScreensAndTheServer() throws Exception {
		start(After_SplashActivity.class);
		runStartedServices();
		assertTrue(GCMRegistrar.isRegisteredOnServer(app));
		String regId = GCMRegistrar.getRegistrationId(app);
		// The same id is kept in the static fields of both splash screens.
		assertEquals(regId, SplashActivity.regid);
		assertEquals(regId, After_SplashActivity.sRegId);
		assertEquals("Got Message: Your device is registered with the server.", toast());

		// the id is held but the server no longer has it: the screen registers it again
		GCMRegistrar.setRegisteredOnServer(app, false);
		// Starting the screen again finds an id with no server record and registers it again.
		start(After_SplashActivity.class);
		assertTrue(GCMRegistrar.isRegisteredOnServer(app));

		runService(new Intent(GCMBaseIntentService.ACTION_REGISTRATION).putExtra("unregistered", regId));
		// settle lets the unregistration reach the server before the flag is read.
		settle();
		assertFalse(GCMRegistrar.isRegisteredOnServer(app));
		assertEquals("Got Message: Your device is unregistered from the server.", toast());
	}

	@Test
	public void messagesBecomeNotifications() throws Exception {
		final NotificationManager manager = (NotificationManager) app.getSystemService(NotificationManager.class);
		runService(new Intent(GCMBaseIntentService.ACTION_RECEIVE).putExtra("msg", "New stickers are here")
				.putExtra("url", CommonFunction.host + "img/notification_1.png"));
		// A message with an image url is posted under id 100, with the image as a big picture.
		Notification picture = shadowOf(manager).getNotification(100);
		assertNotNull(shadowOf(picture).getBigPicture());
		assertEquals("New stickers are here", shadowOf(picture).getContentText());

		runService(new Intent(GCMBaseIntentService.ACTION_RECEIVE).putExtra("msg", "Hello"));
		// A message without a url is posted under id 0, and tapping it opens NotificationAct.
		Notification plain = shadowOf(manager).getNotification(0);
		assertEquals("Hello", plain.tickerText);
		assertEquals(NotificationAct.class.getName(),
				shadowOf(plain.contentIntent).getSavedIntent().getComponent().getClassName());

		runService(new Intent(GCMBaseIntentService.ACTION_RECEIVE).putExtra("message_type", "deleted_messages")
				.putExtra("total_deleted", "3"));
		final String deleted = app.getString(R.string.gcm_deleted, 3);
		// A deleted-messages notice reuses id 0, replacing the plain message, with the count 3
		// formatted into the string resource.
		assertEquals(deleted, shadowOf(manager).getNotification(0).tickerText);
	}
}
