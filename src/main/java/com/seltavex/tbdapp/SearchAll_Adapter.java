/*
 * Renders each entry of the shared static list CommonFunction.sAllSticker as a grid cell showing a
 * thumbnail and a price badge. getCount follows that list's size, and getView reads the entry at
 * the given position directly from it, so the list must already be filled before the adapter is
 * attached. Cells are recycled through a tag-stored holder, and the image URL is passed to an
 * ImageLoader that the adapter creates once.
 */
package com.seltavex.tbdapp;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import tbd.lazylist.ImageLoader;
import tbd.util.CommonFunction;

public class SearchAll_Adapter extends BaseAdapter {
	Activity activity;
	ImageLoader mLoader;
	/**
	 * Caches the child views of one inflated cell so a recycled cell needs no further findViewById
	 * calls.
	 */
	static class ViewHolderItems {
		protected ImageView mImage;
		protected ImageView mImg;
		protected ImageView mPurchaseImage;
		protected TextView mText;
		protected TextView mtxt1, mtxt2;
	}
	private Animation animation1;
	public SearchAll_Adapter(Activity act) {
		super();
		activity = act;
		// One loader per adapter, shared by every getView call.
		mLoader = new ImageLoader(activity);
	}

	@Override
	public int getCount() {
		return CommonFunction.sAllSticker.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns no item; the grid's click handler looks entries up in CommonFunction.sAllSticker
		// by position instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderItems viewHolder;
		// Inflates only when the grid has no recycled view; mImg and mtxt1 are hidden once here,
		// and recycled cells keep that state.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.search_item, null);
			viewHolder = new ViewHolderItems();
			viewHolder.mImage = (ImageView) convertView.findViewById(R.id.picture);
			viewHolder.mPurchaseImage = (ImageView) convertView.findViewById(R.id.purchaseImage);
			viewHolder.mText = (TextView) convertView.findViewById(R.id.freePurchase);
			viewHolder.mImg = (ImageView) convertView.findViewById(R.id.img);
			viewHolder.mtxt1 = (TextView) convertView.findViewById(R.id.txt1);
			viewHolder.mImg.setVisibility(View.INVISIBLE);
			viewHolder.mtxt1.setVisibility(View.INVISIBLE);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderItems) convertView.getTag();
		}
		// Type "1" shows the text "FREE", "2" shows "$", and any other type hides the text and
		// shows the purchase image; each branch sets both views because a recycled cell still
		// carries the previous row's visibility.
		if(CommonFunction.sAllSticker.get(position).get_Type().equalsIgnoreCase("1")){
			viewHolder.mText.setText("FREE");
			viewHolder.mText.setVisibility(View.VISIBLE);
			viewHolder.mPurchaseImage.setVisibility(View.GONE);
			
		}else if(CommonFunction.sAllSticker.get(position).get_Type().equalsIgnoreCase("2")){
			viewHolder.mText.setText("$");
			viewHolder.mText.setVisibility(View.VISIBLE);
			viewHolder.mPurchaseImage.setVisibility(View.GONE);
		}else{
			viewHolder.mText.setVisibility(View.GONE);
			viewHolder.mPurchaseImage.setVisibility(View.VISIBLE);
			
		}
		// Hands the URL and the target view to the loader; the loader fills the view.
		mLoader.DisplayImage(CommonFunction.sAllSticker.get(position).get_Image(), viewHolder.mImage);
		return convertView;
	}
}
