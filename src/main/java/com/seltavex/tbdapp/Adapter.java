/*
 * Fills a list with one row per entry of the shared static list CommonFunction.sNotification, so
 * the row count always equals that list's current size. Each row reads its entry by position. An
 * entry whose image field equals "empty", in any letter case, shows its text in the standalone
 * text view. Any other entry loads its image through ImageLoader and shows the layout that holds
 * it.
 */
package com.seltavex.tbdapp;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tbd.lazylist.ImageLoader;
import tbd.util.CommonFunction;

/*Adapter class which show the list of notification */
class Adapter extends BaseAdapter
{
	Activity act;
	ImageLoader mLoader;
	public Adapter(Activity act)
	{
		this.act=act;
		mLoader = new ImageLoader(act);
	}
	@Override
	public int getCount() {
		return CommonFunction.sNotification.size();
	}


	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so no row view is
		// recycled between positions.
		View view=act.getLayoutInflater().inflate(R.layout.notification_layout, null);
		//Widget initialization
		TextView mText=(TextView)view.findViewById(R.id.qest);
		TextView mText1=(TextView)view.findViewById(R.id.qest1);
		TextView mTime=(TextView)view.findViewById(R.id.time);
		mTime.setVisibility(View.VISIBLE);
		LinearLayout mLayout=(LinearLayout)view.findViewById(R.id.layout1);
		ImageView mNotifyImg=(ImageView)view.findViewById(R.id.notifyImg);
		// The two branches switch the same three views in opposite directions, so each row ends up
		// with either the plain-text view or the image layout visible, never both.
		if(CommonFunction.sNotification.get(position).get_Image().equalsIgnoreCase("empty"))
		{
			mNotifyImg.setVisibility(View.GONE);
			mText1.setVisibility(View.VISIBLE);
			mLayout.setVisibility(View.GONE);
			mText1.setText(CommonFunction.sNotification.get(position).get_Notification());
		}
		else
		{
			mNotifyImg.setVisibility(View.VISIBLE);
			mText1.setVisibility(View.GONE);
			mLayout.setVisibility(View.VISIBLE);
			mLoader.DisplayImage(CommonFunction.sNotification.get(position).get_Image(), mNotifyImg);
		}
		// The time and the main text are set after the branch, so they are filled whichever layout
		// the row uses.
		mTime.setText(CommonFunction.sNotification.get(position).get_Time());
		mText.setText(CommonFunction.sNotification.get(position).get_Notification());
		// All three text views get the same fixed background color, parsed from a hex string on
		// every call.
		mText.setBackgroundColor(Color.parseColor("#D7EEFF"));
		mText1.setBackgroundColor(Color.parseColor("#D7EEFF"));
		mTime.setBackgroundColor(Color.parseColor("#D7EEFF"));
		return view;
	}
}
