package com.cyrelor.lib;

import android.support.v4.app.FragmentActivity;

/**
 * The base of the main screen.
 */
public class BaseFragmentActivity extends FragmentActivity {
}
