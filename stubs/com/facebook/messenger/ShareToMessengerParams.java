// Stand-in for the Messenger platform's share parameters (com.facebook.messenger): the content's Uri, its MIME
// type and the metadata.
package com.facebook.messenger;

import android.net.Uri;

public class ShareToMessengerParams {

	public final Uri uri;
	public final String mimeType;
	public final String metaData;

	ShareToMessengerParams(Builder builder) {
		uri = builder.uri;
		mimeType = builder.mimeType;
		metaData = builder.metaData;
	}

	public static Builder newBuilder(Uri uri, String mimeType) {
		return new Builder(uri, mimeType);
	}

	public static class Builder {
		final Uri uri;
		final String mimeType;
		String metaData;

		Builder(Uri uri, String mimeType) {
			this.uri = uri;
			this.mimeType = mimeType;
		}

		public Builder setMetaData(String metaData) {
			this.metaData = metaData;
			return this;
		}

		public ShareToMessengerParams build() {
			return new ShareToMessengerParams(this);
		}
	}
}
