/*
 * Fills the new/popular sticker grid from CommonFunction.sAllSticker, one cell per entry. It marks
 * each cell by its type and by New_Popular_Activity.sNMP, and reuses recycled rows through a view
 * holder.
 */
package com.seltavex.tbdapp;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import tbd.lazylist.ImageLoader;
import tbd.util.CommonFunction;

class NewPopularAdapter extends BaseAdapter {
	Activity act;
	ImageLoader mLoader;

	public NewPopularAdapter(Activity a) {
		act = a;
		mLoader = new ImageLoader(act);

	}

	/**
	 * Caches the row's child views in the row's tag so recycled rows skip repeated findViewById
	 * calls.
	 */
	static class ViewHolderItems {
		protected ImageView mImage, mPurchaseImage, mImg;
		protected TextView mText, mtxt1, mtxt2;
	}

	@Override
	public int getCount() {
		// The count follows the shared list's size each time the grid asks, so the list must not
		// shrink while the grid is shown.
		return CommonFunction.sAllSticker.size();
	}

	@Override
	public Object getItem(int arg0) {
		// getItem and getItemId return placeholders, so click handlers index
		// CommonFunction.sAllSticker by position instead.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int pos, View view, ViewGroup root) {
		ViewHolderItems viewHolder;
		View row = view;
		if (row == null) {
			LayoutInflater inflater = act.getLayoutInflater();
			row = inflater.inflate(R.layout.gridview_item, null);
			viewHolder = new ViewHolderItems();
			viewHolder.mPurchaseImage = (ImageView) row
					.findViewById(R.id.purchaseImage);
			viewHolder.mImage = (ImageView) row.findViewById(R.id.picture);
			viewHolder.mImg = (ImageView) row.findViewById(R.id.img);
			viewHolder.mText = (TextView) row.findViewById(R.id.txt);
			viewHolder.mtxt1 = (TextView) row.findViewById(R.id.txt1);
			viewHolder.mtxt2 = (TextView) row.findViewById(R.id.newTxt);
			row.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderItems) row.getTag();
		}
		mLoader.DisplayImage(CommonFunction.sAllSticker.get(pos).get_Image(),
				viewHolder.mImage);
		// Type "1" shows "FREE" and type "2" shows "$"; any other type shows the purchase image
		// instead. Both views are set in every branch, so a recycled row carries no stale state.
		if (CommonFunction.sAllSticker.get(pos).get_Type()
				.equalsIgnoreCase("1")) {
			viewHolder.mText.setText("FREE");
			viewHolder.mText.setVisibility(View.VISIBLE);
			viewHolder.mPurchaseImage.setVisibility(View.GONE);
		} else if (CommonFunction.sAllSticker.get(pos).get_Type()
				.equalsIgnoreCase("2")) {
			viewHolder.mText.setText("$");
			viewHolder.mText.setVisibility(View.VISIBLE);
			viewHolder.mPurchaseImage.setVisibility(View.GONE);
		} else {
			viewHolder.mText.setVisibility(View.GONE);
			viewHolder.mPurchaseImage.setVisibility(View.VISIBLE);

		}

		// In the popular tab, the extra label shows and the new badge follows the entry's is_new
		// flag ("1" shows it). In the new-stickers tab, the new badge always shows and the extra
		// label is hidden.
		if (New_Popular_Activity.sNMP == 1) {
			viewHolder.mtxt1.setVisibility(View.VISIBLE);
			
		
			if (CommonFunction.sAllSticker.get(pos).get_Is_new()
					.equalsIgnoreCase("1")) {
				viewHolder.mtxt2.setVisibility(View.VISIBLE);
				
			} else {
				viewHolder.mtxt2.setVisibility(View.GONE);
				
			}
			viewHolder.mImg.setVisibility(View.INVISIBLE);
		}

		if (New_Popular_Activity.sNMP == 2) {
			
			viewHolder.mImg.setVisibility(View.INVISIBLE);
			viewHolder.mtxt2.setVisibility(View.VISIBLE);
			viewHolder.mtxt1.setVisibility(View.INVISIBLE);
		}
		return row;
	}

}
