/*
 * Holds Msg and result strings, with Data kept as an unparsed Gson JsonElement.
 */
package com.cyrelor.javabean;

import com.google.gson.JsonElement;

public class ApplyBase {

    public String Msg;
    public JsonElement Data;
    public String result;
}
