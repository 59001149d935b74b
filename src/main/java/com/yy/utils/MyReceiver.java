/*
 * Stores the "UserId" int extra of each received broadcast in a static field, so every instance
 * reads the latest value; getInt gives 0 when the extra is absent.
 */
package com.yy.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyReceiver extends BroadcastReceiver {
	private static int UserId;

	@Override
	public void onReceive(Context context, Intent intent) {
		UserId = intent.getExtras().getInt("UserId");
	}

	/**
	 * 获取广播收到的用户ID
	 * 
	 * @return
	 */
	public int getUserId() {
		return UserId;
	}

	/**
	 * 设置用户ID
	 */
	public void setUserId(int userId) {
		UserId = userId;
	}

}
