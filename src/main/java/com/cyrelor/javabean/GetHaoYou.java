package com.cyrelor.javabean;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;

/**
 * UserId is a String here. U_Friend stays raw JSON for later parsing.
 */
public class GetHaoYou {
    @Expose
    public int GroupID;
    @Expose
    public String UserId;
    @Expose
    public String GroupName;
    @Expose
    public String AddTime;
    @Expose
    public JsonElement U_Friend;
}
