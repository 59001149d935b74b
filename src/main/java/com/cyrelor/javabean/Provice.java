/*
 * Holds one @Expose string field whose name is the same as the class name.
 */
package com.cyrelor.javabean;

import com.google.gson.annotations.Expose;

public class Provice {
    @Expose
    public String Provice;

}
