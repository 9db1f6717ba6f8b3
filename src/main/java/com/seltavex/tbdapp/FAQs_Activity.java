package com.seltavex.tbdapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;

public class FAQs_Activity extends Activity {

	ExpandableListView mList;
	ImageView mBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// FLAG_SECURE blocks screenshots and hides this screen in the recent-apps preview.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		setContentView(R.layout.faq_xml);
		mList = (ExpandableListView) findViewById(R.id.expendable);
		// The bounds are set once the list is laid out and has its width.
		mList.post(new Runnable() {
			@Override
			public void run() {
				mList.setIndicatorBounds(mList.getRight() - 40, mList.getWidth());
			}
		});
		FAQExpndbleAdptr adapter = new FAQExpndbleAdptr(this);
		mList.setAdapter(adapter);
		mBack = (ImageView) findViewById(R.id.mBack);
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This image is the only way to leave the screen, because onBackPressed does
				// nothing.
				finish();

			}
		});
	}

	// Back key is intentionally ignored; the screen is closed via the back image
	@Override
	public void onBackPressed() {

	}

}
