package com.cyrelor.tab1_framg;

/**
 * ChooseNeiRong's list adapter; only its type is named there.
 */
public class RegionAdapter {
}
