/*
 * Runs a backend search for the static searchContent and shows the results in a grid backed by
 * CommonFunction.sAllSticker, filled by the ServiceWork request. Tapping a cell stores its
 * position in AllStickerFragment.sGridItemClickNum, which every later dialog action and download
 * task reads to find the selected sticker. Each action sets CommonFunction.sActivityName before
 * starting its ServiceWork request. The share and insert actions download the sticker image on a
 * background thread, save it as a PNG under external storage, and then either open a share chooser
 * or return the file URI as the host activity's result.
 */
package com.seltavex.tbdapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import tbd.model.AllStickerModel;
import tbd.util.CommonFunction;
import tbd.util.ServiceWork;

public class SearchFragment extends Fragment{
	GridView mSearchGrid;
	TextView mTextForSearch;
	LinearLayout mViewLayout, mCartLayout;
	/**
	 * Scrolls the grid to PreviewActivity.sPagerPageItem2 on any message; it is recreated on every
	 * onCreateView.
	 */
	public static Handler sHanlderForGrid;
	String mUrl;
	/**
	 * Must be non-null before onCreateView, because it is URL-encoded there and upper-cased in the
	 * search callback.
	 */
	public static String searchContent;
	public Activity Acti;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	public static Handler mHandler;
	/**
	 * Read and reset to 0 by the search callback; the value 1 selects the no-result header.
	 */
	public static int fail = 0;
	/**
	 * Set by the download tasks on their worker thread and read later by
	 * createDirectoryAndSaveFile to name the saved file.
	 */
	public String picName;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.all_sticker_fragment, container, false);
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		prefsEditor = prefs.edit();
		mSearchGrid = (GridView)v.findViewById(R.id.gridview);
		mTextForSearch = (TextView)v.findViewById(R.id.searchResult);
		mViewLayout = (LinearLayout)v.findViewById(R.id.viewLayout);
		mCartLayout = (LinearLayout)v.findViewById(R.id.cartLayout);
		mCartLayout.setVisibility(View.GONE);
		mViewLayout.setVisibility(View.GONE);
		


	// The single-argument URLEncoder.encode uses the platform default charset; a query such as
	// "red cat" becomes "red+cat".
	mUrl = CommonFunction.host + "search?q="+URLEncoder.encode(searchContent)+"&uid="+AllStickerFragment.id;
	CommonFunction.sActivityName = "SearchStickers";
	// The request starts before Acti is assigned; Acti is only read later, inside click handlers.
	methodThatStartAsynkTask();
	Acti = getActivity();
	mSearchGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Stores the position in both statics so the dialog actions and PreviewActivity act on
			// the same entry.
			AllStickerFragment.sGridItemClickNum = position;
			PreviewActivity.sPagerPageItem = position;
			// Types "1" and "3" open the dialog in mode 1 (add to my stickers); every other type
			// opens it in mode 2 (add to cart).
			if (CommonFunction.sAllSticker.get(position).get_Type().equalsIgnoreCase("1") ||CommonFunction.sAllSticker.get(position).get_Type().equalsIgnoreCase("3")) {
			Log.e("Test", "test 1");
				showDialog(Acti, 1);
			} else {		
				showDialog(Acti, 2);
			}
		}
	});
	sHanlderForGrid = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			mSearchGrid.setSelection(PreviewActivity.sPagerPageItem2);

		}
	};
		return v;

}
	/**
	 * Mode 1 shows only the add-to-all action and mode 2 shows only add-to-pack; any other value
	 * leaves both as the layout defines them.
	 */
	private void showDialog(final Activity mAct, int FreePurchase) {
		final Dialog dialog = new Dialog(mAct);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.more_custom_dialog);
        dialog.show();
        TextView mAddAllSticker = (TextView)dialog.findViewById(R.id.mAddToAll);
        TextView mAddToPack = (TextView)dialog.findViewById(R.id.mAddPack);
        TextView mPreview = (TextView)dialog.findViewById(R.id.mPreview);
        TextView mClose = (TextView)dialog.findViewById(R.id.mClose);
		if (FreePurchase == 1) {
			mAddAllSticker.setVisibility(View.VISIBLE);
			mAddToPack.setVisibility(View.GONE);
		} else if (FreePurchase == 2) {
			mAddAllSticker.setVisibility(View.GONE);
			mAddToPack.setVisibility(View.VISIBLE);

		}
		mAddAllSticker.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The request names the user, the selected sticker and that sticker's category.
				mUrl = CommonFunction.host + "addToMyStickers?uid="+AllStickerFragment.id+"&sid="+CommonFunction.sAllSticker.get(AllStickerFragment.sGridItemClickNum).get_Id()+"&cid="+CommonFunction.sAllSticker.get(AllStickerFragment.sGridItemClickNum).get_CategoryId();
				CommonFunction.sActivityName = "AddToCart";
				// The "ComeFrom" preference is committed before the request starts.
				prefsEditor.putString("ComeFrom", "A");
				prefsEditor.commit();
				ServiceWork task = new ServiceWork(mUrl, getActivity());
				task.execute();
				dialog.cancel();
			}
		});
		mAddToPack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends the request only while the counter is below 15; for example 14 sends it,
				// while 15 or more opens the full-pack alert instead.
				if (AllStickerModel.sCartCounter1 < 15) {
					mUrl = CommonFunction.host
							+ "addToCart?uid="
							+ AllStickerFragment.id
							+ "&sid="
							+ CommonFunction.sAllSticker
									.get(AllStickerFragment.sGridItemClickNum)
									.get_Id();
					CommonFunction.sActivityName = "AddToCart";
					ServiceWork task = new ServiceWork(mUrl, getActivity());
					task.execute();
				}
				else {
					final Dialog dialog1 = new Dialog(Acti);
					dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog1.getWindow().setBackgroundDrawable(
							new ColorDrawable(Color.TRANSPARENT));
					Log.e("Test", "test 5");
					dialog1.setContentView(R.layout.full_pack_alert);
					dialog1.show();
					Log.e("Test", "test 6");
					TextView mCancel = (TextView) dialog1
							.findViewById(R.id.mCancel);
					TextView mCheckout = (TextView) dialog1
							.findViewById(R.id.mCheckout);

					mCancel.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog1.cancel();
						}
					});
					mCheckout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Checkout moves to the cart screen and closes only the alert.
						Intent intent = new Intent(getActivity(),
								CartActivity.class);
						startActivity(intent);
						dialog1.cancel();
					}
				});
				}
				// The menu dialog closes in both branches; the alert is a separate dialog that
				// stays open until one of its buttons is tapped.
				dialog.cancel();
			}
		});
		mPreview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Marks the preview as launched from this menu; the share dialog uses 1 instead.
				AllStickerFragment.sPreviewFrom = 5;
				Intent intent = new Intent(mAct,PreviewActivity.class);
				startActivity(intent);
				dialog.cancel();
			}
		});
		mClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}
	
	/**
	 * Offers favourite, share, insert and preview actions for the sticker at
	 * AllStickerFragment.sGridItemClickNum.
	 */
	public void showDialog(final Activity mAct) {
		final Dialog dialog = new Dialog(mAct);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.custom_dialog_for_share);
		dialog.show();
		TextView mAddFavs = (TextView) dialog
				.findViewById(R.id.mAddToMyFavs);
		TextView mShare = (TextView) dialog
				.findViewById(R.id.mShareImage);
		TextView mInsertTab = (TextView) dialog
				.findViewById(R.id.mInsert);
		TextView mPreview = (TextView) dialog
				.findViewById(R.id.mPreview);
		TextView mClose = (TextView) dialog.findViewById(R.id.mClose);
		mAddFavs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				CommonFunction.sActivityName = "AddFavorite";
				String url = CommonFunction.host + "addToFav?uid="
						+ AllStickerFragment.id + "&sid="
						+ CommonFunction.sAllSticker.get(AllStickerFragment.sGridItemClickNum).get_Id();
				ServiceWork task1 = new ServiceWork(url, mAct);
				// The thread-pool executor runs this request alongside other tasks instead of
				// queuing behind them on the default serial executor.
				task1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				dialog.cancel();
			}
		});

		mShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonFunction.sActivityName = "Uses";
				String Url = CommonFunction.host + "usage?uid="
						+ AllStickerFragment.id + "&sid="
						+ CommonFunction.sAllSticker.get(AllStickerFragment.sGridItemClickNum).get_Id();
				ServiceWork task1 = new ServiceWork(Url, mAct);
				task1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				// After the usage request starts, the image is downloaded and handed to the share
				// chooser.
				GetDownloadToShare task = new GetDownloadToShare();
				task.execute();
				dialog.cancel();
			}
		});
		mInsertTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonFunction.sActivityName = "Uses";
				String Url = CommonFunction.host + "usage?uid="
						+ AllStickerFragment.id + "&sid="
						+ CommonFunction.sAllSticker.get(AllStickerFragment.sGridItemClickNum).get_Id();
				ServiceWork task1 = new ServiceWork(Url, mAct);
				task1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				// Unlike share, this path ends by returning the saved file to the host activity
				// and finishing it.
				GetDownload task = new GetDownload();
				task.execute();
				dialog.cancel();
			}
		});
		mPreview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AllStickerFragment.sPreviewFrom = 1;
				Intent intent = new Intent(mAct, PreviewActivity.class);
				startActivity(intent);
				dialog.cancel();
			}
		});
		mClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

	}
	/**
	 * Runs the search request; its callback sets the header, attaches a fresh adapter over the
	 * refilled shared list, and installs a layout animation for the cells.
	 */
	private void methodThatStartAsynkTask() {
		ServiceWork task = new ServiceWork(mUrl, getActivity(),
				new CommonFunction.FragmentCallback() {
					@Override
					public void onTaskDone() {
					
						// A value of 1 selects the no-result text and is cleared, so the next
						// search starts from 0.
						if (fail == 1) {
							fail = 0;
							mTextForSearch.setText("\u0091There is no result for "+searchContent.toUpperCase());
						} else {
							mTextForSearch.setText("\u0091Search Results for "+searchContent.toUpperCase());

						}
						SearchAll_Adapter adapter = new SearchAll_Adapter(
								getActivity());
						mSearchGrid.setAdapter(adapter);

						// Each cell fades in over 500 ms and slides down over 100 ms from one own
						// height above; a delay of 0.5 starts each cell half the animation's
						// duration after the previous one.
						Animation animation = new AlphaAnimation(0.0f, 1.0f);
						animation.setDuration(500);
						AnimationSet set = new AnimationSet(true);
						set.addAnimation(animation);
						animation = new TranslateAnimation(
								Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, -1.0f,
								Animation.RELATIVE_TO_SELF, 0.0f);
						animation.setDuration(100);
						set.addAnimation(animation);

						LayoutAnimationController controller = new LayoutAnimationController(
								set, 0.5f);
						mSearchGrid.setLayoutAnimation(controller);
					}
				});
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	/**
	 * Writes the bitmap as a PNG into a Digi_sticker folder in external storage and returns the
	 * file, or null if any exception occurs while writing.
	 */
	public File createDirectoryAndSaveFile(Bitmap imageToSave) {

	    // The file name is the last path segment of picName; for example "stickers/cat.png" gives
	    // "cat.png". picName must be set first.
	    String[] name = picName.split("/");
	    String fileName = name[name.length-1];
	    File direct = new File(Environment.getExternalStorageDirectory(), "Digi_sticker");

	    if(!direct.exists()) {
	        direct.mkdir();
	    }
	    // The mutable ARGB_8888 copy is the bitmap that gets written.
	    Bitmap workingBitmap = Bitmap.createBitmap(imageToSave);
	    Bitmap mutableBitmap = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);
	    Canvas canvas = new Canvas(mutableBitmap);
	    Paint paint = new Paint();
	    paint.setColor(Color.RED);
	    paint.setTextSize(12);
	    


	    File file;
	    int imageNum=0;

	    file = new File(direct, fileName);

	    // pick a numbered name if the file already exists
	    while (file.exists()) {
	        imageNum++;
	         fileName = "pic(" + String.valueOf(imageNum) + ").png";
	         file = new File(direct, fileName);
	         }
	    try {
	        Log.d("response", "" + file.toString());
	        FileOutputStream out = new FileOutputStream(file);
	        try {
	            // PNG is lossless, so the quality value 100 has no effect.
	            mutableBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
	            out.flush();
	        } finally {
	            // Closing in finally releases the stream even when compress or flush throws; the
	            // outer catch then returns null.
	            out.close();
	        }

	    } 
	    catch (Exception e) {
	        e.printStackTrace();
	        return null;
	    }
	        return file;
	    }
	/**
	 * Draws white_image onto a canvas 50 px smaller in each dimension and centres bm against the
	 * source size; for example a 300x300 source and a 200x200 bm give a 250x250 result with bm at
	 * (50,50).
	 */
	public Bitmap createImageInImageCenter(Bitmap bm)
	{
	    Bitmap sourceBitmap = BitmapFactory.decodeResource(getResources(),
	            R.drawable.white_image);
	    Bitmap newBitmap = Bitmap.createBitmap(sourceBitmap.getWidth()-50, sourceBitmap.getHeight()-50,
	            sourceBitmap.getConfig());
	    Canvas canvas = new Canvas(newBitmap);
	    canvas.drawBitmap(sourceBitmap, new Matrix(), null);
	    canvas.drawBitmap(bm, (sourceBitmap.getWidth() - bm.getWidth()) / 2,
	            (sourceBitmap.getHeight() - bm.getHeight()) / 2, new Paint());
	    return newBitmap;
	}
	/**
	 * Downloads the selected sticker image off the main thread, then saves it and returns its URI
	 * to the host activity.
	 */
	public class GetDownload extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap = null;

			try {
				URL imageURL = new URL(CommonFunction.sAllSticker.get(AllStickerFragment.sGridItemClickNum).get_Image());
				// Sets picName here so the save in onPostExecute can name the file.
				picName = CommonFunction.sAllSticker.get(AllStickerFragment.sGridItemClickNum).get_Image();
				URLConnection connection = imageURL
						.openConnection();
				InputStream inputStream = connection.getInputStream();

				bitmap = BitmapFactory.decodeStream(inputStream);
				inputStream.close();
			} catch (IOException e) {
				// An IOException leaves the bitmap null; decodeStream also returns null for data
				// it cannot decode.
				e.printStackTrace();
			}

			return bitmap;
		}
		@Override
		protected void onPostExecute(Bitmap result) {
			// Stops if the download failed or the fragment is no longer attached.
			if (result == null || getActivity() == null) {
				return;
			}

			File f = createDirectoryAndSaveFile(result);
			if (f == null) {
				return;
			}
			Uri resultUri = Uri.fromFile(new File(f.getAbsolutePath()));
			Intent result1 =new Intent();
	        result1.setData(resultUri);
	        // The caller of the host activity receives the saved file's URI with RESULT_OK.
	        getActivity().setResult(Activity.RESULT_OK, result1);
			getActivity().finish();
		}
	}
	/**
	 * Downloads the selected sticker image, scales it to fit a 400 px box, flattens it onto white,
	 * saves it and opens a share chooser.
	 */
	public class GetDownloadToShare extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap = null;

			try {
				URL imageURL = new URL(CommonFunction.sAllSticker.get(AllStickerFragment.sGridItemClickNum).get_Image());
				picName = CommonFunction.sAllSticker.get(AllStickerFragment.sGridItemClickNum).get_Image();
				URLConnection connection = imageURL
						.openConnection();
				InputStream inputStream = connection.getInputStream();

				bitmap = BitmapFactory.decodeStream(inputStream);
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return bitmap;
		}
		@Override
		protected void onPostExecute(Bitmap result) {
			if (result == null || getActivity() == null) {
				return;
			}
			int width = result.getWidth();
			int height = result.getHeight();

				float maxSize = 400;	
				float xScale = maxSize / width;
				float yScale = maxSize / height;
				// The smaller ratio makes the longer side 400 px and keeps the aspect ratio;
				// 800x600 gives scale 0.5 and 400x300, while 200x100 gives 2.0 and 400x200.
				float scale = (xScale <= yScale) ? xScale : yScale;

				Matrix matrix = new Matrix();
				matrix.postScale(scale, scale);

				Bitmap scaledBitmap = Bitmap.createBitmap(result, 0, 0, width,
						height, matrix, true);			

				Bitmap bmOverlay = Bitmap.createBitmap(
						scaledBitmap.getWidth(), scaledBitmap.getHeight(),
						scaledBitmap.getConfig());

				Canvas canvas = new Canvas(bmOverlay);
				// The white fill makes any transparent areas white in the saved PNG.
				canvas.drawColor(Color.WHITE);
				canvas.drawBitmap(scaledBitmap, 0, 0, null);
				File f = createDirectoryAndSaveFile(bmOverlay);
				if (f == null) {
					return;
				}

	
			// Sends the saved file's URI as EXTRA_STREAM through a chooser, so the user picks the
			// receiving app.
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("image/*");
			sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(f.getAbsolutePath())));
			startActivity(Intent.createChooser(sharingIntent, "Share image via..."));
		}
	}

}
