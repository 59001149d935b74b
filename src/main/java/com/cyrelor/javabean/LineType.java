/*
 * Plain @Expose holder of LineTypeId, LineTypeName and SortId.
 */
package com.cyrelor.javabean;

import com.google.gson.annotations.Expose;

public class LineType {
    @Expose
    public int LineTypeId;
    @Expose
    public String LineTypeName;
    @Expose
    public int SortId;
}
