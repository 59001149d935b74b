/*
 * Plain @Expose holder of an int Id, a GroupName string and an int UserId.
 */
package com.cyrelor.javabean;

import com.google.gson.annotations.Expose;

public class ApiResult {

    @Expose
    public int Id;
    @Expose
    public String GroupName;
    @Expose
    public int UserId;
}
