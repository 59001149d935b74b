/*
 * Plain @Expose holder of Msg, Date and Result strings, the same set as Base.
 */
package com.cyrelor.javabean;

import com.google.gson.annotations.Expose;

public class Collection {

    @Expose
    public String Msg;
    @Expose
    public String Date;
    @Expose
    public String Result;

}
