/*
 * Entry screen for the guarantee flow: tapping the baoxianmain_ll1 layout opens DanBaoActivity,
 * and the back image finishes this screen.
 */
package com.cyrelor.tab1_framg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;

/**
 * 担保
 */
public class DanBaoMainActivity extends Activity implements View.OnClickListener {
private ImageView mBack;// 返回
    private LinearLayout ll;//担保提交
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dan_bao_main);
        // 将当前的Activity添加到集合中
        CaocaoApplication.mList.add(this);
        mBack = (ImageView) findViewById(R.id.back);
        mBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });
        ll= (LinearLayout) findViewById(R.id.baoxianmain_ll1);
        // The activity is the click listener only for ll, so its onClick always opens the form.
        ll.setOnClickListener(this);
    }

    /**
     * 返回
     */
    public void OnBack(View v) {
        // Same effect as the back image; the (View) parameter gives it the signature that a
        // layout's android:onClick attribute calls.
        finish();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, DanBaoActivity.class);
        startActivity(intent);
    }


}
