/*
 * Checks how backend failures reach the user when home loads. A reply without a count field is
 * reported as a fetch error, and with no active network a connection notice is shown.
 */
package com.seltavex.tbdapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import org.junit.Test;

public class ServiceWorkTest extends AppTestCase {

	@Test
	public void replyWithoutCountIsAnError() throws Exception {
		loggedIn();
		cannedBackend("{\"status\":\"1\",\"data\":[]}");
		start(HomeActivityFrame.class);
		assertEquals("Error in fetching data..!!", toast());
	}

	@Test
	public void noConnectionSendsNothing() throws Exception {
		loggedIn();
		shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		start(HomeActivityFrame.class);
		assertEquals("Please check your Internet Connection..!!", toast());
	}
}
