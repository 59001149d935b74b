/*
 * A plain holder with one field; BrandName is null until set.
 */
package com.cyrelor.javabean;

/**
 * A truck brand of the mall's brand list.
 */
public class TurcksBrannd {
    public String BrandName;
}
