/*
 * Holds ID, CardName and IconPath; CardType declares the same three fields.
 */
package com.cyrelor.javabean;

import com.google.gson.annotations.Expose;

public class CardMessage {
    @Expose
    public int ID;
    @Expose
    public String CardName;
    @Expose
    public String IconPath;
}
