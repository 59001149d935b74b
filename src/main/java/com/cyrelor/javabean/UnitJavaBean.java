/*
 * A plain holder with no logic; it pairs the int UnitId with UnitName.
 */
package com.cyrelor.javabean;

/**
 * A unit of goods from the UNIT list. UnitId needs a whole JSON number.
 */
public class UnitJavaBean {
    public int UnitId;
    public String UnitName;
}
