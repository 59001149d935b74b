/*
 * A plain holder with one field; ParityName is null until set.
 */
package com.cyrelor.javabean;

/**
 * A price band (parity) of the mall's filter panel.
 */
public class TurcksParity {
    public String ParityName;
}
