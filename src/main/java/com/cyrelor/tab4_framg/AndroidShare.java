/*
 * Stores a context, the text and a picture address when built; show sends them as one plain-text
 * ACTION_SEND through the system chooser.
 */
package com.cyrelor.tab4_framg;

import android.content.Context;
import android.content.Intent;

/**
 * 分享: hands the text and the picture's address to Android's share chooser.
 */
public class AndroidShare {

	private Context context;
	private String text;
	private String imageUrl;

	public AndroidShare(Context context, String text, String imageUrl) {
		this.context = context;
		this.text = text;
		this.imageUrl = imageUrl;
	}

	public void show() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// The picture travels only as its address, appended after a space; no image is attached.
		intent.putExtra(Intent.EXTRA_TEXT, text + " " + imageUrl);
		context.startActivity(Intent.createChooser(intent, "分享到"));
	}
}
