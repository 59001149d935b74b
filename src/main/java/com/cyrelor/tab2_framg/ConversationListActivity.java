/*
 * Sets the conversationlist layout and adds itself to CaocaoApplication.mList; all the content
 * comes from that layout.
 */
package com.cyrelor.tab2_framg;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;

/**
 * The recent chats, opened by RongIM.startConversationList through rong://<package>/conversationlist.
 * Its layout holds the chat SDK's conversation-list fragment; a tapped chat opens
 * ConversationStaticActivity.
 */
public class ConversationListActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conversationlist);
		CaocaoApplication.mList.add(this);
	}

	/**
	 * Takes a View so that a layout's onClick attribute can name it; it only closes the screen.
	 */
	public void OnBack(View v) {
		finish();
	}
}
