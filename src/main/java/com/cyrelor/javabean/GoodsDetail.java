/*
 * Plain unannotated holder of a goods record with route, weight, volume, unit, contact, coordinate
 * and time fields.
 */
package com.cyrelor.javabean;

public class GoodsDetail {

    public int GoodsId;
    public String GoodsName;
    public int UserId;
    public int Number;
    public int FromAreaId;
    public String FromArea;
    public int ToAreaId;
    public String ToArea;
    /**
     * Both type ids are Strings here, unlike FindGood's ints, and their name fields are absent.
     */
    public String TransportationTypeId;
    public String GoodsTypeId;
    /**
     * GoodsWeight and Volume are floats, so fractional amounts fit here but not in FindGood's int
     * fields.
     */
    public float GoodsWeight;
    public float Volume;
    public int UnitId;
    public int IsLongTerm;
    public int State;
    public String SCompanyName;
    public String SLinkMan;
    public String SLinkTel;
    public String SLocation;
    public String Attention;
    public String Explain;
    public String Longitude;
    public String Latitude;
    public String AddTime;
    public String DeadLine;
    public String Expressions;
    public String LinkMan;
    public String LinkTel;
    public int Passed;
}
