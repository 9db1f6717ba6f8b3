// Stand-in for the Facebook SDK (com.facebook), served only as AARs; sign-in is not rebuilt here.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

	private FacebookSdk() {
	}

	public static void sdkInitialize(Context context) {
	}
}
