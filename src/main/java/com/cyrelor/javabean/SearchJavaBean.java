/*
 * The @Expose marks only matter to a Gson built with excludeFieldsWithoutExposeAnnotation;
 * otherwise all three fields map anyway.
 */
package com.cyrelor.javabean;

import com.google.gson.annotations.Expose;

/**
 * One user found by SerchFriend. Picture is relative to Constant.mURL, "" when none.
 */
public class SearchJavaBean {
    @Expose
    public int UserId;
    @Expose
    public String UserName;
    @Expose
    public String Picture;
}
