/*
 * Stand-in for the chat SDK's image message. Pictures stay where they were picked: nothing is
 * uploaded in this process, so there is no remote Uri.
 */
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {
	private Uri thumUri;
	private Uri localUri;

	public static ImageMessage obtain(Uri thumUri, Uri localUri) {
		ImageMessage message = new ImageMessage();
		message.thumUri = thumUri;
		message.localUri = localUri;
		return message;
	}

	public Uri getThumUri() {
		return thumUri;
	}

	public Uri getLocalUri() {
		return localUri;
	}

	public Uri getRemoteUri() {
		return null;
	}
}
