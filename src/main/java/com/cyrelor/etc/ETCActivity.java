/*
 * A tabbed host screen that swaps two ETC form fragments in one frame layout, driven by a radio
 * group. Both fragments are created once in initView and reused on every tab switch. The
 * right-hand title text shows only a notice toast.
 */
package com.cyrelor.etc;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;
import com.yy.utils.ToastUtil;

public class ETCActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener{

    private RadioGroup radiogroup;
    private EtcFagA fmA;
    private EtcFragB fmB;
    private Context mContext;

    private TextView title_rignt;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_etc);
        CaocaoApplication.mList.add(this);
        this.initView();
        // On recreation the fragment manager restores the previously shown fragment itself, so
        // adding fmA again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, this.fmA, "fma").commit();
        }
    }

    private void initView() {

        this.mContext=this;
        // These instances are reused across switches, so each replace re-runs the fragment's view
        // lifecycle, which registers and unregisters its receiver again.
        this.fmA = new EtcFagA();
        this.fmB = new EtcFragB();
        this.radiogroup = (RadioGroup) this.findViewById(R.id.radiogroup);
        this.radiogroup.setOnCheckedChangeListener(this);

        this.title_rignt = (TextView) this.findViewById(R.id.title_rignt);
        this.title_rignt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ToastUtil.showToast(mContext,"此功能还在开发中，敬请期待");
            }
        });

    }


    /**
     * Replace removes whichever fragment is in frameLayout before adding the chosen one, so only
     * one form is visible; other ids are ignored.
     */
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radiobutton_a :
                this.getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, this.fmA).commit();
                break;
            case R.id.radiobutton_b:
                this.getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, this.fmB).commit();
        }
    }

    public void OnBack(View view) {
        this.finish();
    }
}
