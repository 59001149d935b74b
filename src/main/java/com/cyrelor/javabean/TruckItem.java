/*
 * GuidePrice stays a string and is shown with 万 appended; PicPath is loaded as a complete URL.
 */
package com.cyrelor.javabean;

/**
 * One truck of the mall's list; TrucksID opens its details.
 */
public class TruckItem {
    public int TrucksID;
    public String Name;
    public String BrandName;
    public String TypeName;
    public String GuidePrice;
    public String PicPath;
}
