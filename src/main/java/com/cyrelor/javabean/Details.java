/*
 * Plain @Expose holder of a wide car record that combines route fields, owner and contact strings,
 * vehicle measurements, and time values kept as strings.
 */
package com.cyrelor.javabean;

import com.google.gson.annotations.Expose;

public class Details {
    @Expose
    public int CarId;
    @Expose
    public int UserId;
    @Expose
    public String CarOwner;
    @Expose
    public String CarNum;
    /**
     * These two flags are booleans here, while CarInformationJavaBean and MangerFabu declare the
     * same names as ints, so the classes expect different JSON types for them.
     */
    @Expose
    public boolean IsLongTerm;
    @Expose
    public boolean IsSingleLine;
    @Expose
    public String DeadLine;
    @Expose
    public String PassArea;
    @Expose
    public int CarLineId;
    @Expose
    public int LineBidding;
    @Expose
    public int State;
    @Expose
    public String StartTime;
    @Expose
    public int Passed;
    @Expose
    public int FromAreaId;
    @Expose
    public String FromArea;
    @Expose
    public int ToAreaId;
    @Expose
    public String ToArea;
    @Expose
    public String Expressions;
    @Expose
    public String Explain;
    @Expose
    public String Longitude;
    @Expose
    public String Latitude;
    @Expose
    public String AddTime;
    @Expose
    public String CarLineTypeId;
    /**
     * CarStateId, CarTypeId and CarLineTypeId are Strings, while CarLineId, CarAreaId and the
     * other ids are ints.
     */
    @Expose
    public String CarStateId;
    @Expose
    public String CarTypeId;
    @Expose
    public String CarBrand;
    /**
     * CarLength and Loads are doubles here but Strings in MangerFabu.
     */
    @Expose
    public double CarLength;
    @Expose
    public double Loads;
    @Expose
    public String Sfzh;
    @Expose
    public String DrivingNum;
    @Expose
    public int CarAreaId;
    @Expose
    public String CarArea;
    @Expose
    public String EngineNum;
    @Expose
    public String LinkMan;
    @Expose
    public String LinkTel;
    @Expose
    public int SortId;

}
