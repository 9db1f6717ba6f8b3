/*
 * Runs a swipeable how-to-use tour made of a ViewPager filled by MyPagerAdapter, a row of seven
 * bullet images that mark the current page, and one text button. Each page selection repaints all
 * seven bullets so that exactly one shows the active drawable. It also relabels the button SKIP or
 * FINISH, but the button closes the activity whatever its label says. The window is marked secure,
 * so its contents are kept out of screenshots and non-secure displays.
 */
package com.seltavex.tbdapp;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

public class HowToUseTour extends Activity {

	ViewPager mViewPager;
	/**
	 * Bullet indicators, one per tour page in order: mImg1 marks position 0 and mImg7 marks
	 * position 6.
	 */
	ImageView mImg1,mImg2,mImg3,mImg4,mImg5,mImg6,mImg7;
	/**
	 * Button that ends the tour; the page listener changes its text but never its action.
	 */
	TextView mSkipGuide;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Removing the title bar must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);	
		setContentView(R.layout.how_to_use);
		
		mViewPager = (ViewPager)findViewById(R.id.pagerHowToUse);
		// The adapter decides how many pages exist, while the listener below only has bullets for
		// seven, index 0 to 6.
		mViewPager.setAdapter(new MyPagerAdapter(this));
		
		mImg1 = (ImageView)findViewById(R.id.img1);
		mImg2 = (ImageView)findViewById(R.id.img2);
		mImg3 = (ImageView)findViewById(R.id.img3);
		mImg4 = (ImageView)findViewById(R.id.img4);
		mImg5 = (ImageView)findViewById(R.id.img5);
		mImg6 = (ImageView)findViewById(R.id.img6);
		mImg7 = (ImageView)findViewById(R.id.img7);
		mSkipGuide = (TextView)findViewById(R.id.skipBtn);
		
		// Only onPageSelected does work; scroll progress and scroll-state changes are ignored.
		// Until a page is selected, the bullets and the label keep whatever the layout gives them.
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				
				
				// Each branch sets all seven bullets, not just the old and new ones, so the result
				// never depends on the page shown before. For example, landing on position 3 makes
				// mImg4 active and leaves the other six plain.
				if(position==0)
				{
					mSkipGuide.setText("SKIP");
					mImg1.setImageResource(R.drawable.slider_active_bullet);
					mImg2.setImageResource(R.drawable.slider_bullet);
					mImg3.setImageResource(R.drawable.slider_bullet);
					mImg4.setImageResource(R.drawable.slider_bullet);
					mImg5.setImageResource(R.drawable.slider_bullet);
					mImg6.setImageResource(R.drawable.slider_bullet);
					mImg7.setImageResource(R.drawable.slider_bullet);
				}
				else if(position==1)
				{
					mSkipGuide.setText("SKIP");
					mImg1.setImageResource(R.drawable.slider_bullet);
					mImg2.setImageResource(R.drawable.slider_active_bullet);
					mImg3.setImageResource(R.drawable.slider_bullet);
					mImg4.setImageResource(R.drawable.slider_bullet);
					mImg5.setImageResource(R.drawable.slider_bullet);
					mImg6.setImageResource(R.drawable.slider_bullet);
					mImg7.setImageResource(R.drawable.slider_bullet);
				}
				else if(position==2)
				{
					mSkipGuide.setText("SKIP");
					mImg1.setImageResource(R.drawable.slider_bullet);
					mImg2.setImageResource(R.drawable.slider_bullet);
					mImg3.setImageResource(R.drawable.slider_active_bullet);
					mImg4.setImageResource(R.drawable.slider_bullet);
					mImg5.setImageResource(R.drawable.slider_bullet);
					mImg6.setImageResource(R.drawable.slider_bullet);
					mImg7.setImageResource(R.drawable.slider_bullet);
				}
				else if(position==3)
				{
					mSkipGuide.setText("SKIP");
					mImg1.setImageResource(R.drawable.slider_bullet);
					mImg2.setImageResource(R.drawable.slider_bullet);
					mImg3.setImageResource(R.drawable.slider_bullet);
					mImg4.setImageResource(R.drawable.slider_active_bullet);
					mImg5.setImageResource(R.drawable.slider_bullet);
					mImg6.setImageResource(R.drawable.slider_bullet);
					mImg7.setImageResource(R.drawable.slider_bullet);
				}
				else if(position==4)
				{
					mSkipGuide.setText("SKIP");
					mImg1.setImageResource(R.drawable.slider_bullet);
					mImg2.setImageResource(R.drawable.slider_bullet);
					mImg3.setImageResource(R.drawable.slider_bullet);
					mImg4.setImageResource(R.drawable.slider_bullet);
					mImg5.setImageResource(R.drawable.slider_active_bullet);
					mImg6.setImageResource(R.drawable.slider_bullet);
					mImg7.setImageResource(R.drawable.slider_bullet);
				}
				else if(position==5)
				{
					mSkipGuide.setText("SKIP");
					mImg1.setImageResource(R.drawable.slider_bullet);
					mImg2.setImageResource(R.drawable.slider_bullet);
					mImg3.setImageResource(R.drawable.slider_bullet);
					mImg4.setImageResource(R.drawable.slider_bullet);
					mImg5.setImageResource(R.drawable.slider_bullet);
					mImg6.setImageResource(R.drawable.slider_active_bullet);
					mImg7.setImageResource(R.drawable.slider_bullet);
				}
				else
				{
					mSkipGuide.setText("FINISH");
					mImg1.setImageResource(R.drawable.slider_bullet);
					mImg2.setImageResource(R.drawable.slider_bullet);
					mImg3.setImageResource(R.drawable.slider_bullet);
					mImg4.setImageResource(R.drawable.slider_bullet);
					mImg5.setImageResource(R.drawable.slider_bullet);
					mImg6.setImageResource(R.drawable.slider_bullet);
					mImg7.setImageResource(R.drawable.slider_active_bullet);
				}
				
				
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
		
		// finish() closes the tour from any page, so SKIP and FINISH behave the same.
		mSkipGuide.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
