package com.seltavex.tbdapp;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The first-run tour's seven pages, one image each.
 */
class MyPagerAdapter extends PagerAdapter {

	private static final int[] PAGES = { R.drawable.tour1, R.drawable.tour2, R.drawable.tour3,
			R.drawable.tour4, R.drawable.tour5, R.drawable.tour6, R.drawable.tour7 };
	Context mContext;

	public MyPagerAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return PAGES.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(mContext);
		imageView.setImageResource(PAGES[position]);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
