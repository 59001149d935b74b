/*
 * A plain holder with no logic; it pairs the int StateId with StateName.
 */
package com.cyrelor.javabean;

/**
 * A car state from the GetCarState list. StateId needs a whole JSON number.
 */
public class statu {
    public int StateId;
    public String StateName;
}
