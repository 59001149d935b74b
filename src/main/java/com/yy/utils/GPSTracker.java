package com.yy.utils;

/**
 * Named as a field's type only.
 */
public class GPSTracker {
}
