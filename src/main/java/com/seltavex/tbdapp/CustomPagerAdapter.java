/*
 * Builds the sticker preview pages of a ViewPager from the shared CommonFunction.sPreviewList and
 * wires each page's buttons to server requests and to local image tasks. instantiateItem inflates
 * a page and picks its visible buttons from AllStickerFragment.sPreviewFrom and the item type; the
 * action button opens showDialog, which stores the tapped page in PreviewActivity.sPagerPageItem2.
 * The three AsyncTask subclasses read that static index to download the image from
 * CommonFunction.sAllSticker in the background and record its URL in picName. On the UI thread
 * they then save a copy to the gallery, share a saved copy, or return a saved file as the activity
 * result. Within this class the two save helpers run only after doInBackground has set picName,
 * which they need for the file name.
 */
package com.seltavex.tbdapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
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
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Locale;
import java.util.Random;

import tbd.lazylist.ImageLoader;
import tbd.model.AllStickerModel;
import tbd.util.CommonFunction;
import tbd.util.ServiceWork;

/**
 * Pager adapter over CommonFunction.sPreviewList. The context passed in must be an Activity,
 * because the result path casts mContext to Activity.
 */
class CustomPagerAdapter extends PagerAdapter {

    Context mContext;
    LayoutInflater mLayoutInflater;
    ImageLoader mLoader;
    /**
     * URL of the most recent server request, shared by all click listeners and overwritten on each
     * tap.
     */
    String mUrl;
	/**
	 * Image URL of the last downloaded sticker; both save helpers take the text after its last '/'
	 * as the file name.
	 */
	public String picName;
	SharedPreferences prefs;
	/**
	 * One editor made in the constructor and reused; every put in this class is followed by commit
	 * so the value is written at once.
	 */
	SharedPreferences.Editor prefsEditor;
    public CustomPagerAdapter(Context context) {
        mContext = context;
        mLayoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLoader = new ImageLoader(mContext);
        
        prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		prefsEditor = prefs.edit();
    }
    /**
     * Returning POSITION_NONE makes the ViewPager drop and rebuild every page on
     * notifyDataSetChanged, which the remove-favourite path relies on so the later pages take
     * their new positions.
     */
    @Override
    public int getItemPosition(Object object) {
         return POSITION_NONE;    }
    @Override
    public int getCount() {
        // The count follows sPreviewList directly, so any change to that list must be followed by
        // notifyDataSetChanged on this adapter.
        return CommonFunction.sPreviewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view itself as the page key, so identity comparison
        // is enough; the cast expects pager_item's root to be a LinearLayout.
        return view == ((LinearLayout) object);
    }
	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		// Inflated without attaching, then added to the container at the end, so the pager
		// controls when the page joins the view tree.
		View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);

		// Holds the position of the most recently instantiated page until showDialog sets it to the
		// page whose action button was tapped, which the download tasks then read.
		PreviewActivity.sPagerPageItem2 = position;
		ImageView imageView = (ImageView) itemView
				.findViewById(R.id.imageView);
		ImageView mPurchase = (ImageView) itemView
				.findViewById(R.id.purchase);
		mLoader.DisplayImage(
				CommonFunction.sPreviewList.get(position).get_Image(),
				imageView);

		// ================Add In All To My Stickers Section ==============
		LinearLayout mWaterMark = (LinearLayout) itemView
				.findViewById(R.id.waterMark);
		TextView mFreePaid = (TextView) itemView
				.findViewById(R.id.freePaid);
		TextView mAddToPack = (TextView) itemView
				.findViewById(R.id.mAddpack);
		TextView mAllMyStciker = (TextView) itemView
				.findViewById(R.id.mAllStickerFrag);

		TextView mAction = (TextView) itemView
				.findViewById(R.id.mAction);
		// Sources 2, 3 and 5 show a store-style page with a watermark and buy buttons; any other
		// source hides those and shows only the action button. Type "1" shows add-to-my-stickers
		// marked FREE, "2" shows add-to-pack marked $, and any other type shows the purchase icon
		// with freePaid left as the layout has it.
		if (AllStickerFragment.sPreviewFrom == 2
				|| AllStickerFragment.sPreviewFrom == 3
				|| AllStickerFragment.sPreviewFrom == 5) {
			mWaterMark.setBackgroundResource(R.drawable.water_mark);
			Log.d("sPreview Size", "" + CommonFunction.sPreviewList.size());
			if (CommonFunction.sPreviewList.get(position).get_Type().equalsIgnoreCase("1")) {
				mPurchase.setVisibility(View.GONE);
				mAddToPack.setVisibility(View.GONE);
				mAllMyStciker.setVisibility(View.VISIBLE);
				mFreePaid.setText("FREE");
				mFreePaid.setTextColor(Color.parseColor("#0070c0"));
			} else if (CommonFunction.sPreviewList.get(position).get_Type().equalsIgnoreCase("2")) {
				mPurchase.setVisibility(View.GONE);
				mAddToPack.setVisibility(View.VISIBLE);
				mAllMyStciker.setVisibility(View.GONE);
				mFreePaid.setText("$");
				mFreePaid.setTextColor(Color.parseColor("#0eb82e"));
			} else {
				mPurchase.setVisibility(View.VISIBLE);
				mAddToPack.setVisibility(View.GONE);
				mAllMyStciker.setVisibility(View.GONE);
			}
			
			mAction.setVisibility(View.GONE);
		} else {
			mAddToPack.setVisibility(View.GONE);
			mAllMyStciker.setVisibility(View.GONE);
			mFreePaid.setVisibility(View.GONE);
			mAction.setVisibility(View.VISIBLE);
		}

		mAddToPack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
			}
		});

		mAllMyStciker.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Query values are joined in unencoded; for example uid 7, sticker 42 and category
				// 3 give host + "addToMyStickers?uid=7&sid=42&cid=3".
				mUrl = CommonFunction.host
						+ "addToMyStickers?uid=" + AllStickerFragment.id
						+ "&sid="
						+ CommonFunction.sPreviewList.get(position).get_Id()
						+ "&cid="
						+ CommonFunction.sPreviewList
								.get(position).get_CategoryId();
				// The static activity name and the ComeFrom preference are written before the
				// request is started.
				CommonFunction.sActivityName = "AddToCart";
				prefsEditor.putString("ComeFrom", "A");
				prefsEditor.commit();
				new ServiceWork(mUrl, mContext).execute();
			}
		});

		mAddToPack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The cart is capped: a counter of 14 still sends addToCart, while 15 or more
				// opens the full-pack dialog instead.
				if (AllStickerModel.sCartCounter1 < 15) {
					HomeActivityFrame.sCartVal = 1;
					mUrl = CommonFunction.host + "addToCart?uid="
							+ AllStickerFragment.id + "&sid="
							+ CommonFunction.sPreviewList.get(position).get_Id();
					CommonFunction.sActivityName = "AddToCart";
					new ServiceWork(mUrl, mContext)
							.execute();
				} else {
					// Checkout opens CartActivity and then closes the dialog; Cancel only closes
					// it.
					final Dialog dialog = new Dialog(mContext);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.getWindow().setBackgroundDrawable(
							new ColorDrawable(Color.TRANSPARENT));
					dialog.setContentView(R.layout.full_pack_alert);
					dialog.show();

					TextView mCancel = (TextView) dialog
							.findViewById(R.id.mCancel);
					TextView mCheckout = (TextView) dialog
							.findViewById(R.id.mCheckout);

					mCancel.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.cancel();

						}
					});

					mCheckout.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext, CartActivity.class);
							mContext.startActivity(intent);
							
							dialog.cancel();

						}
					});

				}

			}
		});

		mAction.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Action 1 opens the dialog with Add Favourite; 2 or 3 open it with Remove; any
				// other value does nothing.
				if (AllStickerFragment.sPrevieAction == 1) {
					showDialog(mContext, 1, position);
				} else if (AllStickerFragment.sPrevieAction == 2
						|| AllStickerFragment.sPrevieAction == 3) {
					showDialog(mContext, 2, position);
				}
			}
		});

		container.addView(itemView);

		return itemView;
	}

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }
    
    /**
     * Shows the share and favourite dialog for page pos; where 1 shows Add Favourite and any other
     * value shows Remove, while the second add entry and Preview stay hidden. Storing pos in
     * sPagerPageItem2 before any button can be tapped is what lets the download tasks fetch this
     * page's sticker.
     */
    private void showDialog(final Context mAct, final int where, final int pos) {
		final Dialog dialog = new Dialog(mAct);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.custom_dialog_for_share);
		dialog.show();
		PreviewActivity.sPagerPageItem2 = pos;

		TextView mAddFav = (TextView) dialog.findViewById(R.id.mAddMyFavs);
		TextView mAddMyFavs = (TextView) dialog.findViewById(R.id.mAddToMyFavs);
		mAddMyFavs.setVisibility(View.GONE);
		TextView mRemove = (TextView) dialog.findViewById(R.id.mRemoveToMyFavs);
		TextView mShare = (TextView) dialog.findViewById(R.id.mShareImage);
		TextView mInsertTab = (TextView) dialog.findViewById(R.id.mInsert);
		TextView mPreview = (TextView) dialog.findViewById(R.id.mPreview);
		mPreview.setVisibility(View.GONE);
		TextView mClose = (TextView) dialog.findViewById(R.id.mClose);

		if (where == 1) {
			mAddFav.setVisibility(View.VISIBLE);
			mRemove.setVisibility(View.GONE);
		} else {
			mAddFav.setVisibility(View.GONE);
			mRemove.setVisibility(View.VISIBLE);
		}

		mAddFav.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// SaveToGallery goes to AsyncTask's default serial executor while the addToFav
				// request runs on the thread pool, so the two can proceed at the same time; the
				// dialog closes without waiting for either.
				AllStickerFragment.sFavChk = 1;
				SaveToGallery task = new SaveToGallery();
				task.execute();

				CommonFunction.sActivityName = "AddFavorite";
				Log.e("position of pager", pos+"   "+CommonFunction.sAllSticker.size());
				// The favourite request indexes sAllSticker with the pager position, so both lists
				// are expected to hold the same items in the same order.
				String url = CommonFunction.host +"addToFav?uid="+AllStickerFragment.id+"&sid="+CommonFunction.sAllSticker.get(pos).get_Id();
				new ServiceWork(url, mAct).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR);
				dialog.cancel();
			}
		});

		mRemove.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mUrl = CommonFunction.host
						+ "deleteFav?uid="+AllStickerFragment.id+"&sid="
						+CommonFunction.sAllSticker.get(pos).get_Id();
				CommonFunction.sActivityName = "AddFavorite";
				new ServiceWork(mUrl, mAct)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				// Removing the last remaining favourite also sets ComeFrom to "o". The item is
				// then removed from sAllSticker and sPreviewList at the same index, each followed
				// by its adapter's refresh through static references, so both lists shrink in
				// step.
				if(CommonFunction.sAllSticker.size() == 1) {
					prefsEditor.putString("ComeFrom", "o");
					prefsEditor.commit();
				}
				CommonFunction.sAllSticker.remove(pos);
                FavoriteFragemnt.adapter.notifyDataSetChanged();
                CommonFunction.sPreviewList.remove(pos);
                PreviewActivity.mCustomPagerAdapter.notifyDataSetChanged();
                dialog.cancel();
			}
		});

		mShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				CommonFunction.sActivityName = "Uses";
				String Url = CommonFunction.host
						+ "usage?uid="+AllStickerFragment.id+"&sid="+CommonFunction.sAllSticker.get(pos).get_Id();
				
				// The usage request is recorded and GetDownloadToShare is started; the dialog
				// closes at once while the task keeps running.
				new ServiceWork(Url, mAct).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					GetDownloadToShare task1 = new GetDownloadToShare();
					task1.execute();
				dialog.cancel();
			}
		});

		mInsertTab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				CommonFunction.sActivityName = "Uses";
				String Url = CommonFunction.host
						+ "usage?uid="+AllStickerFragment.id+"&sid="+CommonFunction.sAllSticker.get(pos).get_Id();
				
				new ServiceWork(Url, mAct).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				
						// GetDownload ends by handing the saved file back to the calling activity
						// and finishing it.
						GetDownload task1 = new GetDownload();
						task1.execute();
				dialog.cancel();
			}
		});
		mPreview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				AllStickerFragment.sPreviewFrom = 1;
				dialog.cancel();
			}
		});

		mClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}
    
    
    /**
     * Writes the bitmap into the public Pictures folder under "Digi Stickers App - My Favs", named
     * after the last segment of picName, so a picName ending in "/stickers/cat.png" gives
     * "cat.png" holding JPEG data. An existing file of that name is replaced, and null is returned
     * when writing fails.
     */
    private File saveImageToExternalStorage(Bitmap finalBitmap) {

        String root = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES).toString();
        File myDir = new File(root + "/Digi Stickers App - My Favs");
        // mkdirs also creates missing parent folders; its result is not checked, so a failure
        // surfaces when the output stream is opened.
        myDir.mkdirs();
        Random generator = new Random();
        int n = 10000;
        n = generator.nextInt(n);
        String[] allPath = picName.split("/");
        String imageName = allPath[allPath.length -1];
        File file = new File(myDir, imageName);
        if (file.exists ()) file.delete (); 
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Written as JPEG at quality 90. When writing fails there is no file to return.
            try {
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        
        // From KitKat one scan request covers just the new file; older versions rescan the whole
        // external storage through the media-mounted broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Android 4.4 and above
        	Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

          

          Uri contentUri = Uri.fromFile(new File(file.getAbsolutePath()));

          mediaScanIntent.setData(contentUri);

          mContext.sendBroadcast(mediaScanIntent);  
        } else {
            // Android 4.3 and below
          mContext.sendBroadcast(new Intent(
                      Intent.ACTION_MEDIA_MOUNTED,
                      Uri.parse("file://" +  Environment.getExternalStorageDirectory()))); 
        }
        
        return file;
    }
    
    /**
     * Downloads the current favourite and saves a 300-pixel, white-backed copy to the gallery; the
     * execute arguments are ignored and the item is chosen by sPagerPageItem2 when the task runs.
     */
    public class SaveToGallery extends AsyncTask<String, Void, Bitmap> {
		@Override
		protected Bitmap doInBackground(String... URL) {
			Bitmap bitmap = null;
			try {
				// A malformed URL throws MalformedURLException, an IOException, so it is caught
				// and bitmap stays null, which onPostExecute treats as nothing to save.
				URL url = new URL(CommonFunction.sAllSticker.get(PreviewActivity.sPagerPageItem2).get_Image());
				picName = CommonFunction.sAllSticker.get(PreviewActivity.sPagerPageItem2).get_Image();
				bitmap = CommonFunction.getBitmap(url.toString(), mContext);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		protected void onPostExecute(Bitmap bitmap) {
			    if (bitmap == null) {
			    	return;
			    }
			    int width = bitmap.getWidth();
			    int height = bitmap.getHeight();
			    // The smaller of the two factors fits the image inside 300 by 300 keeping its
			    // shape: 600x400 gives 0.5 and 0.75, so 0.5 and 300x200; 150x100 gives 2 and 3, so
			    // it is enlarged to 300x200.
			    float scaleWidth = ((float) 300) / width;
			    float scaleHeight = ((float) 300) / height;
			    // CREATE A MATRIX FOR THE MANIPULATION
			    Matrix matrix = new Matrix();
			    // RESIZE THE BIT MAP

			    float mainScaleValue = 1;
			    if(scaleWidth <= scaleHeight){
			    	mainScaleValue = scaleWidth;
			    } else 
			    	mainScaleValue = scaleHeight;
			    
			    matrix.postScale(mainScaleValue, mainScaleValue);
			    bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
			
			// Drawing onto a white-filled bitmap turns transparent areas white before the JPEG
			// write, since JPEG keeps no alpha.
			Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig()); 
			Canvas c = new Canvas(newBitmap); 
			c.drawColor(Color.WHITE); 
			c.drawBitmap(bitmap, 0, 0,null);
			bitmap = newBitmap;

			File f=saveImageToExternalStorage(bitmap);
			if (f == null) {
				return;
			}

			// The row is added to MediaStore with its file path in "_data"; the bucket id is the
			// hash of the lower-cased path, and a scan broadcast follows as in the save helper.
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.TITLE, "Digi stickers");
			values.put(MediaStore.Images.Media.DESCRIPTION, "Favourite Digi stickers");

			values.put(MediaStore.Images.ImageColumns.DATE_TAKEN,
				System.currentTimeMillis());

			values.put(MediaStore.Images.ImageColumns.BUCKET_ID, f.toString()
				.toLowerCase(Locale.US).hashCode());
			values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, "Digi Stickers-Favs");

			values.put("_data", f.getAbsolutePath());

			ContentResolver cr = mContext.getContentResolver();
			cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				// Android 4.4 and above
				Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);


				Uri contentUri = Uri.fromFile(new File(f.getAbsolutePath()));

				mediaScanIntent.setData(contentUri);

				mContext.sendBroadcast(mediaScanIntent);  
			} else {
				// Android 4.3 and below
				mContext.sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_MOUNTED,
						Uri.parse("file://" +  Environment.getExternalStorageDirectory()))); 
			}
		}
	}

/**
 * Saves the bitmap as PNG in a "Digi_sticker" folder at the external storage root, named after
 * picName's last segment. If that name is taken it tries pic(1).png, pic(2).png and so on: with
 * cat.png and pic(1).png present the result is pic(2).png. mkdir creates only the last folder, and
 * null is returned when writing fails.
 */
public File createDirectoryAndSaveFile(Bitmap imageToSave) {
	 String[] allPath = picName.split("/");
     String fileName = allPath[allPath.length -1];
    File direct = new File(Environment.getExternalStorageDirectory(), "Digi_sticker");

    if (!direct.exists()) {
        direct.mkdir();
    }

    Bitmap workingBitmap = Bitmap.createBitmap(imageToSave);
    Bitmap mutableBitmap = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);

    Canvas canvas = new Canvas(mutableBitmap);
    Paint paint = new Paint();
    paint.setColor(Color.RED);
    paint.setTextSize(12);
    int number = 0 ;
    File file = new File(direct, fileName);
    // pick a free file name by numbering
    while (file.exists()) {
        number++;
        fileName = "pic("+String.valueOf(number)+").png";
        file = new File(direct, fileName);
    }

    try {
 Log.d("response", ""+file.toString());
        FileOutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            imageToSave.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } finally {
            out.close();
        }


    } catch (Exception e) {
        e.printStackTrace();
        return null;
    }
    return  file;
}


/**
 * Downloads the current favourite, resizes it onto white exactly as SaveToGallery does, saves it
 * with createDirectoryAndSaveFile, then opens the system share chooser.
 */
public class GetDownloadToShare extends AsyncTask<String, Void, Bitmap> {
	@Override
	protected Bitmap doInBackground(String... URL) {
		Bitmap bitmap = null;
		try {
			URL url = new URL(CommonFunction.sAllSticker.get(PreviewActivity.sPagerPageItem2).get_Image());
			picName = CommonFunction.sAllSticker.get(PreviewActivity.sPagerPageItem2).get_Image();
			bitmap = CommonFunction.getBitmap(url.toString(), mContext);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		    float scaleWidth = ((float) 300) / width;
		    float scaleHeight = ((float) 300) / height;
		    // CREATE A MATRIX FOR THE MANIPULATION
		    Matrix matrix = new Matrix();
		    // RESIZE THE BIT MAP

		    float mainScaleValue = 1;
		    if(scaleWidth <= scaleHeight){
		    	mainScaleValue = scaleWidth;
		    } else 
		    	mainScaleValue = scaleHeight;
		    
		    matrix.postScale(mainScaleValue, mainScaleValue);
		    bitmap = Bitmap.createBitmap(bitmap, 0, 0, width , height, matrix, true);
	
		Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig()); 
		Canvas c = new Canvas(newBitmap); 
		c.drawColor(Color.WHITE); 
		c.drawBitmap(bitmap, 0, 0,null);
		bitmap = newBitmap;

		File f=createDirectoryAndSaveFile(bitmap);
		if (f == null) {
			return;
		}
		
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);

		sharingIntent.setType("image/*");

		sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM,
			Uri.fromFile(new File(f.getAbsolutePath())));

		mContext.startActivity(Intent.createChooser(sharingIntent, "Share image via..."));
	}
}

/**
 * Downloads the current favourite without resizing, saves it, and returns the file Uri to whoever
 * started this activity.
 */
public class GetDownload extends AsyncTask<String, Void, Bitmap> {
	@Override
	protected Bitmap doInBackground(String... URL) {
		Bitmap bitmap = null;
		try {
			URL url = new URL(CommonFunction.sAllSticker.get(PreviewActivity.sPagerPageItem2).get_Image());
			picName = CommonFunction.sAllSticker.get(PreviewActivity.sPagerPageItem2).get_Image();
			bitmap = CommonFunction.getBitmap(url.toString(), mContext);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	@SuppressLint("NewApi") @Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		File f=createDirectoryAndSaveFile(bitmap);
		if (f == null) {
			return;
		}

		Uri resultUri = Uri.fromFile(new File(f.getAbsolutePath()));

		Intent result = new Intent();
        result.setData(resultUri);
         
		// This call replaces the data set just above and adds the PNG type; it needs API 16, which
		// the NewApi suppression covers. setResult must come before finish for the caller to
		// receive it.
		result.setDataAndTypeAndNormalize(resultUri, "image/png");
		((Activity)mContext).setResult(Activity.RESULT_OK, result);
		((Activity)mContext).finish();
	}
}
}
