// Stand-in for the Messenger platform's thread parameters (com.facebook.messenger): what a picking intent
// from the Messenger app carries.
package com.facebook.messenger;

public class MessengerThreadParams {

	public final String threadToken;
	public final String metadata;

	MessengerThreadParams(String threadToken, String metadata) {
		this.threadToken = threadToken;
		this.metadata = metadata;
	}
}
