/*
 * Same fields as BaseIn: Msg, result and an unparsed JsonElement Data.
 */
package com.cyrelor.javabean;

import com.google.gson.JsonElement;

public class BaseInfo {

    public String Msg;
    public JsonElement Data;
    public String result;
}
