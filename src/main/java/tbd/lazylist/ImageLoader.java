package tbd.lazylist;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tbd.util.CommonFunction;

/**
 * Loads images off the main thread and keeps them in a memory cache. A view gets its image only if
 * it has not been given another url in the meantime.
 */
public class ImageLoader {

	private static final Map<String, Bitmap> sCache = Collections
			.synchronizedMap(new HashMap<String, Bitmap>());
	private final Map<ImageView, String> mViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private static final ExecutorService sExecutor = Executors.newFixedThreadPool(3);
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Context mContext;

	public ImageLoader(Context context) {
		mContext = context.getApplicationContext();
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		mViews.put(imageView, url);
		Bitmap bitmap = sCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageDrawable(null);
		sExecutor.submit(new Runnable() {
			public void run() {
				final Bitmap loaded = CommonFunction.getBitmap(url, mContext);
				if (loaded == null) {
					return;
				}
				sCache.put(url, loaded);
				mHandler.post(new Runnable() {
					public void run() {
						if (url.equals(mViews.get(imageView))) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}
}
