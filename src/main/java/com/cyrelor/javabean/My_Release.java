/*
 * Has the same seven fields and types as CollectData, in the same order.
 */
package com.cyrelor.javabean;

public class My_Release {

    public int IssueID;
    public int SuserId;
    public String Address;
    public int State;
    public String Identify;
    public String VehicleID;
    public String ReleaseDatetime;
}
