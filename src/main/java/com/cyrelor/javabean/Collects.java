/*
 * Has CollectData's fields plus ID and DateTime, but VehicleID here is an int, not a String.
 */
package com.cyrelor.javabean;

public class Collects {

    public int ID;
    public int SuserId;
    public String ReleaseDatetime;
    public int IssueID;
    public int State;
    public String Address;
    public String Identify;
    public int VehicleID;

    public String DateTime;

}
