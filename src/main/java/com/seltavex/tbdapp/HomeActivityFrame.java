/*
 * Hosts the main sticker browser. onCreate handles the first launch, clears the Digi_sticker
 * folder on external storage, loads banner and interstitial ads, and puts MoreSticker into
 * R.id.container. Taps on the tab buttons, the search icon, the keyboard search key and the More
 * dialog each swap the fragment in that container and restyle the three tabs. The chosen tab
 * becomes blue with white text. Search text and list mode reach the fragments only through static
 * fields (SearchFragment.searchContent, AllStickerFragment.categoryWiseInAllSticker, sNewPopular),
 * so they are written before the fragment replace. Other classes refresh the cart badge by sending
 * messages to the static sCartHandler.
 */
package com.seltavex.tbdapp;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

import tbd.model.AllStickerModel;
import tbd.util.AppRater;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class HomeActivityFrame extends FragmentActivity implements
		OnClickListener {

	private TextView mMyFavorite;
	private TextView mAllSticker;
	private TextView mMore;
	private TextView mPaymentTxt;
	private ImageView mSearch;
	private ImageView mShare;
	private ImageView mSeating;
	EditText mSearchText;
	/**
	 * Tells New_Popular_Activity which list to show: set to 1 for Most Popular and 2 for New
	 * Stickers just before that fragment is put in the container; starts at 0.
	 */
	public static int sNewPopular = 0;
	RelativeLayout mCartBag;
	private TextView mCartTxt;
	/**
	 * Static so other classes can reach it. Any message sent here makes the badge show
	 * AllStickerModel.sCartCounter1, and the message content itself is ignored. It is replaced on
	 * each onCreate.
	 */
	public static Handler sCartHandler;
	private TextView mHide;
	RelativeLayout mLayout;
	public static int sCartVal = 0;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	private InterstitialAd interstitial;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FLAG_SECURE marks the window as secure, so the system blocks screenshots and keeps its
		// content off non-secure displays.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
				WindowManager.LayoutParams.FLAG_SECURE);
		setContentView(R.layout.home_activity);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();

		// The tour runs only when the stored value is "1", ignoring case; a missing key gives ""
		// and skips it. Writing "0" and committing before startActivity makes the tour run once.
		if (prefs.getString("FirstTime", "").equalsIgnoreCase("1")) {
			prefsEditor.putString("FirstTime", "0");
			prefsEditor.commit();

			Intent i = new Intent(HomeActivityFrame.this, HowToUseTour.class);
			startActivity(i);
		}

		File folder_image = new File(
				Environment.getExternalStorageDirectory(),
				"Digi_sticker");
		// The folder and everything under it is removed on every creation of this activity, so
		// nothing kept there outlives it.
		deleteDirectory(folder_image);

		mMyFavorite = (TextView) findViewById(R.id.myFavorite);
		mAllSticker = (TextView) findViewById(R.id.allStickers);
		mMore = (TextView) findViewById(R.id.moreSticker);
		mPaymentTxt = (TextView) findViewById(R.id.paymentTxt);
		mHide = (TextView) findViewById(R.id.id);
		mShare = (ImageView) findViewById(R.id.share);
		mSearch = (ImageView) findViewById(R.id.search);
		mSeating = (ImageView) findViewById(R.id.setting);
		mLayout = (RelativeLayout) findViewById(R.id.homeLayout);
		mCartBag = (RelativeLayout) findViewById(R.id.cart_bag);
		mCartTxt = (TextView) findViewById(R.id.cartBadge);

		mCartBag.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(HomeActivityFrame.this,
						CartActivity.class);

				startActivity(intent);

			}

		});

		mSearchText = (EditText) findViewById(R.id.searchText);
		

		// The starting state matches the More tab: it is styled as selected and MoreSticker fills
		// the container.
		mMore.setBackgroundResource(R.drawable.btn_blue);
		mMore.setTextColor(Color.parseColor("#ffffff"));
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft1 = fragmentManager.beginTransaction();
		ft1.replace(R.id.container, new MoreSticker());
		ft1.commit();
		mPaymentTxt.setText("All Digi Stickers are FREE!");
		// The toggle label tracks the banner: "^" while the payment text is visible, "v" while it
		// is gone.
		mHide.setText("^");

		mHide.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				if (mPaymentTxt.getVisibility() == View.VISIBLE) {

					mPaymentTxt.setVisibility(View.GONE);
					mHide.setText("v");
				} else {
					mPaymentTxt.setVisibility(View.VISIBLE);
					mHide.setText("^");
				}

			}
		});

		mLayout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				// Touch listeners are added only once the layout itself is clicked, and only to
				// its direct ViewGroup children; deeper views are not walked.
				for (int i = 0; i < mLayout.getChildCount(); i++) {
					View innerView = mLayout.getChildAt(i);
					if (innerView instanceof ViewGroup) {
						setupUI(mLayout.getChildAt(i));
					}
				}
			}
		});

		interstitial = new InterstitialAd(this);

		// Insert the Ad Unit ID

		interstitial.setAdUnitId(getResources().getString(R.string.ad_id));
		
		AdView adView = (AdView) this.findViewById(R.id.adView);

		AdRequest adRequest = new AdRequest.Builder().build();

		// Start loading the ad in the background.

		adView.loadAd(adRequest);

		// The same request object serves both the banner and the interstitial. The listener shows
		// the interstitial as soon as a load succeeds, with no user action needed.
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {

				displayInterstitial();

			}
		});
		mSearchText.setOnEditorActionListener(new OnEditorActionListener() {

			public boolean onEditorAction(TextView arg0, int actionId,
					KeyEvent arg2) {

				boolean handled = false;
				// Only the keyboard's search action is consumed; other actions return false, so
				// the default editor handling still runs. A blank or all-space query shows a toast
				// and keeps the current fragment.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (mSearchText.getText().toString().trim().length() > 0) {
						mMyFavorite
								.setBackgroundResource(R.drawable.light_blue_btn);
						mAllSticker
								.setBackgroundResource(R.drawable.light_blue_btn);
						mMore.setBackgroundResource(R.drawable.light_blue_btn);
						mAllSticker.setTextColor(Color.parseColor("#000000"));
						mMyFavorite.setTextColor(Color.parseColor("#000000"));
						mMore.setTextColor(Color.parseColor("#000000"));
						// The query is passed to SearchFragment only through this static field, so
						// it is written before the new fragment is created.
						SearchFragment.searchContent = mSearchText.getText()
								.toString().trim();

						FragmentManager fragmentManager = getSupportFragmentManager();
						FragmentTransaction ft1 = fragmentManager
								.beginTransaction();
						ft1.replace(R.id.container, new SearchFragment());
						ft1.commit();
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(
								mSearchText.getWindowToken(), 0);

					} else {
						Toast.makeText(HomeActivityFrame.this,
								"Searh field is blank...", Toast.LENGTH_SHORT)
								.show();
					}
					handled = true;
				}
				return handled;
			}
		});

		// It is created in onCreate without a Looper argument, so it is bound to the main thread
		// and can update mCartTxt even when messages come from other threads.
		sCartHandler = new Handler() {
			@Override
			public void handleMessage(final Message msg) {

				mCartTxt.setText("" + AllStickerModel.sCartCounter1);

			}
		};
		mMyFavorite.setOnClickListener(this);
		mAllSticker.setOnClickListener(this);
		mMore.setOnClickListener(this);
		mShare.setOnClickListener(this);
		mSearch.setOnClickListener(this);
		mSeating.setOnClickListener(this);

	}

	@Override
	public void onBackPressed() {
		// A back press goes to AppRater.app_launched instead of the default handling, so the
		// activity is not finished here.
		AppRater.app_launched(HomeActivityFrame.this);
	}

	/**
	 * Shows the ad only once it has loaded; calling this earlier does nothing.
	 */
	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	/**
	 * One handler serves the six header controls registered in onCreate. Each case first hides the
	 * soft keyboard from the search field.
	 */
	public void onClick(View v) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		final FragmentTransaction ft1 = fragmentManager.beginTransaction();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		switch (v.getId()) {
		case R.id.setting:
			imm.hideSoftInputFromWindow(mSearchText.getWindowToken(), 0);
			Intent i_set = new Intent(HomeActivityFrame.this,
					SettingsActivity.class);
			startActivity(i_set);
			break;

		case R.id.search:
			imm.hideSoftInputFromWindow(mSearchText.getWindowToken(), 0);
			// Same blank-query rule as the keyboard search, but here the tabs get a flat #fff200
			// background instead of light_blue_btn.
			if (mSearchText.getText().toString().trim().length() > 0) {
				mMyFavorite.setBackgroundColor(Color.parseColor("#fff200"));
				mAllSticker.setBackgroundColor(Color.parseColor("#fff200"));
				mMore.setBackgroundColor(Color.parseColor("#fff200"));
				mMyFavorite.setTextColor(Color.parseColor("#000000"));
				mAllSticker.setTextColor(Color.parseColor("#000000"));
				mMore.setTextColor(Color.parseColor("#000000"));
				SearchFragment.searchContent = mSearchText.getText().toString()
						.trim();
				ft1.replace(R.id.container, new SearchFragment());
				ft1.commit();
			} else {
				Toast.makeText(this, "Searh field is blank...",
						Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.myFavorite:
			// The mode is reset to 0 when switching to favourites or all stickers; the search and
			// share cases leave it unchanged.
			AllStickerFragment.categoryWiseInAllSticker = 0;
			imm.hideSoftInputFromWindow(mSearchText.getWindowToken(), 0);
			mMyFavorite.setBackgroundResource(R.drawable.btn_blue);
			mAllSticker.setBackgroundResource(R.drawable.light_blue_btn);
			mMore.setBackgroundResource(R.drawable.light_blue_btn);
			mMyFavorite.setTextColor(Color.parseColor("#ffffff"));
			mAllSticker.setTextColor(Color.parseColor("#000000"));
			mMore.setTextColor(Color.parseColor("#000000"));

			ft1.replace(R.id.container, new FavoriteFragemnt());
			ft1.commit();
			break;

		case R.id.allStickers:
			AllStickerFragment.categoryWiseInAllSticker = 0;
			imm.hideSoftInputFromWindow(mSearchText.getWindowToken(), 0);

			mAllSticker.setBackgroundResource(R.drawable.btn_blue);
			mMyFavorite.setBackgroundResource(R.drawable.light_blue_btn);
			mMore.setBackgroundResource(R.drawable.light_blue_btn);
			mMyFavorite.setTextColor(Color.parseColor("#000000"));
			mAllSticker.setTextColor(Color.parseColor("#ffffff"));
			mMore.setTextColor(Color.parseColor("#000000"));
			ft1.replace(R.id.container, new AllStickerFragment());
			ft1.commit();

			break;

		// The More tab is restyled at once, but the fragment changes only when an option in
		// showDialog is picked. Closing the dialog keeps the current fragment.
		case R.id.moreSticker:
			imm.hideSoftInputFromWindow(mSearchText.getWindowToken(), 0);
			mMyFavorite.setBackgroundResource(R.drawable.light_blue_btn);
			mAllSticker.setBackgroundResource(R.drawable.light_blue_btn);
			mMore.setBackgroundResource(R.drawable.btn_blue);
			mMyFavorite.setTextColor(Color.parseColor("#000000"));
			mAllSticker.setTextColor(Color.parseColor("#000000"));
			mMore.setTextColor(Color.parseColor("#ffffff"));
			showDialog();
			break;

		// The share button opens HowToUseTour, the same screen the first-launch check starts.
		case R.id.share:
			imm.hideSoftInputFromWindow(mSearchText.getWindowToken(), 0);
			Intent intent = new Intent(HomeActivityFrame.this,
					HowToUseTour.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void morePopUp() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		final FragmentTransaction ft1 = fragmentManager.beginTransaction();
		PopupMenu popup = new PopupMenu(HomeActivityFrame.this, mMore);
		popup.getMenuInflater().inflate(R.menu.more_popup, popup.getMenu());
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				if (item.getTitle().equals("By Category")) {
					AllStickerFragment.categoryWiseInAllSticker = 0;
					ft1.replace(R.id.container, new MoreSticker());
					ft1.commit();
				} else if (item.getTitle().equals("Most Popular")) {
					AllStickerFragment.categoryWiseInAllSticker = 0;
					sNewPopular = 1;
					ft1.replace(R.id.container, new New_Popular_Activity());
					ft1.commit();
				} else if (item.getTitle().equals("New Stickers")) {
					sNewPopular = 2;
					AllStickerFragment.categoryWiseInAllSticker = 0;
					ft1.replace(R.id.container, new New_Popular_Activity());
					ft1.commit();
				}
				return true;
			}
		});
		popup.show();
	}

	/**
	 * Settings menu anchored to the settings icon. Like the other popups, it picks the target
	 * activity by exact item title.
	 */
	public void popUp() {
		PopupMenu popup = new PopupMenu(HomeActivityFrame.this, mSeating);
		popup.getMenuInflater().inflate(R.menu.popup, popup.getMenu());
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				if (item.getTitle().equals("Settings")) {
					Intent i = new Intent(HomeActivityFrame.this,
							SettingsActivity.class);
					startActivity(i);
				} else if (item.getTitle().equals("Contact Us")) {
					Intent i = new Intent(HomeActivityFrame.this,
							Contact_Us_Page.class);
					startActivity(i);
				} else if (item.getTitle().equals("FAQs")) {
					Intent i = new Intent(HomeActivityFrame.this,
							FAQs_Activity.class);
					startActivity(i);
				}
				return true;
			}
		});
		popup.show();
	}

	/**
	 * Invite menu: the message option first warns about SMS charges, while the email option opens
	 * InvitaionDialog directly.
	 */
	public void InvitepopUp() {
		PopupMenu popup = new PopupMenu(HomeActivityFrame.this, mSeating);
		popup.getMenuInflater().inflate(R.menu.invite_popup, popup.getMenu());
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {

				if (item.getTitle().equals("Invite via Message")) {

					AlertDialog.Builder builder = new AlertDialog.Builder(
							HomeActivityFrame.this);
					// The later setCancelable(false) is the one in effect, so the warning closes
					// only through Ok or Cancel.
					builder.setMessage(
							"Inviting friends will charge you for sms as per your service provider")
							.setCancelable(true).setCancelable(false)
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {

											// ACTION_VIEW on the bare sms: URI opens a messaging
											// app with no recipient, and sms_body fills in the
											// invite text.
											Intent sendIntent = new Intent(
													Intent.ACTION_VIEW);
											sendIntent.setData(Uri.parse("sms:"));
											sendIntent
													.putExtra(
															"sms_body",
															"Hey, \nI downloaded this cool Digi Stickers App and I thought you would be interested in downloading it too. Check it out! \n https://play.google.com/store/apps/details?id=com.seltavex.tbdapp");
											startActivity(sendIntent);

											dialog.cancel();
										}
									})
							.setNegativeButton("Cancel",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.cancel();
										}
									});
					AlertDialog alert = builder.create();
					alert.show();

				}

				else if (item.getTitle().equals("Invite via Email")) {
					Intent intnt = new Intent(HomeActivityFrame.this,
							InvitaionDialog.class);
					startActivity(intnt);
				}

				return true;
			}
		});
		popup.show();
	}

	/**
	 * Deletes depth-first: children go before their directory because File.delete removes only
	 * empty directories. A plain file is deleted directly.
	 */
	public void deleteDirectory(File direct) {
		if (direct.isDirectory()) {
			for (File child : direct.listFiles()) {
				deleteDirectory(child);
			}
		}

		direct.delete();
	}

	/**
	 * Hides the keyboard whenever the view is touched, except on EditText views, so typing in a
	 * field is not interrupted.
	 */
	public void setupUI(View view) {

		if (!(view instanceof EditText)) {

			view.setOnTouchListener(new OnTouchListener() {

				public boolean onTouch(View arg0, MotionEvent arg1) {

					hideSoftKeyboard(HomeActivityFrame.this);
					// Returning false lets the touch carry on to the view's normal handling.
					return false;
				}

			});
		}
	}

	public static void hideSoftKeyboard(Activity activity) {

		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);

		// Uses the window token of the view that currently has focus; with none there is no keyboard
		// to hide.
		if (activity.getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus()
					.getWindowToken(), 0);
		}
	}

	/**
	 * Custom More chooser with no title and a transparent background. Each option sets the static
	 * list mode, replaces the container fragment through a transaction begun when the dialog
	 * opens, and then closes the dialog.
	 */
	private void showDialog() {
		final Dialog dialog = new Dialog(HomeActivityFrame.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow()
				.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.bycategory_new);
		dialog.show();

		TextView mByCat = (TextView) dialog.findViewById(R.id.mByCat);
		TextView mNew = (TextView) dialog.findViewById(R.id.mNewSticker);
		TextView mPop = (TextView) dialog.findViewById(R.id.mPoplr);
		TextView mClose = (TextView) dialog.findViewById(R.id.mClose);

		FragmentManager fragmentManager = getSupportFragmentManager();
		final FragmentTransaction ft1 = fragmentManager.beginTransaction();

		mByCat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AllStickerFragment.categoryWiseInAllSticker = 0;
				ft1.replace(R.id.container, new MoreSticker());
				ft1.commit();
				dialog.cancel();
			}
		});

		mNew.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 2 selects New Stickers; the Popular option below uses 1.
				sNewPopular = 2;
				AllStickerFragment.categoryWiseInAllSticker = 0;
				ft1.replace(R.id.container, new New_Popular_Activity());
				ft1.commit();
				dialog.cancel();
			}
		});

		mPop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AllStickerFragment.categoryWiseInAllSticker = 0;
				sNewPopular = 1;
				ft1.replace(R.id.container, new New_Popular_Activity());
				ft1.commit();
				dialog.cancel();
			}
		});

		mClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

	}
}
