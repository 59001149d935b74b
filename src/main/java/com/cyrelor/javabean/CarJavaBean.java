/*
 * Plain @Expose holder of an int TypeId, a CarTypeName string and an int SortId.
 */
package com.cyrelor.javabean;

import com.google.gson.annotations.Expose;

public class CarJavaBean {

    @Expose
    public int TypeId;
    @Expose
    public String CarTypeName;
    @Expose
    public int SortId;
}
