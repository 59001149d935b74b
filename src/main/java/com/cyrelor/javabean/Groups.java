/*
 * Has the same fields as ApiResult, but is Serializable, so instances can be put into an Intent or
 * Bundle as a Serializable extra.
 */
package com.cyrelor.javabean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Groups implements Serializable {
    @Expose
    public int Id;
    @Expose
    public String GroupName;
    @Expose
    public int UserId;
}
