package com.seltavex.tbdapp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;

public class After_SplashActivity extends Activity
{
	Controller aController;
	AsyncTask<Void, Void, Void> mRegisterTask;
	TextView mLogin,mSignUp;
	Intent intent;
	public static String sRegId="";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.after_splash);
		aController = (Controller) getApplicationContext();
		//Widget initilization
		mLogin = (TextView)findViewById(R.id.mLoginScreen);
		mSignUp = (TextView)findViewById(R.id.mRegisterScreen);

		mLogin.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				intent=new Intent(After_SplashActivity.this,LoginActivity.class);
				startActivity(intent);
				finish();
			}
		});


		mSignUp.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				intent=new Intent(After_SplashActivity.this,Register_Email.class);
				startActivity(intent);
				finish();
			}
		});


		// Getting Reg Id
		GetRegistrationId();
		
		// Make sure the device has the proper dependencies.
		GCMRegistrar.checkDevice(this);

		// Make sure the manifest was properly set
		GCMRegistrar.checkManifest(this);

		registerReceiver(mHandleMessageReceiver, new IntentFilter("com.seltavex.tbdapp.HomeActivityFrame"));				
		Log.d("Registration id", ""+GCMRegistrar.getRegistrationId(getApplicationContext()));
		// Get GCM registration id		
		final String regId = GCMRegistrar.getRegistrationId(this);
		// Check if regid already presents
		if (regId.equals("")) 
		{
			// Registration is not present, register now with GCM			
			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
			Log.d("Registration id", ""+GCMRegistrar.getRegistrationId(getApplicationContext()));
		}
		else 
		{
			// Device is already registered on GCM
			if (GCMRegistrar.isRegisteredOnServer(this)) 
			{			
				Log.d("Registration id", ""+GCMRegistrar.getRegistrationId(getApplicationContext()));
			} 
			else 
			{
				// Try to register again, but not on the UI thread.
				// The task is cancelled in onDestroy().
				final Context context = this;
				mRegisterTask = new AsyncTask<Void, Void, Void>()
				{
					@Override
					protected Void doInBackground(Void... params)
					{
						aController.register(context, regId);
						return null;
					}

					@Override
					protected void onPostExecute(Void result) 
					{
						mRegisterTask = null;
					}
				};
				mRegisterTask.execute(null, null, null);
			}
		}
	}
	
	//	Reads the GCM registration id and registers with GCM if there is none
	public void GetRegistrationId(){
		// Make sure the device has the proper dependencies.
		GCMRegistrar.checkDevice(this);

		// Make sure the manifest was properly set 
		GCMRegistrar.checkManifest(this);

		// Get GCM registration id
		String regId = GCMRegistrar.getRegistrationId(this);
		Register_Email.regid=regId;
		sRegId=regId;
		Log.d("the reg id is ********", "regId - "+ Register_Email.regid);
		//Check if regid already presents
		if (regId.equals(""))
		{
			// Registration is not present, register now with GCM			
			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
		}
		else
		{
			// Device is already registered on GCM
			Log.d("GCMAPP", "Already registered");
		}
	}
	

	/**
	 * Receiving push messages
	 * */
	private final BroadcastReceiver mHandleMessageReceiver =
			new BroadcastReceiver() 
	{			
		@Override
		public void onReceive(Context context, Intent intent)
		{				
			String newMessage = intent.getExtras().getString("message");
			// Waking up mobile if it is sleeping
			try
			{
				aController.acquireWakeLock(getApplicationContext());				
				Toast.makeText(getApplicationContext(), "Got Message: " + newMessage, Toast.LENGTH_LONG).show();
				aController.releaseWakeLock();
			}catch(Exception e){}
			}
	};


	@Override
	protected void onDestroy() {
		if (mRegisterTask != null) 
		{
			mRegisterTask.cancel(true);
		}

		try
		{
			unregisterReceiver(mHandleMessageReceiver);
			GCMRegistrar.onDestroy(this);
		}
		catch (Exception e)
		{}
		super.onDestroy();
	}
}
