/*
 * Plain holder of twenty-one @Expose fields: ids, paired area ids and names, int flags, time
 * strings, and coordinates stored as strings.
 */
package com.cyrelor.javabean;

import com.google.gson.annotations.Expose;

public class CarInformationJavaBean {

    @Expose
    public int CarId;
    @Expose
    public int UserId;
    @Expose
    public String Expressions;
    @Expose
    public int FromAreaId;
    @Expose
    public String FromArea;
    @Expose
    public int ToAreaId;
    @Expose
    public String ToArea;
    @Expose
    public String Explain;
    /**
     * IsLongTerm and IsSingleLine are ints here, while Details declares the same names as boolean,
     * so the two classes expect different JSON types for these keys.
     */
    @Expose
    public int IsLongTerm;
    @Expose
    public int IsSingleLine;
    @Expose
    public String DeadLine;
    @Expose
    public String PassArea;
    @Expose
    public int CarLineId;
    /**
     * CarLineTypeId is a String, while CarLineId and the other ids here are ints.
     */
    @Expose
    public String CarLineTypeId;
    @Expose
    public int LineBidding;
    @Expose
    public String Latitude;
    @Expose
    public String Longitude;
    @Expose
    public int State;
    @Expose
    public String AddTime;
    @Expose
    public String StartTime;
    @Expose
    public int Passed;

}
