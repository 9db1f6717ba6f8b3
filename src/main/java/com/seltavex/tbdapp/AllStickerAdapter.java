/*
 * Fills a grid from the shared static list CommonFunction.sAllSticker, so the grid always has one
 * cell per entry. Recycled cells are reused through a ViewHolderItem stored in each cell's tag.
 * Each bind loads the sticker image through ImageLoader and hides both the category text and the
 * linear layout. The sticker name is shown only while AllStickerFragment.sActCount equals 1.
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

/* All sticker Adapter class which is use to show the list of all Sticker */
class AllStickerAdapter extends BaseAdapter
{
	Activity act;
	ImageLoader mLoader; 
	public static ArrayList<Integer> imageList=new ArrayList<Integer>();
	public AllStickerAdapter(Activity act) 
	{
		this.act=act;
		mLoader = new ImageLoader(act);
	}
	@Override
	public int getCount() {
		return CommonFunction.sAllSticker.size();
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

		ViewHolderItem viewHolder;
		// A null convertView means a fresh cell: the layout is inflated once and its views are
		// cached in the holder. A recycled cell takes its holder from the tag, so findViewById
		// runs only once per cell.
		if (convertView==null)
		{
			LayoutInflater inflater=act.getLayoutInflater();
			convertView=inflater.inflate(R.layout.gridview_item, null);
			viewHolder = new ViewHolderItem();
			//Widget initialization
			viewHolder.mLinLayout=(LinearLayout)convertView.findViewById(R.id.linLayout);
			viewHolder.mImage=(ImageView)convertView.findViewById(R.id.picture);
			viewHolder.mText=(TextView)convertView.findViewById(R.id.txt);
			viewHolder.mNameTxt=(TextView)convertView.findViewById(R.id.catName);
			convertView.setTag(viewHolder);
		}
		else 
		{
			viewHolder = (ViewHolderItem) convertView.getTag();
		}
		//View setting
		viewHolder.mLinLayout.setVisibility(View.GONE);
		viewHolder.mNameTxt.setText(CommonFunction.sAllSticker.get(pos).get_Name());
		// The name's visibility is read from another class's static counter on each bind, so a
		// later change only shows up when cells are bound again.
		if(AllStickerFragment.sActCount==1)
		{
			viewHolder.mNameTxt.setVisibility(View.VISIBLE);
		}
		else
		{
			viewHolder.mNameTxt.setVisibility(View.GONE);
		}
		mLoader.DisplayImage(CommonFunction.sAllSticker.get(pos).get_Image(), viewHolder.mImage);
		viewHolder.mText.setVisibility(View.GONE);
		// The category is still written into the text view even though that view was hidden just
		// above.
		viewHolder.mText.setText(CommonFunction.sAllSticker.get(pos).get_Category());
		return convertView;
	}
	            
//*************** Holder class for viewHolder pattern  ********************************
    static class ViewHolderItem
	    {
	        //declare views
		    protected TextView mText,mNameTxt;
			protected LinearLayout mLinLayout;
			protected ImageView mImage;
	    }
	}
