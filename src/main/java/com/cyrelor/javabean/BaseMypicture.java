/*
 * Same three @Expose strings as BaseLocation: result, Msg and Data.
 */
package com.cyrelor.javabean;

import com.google.gson.annotations.Expose;

public class BaseMypicture {

    @Expose
    public String result;
    @Expose
    public String Msg;
    @Expose
    public String Data;
}
