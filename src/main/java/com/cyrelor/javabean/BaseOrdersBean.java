/*
 * Plain holder of just two unannotated strings, msg and result.
 */
package com.cyrelor.javabean;

public class BaseOrdersBean {

    public String msg;
    public String result;
}
