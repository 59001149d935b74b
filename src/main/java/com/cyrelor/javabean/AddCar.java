/*
 * Plain holder of three @Expose-marked strings: Data, Msg and Result.
 */
package com.cyrelor.javabean;

import com.google.gson.annotations.Expose;

public class AddCar {
    @Expose
    public String Data;
    @Expose
    public String Msg;
    @Expose
    public String Result;
}
