/*
 * Plain @Expose holder of ID, UserId and State ints plus Description and Datetime strings.
 */
package com.cyrelor.javabean;

import com.google.gson.annotations.Expose;

public class Plan {
    @Expose
    public int ID;
    @Expose
    public int UserId;
    @Expose
    public String Description;
    @Expose
    public int State;
    @Expose
    public String Datetime;
}
