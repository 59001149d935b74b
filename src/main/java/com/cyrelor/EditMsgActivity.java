/*
 * A form screen for start, end, contact and remark fields. While the screen exists it listens for
 * the user-id broadcast through MyReceiver, registering in initView and unregistering in
 * onDestroy.
 */
package com.cyrelor;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.yy.utils.MyReceiver;

public class EditMsgActivity extends Activity {

    private TextView mStart,mEnd;
    private EditText mPerson;
    private EditText mBeiZhu;
    private Context mContext;
    private RadioGroup mRadioGroup;
    private MyReceiver mr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_msg);
        initView();
        getData();
    }

    private void initView() {
        mContext = this;
        mStart = (TextView) findViewById(R.id.Release_start);
        mEnd = (TextView) findViewById(R.id.Release_end);
        mPerson = (EditText) findViewById(R.id.Release_contacts);
        mRadioGroup = (RadioGroup) findViewById(R.id.release_radioGroup);
        mBeiZhu = (EditText) findViewById(R.id.beizhu);
        mr = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // This action matches the broadcast LoginActivity sends with a UserId extra after a
        // successful login.
        intentFilter.addAction("com.cyrelor.getUserId");
        registerReceiver(mr,intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver in initView. onCreate always runs initView first, so mr
        // is set by the time this runs.
        unregisterReceiver(mr);
    }
    private void getData() {

    }
}
