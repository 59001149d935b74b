/*
 * Plain unannotated holder of a goods record: route area ids and names, type ids with their names,
 * weight, volume, unit, contacts, coordinates and time strings.
 */
package com.cyrelor.javabean;

public class FindGood {

    public int GoodsId;
    public String GoodsName;
    public int UserId;
    public int Number;
    public int FromAreaId;
    public String FromArea;
    public int ToAreaId;
    public String ToArea;
    /**
     * TransportationTypeId and GoodsTypeId are ints here, each paired with a name field;
     * GoodsDetail keeps both ids as Strings and carries no names.
     */
    public int TransportationTypeId;
    public String TransportationTypeName;
    public int GoodsTypeId;
    public String GoodsTypeName;
    /**
     * GoodsWeight and Volume are ints here, so fractional values fit only GoodsDetail's float
     * fields.
     */
    public int GoodsWeight;
    public int Volume;
    public int UnitId;
    public String UnitName;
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
    public String Distance;
    public String LinkMan;
    public String LinkTel;
    public int Passed;
}
