/*
 * Holds five strings, where result and Result, and Msg and msg, are distinct fields that differ
 * only in case.
 */
package com.cyrelor.javabean;

public class BaseJavaBean {

    public String Msg;
    public String Data;
    public String result;
    public String Result;
    public String msg;
}
