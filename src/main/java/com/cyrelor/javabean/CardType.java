/*
 * Holds ID, CardName and IconPath, field for field the same as CardMessage.
 */
package com.cyrelor.javabean;

import com.google.gson.annotations.Expose;

public class CardType {
    @Expose
    public int ID;
    @Expose
    public String CardName;
    @Expose
    public String IconPath;
}
