// Stand-in for the Google Mobile Ads banner (com.google.android.gms.ads), an ad service whose SDK is served only
// as AARs: a plain View that the layout can hold; no ad is ever served, so loadAd shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}
}
