/*
 * Shows the signed-in user's stickers in a grid. ServiceWork loads them from the server into the
 * shared CommonFunction.sAllSticker list, and the user can switch between all, recent and
 * per-category listings. Each tab, back or drill-in sets mUrl and CommonFunction.sActivityName,
 * then calls methodThatStartAsynkTask, whose callback rebuilds the grid adapter. Tapping a sticker
 * opens a dialog whose actions (favourite, share, Messenger, insert, preview) all act on the entry
 * at sGridItemClickNum. The download tasks fetch that image off the UI thread and save it to
 * external storage before handing the file on. Much state is static and shared with other classes,
 * such as PreviewActivity, SearchFragment and MoreSticker.
 */
package com.seltavex.tbdapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore.Images;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.messenger.MessengerThreadParams;
import com.facebook.messenger.MessengerUtils;
import com.facebook.messenger.ShareToMessengerParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import tbd.model.AllStickerModel;
import tbd.util.CommonFunction;
import tbd.util.ServiceWork;

@SuppressLint("NewApi")
public class AllStickerFragment extends Fragment {

	GridView mStikerGrid;
	public Activity acti;
	RelativeLayout mCartLayout;
	TextView mCartBadgeText;
	/**
	 * URL of the sticker image last downloaded, set in each task's doInBackground; its last path
	 * segment becomes the saved file name, so it must be set before either save method runs.
	 */
	public String picName;
	/**
	 * Bare file name taken from picName by createDirectoryAndSaveFile.
	 */
	public String picName1;
	/**
	 * Set to 1 each time the view is created.
	 */
	public static int sPrevieAction = 0;
	public static int sFavChk = 0;
	/**
	 * Routing flag for GetDownloadToShare: 1 sends the saved file to Messenger, 0 opens the system
	 * share chooser; it is reset to 0 once consumed or when the download fails.
	 */
	public static int sMessaenger = 0;
	/**
	 * Position of the last tapped grid cell, used as the index into CommonFunction.sAllSticker by
	 * every dialog action and download task, so it assumes the list has not been reloaded since
	 * the tap.
	 */
	public static int sGridItemClickNum = 0;
	/**
	 * When 1, the load callback shows the back button; the back button resets it to 0.
	 */
	public static int categoryWiseInAllSticker = 0;
	/**
	 * Grid mode: 1 means the grid lists stickers and a tap opens the action dialog, 2 means it
	 * lists categories and a tap loads that category.
	 */
	public static int sALLRecentCAtegory = 1;
	/**
	 * Set to 1 when preview is opened from the action dialog.
	 */
	public static int sPreviewFrom = 0;
	ImageView mShareImage, mBack;
	TextView mCategoryWise, mCatName, mAllStickers, mRecentAdded;
	/**
	 * 0 for the two sticker tabs, 1 for the category tab.
	 */
	public static int sActCount = 0;
	/**
	 * Static so code outside this view can post to it; it is rebuilt with every view so messages
	 * scroll the current grid.
	 */
	public static Handler sHanlderForGrid;
	@SuppressWarnings("unused")
	private boolean mPicking;
	/**
	 * User id from default preferences, sent as the uid parameter; an empty string when no id is
	 * stored.
	 */
	public static String id;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	/**
	 * Endpoint for the next load; always assign it before calling methodThatStartAsynkTask, which
	 * reads it at call time.
	 */
	private String mUrl;
	/**
	 * Thread parameters read from an ACTION_PICK launch intent in showDialog.
	 */
	private MessengerThreadParams mThreadParams;
	private View mMessengerButton;

	/**
	 * Inflates the layout, reads the user id, resets to the all-stickers tab and starts the first
	 * load, then wires the cart, grid, back and tab listeners. The load runs asynchronously, so
	 * the grid stays empty until the callback sets its adapter.
	 */
	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.all_sticker_fragment, container,
				false);
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		prefsEditor = prefs.edit();
		id = prefs.getString("id", "");

		acti = getActivity();
		sPrevieAction = 1;
		mStikerGrid = (GridView) v.findViewById(R.id.gridview);
		mCartLayout = (RelativeLayout) v.findViewById(R.id.cart_bag);
		mCartBadgeText = (TextView) v.findViewById(R.id.cartBadge);
		mCatName = (TextView) v.findViewById(R.id.catNAme);
		mAllStickers = (TextView) v.findViewById(R.id.mAll);
		mRecentAdded = (TextView) v.findViewById(R.id.mRecent);
		mCategoryWise = (TextView) v.findViewById(R.id.mByCate);

		mBack = (ImageView) v.findViewById(R.id.back);
		// Reset to sticker mode on every view creation, so a first tap opens the dialog rather
		// than drilling into a category.
		sALLRecentCAtegory = 1;
		sActCount = 0;

		// The initial request is the all-stickers listing, which is why mAllStickers is
		// highlighted red below.
		mUrl = CommonFunction.host + "AllMySticker?uid=" + id;
		// Every request in this class is paired with an activity name set just before it.
		CommonFunction.sActivityName = "AllStickers";
		methodThatStartAsynkTask();
		mAllStickers.setTextColor(Color.RED);
		// work for moving on cart
		mCartLayout.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				Intent intent = new Intent(AllStickerFragment.this.getActivity(),
						CartActivity.class);
				startActivity(intent);
			}
		});

		// work for select perticular item and take decition action show..
		mStikerGrid.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

				// Hides the soft keyboard before acting; getCurrentFocus can return null when no
				// view has focus, hence the check.
				InputMethodManager inputManager = (InputMethodManager) AllStickerFragment.this
						.getActivity().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				View currentFocus = AllStickerFragment.this.getActivity().getCurrentFocus();
				if (currentFocus != null) {
					inputManager.hideSoftInputFromWindow(
							currentFocus.getWindowToken(), 0);
				}

				// The tapped position is stored for the preview pager and as the index used by all
				// dialog actions.
				PreviewActivity.sPagerPageItem = arg2;
				sGridItemClickNum = arg2;

				// In category view, open the stickers of the clicked category
				if (sALLRecentCAtegory == 2) {
					mBack.setVisibility(View.GONE);
					// The category id comes from the list entry at the tapped position; for
					// example, tapping cell 3 requests AllMyStickerByCat with the id of entry 3.
					mUrl = CommonFunction.host
							+ "AllMyStickerByCat?uid="
							+ id
							+ "&cid="
							+ CommonFunction.sAllSticker
							.get(sGridItemClickNum).get_Id();
					CommonFunction.sActivityName = "categoryWiseInAllSticker";
					methodThatStartAsynkTask();
				}

				else {

					// Sticker mode: opens the action dialog, using the activity captured when the
					// view was created.
					showDialog(acti);
				}

			}
		});
		// for going to category page agian and agian we used sALLRecentCAtegory;
		//but this is not good practice 
		mBack.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				// Back returns to the category list: mode 2, the AllMyCat URL and a title counting
				// MoreSticker.sCatCount.
				mBack.setVisibility(View.GONE);
				sALLRecentCAtegory = 2;
				mUrl = CommonFunction.host + "AllMyCat?uid=" + id;
				CommonFunction.sActivityName = "AllStickers";
				mCatName.setText("Category (" + MoreSticker.sCatCount + ")");
				// Cleared so the callback of this load keeps the back button hidden.
				categoryWiseInAllSticker = 0;

				methodThatStartAsynkTask();

			}

		});

		// work for all already created sticker perticular(This) user
		mAllStickers.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				// All-stickers tab: sticker mode, highlighted red with the other tabs reset to
				// blue, then reload.
				sALLRecentCAtegory = 1;
				sActCount = 0;
				mAllStickers.setTextColor(Color.RED);
				mRecentAdded.setTextColor(Color.parseColor("#0070c0"));
				mCategoryWise.setTextColor(Color.parseColor("#0070c0"));
				mUrl = CommonFunction.host + "AllMySticker?uid=" + id;
				CommonFunction.sActivityName = "AllStickers";
				methodThatStartAsynkTask();

			}
		});

		mRecentAdded.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Recent tab: same as the all tab but requests AllMyStickerRecent.
				sALLRecentCAtegory = 1;
				sActCount = 0;
				mRecentAdded.setTextColor(Color.RED);
				mAllStickers.setTextColor(Color.parseColor("#0070c0"));
				mCategoryWise.setTextColor(Color.parseColor("#0070c0"));
				mUrl = CommonFunction.host + "AllMyStickerRecent?uid=" + id;
				CommonFunction.sActivityName = "AllStickers";
				methodThatStartAsynkTask();

			}
		});

		mCategoryWise.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Category tab: mode 2 so later taps drill into a category instead of opening the
				// dialog.
				sALLRecentCAtegory = 2;
				sActCount = 1;

				mCategoryWise.setTextColor(Color.RED);

				mAllStickers.setTextColor(Color.parseColor("#0070c0"));
				mRecentAdded.setTextColor(Color.parseColor("#0070c0"));
				mUrl = CommonFunction.host + "AllMyCat?uid=" + id;
				CommonFunction.sActivityName = "AllStickers";
				methodThatStartAsynkTask();
			}
		});
		// created handler for reposisioning the grid when coming back from
		// preview
		sHanlderForGrid = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Scrolls the grid to the position PreviewActivity left in sPagerPageItem2.
				mStikerGrid.setSelection(PreviewActivity.sPagerPageItem2);
			}
		};

		return v;
	}

	// method for start service work for getting all data
	@SuppressWarnings("deprecation")
	private void methodThatStartAsynkTask() {
		ServiceWork task = new ServiceWork(mUrl, getActivity(),
				new CommonFunction.FragmentCallback() {
					public void onTaskDone() {
						mCartBadgeText.setText("" + AllStickerModel.sCartCounter);
						// a category's stickers were loaded: back returns to the categories
						if (categoryWiseInAllSticker == 1) {
							mBack.setVisibility(View.VISIBLE);
						}
						// When SearchFragment.fail equals 5, the grid keeps its previous adapter
						// and contents.
						if(!(SearchFragment.fail==5)){
						AllStickerAdapter adapter = new AllStickerAdapter(
								AllStickerFragment.this.getActivity());
						mStikerGrid.setAdapter(adapter);

						// Each cell fades in over 500 ms while sliding down from one cell height
						// above over 100 ms.
						AnimationSet set = new AnimationSet(true);

						Animation animation = new AlphaAnimation(0.0f, 1.0f);
						animation.setDuration(500);
						set.addAnimation(animation);

						animation = new TranslateAnimation(
								Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, -1.0f,
								Animation.RELATIVE_TO_SELF, 0.0f);
						animation.setDuration(100);
						set.addAnimation(animation);

						// A delay of 0.5 starts each cell half an animation length after the
						// previous one, so cells appear one after another.
						LayoutAnimationController controller = new LayoutAnimationController(
								set, 0.5f);
						mStikerGrid.setLayoutAnimation(controller);
					}
					}
				});
		// Uses the thread pool rather than the serial default executor, so this load is not queued
		// behind other AsyncTasks.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	// creating an folder in sd card
	private File saveImageToExternalStorage(Bitmap finalBitmap) {
		// Writes the bitmap as JPEG at quality 90 into a folder under the public Pictures
		// directory, named after the last segment of picName. Returns null if writing fails,
		// otherwise triggers a media scan and returns the file.
		String root = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES).toString();
		File myDir = new File(root + "/Digi Stickers App - My Favs");
		myDir.mkdirs();
		Random generator = new Random();
		int n = 10000;
		n = generator.nextInt(n);
		// For example, a picName ending in "/stickers/abc.png" gives "abc.png", which then holds
		// JPEG data.
		String[] a = picName.split("/");
		String fname = a[a.length - 1];

		File file = new File(myDir, fname);
		// An existing file of that name is replaced, unlike createDirectoryAndSaveFile, which
		// picks a new name.
		if (file.exists())
			file.delete();
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.flush();
			} finally {
				// Closing in finally releases the stream even if compress throws.
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		// On KitKat and newer only the new file is scanned; older versions broadcast
		// ACTION_MEDIA_MOUNTED for the whole external storage root.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

			Intent mediaScanIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri contentUri = Uri.fromFile(new File(file.getAbsolutePath()));
			mediaScanIntent.setData(contentUri);
			this.getActivity().sendBroadcast(mediaScanIntent);
		} else {
			this.getActivity().sendBroadcast(
					new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
							.parse("file://"
									+ Environment.getExternalStorageDirectory())));
		}

		return file;
	} 

	// this is used for creating directory and save file
	public class GetDownload extends AsyncTask<String, Void, Bitmap> {
 
		@SuppressLint("NewApi")
		@Override
		protected Bitmap doInBackground(String... urls) {
			// Downloads the tapped sticker's image through CommonFunction.getBitmap on a worker
			// thread; a malformed URL is caught and yields null.
			Bitmap bitmap = null;
			try {
				URL imageURL = new URL(CommonFunction.sAllSticker.get(
						sGridItemClickNum).get_Image());
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				picName = CommonFunction.sAllSticker.get(sGridItemClickNum)
						.get_Image();
				bitmap = CommonFunction.getBitmap(imageURL.toString(), getActivity());
			} catch (IOException e) {
				e.printStackTrace();
			}

			return bitmap;
		}
 
		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Bitmap result) {
			// Nothing to return when the download failed or the screen was left meanwhile.
			if (result == null || getActivity() == null) {
				return;
			}
			// Saves the image as PNG under Digi_sticker, then returns the file's URI to whatever
			// started the activity and finishes it; this is the insert path.
			File f = createDirectoryAndSaveFile(result);
			if (f == null) {
				return;
			}
			Uri resultUri = Uri.fromFile(new File(f.getAbsolutePath()));

			Intent resultIntent = new Intent();
			resultIntent.setData(resultUri);
			final String textCaption = "Download: http://stickers.example/download";
			resultIntent.putExtra(Intent.EXTRA_TEXT, textCaption);
			getActivity().setResult(Activity.RESULT_OK, resultIntent);
			getActivity().finish();
		}

	}

	// this is used for creating directory and save file
	public class GetDownloadToShare extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... urls) {
			// Same download as GetDownload, with picName recorded for the save step.
			Bitmap bitmap = null;
			try {
				URL imageURL = new URL(CommonFunction.sAllSticker.get(
						sGridItemClickNum).get_Image());
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 1;
				picName = CommonFunction.sAllSticker.get(sGridItemClickNum)
						.get_Image();
				bitmap = CommonFunction.getBitmap(imageURL.toString(), getActivity());
			} catch (IOException e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bit) {
			if (bit == null || getActivity() == null) {
				// Clearing the flag on failure keeps a later share from going to Messenger by
				// mistake.
				sMessaenger = 0;
				return;
			}
			// Scales the image to fit within 300 by 300 while keeping its aspect ratio by using
			// the smaller factor; for example, 600 by 400 gives factors 0.5 and 0.75, so 0.5 is
			// used and the result is 300 by 200.
			int width = bit.getWidth();
			int height = bit.getHeight();
			int newWidth = 300;
			int newHeight = 300;

			// calculate the scale
			float scaleWidth = ((float) newWidth) / width;
			float scaleHeight = ((float) newHeight) / height;

			float scaleFactor = scaleWidth <= scaleHeight ? scaleWidth
					: scaleHeight;

			// createa matrix for the manipulation
			Matrix matrix = new Matrix();
			// resize the bit map
			matrix.postScale(scaleFactor, scaleFactor);

			// recreate the new Bitmap
			Bitmap resizedBitmap = Bitmap.createBitmap(bit, 0, 0, width,
					height, matrix, true);
			Bitmap resultBitmap = Bitmap.createBitmap(resizedBitmap.getWidth(),
					resizedBitmap.getHeight(), resizedBitmap.getConfig());
			Canvas canvas = new Canvas(resultBitmap);

			// The white fill means transparent pixels of the sticker come out white in the shared
			// image.
			canvas.drawColor(Color.WHITE);
			canvas.drawBitmap(resizedBitmap, 0, 0, null);

			File f = createDirectoryAndSaveFile(resultBitmap);
			if (f == null) {
				return;
			}
			// sending selected sticker image content to messaenger
			if (sMessaenger == 1) {

				// Reset before handing off, so the next share defaults to the chooser.
				sMessaenger = 0;

				onMessengerButtonClicked(f);

			}
			// sending selected sticker image content to any other source i.e
			// twitter,facebook...
			else {
				// Generic share: the file is sent as an image stream with a caption and read
				// permission, through the system chooser.
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("image/*");
				sharingIntent.putExtra(Intent.EXTRA_STREAM,
						Uri.fromFile(new File(f.getAbsolutePath())));
				final String textCaption = "Download: http://stickers.example/download";
				sharingIntent.putExtra(Intent.EXTRA_TEXT, textCaption);
				sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				startActivity(Intent.createChooser(sharingIntent,
						"Share image via..."));
			}
		}
	}

	// used for creating directory and save image
	public File createDirectoryAndSaveFile(Bitmap imageToSave) {

		// Saves a mutable ARGB_8888 copy as PNG in Digi_sticker under the external storage root.
		// It keeps the URL's file name unless that name is taken, then tries pic(1).png,
		// pic(2).png and so on. It returns null if writing fails.
		int imageNum = 0;
		String[] a = picName.split("/");
		String fname = a[a.length - 1];
		picName1 = fname;
		File direct = new File(Environment.getExternalStorageDirectory(),
				"Digi_sticker");

		if (!direct.exists()) {
			// mkdir creates only this one level, directly under the storage root.
			direct.mkdir();
		}
		Bitmap workingBitmap = Bitmap.createBitmap(imageToSave);
		Bitmap mutableBitmap = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);
		mutableBitmap.setHasAlpha(true);

		Canvas canvas = new Canvas(mutableBitmap);
		Paint paint = new Paint();
		paint.setColor(Color.RED); // Text Color
		paint.setTextSize(12); // Text Size

		String fileName = fname;
		File file = new File(direct, fileName);

		// pick a file name that is not taken yet
		while (file.exists()) {
			// For example, if "cat.png" and "pic(1).png" both exist, the loop stops at
			// "pic(2).png".
			imageNum++;
			fileName = "pic" + "(" + String.valueOf(imageNum) + ")" + ".png";
			file = new File(direct, fileName);
		}
		final File fi = file;
		try {
			Log.d("response", "" + file.toString());
			FileOutputStream out = new FileOutputStream(file);
			try {
				mutableBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
			} finally {
				out.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return fi;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears SplashActivity.sCheckAppOpenFromPhoneHome whenever this fragment is destroyed.
		SplashActivity.sCheckAppOpenFromPhoneHome = 0;
	}

	// for share an image to any other resource
	public void onShareClick(View v) {
		getResources();

		// Builds a chooser around an image ACTION_SEND intent. Apps that handle text ACTION_SEND
		// are queried: an email package becomes the target of that intent, and packages whose
		// names contain one of the listed substrings get an explicit text intent with their own
		// label and icon. All other apps are left out.
		Intent emailIntent = new Intent();
		emailIntent.setAction(Intent.ACTION_SEND);
		emailIntent.setType("image/*");
		PackageManager pm = getActivity().getPackageManager();
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");

		Intent openInChooser = Intent.createChooser(emailIntent, "Select");

		List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
		List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
		for (int i = 0; i < resInfo.size(); i++) {
			// Extract the label, append it, and repackage it in a LabeledIntent
			ResolveInfo ri = resInfo.get(i);
			String packageName = ri.activityInfo.packageName;
			if (packageName.contains("android.email")) {
				// With several matching email packages, the last one queried wins.
				emailIntent.setPackage(packageName);
			} else if (packageName.contains("twitter")
					|| packageName.contains("facebook")
					|| packageName.contains("mms")
					|| packageName.contains("android.gm")) {
				Intent intent = new Intent();
				intent.setComponent(new ComponentName(packageName,
						ri.activityInfo.name));
				intent.setAction(Intent.ACTION_SEND);
				intent.setType("text/plain");
				if (packageName.contains("twitter")) {
				} else if (packageName.contains("facebook")) {
				}

				intentList.add(new LabeledIntent(intent, packageName, ri
						.loadLabel(pm), ri.icon));
			}
		}

		LabeledIntent[] extraIntents = intentList
				.toArray(new LabeledIntent[intentList.size()]);
		// EXTRA_INITIAL_INTENTS places the labelled entries ahead of the chooser's own targets.
		openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
		startActivity(openInChooser);

	}

	// ceate an img in the center whose height and width not coma in image
	// height and width
	public Bitmap createImageInImageCenter(Bitmap bm) {
		// Draws bm centred on a copy of the img_trans drawable, so the result has the drawable's
		// size. For example, a 400-wide background and a 300-wide sticker put the sticker at x =
		// 50; a sticker larger than the background gets negative offsets and its edges are cut
		// off.
		Bitmap backgroundBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.img_trans);
		Bitmap resultBitmap = Bitmap.createBitmap(backgroundBitmap.getWidth(),
				backgroundBitmap.getHeight(), backgroundBitmap.getConfig());
		Canvas canvas = new Canvas(resultBitmap);

		canvas.drawBitmap(backgroundBitmap, new Matrix(), null);
		Log.d("bitmmap height", "" + bm.getHeight());

		canvas.drawBitmap(bm,
				(backgroundBitmap.getWidth() - bm.getWidth()) / 2,
				(backgroundBitmap.getHeight() - bm.getHeight()) / 2,
				new Paint());

		return resultBitmap;
	}

	// this class used for save the selected Image into the gallery(sd card)
	public class SaveToGallery extends AsyncTask<String, Void, Bitmap> {
		@Override
		protected Bitmap doInBackground(String... urls) {
			// Downloads the tapped sticker the same way as the share tasks.
			Bitmap bitmap = null;
			try {
				URL imageURL = new URL(CommonFunction.sAllSticker.get(
						sGridItemClickNum).get_Image());
				picName = CommonFunction.sAllSticker.get(sGridItemClickNum)
						.get_Image();
				bitmap = CommonFunction.getBitmap(imageURL.toString(), getActivity());
			} catch (IOException e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bit) {
			if (bit == null || getActivity() == null) {
				return;
			}
			// Centres the sticker, saves it as JPEG under Pictures, records it in MediaStore with
			// a title, description, time and bucket, then requests a media scan.
			Bitmap bi = createImageInImageCenter(bit);
			File f = saveImageToExternalStorage(bi);
			if (f == null) {
				return;
			}

			ContentValues values = new ContentValues();
			values.put(Images.Media.TITLE, "Digi stickers");
			values.put(Images.Media.DESCRIPTION, "Favourite Digi stickers");
			values.put(Images.Media.DATE_TAKEN, System.currentTimeMillis());
			// The bucket id is the hashCode of the lower-cased full file path.
			values.put(Images.ImageColumns.BUCKET_ID, f.toString()
					.toLowerCase(Locale.US).hashCode());
			values.put(Images.ImageColumns.BUCKET_DISPLAY_NAME,
					"Digi Stickers-Favs");
			values.put("_data", f.getAbsolutePath());

			ContentResolver cr = AllStickerFragment.this.getActivity()
					.getContentResolver();
			cr.insert(Images.Media.EXTERNAL_CONTENT_URI, values);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

				Intent mediaScanIntent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri contentUri = Uri
						.fromFile(new File(f.getAbsolutePath()));
				mediaScanIntent.setData(contentUri);
				getActivity().sendBroadcast(mediaScanIntent);
			} else {
				getActivity()
						.sendBroadcast(
								new Intent(
										Intent.ACTION_MEDIA_MOUNTED,
										Uri.parse("file://"
												+ Environment
												.getExternalStorageDirectory())));
			}

		}

	}

	// for showing an dialog ..
	public void showDialog(final Activity mAct) {
		// Builds a titleless dialog with a transparent background for the sticker at
		// sGridItemClickNum; every button starts its action and then cancels the dialog.
		final Dialog dialog = new Dialog(mAct);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.custom_dialog_for_share);

		dialog.show();

		View mMessengerButton = dialog
				.findViewById(R.id.messenger_send_button);
		TextView mAddFavs = (TextView) dialog.findViewById(R.id.mAddToMyFavs);
		TextView mShare = (TextView) dialog.findViewById(R.id.mShareImage);
		TextView mInsertTab = (TextView) dialog.findViewById(R.id.mInsert);
		TextView mPreview = (TextView) dialog.findViewById(R.id.mPreview);
		TextView mClose = (TextView) dialog.findViewById(R.id.mClose);

		Intent intent = this.getActivity().getIntent();

		// When the host activity was started with ACTION_PICK, the thread parameters are read and
		// mPicking is set, which makes onMessengerButtonClicked return the sticker to the caller
		// instead of starting a new share.
		if (Intent.ACTION_PICK.equals(intent.getAction())) {
			mThreadParams = MessengerUtils
					.getMessengerThreadParamsForIntent(intent);
			mPicking = true;
		}

		// onclick of messaenger button...
		mMessengerButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// The flag must be set before the task runs, so its onPostExecute routes the file
				// to Messenger.
				sMessaenger = 1;
				GetDownloadToShare task = new GetDownloadToShare();
				task.execute();
				dialog.cancel();

			}
		});

		// onclick of an add to myfavs.....
		mAddFavs.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				// Adds the sticker to favourites on the server; this ServiceWork is given no
				// callback, so the grid is not reloaded.
				sFavChk = 1;
				CommonFunction.sActivityName = "AddFavorite";
				String url = CommonFunction.host + "addToFav?uid=" + id + "&sid="
						+ CommonFunction.sAllSticker.get(sGridItemClickNum).get_Id();

				ServiceWork task = new ServiceWork(url, mAct);
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				dialog.cancel();
			}
		});

		// onclick of an share(use) sticker
		mShare.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Records a usage on the server and starts the download for sharing in parallel,
				// so sharing does not wait for the usage request.
				CommonFunction.sActivityName = "Uses";
				// SAVE The Uses Functionality.
				String Url = CommonFunction.host + "usage?uid=" + id + "&sid="
						+ CommonFunction.sAllSticker.get(sGridItemClickNum).get_Id();
				ServiceWork task1 = new ServiceWork(Url, mAct);
				task1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				GetDownloadToShare task = new GetDownloadToShare();
				task.execute();
				dialog.cancel();
			}
		});

		// onclick of an insert
		mInsertTab.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Records a usage, then runs GetDownload, which ends the activity with the sticker
				// as its result.
				CommonFunction.sActivityName = "Uses";
				// SAVE The Uses Functionality.
				String Url = CommonFunction.host + "usage?uid=" + id + "&sid="
						+ CommonFunction.sAllSticker.get(sGridItemClickNum).get_Id();
				ServiceWork task1 = new ServiceWork(Url, mAct);
				task1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				GetDownload task = new GetDownload();
				task.execute();

				dialog.cancel();
			}
		});

		// onclick of an preview
		mPreview.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Preview opens PreviewActivity, flagged as coming from this dialog.
				sPreviewFrom = 1;
				Intent intent = new Intent(mAct, PreviewActivity.class);
				startActivity(intent);
				dialog.cancel();
			}
		});

		mClose.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	/**
	 * Wraps the saved file in ShareToMessengerParams as image/png with fixed metadata. When
	 * picking, finishShareToMessenger returns it to the calling Messenger thread; otherwise
	 * shareToMessenger opens Messenger with request code 1.
	 */
	private void onMessengerButtonClicked(File f) {
		// Share a local resource
		Uri localUri = Uri.fromFile(new File(f.getAbsolutePath()));
		Uri.parse("android.resource://com.seltavex.tbdapp/AllStickerFragment/2130837686");

		ShareToMessengerParams shareToMessengerParams = ShareToMessengerParams
				.newBuilder(localUri, "image/png")
				.setMetaData("{ \"image\" : \"tree\" }").build();

		if (mPicking) {
			// If we were launched by the Messenger, finish this activity and
			// return the
			// content that was selected to the Messenger. Messenger will send
			// the content
			// mentioned above to the thread the user selected.
			MessengerUtils.finishShareToMessenger(getActivity(),
					shareToMessengerParams);
		} else {
			// Short circuit sharing.
			MessengerUtils.shareToMessenger(getActivity(),
					1, shareToMessengerParams);

		}
	}
}
