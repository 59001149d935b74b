package com.cyrelor.javabean;

import java.io.Serializable;

/**
 * Serializable, unannotated holder of a car route record with owner, vehicle and contact fields,
 * so it can be passed as a Serializable extra in an Intent or Bundle.
 */
public class MangerFabu implements Serializable{

    public int CarId;
    public int CarLineId;
    public int UserId;
    public String FromArea;
    public String ToArea;
    public String Explain;
    /**
     * IsLongTerm and IsSingleLine are ints, as in CarInformationJavaBean, not booleans as in
     * Details.
     */
    public int IsLongTerm;
    public int IsSingleLine;
    public String DeadLine;
    public String PassArea;
    public String CarLineTypeId;
    public int LineBidding;
    public String Latitude;
    public String Longitude;
    public int State;
    public String AddTime;
    public String StartTime;
    public String CarTypeId;
    public String CarBrand;
    /**
     * CarLength and Loads are Strings here, while Details keeps them as doubles.
     */
    public String CarLength;
    public String Loads;
    public String Sfzh;
    public String DrivingNum;
    public int CarAreaId;
    public String CarArea;
    public String CarStateId;
    public String CarOwner;
    public String EngineNum;
    public String LinkMan;
    public String LinkTel;
    public String CarNum;
    public String Expressions;
    public int SortId;
    public int Passed;
}
