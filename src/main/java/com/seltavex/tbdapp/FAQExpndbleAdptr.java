/*
 * Builds a fixed FAQ of twelve question and answer pairs from string resources and serves them to
 * an ExpandableListView. The constructor loads the questions and answers into two parallel lists
 * and then pairs them by index into a map. Each question is a group with exactly one child, its
 * answer. Group rows are inflated from exp_list_faq and child rows from faqtxt_xml. Child rows are
 * recycled through a ViewHolder.
 */
package com.seltavex.tbdapp;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FAQExpndbleAdptr extends BaseExpandableListAdapter {

	/**
	 * Answers in the same order as _listDataHeader, so index i of both lists is one question and
	 * its answer; getChildView reads this list by group position.
	 */
	ArrayList<String> mHeaderDataChild;
	private Context _context;
	private List<String> _listDataHeader; // header titles
	// child data in format of header title, child title
	private HashMap<String, String> _listDataChild;
	ArrayList<String> mZooImagesList;

	public FAQExpndbleAdptr(Context context) {
		this._context = context;
		_listDataHeader = new ArrayList<String>();
		_listDataChild = new HashMap<String, String>();
		mHeaderDataChild = new ArrayList<String>();

		// Adding header data
		_listDataHeader.add(context.getResources().getString(R.string.q1));
		_listDataHeader.add(context.getResources().getString(R.string.q2));
		_listDataHeader.add(context.getResources().getString(R.string.q3));
		_listDataHeader.add(context.getResources().getString(R.string.q15));
		_listDataHeader.add(context.getResources().getString(R.string.q7));
		_listDataHeader.add(context.getResources().getString(R.string.q8));
		_listDataHeader.add(context.getResources().getString(R.string.q9));
		_listDataHeader.add(context.getResources().getString(R.string.q10));
		_listDataHeader.add(context.getResources().getString(R.string.q11));
		_listDataHeader.add(context.getResources().getString(R.string.q12));
		_listDataHeader.add(context.getResources().getString(R.string.q13));
		_listDataHeader.add(context.getResources().getString(R.string.q14));

		// Adding child data
		mHeaderDataChild.add(context.getResources().getString(R.string.a1));
		mHeaderDataChild.add(context.getResources().getString(R.string.a2));
		mHeaderDataChild.add(context.getResources().getString(R.string.a3));
		mHeaderDataChild.add(context.getResources().getString(R.string.a15));
		mHeaderDataChild.add(context.getResources().getString(R.string.a7));
		mHeaderDataChild.add(context.getResources().getString(R.string.a8));
		mHeaderDataChild.add(context.getResources().getString(R.string.a9));
		mHeaderDataChild.add(context.getResources().getString(R.string.a10));
		mHeaderDataChild.add(context.getResources().getString(R.string.a11));
		mHeaderDataChild.add(context.getResources().getString(R.string.a12));
		mHeaderDataChild.add(context.getResources().getString(R.string.a13));
		mHeaderDataChild.add(context.getResources().getString(R.string.a14));

		// Pairs the lists by index, so the two lists must stay the same length and in the same
		// order. If two question strings were equal, the later answer would overwrite the earlier
		// one in the map. getChild would then return that later answer for both groups, while
		// getChildView, which reads by index, would still show each group's own answer.
		for (int i = 0; i < mHeaderDataChild.size(); i++) {
			_listDataChild.put(_listDataHeader.get(i), mHeaderDataChild.get(i));
		}

	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// Looks up the answer by the group's question text; childPosititon is ignored because each
		// group has a single child.
		return this._listDataChild.get(this._listDataHeader.get(groupPosition));

	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// With one child per group the only child position is 0, so every child id is 0.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// Reads the answer by index rather than through the map, so the text shown depends only on
		// the group's position.
		String s = mHeaderDataChild.get(groupPosition);
		ViewHolder holder;
		Log.d("helloooo", "s" + s);
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.faqtxt_xml, null);

			holder = new ViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.qest);
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		// Text and colors are set on every bind, because a recycled view may carry another group's
		// text.
		holder.text.setText(s);
		holder.text.setTextColor(Color.parseColor("#0070c0"));
		holder.text.setBackgroundColor(Color.parseColor("#D7EEFF"));

		return convertView;
	}

	static class ViewHolder {
		protected TextView text;

	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each question expands to exactly one row holding its answer.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this._listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this._listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		String headerTitle = (String) getGroup(groupPosition);

		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.exp_list_faq, null);
		}

		// No holder is used for group rows, so the TextView is looked up again on each bind,
		// whether the view is fresh or recycled.
		TextView lblListHeader = (TextView) convertView.findViewById(R.id.qest);

		lblListHeader.setText(headerTitle);

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they are not stable across data changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();

	}
}
