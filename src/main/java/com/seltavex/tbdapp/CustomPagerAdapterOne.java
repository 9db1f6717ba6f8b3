package com.seltavex.tbdapp;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import tbd.lazylist.ImageLoader;
import tbd.util.CommonFunction;

/**
 * Preview pages of the pack (cart): one page per sticker of CommonFunction.sPreviewList1.
 */
class CustomPagerAdapterOne extends PagerAdapter {

	Context mContext;
	ImageLoader mLoader;

	public CustomPagerAdapterOne(Context context) {
		mContext = context;
		mLoader = new ImageLoader(mContext);
	}

	@Override
	public int getCount() {
		return CommonFunction.sPreviewList1.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(mContext);
		mLoader.DisplayImage(CommonFunction.sPreviewList1.get(position).get_Image(), imageView);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
