/*
 * Plain @Expose holder of an int AdId and three strings: Adname, imgurl and linkurl.
 */
package com.cyrelor.javabean;

import com.google.gson.annotations.Expose;

public class Banner {
    @Expose
    public int AdId;
    @Expose
    public String Adname;
    @Expose
    public String imgurl;
    @Expose
    public String linkurl;
}
