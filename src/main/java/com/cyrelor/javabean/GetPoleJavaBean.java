package com.cyrelor.javabean;

import com.google.gson.annotations.Expose;

/**
 * Addtime has a lower-case t, unlike AddTime in other beans.
 */
public class GetPoleJavaBean {
    @Expose
    public String Addtime;
    @Expose
    public String RoleName;
    @Expose
    public String RoleNote;
    @Expose
    public int RoleId;
    @Expose
    public int SortId;
}
