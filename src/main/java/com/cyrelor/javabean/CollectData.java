/*
 * Plain holder of IssueID, SuserId and State ints plus four strings, including VehicleID.
 */
package com.cyrelor.javabean;

public class CollectData {

    public int IssueID;
    public int SuserId;
    public String Address;
    public int State;
    public String Identify;
    public String VehicleID;
    public String ReleaseDatetime;
}
