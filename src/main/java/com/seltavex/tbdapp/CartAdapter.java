/*
 * Fills the cart grid from the shared static list CommonFunction.sCArtList. It uses the same cell
 * layout and holder-in-tag recycling as the all-sticker grid, but has no name view. Each cell
 * shows only the sticker image, while its category text and linear layout are hidden. getCount
 * reads the live list size, so notifyDataSetChanged after a removal shrinks the grid.
 */
package com.seltavex.tbdapp;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import tbd.lazylist.ImageLoader;
import tbd.util.CommonFunction;

class CartAdapter extends BaseAdapter
{
	Activity act;
	ImageLoader mLoader;
    public static ArrayList<Integer> imageList=new ArrayList<Integer>();

	public CartAdapter(Activity act) 
	{
		this.act=act;
		mLoader = new ImageLoader(act);
	}
	@Override
	public int getCount() {
		return CommonFunction.sCArtList.size();
	}

	@Override
	public Object getItem(int arg0) {

		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent)
	{

		ViewHolderItems viewHolder;
		// A fresh cell is inflated and its views cached once; a recycled cell reuses the holder
		// stored in its tag.
		if (convertView==null)
		{
			LayoutInflater inflater=act.getLayoutInflater();
			convertView=inflater.inflate(R.layout.gridview_item, null);
			viewHolder = new ViewHolderItems();

			viewHolder.mImage=(ImageView)convertView.findViewById(R.id.picture);
			viewHolder.mText=(TextView)convertView.findViewById(R.id.txt);
			viewHolder.mLinLayout=(LinearLayout)convertView.findViewById(R.id.linLayout);

			convertView.setTag(viewHolder);
		}
		else 
		{
			viewHolder = (ViewHolderItems) convertView.getTag();
		}

    	
		// Visibility is reset on every bind so a recycled cell cannot keep state from its previous
		// position.
		viewHolder.mLinLayout.setVisibility(View.GONE);
    	mLoader.DisplayImage(CommonFunction.sCArtList.get(pos).get_Image(), viewHolder.mImage);
    	viewHolder.mText.setVisibility(View.GONE);
    	// The category is written into the text view even though it stays hidden.
    	viewHolder.mText.setText(CommonFunction.sCArtList.get(pos).get_Category());

		return convertView;

	}
     /**
      * Caches the three views this adapter touches, so recycled cells skip findViewById.
      */
     static class ViewHolderItems
  	{
  		//declaring view
  		protected TextView mText;
  		protected LinearLayout mLinLayout;
  		protected ImageView mImage;
  	  }
}
