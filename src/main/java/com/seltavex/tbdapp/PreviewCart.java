/*
 * Uses the same preview layout as PreviewActivity, but it is backed by CustomPagerAdapterOne and
 * has no cart navigation. Both the cart badge and the delete icon only finish the screen, and the
 * back key is ignored. The first page comes from PreviewActivity.sPagerPageItem. The badge is
 * filled once from AllStickerModel.sCartCounter1, and nothing here updates it while the screen is
 * open.
 */
package com.seltavex.tbdapp;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tbd.model.AllStickerModel;

public class PreviewCart extends Activity {

	public static int sPagerPageItem = 0;
	CustomPagerAdapterOne mCustomPagerAdapter;
	ViewPager mViewPager;

	TextView mCartTxt;

	RelativeLayout mCartLayout;

	ImageView mDelete;

	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The secure flag keeps the previewed content out of screenshots and screen recordings.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
				WindowManager.LayoutParams.FLAG_SECURE);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();

		setContentView(R.layout.preview_page);

		mCustomPagerAdapter = new CustomPagerAdapterOne(this);

		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mCustomPagerAdapter);

		mCartLayout = (RelativeLayout) findViewById(R.id.cart_bag);
		mCartTxt = (TextView) findViewById(R.id.cartBadge);
		mCartTxt.setText("" + AllStickerModel.sCartCounter1);
		// Unlike PreviewActivity, tapping the cart does not open CartActivity; it only closes this
		// screen.
		mCartLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				PreviewCart.this.finish();
			}
		});
		// Uses PreviewActivity's index, so callers set that field rather than this class's own
		// one.
		mViewPager.setCurrentItem(PreviewActivity.sPagerPageItem);

		mDelete = (ImageView) findViewById(R.id.delete);

		mDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				PreviewCart.this.finish();
			}
		});

		setFinishOnTouchOutside(false);

	}

	@Override
	public void onBackPressed() {
		// Back navigation is disabled on this screen
	}

}
