/*
 * Plain @Expose holder of a DateTime string, a Describe string, a double Money, and ID, State and
 * UserID ints.
 */
package com.cyrelor.javabean;

import com.google.gson.annotations.Expose;

public class Banlance {
    @Expose
    public String DateTime;
    @Expose
    public String Describe;
    @Expose
    public int ID;
    @Expose
    public double Money;
    @Expose
    public int State;
    @Expose
    public int UserID;
}
