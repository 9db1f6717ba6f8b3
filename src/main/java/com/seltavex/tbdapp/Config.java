/*
 * Holds shared constants for a display-message broadcast action, its extra key, a GCM sender id
 * and a log tag.
 */
package com.seltavex.tbdapp;

public interface Config {
    public static final String DISPLAY_MESSAGE_ACTION = "com.seltavex.tbdapp.HomeActivityFrame";
    public static final String EXTRA_MESSAGE = "message";

    public static final String GOOGLE_SENDER_ID = "YOUR_GCM_SENDER_ID";
    public static final String TAG = "Digi-Stickers";
}
