/*
 * List adapter that draws the rows of the shared CommonFunction.sMoreSticker list and reuses row
 * views through a holder kept in each view's tag. MoreSticker.sActivityCounter picks the row
 * style. When it is 1, a row shows the image with a price or purchase marker and a new badge;
 * otherwise it shows the image with a category name.
 */
package com.seltavex.tbdapp;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tbd.lazylist.ImageLoader;
import tbd.util.CommonFunction;

class MoreAdapter extends BaseAdapter {
	
	Activity act;
	ImageLoader mLoader;

	public MoreAdapter(Activity a) {
		act = a;
		mLoader = new ImageLoader(act);
	}

	@Override
	public int getCount() {
		// The row count reads the shared list live, with no copy held here.
		return CommonFunction.sMoreSticker.size();
	}

	/**
	 * getItem and getItemId return placeholders, so callers must work from the position.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {

		// Holder lookups run only for newly inflated rows; recycled rows reuse the holder stored
		// in their tag.
		if (view == null) {

			view = act.getLayoutInflater().inflate(R.layout.more_item, null);

			ViewHolderItems holder = new ViewHolderItems();

			holder.mPurchaseImage = (ImageView) view.findViewById(R.id.purchaseImage);
			holder.mLinLayout = (LinearLayout) view.findViewById(R.id.linLayout);
			holder.mPrice = (TextView) view.findViewById(R.id.txt);
			holder.mImage = (ImageView) view.findViewById(R.id.picture);
			holder.mImg = (ImageView) view.findViewById(R.id.img);
			holder.mCategoryName = (TextView) view.findViewById(R.id.category_name);
			holder.newTxt = (TextView) view.findViewById(R.id.newTxt);
			holder.mMP = (TextView) view.findViewById(R.id.txt1);

			view.setTag(holder);

		} 
		
		ViewHolderItems holder = (ViewHolderItems) view.getTag();
		
		mLoader.DisplayImage(CommonFunction.sMoreSticker.get(pos).get_Image(), holder.mImage);

		// Both branches set the visibility of every view they toggle, because a recycled row may
		// still carry the other mode's state.
		if (MoreSticker.sActivityCounter==1) {

			holder.mLinLayout.setVisibility(View.VISIBLE);
			holder.mCategoryName.setVisibility(View.GONE);

			// Type "1" shows FREE and "2" shows $; any other value hides the price text and shows
			// the purchase image instead.
			if (CommonFunction.sMoreSticker.get(pos).get_Type().equalsIgnoreCase("1")) {

				holder.mPrice.setText("FREE");
				holder.mPrice.setVisibility(View.VISIBLE);
				holder.mPurchaseImage.setVisibility(View.GONE);
				
			} else if(CommonFunction.sMoreSticker.get(pos).get_Type().equalsIgnoreCase("2")){
				
				holder.mPrice.setText("$");
				holder.mPrice.setVisibility(View.VISIBLE);
				holder.mPurchaseImage.setVisibility(View.GONE);
				
			}else{
				holder.mPrice.setVisibility(View.GONE);
				holder.mPurchaseImage.setVisibility(View.VISIBLE);
			}
			
			if (CommonFunction.sMoreSticker.get(pos).get_Is_new().equalsIgnoreCase("1")) {
				// mImg stays invisible either way and keeps its space in the layout; only the new
				// badge changes.
				holder.mImg.setVisibility(View.INVISIBLE);
				holder.newTxt.setVisibility(View.VISIBLE);
			} else {
				holder.mImg.setVisibility(View.INVISIBLE);
				holder.newTxt.setVisibility(View.GONE);
			}
			
		} else {

			holder.mCategoryName.setVisibility(View.VISIBLE);
			holder.mLinLayout.setVisibility(View.GONE);
			holder.mCategoryName.setText(CommonFunction.sMoreSticker.get(pos).get_Name());
		}

		return view;
	}
	
	static class ViewHolderItems {

		protected TextView mPrice,mCategoryName,newTxt,mMP;
		protected ImageView mImg,mImage,mPurchaseImage;
		protected LinearLayout mLinLayout;
	}
}
