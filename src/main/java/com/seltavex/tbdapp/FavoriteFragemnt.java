/*
 * Shows the user's favorite stickers in a grid. The fragment requests the list from the server
 * through ServiceWork and builds FavoriteAdapter once that task calls back. Tapping a sticker
 * stores its position in static fields and opens a dialog that can remove, share, insert or
 * preview it. Each action reads the sticker through that stored index into
 * CommonFunction.sAllSticker. Share and insert download the image on a background task and save it
 * as a PNG under external storage. Share then sends it through a chooser, while insert returns it
 * as the activity result and finishes.
 */
package com.seltavex.tbdapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

import tbd.util.CommonFunction;
import tbd.util.ServiceWork;

@SuppressLint("NewApi")
public class FavoriteFragemnt extends Fragment {

	GridView mStikerGrid;
	public Activity acti;
	LinearLayout mViewLayout;
	ImageView mShareImage;
	String mUrl;
	public static FavoriteAdapter adapter;
	SharedPreferences prefs;
	public static Handler sHanlderForGrid = null;
	LinearLayout mCartLayout;
	SharedPreferences.Editor prefsEditor;
	public String picName;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.all_sticker_fragment, container, false);
		// These static fields on AllStickerFragment are shared with other screens. The user id
		// read here from preferences is reused in every request URL this fragment builds.
		AllStickerFragment.sALLRecentCAtegory = 1;

		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		prefsEditor = prefs.edit();
		AllStickerFragment.sPrevieAction = 2;
		AllStickerFragment.id = prefs.getString("id", "");

		mStikerGrid = (GridView) v.findViewById(R.id.gridview);
		// With no stored id the uid parameter is empty.
		mUrl = CommonFunction.host + "getFav?uid=" + AllStickerFragment.id;
		CommonFunction.sActivityName = "AllStickersFav";
		// Runs before acti is assigned; the task takes its context from getActivity() directly.
		methodThatStartAsynkTask();
		acti = getActivity();
		mViewLayout = (LinearLayout) v.findViewById(R.id.viewLayout);
		mViewLayout.setVisibility(View.GONE);

		mCartLayout = (LinearLayout) v.findViewById(R.id.cartLayout);
		mCartLayout.setVisibility(View.GONE);
		mStikerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long arg3) {
				// The dialog's actions read this index later, so it must be set before showDialog
				// runs.
				AllStickerFragment.sGridItemClickNum = position;
				PreviewActivity.sPagerPageItem = position;
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				View focus = getActivity().getCurrentFocus();
				if (focus != null) {
					imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
				}
				showDialog(acti);

			}
		});

		// Any message sent to this static handler scrolls the grid to
		// PreviewActivity.sPagerPageItem2; the message's content is ignored.
		sHanlderForGrid = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				mStikerGrid.setSelection(PreviewActivity.sPagerPageItem2);

			}
		};
		return v;
	}

	private void methodThatStartAsynkTask() {
		ServiceWork task = new ServiceWork(mUrl, getActivity(), new CommonFunction.FragmentCallback() {
			@Override
			public void onTaskDone() {
				// The adapter is created only after the request finishes, so the grid has no
				// adapter until then.
				adapter = new FavoriteAdapter(getActivity());

				mStikerGrid.setAdapter(adapter);
				Animation anim = new AlphaAnimation(0.0f, 1.0f);
				anim.setDuration(500);

				AnimationSet set = new AnimationSet(true);
				set.addAnimation(anim);

				// Each cell fades in over 500 ms and slides down from one own height above over
				// 100 ms. The 0.5 delay starts each following cell half an animation duration
				// after the previous one.
				anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
						Animation.RELATIVE_TO_SELF, 0.0f);
				anim.setDuration(100);
				set.addAnimation(anim);

				LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
				mStikerGrid.setLayoutAnimation(controller);
			}
		});
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public File createDirectoryAndSaveFile(Bitmap imageToSave) {
		int a = 0;
		String s;
		// The saved file takes the last path segment of picName, so ".../stickers/cat.png" becomes
		// "cat.png". picName must already be set; the download tasks set it in doInBackground
		// before their onPostExecute calls here.
		String[] bits = picName.split("/");
		 s = bits[bits.length-1];

		File direct = new File(Environment.getExternalStorageDirectory() + "/Digi_sticker");

		if (!direct.exists()) {
			direct.mkdir();
		}
		Bitmap workingBitmap = Bitmap.createBitmap(imageToSave);
		Bitmap mutableBitmap = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);

		Canvas canvas = new Canvas(mutableBitmap);
		Paint paint = new Paint();
		paint.setColor(Color.RED);
		paint.setTextSize(12);

		// Pick a file name that does not exist yet
		 File file = new File(direct, s);
		 // On a name clash, tries pic(1).png, pic(2).png and so on until one is free. These
		 // names replace the sticker's own name.
		 while (file.exists()) {
		 a++;
		 String num = String.valueOf(a);
		 s = "pic(" + num + ").png";
		 file = new File(direct, s);
		 }

		try {
			Log.d("response", "" + file.toString());
			FileOutputStream out = new FileOutputStream(file);
			try {
				// Always written as PNG; PNG ignores the quality value.
				imageToSave.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// nothing was saved to share or return
			return null;
		}
		return file;
	}

	public Bitmap createImageInImageCenter(Bitmap bm) {
		Bitmap bottomImage = BitmapFactory.decodeResource(getResources(), R.drawable.img_trans);
		Bitmap overlayBitmap = Bitmap.createBitmap(bottomImage.getWidth(), bottomImage.getHeight(), bottomImage.getConfig());
		Canvas canvas = new Canvas(overlayBitmap);
		canvas.drawBitmap(bottomImage, new Matrix(), null);
		// Centers bm on the img_trans bitmap. For example, a 200x200 base and a 100x50 sticker
		// give an offset of (50, 75).
		canvas.drawBitmap(bm, (bottomImage.getWidth() - bm.getWidth()) / 2, (bottomImage.getHeight() - bm.getHeight()) / 2, new Paint());
		return overlayBitmap;
	}

	private void showDialog(Activity mAct) {
		final Dialog dialog = new Dialog(mAct);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.custom_dialog_for_share);
		dialog.show();

		final TextView mFav = (TextView) dialog.findViewById(R.id.mAddToMyFavs);
		mFav.setVisibility(View.GONE);
		TextView mRemove = (TextView) dialog.findViewById(R.id.mRemoveToMyFavs);
		mRemove.setVisibility(View.VISIBLE);
		TextView mShare = (TextView) dialog.findViewById(R.id.mShareImage);
		TextView mInsert = (TextView) dialog.findViewById(R.id.mInsert);
		TextView mPreview = (TextView) dialog.findViewById(R.id.mPreview);
		TextView mClose = (TextView) dialog.findViewById(R.id.mClose);
		mRemove.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The URL is built from the clicked index before the local removal below, because
				// removing the entry shifts every later index.
				mUrl = CommonFunction.host + "deleteFav?uid=" + AllStickerFragment.id + "&sid=" + CommonFunction.sAllSticker.get(AllStickerFragment.sGridItemClickNum).get_Id();
				CommonFunction.sActivityName = "AddFavorite";

				ServiceWork task = new ServiceWork(mUrl, getActivity());
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				// When the last favorite is being removed, the preference ComeFrom is set to "o".
				if (CommonFunction.sAllSticker.size() == 1) {
					prefsEditor.putString("ComeFrom", "o");
					prefsEditor.commit();
				}

				/* remove from local array */
				CommonFunction.sAllSticker.remove(AllStickerFragment.sGridItemClickNum);
				// The adapter reads the static list directly, so this refresh drops the removed
				// cell.
				adapter.notifyDataSetChanged();
				dialog.cancel();
				dialog.cancel();

			}
		});

		mShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonFunction.sActivityName = "Uses";
				// The usage request and the image download below run on separate tasks, and
				// neither waits for the other.
				String Url = CommonFunction.host + "usage?uid=" + AllStickerFragment.id + "&sid=" + CommonFunction.sAllSticker.get(AllStickerFragment.sGridItemClickNum).get_Id();
				ServiceWork task = new ServiceWork(Url, getActivity());
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				GetDownloadToShare task1 = new GetDownloadToShare();
				task1.execute();
				dialog.cancel();
			}
		});
		mInsert.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonFunction.sActivityName = "Uses";
				String Url = CommonFunction.host + "usage?uid=" + AllStickerFragment.id + "&sid=" + CommonFunction.sAllSticker.get(AllStickerFragment.sGridItemClickNum).get_Id();
				ServiceWork task = new ServiceWork(Url, getActivity());
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

				GetDownload task1 = new GetDownload();
				task1.execute();
				dialog.cancel();
			}
		});
		mPreview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This marker is left in a static field for PreviewActivity, which is opened next.
				AllStickerFragment.sPreviewFrom = 4;
				Intent in = new Intent(getActivity(), PreviewActivity.class);
				startActivity(in);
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

	public class GetDownloadToShare extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... arg0) {
			Bitmap bitmap = null;
			try {
				// Runs off the main thread but reads the shared index, so it picks up whatever
				// sGridItemClickNum holds when the task starts.
				URL imageURL = new URL(CommonFunction.sAllSticker.get(AllStickerFragment.sGridItemClickNum).get_Image());
				picName = CommonFunction.sAllSticker.get(AllStickerFragment.sGridItemClickNum).get_Image();
				
				bitmap = CommonFunction.getBitmap(imageURL.toString(), getActivity());
			} catch (IOException e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// Nothing is shared if the download failed or the fragment has left its activity.
			if (bitmap == null || getActivity() == null) {
				return;
			}
			// Scale the image to fit into 300x300, keeping its aspect ratio
			 int imageViewMaxWidth=300;
			 int imageWidth=bitmap.getWidth();
			 int imageHeight=bitmap.getHeight();
			
			 // The smaller of the two ratios wins, so the longer side becomes 300. A 600x400 image
			 // gets 0.5 and becomes 300x200. A 150x100 image gets 2.0, so small images are scaled
			 // up too.
			 float scale = (float) imageViewMaxWidth / imageWidth;
			 if((float) imageViewMaxWidth / imageHeight < scale)
			 scale = (float) imageViewMaxWidth / imageHeight;
			 Matrix matrix = new Matrix();
			 matrix.postScale(scale, scale);
			 
			 bitmap = Bitmap.createBitmap(bitmap, 0, 0, imageWidth, imageHeight, matrix,true);

			// Painting white first makes transparent pixels white in the shared PNG.
			Bitmap bmOverlay = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(), bitmap.getConfig());
			Canvas canvas = new Canvas(bmOverlay);
			canvas.drawColor(Color.WHITE);
			canvas.drawBitmap(bitmap, 0, 0, null);
			File f = createDirectoryAndSaveFile(bmOverlay);
			if (f == null) {
				return;
			}

			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("image/*");
			
			String shareBody = "Download: http://stickers.example/get";
			// The saved file is passed as a file URI.
			sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(new File(f.getAbsolutePath())));
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
			sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivity(Intent.createChooser(sharingIntent, "Share image via..."));
		}
	}

	public class GetDownload extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... arg0) {
			Bitmap bitmap = null;
			try {
				URL imageURL = new URL(CommonFunction.sAllSticker.get(AllStickerFragment.sGridItemClickNum).get_Image());
				picName = CommonFunction.sAllSticker.get(AllStickerFragment.sGridItemClickNum).get_Image();
				bitmap = CommonFunction.getBitmap(imageURL.toString(), getActivity());
			} catch (IOException e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		@SuppressLint("NewApi")
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap == null || getActivity() == null) {
				return;
			}
			// Unlike sharing, the bitmap is saved as downloaded, without scaling or a white
			// background.
			File f = createDirectoryAndSaveFile(bitmap);
			if (f == null) {
				return;
			}

			Uri capturedImage = Uri.fromFile(new File(f.getAbsolutePath()));
			String shareBody = "Download: http://stickers.example/get";
			Intent resultIntent = new Intent();
			resultIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
			resultIntent.setData(capturedImage);
			resultIntent.setDataAndTypeAndNormalize(capturedImage, "image/png");
			// Returns the saved image URI, as PNG, to whichever activity started this one, then
			// closes it.
			getActivity().setResult(Activity.RESULT_OK, resultIntent);
			
			getActivity().finish();
		}
	}
}
