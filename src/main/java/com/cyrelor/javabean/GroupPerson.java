/*
 * Plain @Expose holder of an int UserId with UserName and RegName strings.
 */
package com.cyrelor.javabean;

import com.google.gson.annotations.Expose;

public class GroupPerson {

    @Expose
    public int UserId;
    @Expose
    public String UserName;
    @Expose
    public String RegName;
}
