/*
 * Holds Msg and result strings, with Data kept as a raw JsonElement.
 */
package com.cyrelor.javabean;

import com.google.gson.JsonElement;

public class HuoYuanData {

    public String Msg;
    public String result;
    public JsonElement Data;

}
