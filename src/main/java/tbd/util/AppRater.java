package tbd.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Called when the user leaves the home screen. Counts those launches; past LAUNCHES_UNTIL_PROMPT,
 * unless the user said "No, thanks", it asks for a rating before the activity finishes.
 */
public class AppRater {

	private final static int LAUNCHES_UNTIL_PROMPT = 3;

	public static void app_launched(final Activity activity) {
		final SharedPreferences prefs = activity.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false)) {
			activity.finish();
			return;
		}
		long launchCount = prefs.getLong("launch_count", 0) + 1;
		prefs.edit().putLong("launch_count", launchCount).commit();
		if (launchCount < LAUNCHES_UNTIL_PROMPT) {
			activity.finish();
			return;
		}

		new AlertDialog.Builder(activity)
				.setTitle("Rate Digi Stickers")
				.setMessage("If you enjoy Digi Stickers, please take a moment to rate it. Thanks for your support!")
				.setCancelable(false)
				.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean("dontshowagain", true).commit();
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse("market://details?id=" + activity.getPackageName())));
						activity.finish();
					}
				})
				.setNeutralButton("Later", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putLong("launch_count", 0).commit();
						activity.finish();
					}
				})
				.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean("dontshowagain", true).commit();
						activity.finish();
					}
				}).show();
	}
}
