/*
 * Initializes the Facebook SDK once per process, before any activity is created.
 */
package com.seltavex.tbdapp;

import android.app.Application;

import com.facebook.FacebookSdk;

public class MessengerSendSampleApplication extends Application {
  @Override
  public void onCreate() {
    super.onCreate();
    FacebookSdk.sdkInitialize(this);
  }
}
