/*
 * Hosts the two fuel-card forms in one container and switches between them with a radio group. The
 * personal form is added first, and checking radiobutton_a or radiobutton_b replaces the
 * container's content with the matching form. Both fragment instances are created once in initView
 * and reused on every switch. The back view finishes the activity, and the tijiao view only shows
 * a notice that the feature is not yet available.
 */
package com.cyrelor.xinlianjiayouka;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;
import com.yy.utils.ToastUtil;

/**
 * 辛联加油卡
 */
public class XinLianJiaYouKaActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener{

    private FragmentPersonJiaYouKa fmA;
    private FragmentCommanyJiaYouKa fmB;

    private RadioGroup radiogroup;

    private ImageView mBack;
    private TextView tijiao;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xin_lian_jia_you_ka);
        mContext = this;
        // Adds this activity to the application's shared mList.
        CaocaoApplication.mList.add(this);
        // initView must run first, because it creates the fmA used in the transaction below.
        initView();
        // After re-creation the fragment manager restores the shown fragment by itself, so adding
        // fmA again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, fmA, "fma").commit();
        }

    }

    private void initView() {

        mBack = (ImageView) findViewById(R.id.back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        fmA = new FragmentPersonJiaYouKa();
        fmB = new FragmentCommanyJiaYouKa();

        radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
        radiogroup.setOnCheckedChangeListener(this);
        tijiao = (TextView) findViewById(R.id.tijiao);
        tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast says the feature is still being developed; no other action is taken.
                ToastUtil.showToast(mContext, "此功能还在开发中，敬请期待");
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radiobutton_a:
                // replace tears down the current form's view, so that form's onDestroyView
                // unregisters its receiver, and the form being shown gets a fresh view from
                // onCreateView.
                getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fmA).commit();
                break;
            case R.id.radiobutton_b:
                getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fmB).commit();
                break;
        }
    }
}
