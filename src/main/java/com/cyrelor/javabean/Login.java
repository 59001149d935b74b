/*
 * Plain holder of a user profile with account, contact, role, balance and state fields.
 */
package com.cyrelor.javabean;

import com.google.gson.annotations.Expose;

public class Login {

    @Expose
    public String Token;
    public String Msg;
    public String Sex;
    public String Location;
    public String RegName;
    public String RegTel;
    public String RegEmail;
    public String Avatar;
    public String IdNumber;
    public String Result;
    public int UserId;
    public String UserName;
    public String UserPwd;
    public int RoleId;
    public int Passed;
    public String RegTime;
    public int Balance;
    public int State;
    public int LoginNumber;
    public int Loginstate;
    public String CompanyName;
}
