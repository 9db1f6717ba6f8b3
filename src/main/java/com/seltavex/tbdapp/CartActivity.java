/*
 * Shows the user's sticker cart in a grid fetched from the server, and sells a complete 15-sticker
 * pack through in-app billing. onCreate creates the billing processor and then starts a
 * ServiceWork request. Its completion callback builds a CartAdapter over CommonFunction.sCArtList
 * and animates the grid. The badge shows 15 minus AllStickerModel.sCartCounter1, the number of
 * stickers still needed. Tapping a cell opens a dialog to remove or preview that sticker.
 * CommonFunction.sActivityName is set before each server request, and a successful purchase result
 * reports the purchase to the server.
 */
package com.seltavex.tbdapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import tbd.model.AllStickerModel;
import tbd.util.CommonFunction;
import tbd.util.ServiceWork;

@SuppressLint("NewApi")
public class CartActivity extends Activity 
{
	GridView mCartGrid;
	ImageView mCartBack;
	TextView mCartCounter;
	/**
	 * Other classes can send this handler a message to refresh the badge. It stays null until the
	 * end of onCreate assigns it.
	 */
	public static Handler sHandle;
	CartAdapter adapter;
	String mUrl;

	TextView mInAppPurchase;

	private static final String LOG_TAG = "iabv3";
	private BillingProcessor bp;
	/**
	 * Stays false until the billing library calls onBillingInitialized. The purchase button checks
	 * it so that no purchase starts before setup finishes.
	 */
	private boolean readyToPurchase = false;

	private static String PRODUCT_ID = "com.digi.pack";

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// FLAG_SECURE blocks screenshots and hides this window's content in the recent-apps view.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
		setContentView(R.layout.cart_xml);

		inAppBilling();

		//Widget initilization
		mCartGrid=(GridView)findViewById(R.id.mCart);
		mCartCounter=(TextView)findViewById(R.id.cartBadge);

		// Example: with sCartCounter1 at 12 the badge reads 3.
		mCartCounter.setText(""+(15-AllStickerModel.sCartCounter1));

		// mUrl must be built before methodThatStartAsynkTask, because that method passes mUrl to
		// the task when it creates it.
		mUrl=CommonFunction.host+"getCart?uid="+AllStickerFragment.id;

		CommonFunction.sActivityName="Cart";
		methodThatStartAsynkTask();

		mCartBack=(ImageView)findViewById(R.id.cartBack);
		mCartBack.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0)
			{
				// Before closing, the back icon marks the activity name and sends message 0 to
				// HomeActivityFrame.sCartHandler. That handler must already exist when this runs.
				CommonFunction.sActivityName="yCat";
				HomeActivityFrame.sCartHandler.sendEmptyMessage(0);
				finish();
			}
		});

		mCartGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int pos, long arg3) 
			{
				// The tapped position is stored in static fields, and the remove action in
				// showDialog later reads sGridItemClickNum to pick the item.
				PreviewActivity.sPagerPageItem=pos;
				AllStickerFragment.sGridItemClickNum=pos;
				showDialog();
			}
		});

		mInAppPurchase=(TextView)findViewById(R.id.mInAppPurchase);
		mInAppPurchase.setVisibility(View.VISIBLE);
		if(AllStickerModel.sCartCounter1<15)
		{
			mInAppPurchase.setVisibility(View.VISIBLE);
		}

		mInAppPurchase.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				// A purchase starts only when the cart list holds exactly 15 entries. Otherwise a
				// dialog explains the shortfall; for example, sCartCounter1 at 10 produces "5 more
				// stickers".
				if(CommonFunction.sCArtList.size()==15)
				{
					if (!readyToPurchase) 
					{
						showToast("Billing not initialized.");
					}
					else
					{
						// Starts the store purchase flow. Its result comes back through the
						// billing handler and onActivityResult.
						bp.purchase(CartActivity.this, PRODUCT_ID);
						Log.d("test", "hello test");
					}
				}
				else 
				{
					final Dialog dialog=new Dialog(CartActivity.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
					dialog.setContentView(R.layout.buy_dialog);
					dialog.show();
					TextView mText=(TextView)dialog.findViewById(R.id.t1);
					mText.setText("To purchase a pack of stickers, you will need to select "+(15-AllStickerModel.sCartCounter1)+" more stickers to create a complete pack. A complete pack of stickers consists of 15 total stickers and costs $0.99.");
					TextView mClose=(TextView)dialog.findViewById(R.id.mClose);
					mClose.setOnClickListener(new View.OnClickListener() 
					{
						@Override
						public void onClick(View arg0)
						{
							dialog.cancel();
						}
					});
				}
			}
		});

		sHandle=new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				mCartCounter.setText(""+(15-AllStickerModel.sCartCounter1));
			}
		};
	}

	//	Show Dialog box
	private void showDialog()
	{
		final Dialog dialog=new Dialog(CartActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.cart_custom_dialog);
		dialog.show();
		TextView mRemove=(TextView)dialog.findViewById(R.id.mRemoveFromPack);
		TextView mpreview=(TextView)dialog.findViewById(R.id.mPreview);
		TextView mClose=(TextView)dialog.findViewById(R.id.mClose);

		mRemove.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// The sticker id is read at the clicked index before the entry is removed at 512;
				// reading it afterwards would give a neighbouring sticker's id.
				mUrl=CommonFunction.host+"deleteCart?uid="+AllStickerFragment.id+"&sid="+CommonFunction.sCArtList.get(AllStickerFragment.sGridItemClickNum).get_Id();
				CommonFunction.sActivityName="DeleteFromCart";
				// The delete request runs on the thread pool, and the local lists below change
				// immediately without waiting for its response.
				new ServiceWork(mUrl, CartActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				// The same index is removed from sCArtList and sPreviewList1, so both lists are
				// expected to stay aligned by position.
				CommonFunction.sCArtList.remove(AllStickerFragment.sGridItemClickNum);
				CommonFunction.sPreviewList1.remove(AllStickerFragment.sGridItemClickNum);
				// The badge is computed as if sCartCounter1 were already one lower, but this code
				// does not change that counter. Example: at 12 the badge reads 4.
				mCartCounter.setText(""+(15-(AllStickerModel.sCartCounter1-1)));
				adapter.notifyDataSetChanged();
				dialog.cancel();
			}
		});

		mpreview.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The preview source is recorded in a static field before PreviewCart starts.
				AllStickerFragment.sPreviewFrom=1;
				Intent intent=new Intent(CartActivity.this,PreviewCart.class);
				startActivity(intent);
				dialog.cancel();
			}
		});

		mClose.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				dialog.cancel();
			}
		});
	}

	//	Load the cart from the server and fill the grid
	@SuppressLint("NewApi")
	private void methodThatStartAsynkTask()
	{
		ServiceWork task = new ServiceWork(mUrl, this, new CommonFunction.FragmentCallback() 
		{
			@Override
			public void onTaskDone() 
			{
				// Runs once the request finishes: it refreshes the badge and then builds a new
				// adapter, so the grid reflects the list as it stands at that moment.
				mCartCounter.setText(""+(15-AllStickerModel.sCartCounter1));
				adapter = new CartAdapter(CartActivity.this);
				mCartGrid.setAdapter(adapter);
				// Animation
				AnimationSet set = new AnimationSet(true);

				Animation animation = new AlphaAnimation(0.0f, 1.0f);
				animation.setDuration(500);
				set.addAnimation(animation);

				// Each cell slides down from one own height above its place over 100 ms while it
				// fades in over 500 ms.
				animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
						Animation.RELATIVE_TO_SELF, 0.0f);
				animation.setDuration(100);
				set.addAnimation(animation);

				// A delay of 0.5 starts each cell half an animation duration after the previous
				// one, giving a staggered entrance.
				LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
				mCartGrid.setLayoutAnimation(controller);
			}
		});

		// THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks instead of
		// waiting in the serial queue.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void inAppBilling()
	{
		//The billing key is read from the string resources
		bp = new BillingProcessor(this, getResources().getString(R.string.billing_sha), new BillingProcessor.IBillingHandler() 
		{
			@Override
			public void onProductPurchased(String productId,TransactionDetails details) 
			{
				// The pack is consumed as soon as it is bought, so the same product can be
				// purchased again for the next pack.
				bp.consumePurchase(PRODUCT_ID);
				
			}
			
			@Override
			public void onBillingError(int errorCode, Throwable error) 
			{
				// Billing errors are shown to the user only as their numeric code.
				showToast("onBillingError: " + Integer.toString(errorCode));
			}
			
			@Override
			public void onBillingInitialized() 
			{
				readyToPurchase = true;
			}
			
			@Override
			public void onPurchaseHistoryRestored()
			{
				// After purchase history is restored, each owned product is only logged.
				for (String sku : bp.listOwnedProducts())
					Log.d(LOG_TAG, "Owned Managed Product: " + sku);
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);	
		Log.e("Inside", resultCode+" "+data.toString());
		
		// The billing response fields are read straight from the result intent.
		int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
		Log.e("Inside", responseCode+" "+purchaseData+" "+dataSignature);

		if (responseCode == 0)						// Response code 0 means the purchase succeeded
		{
			// The server is told of the purchase for the current user id, and the request runs on
			// the thread pool.
			String url=CommonFunction.host+"purchase?uid="+AllStickerFragment.id;
			CommonFunction.sActivityName="Purchase";
			new ServiceWork(url, CartActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	private void showToast(String message) 
	{
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onDestroy() 
	{
		if (bp != null) 
		{
			// Releases the billing processor's connection when the screen is destroyed.
			bp.release();
		}
		super.onDestroy();
	}

	// ************ Back button is disabled on this screen  ************************
	@Override
	public void onBackPressed() 
	{
	}
}
