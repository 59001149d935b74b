package com.cyrelor.javabean;

import com.google.gson.JsonElement;

/**
 * Has no Msg field. Only Data and lower-case result are read.
 */
public class GetInit {

    public JsonElement Data;
    public String result;
}
