/*
 * Profile holder with eight private fields, each exposed through one getter and one setter that
 * store and return values unchanged, with no checks.
 */
package com.cyrelor.javabean;

public class PersonData {
    /**
     * Only id and userName start in lowercase; the other six fields keep capitalised names, which
     * a field-name-based JSON mapper matches only against capitalised keys.
     */
    private int id;
    private String userName;
    private String IdNumber;
    private String RegName;
    private String Sex;
    private String RegTel;
    private String Avatar;
    private String RegEmail;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIdNumber() {
        return IdNumber;
    }

    /**
     * The parameter is spelled idNumber, so the unqualified IdNumber is the field; the setters for
     * RegName, Sex, RegTel, Avatar and RegEmail rely on the same case difference instead of this.
     */
    public void setIdNumber(String idNumber) {
        IdNumber = idNumber;
    }

    public String getRegName() {
        return RegName;
    }

    public void setRegName(String regName) {
        RegName = regName;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getRegTel() {
        return RegTel;
    }

    public void setRegTel(String regTel) {
        RegTel = regTel;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public String getRegEmail() {
        return RegEmail;
    }

    public void setRegEmail(String regEmail) {
        RegEmail = regEmail;
    }

}
