package com.cyrelor.javabean;

import com.google.gson.annotations.Expose;

/**
 * Data is an int, so only a whole-number JSON Data parses.
 */
public class FriendId {

    @Expose
    public String result;
    @Expose
    public String Msg;
    @Expose
    public int Data;
}
