/*
 * Holds Msg and result strings, with Data kept as a raw JsonElement.
 */
package com.cyrelor.javabean;

import com.google.gson.JsonElement;

public class Collect {

    public String Msg;
    public JsonElement Data;
    public String result;
}
