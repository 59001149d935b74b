/*
 * Plain holder of result, Msg and Data strings, each marked @Expose.
 */
package com.cyrelor.javabean;

import com.google.gson.annotations.Expose;

public class BaseLocation {
    @Expose
    public String result;
    @Expose
    public String Msg;
    @Expose
    public String Data;
}
