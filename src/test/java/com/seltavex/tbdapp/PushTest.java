package com.seltavex.tbdapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
		await(() -> GCMRegistrar.isRegisteredOnServer(app));
		String regId = GCMRegistrar.getRegistrationId(app);
		assertEquals(regId, SplashActivity.regid);
		assertEquals(regId, After_SplashActivity.sRegId);
		await(() -> "Got Message: Your device is registered with the server.".equals(toast()));

		runService(new Intent(GCMBaseIntentService.ACTION_REGISTRATION).putExtra("unregistered", regId));
		await(() -> !GCMRegistrar.isRegisteredOnServer(app));
		await(() -> "Got Message: Your device is unregistered from the server.".equals(toast()));
	}

	@Test
	public void messagesBecomeNotifications() throws Exception {
		final NotificationManager manager = (NotificationManager) app.getSystemService(NotificationManager.class);
		runService(new Intent(GCMBaseIntentService.ACTION_RECEIVE).putExtra("msg", "New stickers are here")
				.putExtra("url", CommonFunction.host + "img/notification_1.png"));
		await(() -> shadowOf(manager).getNotification(100) != null);
		Notification picture = shadowOf(manager).getNotification(100);
		assertNotNull(shadowOf(picture).getBigPicture());
		assertEquals("New stickers are here", shadowOf(picture).getContentText());

		runService(new Intent(GCMBaseIntentService.ACTION_RECEIVE).putExtra("msg", "Hello"));
		await(() -> shadowOf(manager).getNotification(0) != null);
		Notification plain = shadowOf(manager).getNotification(0);
		assertEquals("Hello", plain.tickerText);
		assertEquals(NotificationAct.class.getName(),
				shadowOf(plain.contentIntent).getSavedIntent().getComponent().getClassName());

		runService(new Intent(GCMBaseIntentService.ACTION_RECEIVE).putExtra("message_type", "deleted_messages")
				.putExtra("total_deleted", "3"));
		final String deleted = app.getString(R.string.gcm_deleted, 3);
		await(() -> deleted.equals(String.valueOf(shadowOf(manager).getNotification(0).tickerText)));
	}
}
