package tbd.util;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Loads a page into a WebView and shows the ProgressBar until the page has loaded, then hides it
 * after the given delay in milliseconds.
 */
public class GetInfoFromUrl {

	public void callWebview(Activity activity, String url, final int delay, WebView webView,
			final ProgressBar progressBar) {
		progressBar.setVisibility(View.VISIBLE);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				progressBar.postDelayed(new Runnable() {
					public void run() {
						progressBar.setVisibility(View.GONE);
					}
				}, delay);
			}
		});
		webView.loadUrl(url);
	}
}
