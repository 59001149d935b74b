/*
 * Holds Msg and result strings, with Data left as a raw JsonElement.
 */
package com.cyrelor.javabean;

import com.google.gson.JsonElement;

public class BaseIn {

    public String Msg;
    public JsonElement Data;
    public String result;
}
