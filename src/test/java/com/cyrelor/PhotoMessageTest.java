package com.cyrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrelor.tab2_framg.ConversationStaticActivity;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.ImageMessage;

/** A picture tapped in a chat opens in PhotoActivity. */
public class PhotoMessageTest extends AppTestBase {

	/**
	 * Depth-first search giving the first TextView whose text ends with suffix, or null; a view is
	 * checked before its children, and, unlike texts(), hidden views are searched too.
	 */
	static View find(View view, String suffix) {
		if (view instanceof TextView && ((TextView) view).getText().toString().endsWith(suffix)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), suffix);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void aTappedPictureOpensInThePhotoScreen() throws Exception {
		int me = signIn("13200000001");
		// The token is set by hand so the client can connect with it directly, without
		// MainActivity fetching one.
		Backend.find("users", "Id", me).put("Token", "tk-me");
		int friend = Backend.insert("users", Backend.obj("UserName", "13200000002")).num("Id");
		RongIMClient.connect("tk-me", new MainScreenTest.Connected());
		settle();
		File file = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "p.png");
		FileOutputStream out = new FileOutputStream(file);
		// A 4×4 PNG in the cache dir gives a real file behind the message's URIs.
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Uri picture = Uri.fromFile(file);
		// The same URI serves as thumbnail and full picture, so the extra can be compared with it.
		RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "" + friend,
				ImageMessage.obtain(picture, picture));
		Activity chat = launch(ConversationStaticActivity.class, new Intent(Intent.ACTION_VIEW,
				Uri.parse("rong://com.cyrelor/conversation/private?targetId=" + friend + "&title=f")));
		settle();
		// The text ending in [图片] marks the picture message's entry; if it is absent, find gives
		// null and this line throws.
		find(chat.getWindow().getDecorView(), "[图片]").performClick();
		Intent open = started(chat);
		assertEquals(PhotoActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(picture, open.getParcelableExtra("photo"));
		PhotoActivity photo = launch(PhotoActivity.class, open);
		final ImageView image = (ImageView) photo.findViewById(R.id.PhotoActivity_image);
		// The image loads asynchronously, so it is awaited.
		await(() -> image.getDrawable() != null);
		photo.findViewById(R.id.PhotoActivity_register).performClick();
		assertTrue(photo.isFinishing());
	}
}
