/*
 * Plain holder of Result, Msg and Date strings, each marked @Expose.
 */
package com.cyrelor.javabean;

import com.google.gson.annotations.Expose;

public class Base {
    @Expose
    public String Result;
    @Expose
    public String Msg;
    @Expose
    public String Date;
}
