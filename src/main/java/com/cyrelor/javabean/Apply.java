/*
 * Plain holder of five @Expose fields: four ints and the string ShenQingText.
 */
package com.cyrelor.javabean;

import com.google.gson.annotations.Expose;

public class Apply {

    @Expose
    public int ShenQingId;
    @Expose
    public int JieShouId;
    @Expose
    public String ShenQingText;
    @Expose
    public int Id;
    @Expose
    public int State;
}
