/*
 * Plain unannotated holder of Id, Sort and LType ints plus Name, LinkUrl and ImgPaths strings.
 */
package com.cyrelor.javabean;

public class BaseDataBean {

    public int Id;
    public String Name;
    public String LinkUrl;
    public int Sort;
    public int LType;
    public String ImgPaths;
}
