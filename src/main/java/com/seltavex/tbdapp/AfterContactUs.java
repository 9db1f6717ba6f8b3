package com.seltavex.tbdapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * Shown after a contact message was sent: thanks the user; back closes it.
 */
public class AfterContactUs extends Activity {

	ImageView mBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.after_contact_us);
		mBack = (ImageView) findViewById(R.id.mBack);
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
