/*
 * Feeds a sticker grid straight from the shared static list CommonFunction.sAllSticker, so the
 * grid's size and contents follow whatever that list holds. Each cell hides its label and inner
 * layout and shows only the sticker image, which ImageLoader fetches from the sticker's image URL.
 * Callers must call notifyDataSetChanged after changing that list, as FavoriteFragemnt does after
 * removing an item.
 */
package com.seltavex.tbdapp;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import tbd.lazylist.ImageLoader;
import tbd.util.CommonFunction;

class FavoriteAdapter extends BaseAdapter {

	Activity act;
	public static ArrayList<Integer> mImageList = new ArrayList<Integer>();
	ImageLoader mLoader;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	public FavoriteAdapter(Activity activity) {
		act = activity;
		mLoader = new ImageLoader(act);
		prefs = PreferenceManager.getDefaultSharedPreferences(act);
		prefsEditor = prefs.edit();
	}

	@Override
	public int getCount() {
		if(CommonFunction.sAllSticker.size() == 0){
		}
		return CommonFunction.sAllSticker.size();
	}

	@Override
	public Object getItem(int position) {
		// No item object or id is provided, so click handlers work from the position alone.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		ViewHolderItems viewHolder;
		if (convertView == null) {
			convertView = act.getLayoutInflater().inflate(R.layout.gridview_item, null);
			viewHolder = new ViewHolderItems();
			viewHolder.mImage = (ImageView) convertView.findViewById(R.id.picture);
			viewHolder.mText = (TextView) convertView.findViewById(R.id.txt);
			viewHolder.mLinLayout = (LinearLayout) convertView.findViewById(R.id.linLayout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderItems) convertView.getTag();
		}
		// Visibility is set on every bind, so a recycled cell never shows the label row or the
		// text.
		viewHolder.mLinLayout.setVisibility(View.GONE);
		
		mLoader.DisplayImage(CommonFunction.sAllSticker.get(pos).get_Image(), viewHolder.mImage);
		viewHolder.mText.setVisibility(View.GONE);
		return convertView;
	}

	static class ViewHolderItems {
		ImageView mImage;
		TextView mText;
		LinearLayout mLinLayout;

	}
}
