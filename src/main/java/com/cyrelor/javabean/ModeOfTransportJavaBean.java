/*
 * Plain holder of a TransportationTypeId, its name and a SortId.
 */
package com.cyrelor.javabean;

public class ModeOfTransportJavaBean {

    public int TransportationTypeId;
    public String TransportationTypeName;
    public int SortId;
}
