package com.seltavex.tbdapp;

import android.content.Context;
import android.util.Base64;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A WebView that shows the GIF read from the stream.
 */
public class GifWebView extends WebView {

	public GifWebView(Context context, InputStream stream) {
		super(context);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			int n;
			while ((n = stream.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		loadDataWithBaseURL(null, "<html><body style=\"margin:0\"><img src=\"data:image/gif;base64,"
				+ Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)
				+ "\" width=\"100%\"/></body></html>", "text/html", "utf-8", null);
	}
}
