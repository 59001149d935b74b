/*
 * Plain holder of a GoodsTypeId, its GoodsTypeName and a SortId.
 */
package com.cyrelor.javabean;

public class GoodsType {
    public int GoodsTypeId;
    public String GoodsTypeName;
    public int SortId;

}
