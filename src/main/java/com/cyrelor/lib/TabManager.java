package com.cyrelor.lib;

/**
 * Named as a field's type only.
 */
public class TabManager {
}
