/*
 * Holds one friend record for the friend adapters, each field marked @Expose so a Gson set to read
 * only exposed fields still fills it.
 */
package com.cyrelor.adapter;

import com.google.gson.annotations.Expose;

public class Friends {
	@Expose public int FriendId;
	@Expose public int FriendUserId;
	@Expose public int GroupId;
	@Expose public String UserId;
	@Expose public String FriendName;
	@Expose public String AddTime;
	@Expose public String Picture;

}
