/*
 * Plain holder of Id, GoodsId, Status and UserId ints plus two strings.
 */
package com.cyrelor.javabean;

public class MyOrdersBean {

    public int Id;
    public String AddTime;
    public int GoodsId;
    public int Status;
    public int UserId;
    public String StartEndArea;

}
