/*
 * Holds Msg and result strings, with Data kept as an unparsed JsonElement.
 */
package com.cyrelor.javabean;

import com.google.gson.JsonElement;

public class Brand {

    public String Msg;
    public JsonElement Data;
    public String result;
}
