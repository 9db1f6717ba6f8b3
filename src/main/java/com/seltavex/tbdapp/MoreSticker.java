/*
 * Shows a grid of sticker categories and, after one is tapped, the stickers in that category. Each
 * load goes through methodThatStartAsynkTask: it builds a ServiceWork task for mUrl, and the
 * task's callback rebuilds the grid and header for whichever level was requested. The static
 * mBackInt and sPurchaseCounter are the shared state that carries the level. mBackInt is raised
 * before a category load and read in the callback, which then sets sPurchaseCounter to decide what
 * a grid tap does next. The static handlers let other screens refresh the cart badge, the category
 * label or the grid position.
 */
package com.seltavex.tbdapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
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

import tbd.model.AllStickerModel;
import tbd.util.CommonFunction;
import tbd.util.CommonFunction.FragmentCallback;
import tbd.util.ServiceWork;

@SuppressLint("NewApi")
public class MoreSticker extends Fragment {

	GridView mStikerGrid;
	/**
	 * Set to 1 just before a category's stickers are requested; the load callback reads it, shows
	 * the back arrow and resets it to 0.
	 */
	public static int mBackInt = 0;
	public TextView mPaymentTxt, mHide, mCategoryCount, mCatName;
	/**
	 * sPurchaseCounter is 1 while the grid shows a category's stickers (taps open the sticker
	 * dialog) and 0 while it shows categories (taps open that category).
	 */
	public static int sPurchaseCounter = 0, sCatCount = 0;
	public static String sCatName;
	/**
	 * Static and reassigned on each onCreateView, so a message posted from elsewhere updates the
	 * views of the most recently created instance.
	 */
	public static Handler handler,handler1;
	public TextView mCartCounterText;
	private String mUrl;
	public static int sCatId = 0;
	private ImageView mBack;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	public static int sActivityCounter = 0;
	public static Handler sHanlderForGrid;
	public Activity acti;
	RelativeLayout mCartLayout;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.more_xml, container, false);
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		prefsEditor = prefs.edit();
		mCartLayout=(RelativeLayout)v.findViewById(R.id.cart_bag);
		mStikerGrid = (GridView) v.findViewById(R.id.gridviewMore);
		mCartCounterText = (TextView) v.findViewById(R.id.cartBadge);
		mCategoryCount = (TextView) v.findViewById(R.id.categoryCount);
		mCatName = (TextView) v.findViewById(R.id.catNAme);
		acti = getActivity();
		// Read from the "id" preference, or an empty string if it is absent, and appended as uid
		// to every request URL built here.
		AllStickerFragment.id = prefs.getString("id", "");
		mBack = (ImageView) v.findViewById(R.id.back);
		mBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The back arrow reloads the category list; mBackInt is left at 0, so the callback
				// hides the arrow and sets sPurchaseCounter back to 0.
				mUrl = CommonFunction.host + "categories?uid="
						+ AllStickerFragment.id;
				CommonFunction.sActivityName = "Morestickers";
				methodThatStartAsynkTask();
			}
		});
		mCartLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),CartActivity.class);
			startActivity(intent);	
			}
		});
		// The first load always asks for the category list.
		mUrl = CommonFunction.host + "categories?uid=" + AllStickerFragment.id;
		CommonFunction.sActivityName = "Morestickers";
		methodThatStartAsynkTask();
		mStikerGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {

				// Hides the soft keyboard if any view holds focus before the dialog or new grid
				// appears.
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				View focus = getActivity().getCurrentFocus();
				if (focus != null) {
					imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
				}
				// The tapped position is stored statically so the dialog's buttons and
				// PreviewActivity can find the same entry in CommonFunction.sMoreSticker.
				PreviewActivity.sPagerPageItem = arg2;
				AllStickerFragment.sGridItemClickNum = arg2;
				// inside a category a click opens the sticker dialog, otherwise it opens the category
				if (sPurchaseCounter == 1) {
						// Type "2" opens the dialog with only the add-to-pack button; any other
						// type opens it with only the add-to-my-stickers button.
						if (CommonFunction.sMoreSticker.get(arg2).get_Type()
								.equalsIgnoreCase("2")) {
							showDialog(acti, 2);
						} else {
							showDialog(acti, 1);
							
						}
				} else {
					// Marks the coming load as a category load. Its id is parsed to sCatId for the
					// later add-to-my-stickers request, and its name feeds the header.
					mBackInt = 1;
					sCatId = Integer.parseInt(CommonFunction.sMoreSticker.get(
							arg2).get_Id());
					sCatName = CommonFunction.sMoreSticker.get(arg2).get_Name();
					mUrl = CommonFunction.host + "getStickersByCat?category_id="
							+ CommonFunction.sMoreSticker.get(arg2).get_Id()
							+ "&uid=" + AllStickerFragment.id;
					CommonFunction.sActivityName = "MorestickersByCat";

					methodThatStartAsynkTask();
				}

			}

		});

		// Sets the cart badge to the current AllStickerModel.sCartCounter1.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				mCartCounterText.setText("" + AllStickerModel.sCartCounter1);

			}

		};
		// Rewrites the header with the current sCatName and sCatCount, e.g. "Category > Animals
		// (12)".
		handler1 = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				mCatName.setText("Category > " + sCatName + " (" + sCatCount
						+ ")");
			}

		};
		// Scrolls the grid to PreviewActivity.sPagerPageItem2.
		sHanlderForGrid = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				mStikerGrid.setSelection(PreviewActivity.sPagerPageItem2);
			}

		};
		return v;

	}

	/**
	 * Runs the request on the thread pool executor. The callback redraws the page according to
	 * mBackInt, then attaches a new MoreAdapter so the grid reflects the current data.
	 */
	private void methodThatStartAsynkTask() {

		ServiceWork task = new ServiceWork(mUrl, getActivity(),
				new FragmentCallback() {
					@Override
					public void onTaskDone() {

						// After a category load, the header shows "Category > name (count)"; after
						// a list load, it shows "Category (count)" and the back arrow is hidden.
						if (mBackInt == 1) {
							mBack.setVisibility(View.VISIBLE);
							mBackInt = 0;
							sPurchaseCounter = 1;
							mCatName.setText("Category > " + sCatName + " ("
									+ sCatCount + ")");
						} else {
							mBack.setVisibility(View.GONE);
							mCatName.setText("Category (" + sCatCount + ")");
							sPurchaseCounter = 0;
						}
						Log.d("counter", "" + AllStickerModel.sCartCounter1);
						mCartCounterText.setText(""
								+ AllStickerModel.sCartCounter1);
						mCategoryCount.setText("" + sCatCount);
						mCategoryCount.setVisibility(View.GONE);
						MoreAdapter mAdapter = new MoreAdapter(getActivity());
						mStikerGrid.setAdapter(mAdapter);
						// Each grid cell fades in over 500 ms while sliding down from one cell
						// height above over 100 ms. The 0.5 delay starts each cell half an
						// animation duration after the previous one.
						Animation alphaAnimation = new AlphaAnimation(0.0f,
								1.0f);
						alphaAnimation.setDuration(500);
						AnimationSet aSet = new AnimationSet(true);
						aSet.addAnimation(alphaAnimation);
						Animation translateAnimation = new TranslateAnimation(
								Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, (-1.0f),
								Animation.RELATIVE_TO_SELF, 0.0f);

						translateAnimation.setDuration(100);
						aSet.addAnimation(translateAnimation);

						LayoutAnimationController lac = new LayoutAnimationController(
								aSet, 0.5f);
						mStikerGrid.setLayoutAnimation(lac);
					}
				});
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Opens the sticker action dialog for the tapped entry. FreePurchase 1 shows
	 * add-to-my-stickers and 2 shows add-to-pack; any other value leaves both buttons as the
	 * layout has them.
	 */
	private void showDialog(Activity mAct,int FreePurchase) {

		final Dialog dialog = new Dialog(mAct);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.more_custom_dialog);

		
		dialog.show();
		TextView mAddAllSticker = (TextView) dialog
				.findViewById(R.id.mAddToAll);
		TextView mAddToPack = (TextView) dialog.findViewById(R.id.mAddPack);
		TextView mPreview = (TextView) dialog.findViewById(R.id.mPreview);
		TextView mClose = (TextView) dialog.findViewById(R.id.mClose);
		if(FreePurchase==1)
		{
			mAddAllSticker.setVisibility(View.VISIBLE);
			mAddToPack.setVisibility(View.GONE);
		}
		else if(FreePurchase==2)
		{
			mAddAllSticker.setVisibility(View.GONE);
			mAddToPack.setVisibility(View.VISIBLE);
		}
		mAddAllSticker.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The sticker id comes from the stored tap position and the category id from
				// sCatId, which is set when the category was opened.
				mUrl = CommonFunction.host + "addToMyStickers?uid="
						+ AllStickerFragment.id + "&sid="
						+ CommonFunction.sMoreSticker
								.get(AllStickerFragment.sGridItemClickNum).get_Id()
										+ "&cid="
										+ sCatId;
									CommonFunction.sActivityName = "AddToCart";
									// Committed synchronously before the task starts.
									prefsEditor.putString("ComeFrom","A");
									prefsEditor.commit();
									ServiceWork task = new ServiceWork(mUrl,
											getActivity());
									task.execute();
									dialog.cancel();
							}
						});
		mAddToPack.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The cart takes stickers only while it holds fewer than 15. At 14 the
						// request is sent; at 15 or more the full-pack alert opens instead.
						if (AllStickerModel.sCartCounter1 < 15) {
							mUrl = CommonFunction.host + "addToCart?uid="
									+ AllStickerFragment.id + "&sid="
									+ CommonFunction.sMoreSticker
											.get(AllStickerFragment.sGridItemClickNum)
											.get_Id();
							CommonFunction.sActivityName = "AddToCart";
							ServiceWork task = new ServiceWork(mUrl,
									getActivity());
							task.execute();
						} else {
							// The full-pack alert offers cancel or checkout; checkout opens
							// CartActivity before closing the alert.
							final Dialog dialog1 = new Dialog(getActivity());
							dialog1
									.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog1.getWindow().setBackgroundDrawable(
									new ColorDrawable(Color.TRANSPARENT));
							dialog1.setContentView(R.layout.full_pack_alert);

							dialog1.show();
							TextView mCancel = (TextView) dialog1
									.findViewById(R.id.mCancel);
							TextView mCheckout = (TextView) dialog1
									.findViewById(R.id.mCheckout);

							mCancel.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog1.cancel();
								}
							});
							mCheckout.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent =new Intent(getActivity(),CartActivity.class);
									startActivity(intent);
									dialog1.cancel();
								}
							});
						}
						// The action dialog closes in both branches, whether the request was sent
						// or the alert opened.
						dialog.cancel();
					}
				});
		mPreview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Value 3 marks this screen as the preview's source; the page to show is the one
				// stored in PreviewActivity.sPagerPageItem at tap time.
				AllStickerFragment.sPreviewFrom=3;		
				Intent intent =new Intent(mAct,PreviewActivity.class);
				startActivity(intent);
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

}
