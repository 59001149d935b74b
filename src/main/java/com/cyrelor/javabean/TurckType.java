/*
 * A plain holder with no logic; it pairs TypeName with the int Typeid.
 */
package com.cyrelor.javabean;

/**
 * A truck type; Typeid is sent back as the mall's type filter.
 */
public class TurckType {
    public String TypeName;
    public int Typeid;
}
