/*
 * Shows the asset giphy.gif by opening it as a stream and handing it to a GifWebView, which is
 * then added to the toplayout container of the gif layout.
 */
package com.seltavex.tbdapp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;

public class GifMain extends Activity {

	LinearLayout toplayout;
	GifWebView view;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.gif);
		toplayout = (LinearLayout) findViewById(R.id.toplayout);
		InputStream inputStream = null;
		try {
			inputStream = getAssets().open("giphy.gif");
		} catch (IOException e) {
			e.printStackTrace();
		}

		view = new GifWebView(this, inputStream);

		toplayout.addView(view);
	}
}
