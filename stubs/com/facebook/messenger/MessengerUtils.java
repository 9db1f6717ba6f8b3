// Stand-in for the Messenger platform's utilities (com.facebook.messenger), served only as AARs: it hands the
// content to the Messenger app (package com.facebook.orca) by a plain intent, or back to it as the result of
// a picking activity.
package com.facebook.messenger;

import android.app.Activity;
import android.content.Intent;

public final class MessengerUtils {

	public static final String PACKAGE_NAME = "com.facebook.orca";
	public static final String EXTRA_THREAD_TOKEN = "thread_token";
	public static final String EXTRA_METADATA = "metadata";

	private MessengerUtils() {
	}

	public static MessengerThreadParams getMessengerThreadParamsForIntent(Intent intent) {
		return new MessengerThreadParams(intent.getStringExtra(EXTRA_THREAD_TOKEN),
				intent.getStringExtra(EXTRA_METADATA));
	}

	public static void shareToMessenger(Activity activity, int requestCode, ShareToMessengerParams params) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setPackage(PACKAGE_NAME);
		intent.setType(params.mimeType);
		intent.putExtra(Intent.EXTRA_STREAM, params.uri);
		intent.putExtra(EXTRA_METADATA, params.metaData);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void finishShareToMessenger(Activity activity, ShareToMessengerParams params) {
		Intent result = new Intent();
		result.setDataAndType(params.uri, params.mimeType);
		result.putExtra(EXTRA_METADATA, params.metaData);
		result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.setResult(Activity.RESULT_OK, result);
		activity.finish();
	}
}
