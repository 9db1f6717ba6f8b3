/*
 * Shows either the most popular or the newest stickers, chosen by HomeActivityFrame.sNewPopular,
 * in a grid backed by NewPopularAdapter. onCreateView picks the request URL and tab title and
 * records the choice in the static sNMP, which the adapter reads. It then starts the load, whose
 * callback fills the header and attaches a fresh adapter. Tapping a sticker stores its position
 * statically and opens an action dialog. That dialog adds the sticker to the user's stickers or to
 * the cart, or opens PreviewActivity.
 */
package com.seltavex.tbdapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;

import tbd.model.AllStickerModel;
import tbd.util.CommonFunction;
import tbd.util.CommonFunction.FragmentCallback;
import tbd.util.ServiceWork;

public class New_Popular_Activity extends Fragment {
	GridView mNewPopularGrid;
	public String picName;
	public TextView mCartCounterText;
	public TextView mPaymentTxt, mHide;
	/**
	 * Static and reassigned on each onCreateView, so a message posted from elsewhere scrolls the
	 * grid of the most recently created instance.
	 */
	public static Handler sHanlderForGrid;
	String mUrl;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	public static String tabName;
	TextView mPopularTxt,mCategoryCount;
	/**
	 * 1 for the popular tab and 2 for the new tab; NewPopularAdapter reads it to choose which
	 * badges each cell shows.
	 */
	public static int sNMP = 0;
	public Activity acti;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.new_popular_xml, container, false);
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		prefsEditor = prefs.edit();
		mCategoryCount=(TextView)v.findViewById(R.id.categoryCount);
		mPopularTxt = (TextView) v.findViewById(R.id.popularTxt);
		mPaymentTxt = (TextView) v.findViewById(R.id.paymentTxt);
		
		mHide = (TextView) v.findViewById(R.id.id);
		// The arrow shows "^" while the payment text is visible and "v" while it is hidden; each
		// tap flips both.
		mHide.setText("^");
		mHide.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mPaymentTxt.getVisibility() == View.VISIBLE) {
					mPaymentTxt.setVisibility(View.GONE);
					mHide.setText("v");
				} else {
					mPaymentTxt.setVisibility(View.VISIBLE);
					mHide.setText("^");
				}

			}
		});
		acti = getActivity();
		
		// sNewPopular 1 loads the popular list and 2 loads the new list; each uses the uid from
		// AllStickerFragment.id.
		if (HomeActivityFrame.sNewPopular == 1) {
			sNMP = 1;
			tabName = "Most Popular";
			mUrl = CommonFunction.host + "popular?uid=" + AllStickerFragment.id;
		} else if (HomeActivityFrame.sNewPopular == 2) {
			sNMP = 2;
			tabName = "New Stickers";
			mUrl = CommonFunction.host + "newStickers?uid="+ AllStickerFragment.id;
		}
		CommonFunction.sActivityName = "AllStickers";
		methodThatStartAsynkTask();
		mNewPopularGrid = (GridView) v.findViewById(R.id.newPopular);
		mNewPopularGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int arg2,
					long arg3) {
				// The position is stored statically so the dialog's buttons and PreviewActivity
				// can find the same entry in CommonFunction.sAllSticker.
				AllStickerFragment.sGridItemClickNum=arg2;
				PreviewActivity.sPagerPageItem = arg2;
				// Types "1" and "3" get the add-to-my-stickers dialog; every other type, e.g. "2",
				// gets the add-to-pack dialog.
				if (CommonFunction.sAllSticker.get(arg2).get_Type()
						.equalsIgnoreCase("1")||CommonFunction.sAllSticker.get(arg2).get_Type()
									.equalsIgnoreCase("3")) {

								showDialog(acti, 1);
								}
								else
								{
									showDialog(acti, 2);
								}
			}
		});

		// Scrolls the grid to PreviewActivity.sPagerPageItem2.
		sHanlderForGrid = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				mNewPopularGrid.setSelection(PreviewActivity.sPagerPageItem2);
			}

		};
		return v;

	}

	@SuppressLint("NewApi")
	private void methodThatStartAsynkTask() {
		ServiceWork task = new ServiceWork(mUrl, getActivity(),
				new FragmentCallback() {
					@Override
					public void onTaskDone() {
						mPopularTxt.setText(tabName);
						mCategoryCount.setText("("+MoreSticker.sCatCount+")");
						NewPopularAdapter mAdapter = new NewPopularAdapter(getActivity());
						mNewPopularGrid.setAdapter(mAdapter);
						// Each cell fades in over 500 ms while sliding down from one cell height
						// above over 100 ms. The 0.5 delay starts each cell half an animation
						// duration after the previous one.
						AnimationSet aSet = new AnimationSet(true);
						Animation alphaAnimation = new AlphaAnimation(0.0f,
								1.0f);
						alphaAnimation.setDuration(500);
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
						mNewPopularGrid.setLayoutAnimation(lac);
					}

				});
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}
	

	/**
	 * FreePurchase 1 shows only add-to-my-stickers and 2 shows only add-to-pack; any other value
	 * leaves both buttons as the layout has them.
	 */
	private void showDialog(Activity mAct, final int FreePurchase) {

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
		if (FreePurchase == 1) {
			mAddAllSticker.setVisibility(View.VISIBLE);
			mAddToPack.setVisibility(View.GONE);
		} else if (FreePurchase == 2) {
			mAddAllSticker.setVisibility(View.GONE);
			mAddToPack.setVisibility(View.VISIBLE);
		}
		mAddAllSticker.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
					// Unlike the category screen, the category id is taken from the tapped
					// sticker's own entry, since this list mixes categories.
					mUrl = CommonFunction.host + "addToMyStickers?uid="
							+ AllStickerFragment.id + "&sid="
							+ CommonFunction.sAllSticker.get(AllStickerFragment.sGridItemClickNum).get_Id()
									+ "&cid="
									+ CommonFunction.sAllSticker.get(AllStickerFragment.sGridItemClickNum).get_CategoryId();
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
				// The cart takes stickers only while it holds fewer than 15. At 14 the addToCart
				// request is sent; at 15 or more the full-pack alert opens instead.
				if(AllStickerModel.sCartCounter1<15)
				{
				mUrl = CommonFunction.host
						+ "addToCart?uid="
						+ AllStickerFragment.id
						+ "&sid="
						+ CommonFunction.sAllSticker
								.get(AllStickerFragment.sGridItemClickNum)
								.get_Id();
				CommonFunction.sActivityName = "AddToCart";
				ServiceWork task = new ServiceWork(mUrl,
						getActivity());
				task.execute();
				}
				else
				{
					// The alert offers cancel, or checkout, which opens CartActivity before
					// closing the alert.
					final Dialog dialog1 = new Dialog(acti);
					dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog1.getWindow().setBackgroundDrawable(
							new ColorDrawable(Color.TRANSPARENT));
					 Log.e("Test","test 5");
					dialog1.setContentView(R.layout.full_pack_alert);

					dialog1.show();
					 Log.e("Test","test 6");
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
				// The action dialog closes whether the request was sent or the alert opened.
				dialog.cancel();
			}
		});
		mPreview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Value 2 marks this screen as the preview's source; the page shown is the
				// position stored in PreviewActivity.sPagerPageItem at tap time.
				AllStickerFragment.sPreviewFrom=2;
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
