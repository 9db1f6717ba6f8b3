/*
 * Shows a full-screen sticker pager with a cart badge, in a window flagged secure so its content
 * is kept out of screenshots and recordings. Other screens steer it through statics.
 * sPagerPageItem picks the first page, AllStickerFragment.sPreviewFrom names the grid screen to
 * notify when the preview is deleted, and sCartHandler lets outside code refresh the badge from
 * AllStickerModel.sCartCounter1. Tapping the cart opens CartActivity and finishes this screen.
 */
package com.seltavex.tbdapp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tbd.model.AllStickerModel;

public class PreviewActivity extends Activity {

	/**
	 * Start page for the pager. PreviewCart also reads this field, so callers set it before
	 * starting either preview.
	 */
	public static int sPagerPageItem = 0;
	public static CustomPagerAdapter mCustomPagerAdapter;
	public static int sPagerPageItem2 = 0;
	ViewPager mViewPager;
	public static Handler sCartHandler;

	TextView mCartTxt;

	RelativeLayout mCartLayout;

	ImageView mDelete;

	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
				WindowManager.LayoutParams.FLAG_SECURE);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();

		setContentView(R.layout.preview_page);

		mCustomPagerAdapter = new CustomPagerAdapter(this);

		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mCustomPagerAdapter);

		mCartLayout = (RelativeLayout) findViewById(R.id.cart_bag);
		mCartTxt = (TextView) findViewById(R.id.cartBadge);
		mCartTxt.setText("" + AllStickerModel.sCartCounter1);
		mCartLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(PreviewActivity.this,
						CartActivity.class);
				startActivity(mIntent);
				PreviewActivity.this.finish();

			}
		});
		// The page is set after the adapter is attached, so the index refers to the adapter's
		// pages.
		mViewPager.setCurrentItem(sPagerPageItem);

		mDelete = (ImageView) findViewById(R.id.delete);

		mDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Tell the screen that opened the preview to refresh its grid
				if (AllStickerFragment.sPreviewFrom == 1) {
					AllStickerFragment.sHanlderForGrid.sendEmptyMessage(0);
				} else if (AllStickerFragment.sPreviewFrom == 2) {
					New_Popular_Activity.sHanlderForGrid.sendEmptyMessage(0);
				} else if (AllStickerFragment.sPreviewFrom == 3) {
					MoreSticker.sHanlderForGrid.sendEmptyMessage(0);
				} else if (AllStickerFragment.sPreviewFrom == 4) {
					FavoriteFragemnt.sHanlderForGrid.sendEmptyMessage(0);
				} else if (AllStickerFragment.sPreviewFrom == 5) {
					SearchFragment.sHanlderForGrid.sendEmptyMessage(0);

				}

				// A value outside 1 to 5 notifies no screen, but the preview still closes.
				PreviewActivity.this.finish();

			}
		});

		// A new handler is made on each onCreate, so messages update the badge of the newest
		// instance. It is created on the main thread and therefore handles messages there, where
		// touching the TextView is allowed.
		sCartHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				mCartTxt.setText("" + AllStickerModel.sCartCounter1);
			}

		};

		// Touches outside the window do not close it. With back ignored, only the delete icon and
		// the cart leave this screen.
		setFinishOnTouchOutside(false);

	}

	@Override
	public void onBackPressed() {
		// Back navigation is disabled on this screen
	}

}
