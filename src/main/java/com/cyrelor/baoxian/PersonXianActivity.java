/*
 * Collects a name, an ID card number and a contact number, then posts them with the current user
 * id to Constant.AddPersonal. initView registers a MyReceiver for the "com.cyrelor.getUserId"
 * broadcast, and onDestroy unregisters it. OnButton reads that receiver's user id when the request
 * is built. The screen closes itself only when the server's JSON reply reports success.
 */
package com.cyrelor.baoxian;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;
import com.cyrelor.javabean.AddCar;
import com.cyrelor.net.GsonUtils;
import com.cyrelor.net.HttpUtils;
import com.constant.Constant;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.utils.MyReceiver;
import com.yy.utils.ToastUtil;

import org.apache.http.Header;

public class PersonXianActivity extends Activity {

    private String NameStr;
    private String PerNumStr;
    private String TelStr;
    private EditText Name,PerNum,Tel;
    /**
     * Registered in initView and unregistered in onDestroy, so the two calls stay paired over the
     * activity's life.
     */
    private MyReceiver mr;

    public PersonXianActivity() {
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_person_xian);
        // Adds this activity to the application-wide list held by CaocaoApplication; nothing in
        // this class removes it.
        CaocaoApplication.mList.add(this);
        this.initView();

    }


    private void initView() {

        // Registration must happen before any submit, because OnButton calls mr.getUserId() and
        // this method is the only place mr is assigned.
        this.mr = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cyrelor.getUserId");
        this.registerReceiver(this.mr, filter);

        this.Name = (EditText) this.findViewById(R.id.PersonXain_name);
        this.PerNum = (EditText) this.findViewById(R.id.PersonXian_Code);
        this.Tel = (EditText) this.findViewById(R.id.PersonXian_Tel);
    }

    protected void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.mr);
    }

    public void OnBack(View view) {
        this.finish();
    }

    /**
     * Fields are checked in the order name, ID number, contact, and the first empty one stops with
     * a toast naming it; no request is sent until all three are filled.
     */
    public void OnButton(View view) {


        // Trimming means input made only of spaces, such as "   ", counts as empty and is
        // rejected.
        this.NameStr = this.Name.getText().toString().trim();

        if (NameStr.isEmpty() || NameStr == null) {
           ToastUtil.showToast(this,"填写姓名");
        } else {
            this.PerNumStr = this.PerNum.getText().toString().trim();
            if (PerNumStr.isEmpty() || PerNumStr == null) {
                ToastUtil.showToast(this,"填写身份证号");
            } else {
                this.TelStr = this.Tel.getText().toString().trim();
                if (TelStr.isEmpty() || TelStr == null) {
                    ToastUtil.showToast(this,"填写联系方式");

                } else {
                    RequestParams params = new RequestParams();
                    params.put("Name", NameStr);
                    params.put("IDCardNo", PerNumStr);
                    params.put("Contact", TelStr);
                    // The user id is whatever the receiver holds at the moment of the tap, not at
                    // screen creation.
                    params.put("userid", mr.getUserId());
                    HttpUtils.getInstance().post(Constant.AddPersonal, params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int i, Header[] headers, byte[] bytes) {
                            String result = new String(bytes);
                            AddCar base = GsonUtils.getInstance().fromJson(result, AddCar.class);
                            // The reply body is parsed into AddCar and only Result equal to
                            // "success" closes the screen; any other value keeps the form open so
                            // the user can correct and resend, and both branches show the server's
                            // Msg.
                            if (base.Result.equals("success")) {
                                ToastUtil.showToast(PersonXianActivity.this, base.Msg);
                                PersonXianActivity.this.finish();
                            } else {
                                ToastUtil.showToast(PersonXianActivity.this, base.Msg);
                            }
                        }

                        @Override
                        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                            // Shown for any failed request, whatever the status code or exception.
                            ToastUtil.showToast(PersonXianActivity.this, "数据错误");
                        }
                    });

                }
            }
        }
    }
}
