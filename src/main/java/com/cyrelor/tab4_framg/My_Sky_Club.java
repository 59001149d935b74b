/*
 * Adds itself to the application's shared activity list when created and sets no layout or other
 * behaviour.
 */
package com.cyrelor.tab4_framg;

import android.app.Activity;
import android.os.Bundle;

import com.cyrelor.CaocaoApplication;

public class My_Sky_Club extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CaocaoApplication.mList.add(this);
    }
}
