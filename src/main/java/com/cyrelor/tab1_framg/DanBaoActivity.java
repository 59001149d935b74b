/*
 * Collects guarantor details from a form and posts them to Constant.Addloan together with a user
 * id taken from a broadcast receiver. initView registers the MyReceiver and onDestroy unregisters
 * it, so the two calls must stay paired. The submit view runs onClick, which checks nine fields in
 * order and stops with a toast at the first empty one. Only then is the request built. The reply
 * decides whether MainActivity opens or the form stays.
 */
package com.cyrelor.tab1_framg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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

/**
 * 担保
 */
public class DanBaoActivity extends Activity implements View.OnClickListener {
    private ImageView mBack; //返回
    private EditText name;//姓名
    private EditText personCode;//身份证号
    private EditText tel;//联系方式
    private EditText familyAddr;//家庭住址
    private EditText workAddr;//工作地址
    private EditText guanxi1;//关系
    private EditText name1;//姓名
    private EditText guanxi2;//关系
    private EditText name2;//姓名
    private TextView tijiao;//提交
    private Context mContext;
    /**
     * Registered in initView and unregistered in onDestroy; onClick reads the user id from it at
     * submit time.
     */
    private MyReceiver mr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dan_bao);
        // 将当前的Activity添加到集合中
        CaocaoApplication.mList.add(this);
        initView();

    }

    private void initView() {
        mContext = this;
        // The receiver listens for "com.cyrelor.getUserId" and supplies the userid sent with the
        // form.
        mr = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cyrelor.getUserId"); // 通过action来区别不同的广播
        // Must be matched by the unregisterReceiver call in onDestroy, or the activity leaks the
        // registered receiver.
        registerReceiver(mr, filter); // 注册广播接收器

        mBack = (ImageView) findViewById(R.id.back);
        mBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        name = (EditText) findViewById(R.id.Danbao_Name);// 姓名
        personCode = (EditText) findViewById(R.id.Danbao_personCode);//身份证号
        tel = (EditText) findViewById(R.id.Danbao_TelType);//联系方式
        familyAddr = (EditText) findViewById(R.id.Danbao_Addr);//家庭住址
        workAddr = (EditText) findViewById(R.id.Danbao_workAddr);//工作地址

        guanxi1 = (EditText) findViewById(R.id.Danbao_guanxi);//关系
        name1 = (EditText) findViewById(R.id.Danbao_guanxiname);//姓名1
        guanxi2 = (EditText) findViewById(R.id.Danbao_guanxi2);//关系
        name2 = (EditText) findViewById(R.id.Danbao_guanxiname2);//姓名2
        tijiao = (TextView) findViewById(R.id.danbao_tijiao);//提交
        // The activity itself handles clicks, and tijiao is the only view given this listener, so
        // onClick means submit.
        tijiao.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mr);
    }

    @Override
    public void onClick(View v) {

        // Fields are checked top to bottom and only the first empty one is reported.
        // Whitespace-only input counts as empty because of trim().
        if (name.getText().toString().trim().isEmpty()) {
            ToastUtil.showToast(DanBaoActivity.this, "输入姓名");
            return;
        } else if (personCode.getText().toString().trim().isEmpty()) {
            ToastUtil.showToast(DanBaoActivity.this, "输入身份证号");
            return;
        } else if (tel.getText().toString().trim().isEmpty()) {
            ToastUtil.showToast(DanBaoActivity.this, "输入联系方式");
            return;
        } else if (familyAddr.getText().toString().trim().isEmpty()) {
            ToastUtil.showToast(DanBaoActivity.this, "输入家庭住址");
            return;
        } else if (workAddr.getText().toString().trim().isEmpty()) {
            ToastUtil.showToast(DanBaoActivity.this, "输入工作地址");
            return;
        } else if (guanxi1.getText().toString().trim().isEmpty()) {
            ToastUtil.showToast(DanBaoActivity.this, "输入之间关系");
            return;
        } else if (name1.getText().toString().trim().isEmpty()) {
            ToastUtil.showToast(DanBaoActivity.this, "输入关系人姓名");
            return;
        } else if (guanxi2.getText().toString().trim().isEmpty()) {
            ToastUtil.showToast(DanBaoActivity.this, "输入之间关系");
            return;
        } else if (name2.getText().toString().trim().isEmpty()) {
            ToastUtil.showToast(DanBaoActivity.this, "输入关系人姓名");
            return;
        } else {
            // Values are sent as typed; trim() above is used only for the emptiness test.
            RequestParams params = new RequestParams();
            params.put("MemberName", name.getText().toString());
            params.put("Number", personCode.getText().toString());
            params.put("Contact", tel.getText().toString());
            params.put("HomeAddress", familyAddr.getText().toString());
            params.put("Workunit", workAddr.getText().toString());
            params.put("RelationOne", guanxi1.getText().toString());
            // The first relation's name goes in RelationFather and the second's in RelationMother,
            // with the relations themselves in RelationOne and Relationtwo.
            params.put("RelationFather", name1.getText().toString());
            params.put("Relationtwo", guanxi2.getText().toString());
            params.put("RelationMother", name2.getText().toString());
            // Read when the form is submitted, not when the screen opens.
            params.put("userid", mr.getUserId());
            HttpUtils.getInstance().post(Constant.Addloan, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      byte[] responseBody) {
                    // A null body does nothing: no toast and no navigation.
                    if (responseBody != null) {
                        String json = new String(responseBody);
                        AddCar base = new AddCar();
                        System.out.println(json);
                        base = GsonUtils.getInstance().fromJson(json,
                                AddCar.class);
                        // Only the exact, case-sensitive string "True" counts as success. In that
                        // case Msg is shown and MainActivity starts, and this activity is not
                        // finished here.
                        if (base.Data.equals("True")) {
                            ToastUtil.showToast(DanBaoActivity.this, base.Msg);
                            Intent i = new Intent(DanBaoActivity.this, MainActivity.class);
                            startActivity(i);
                        } else {
                            ToastUtil.showToast(DanBaoActivity.this, base.Msg);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      byte[] responseBody, Throwable error) {
                    // Any transport failure gets this toast; the form keeps its input for another
                    // try.
                    ToastUtil.showToast(mContext, "检查网络");
                }
            });
        }

    }
}
