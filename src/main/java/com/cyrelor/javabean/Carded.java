/*
 * Plain @Expose holder of ID, UserID, State and an int Balance, plus Name, Phone, Location,
 * Cardtype and CardNumber strings.
 */
package com.cyrelor.javabean;

import com.google.gson.annotations.Expose;

public class Carded {
    @Expose
    public int ID;
    @Expose
    public int UserID;
    @Expose
    public String Name;
    @Expose
    public String Phone;
    @Expose
    public int State;
    @Expose
    public String Location;
    @Expose
    public String Cardtype;
    @Expose
    public int Balance;
    @Expose
    public String CardNumber;

}
