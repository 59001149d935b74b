package com.cyrelor.javabean;

import com.google.gson.annotations.Expose;

/**
 * Same fields as ApiResult.
 */
public class Groups {
    @Expose
    public int Id;
    @Expose
    public String GroupName;
    @Expose
    public int UserId;
}
