/*
 * Shows the balance screen. onCreate loads the layout, adds the activity to
 * CaocaoApplication.mList and registers a MyReceiver for the "com.cyrelor.getUserId" action. It
 * then wires the back and recharge views and posts one balance request. That request carries
 * whatever mr.getUserId() returns at that moment. A reply whose "Result" is "success" puts its
 * "Date" field into the balance text. The receiver registered in onCreate is unregistered in
 * onDestroy, so each instance registers and releases exactly one receiver.
 */
package com.cyrelor.tab4_framg;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;
import com.cyrelor.net.HttpUtils;
import com.cyrelor.onecard.RechargeActivity;
import com.constant.Constant;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.utils.JsonUtils;
import com.yy.utils.MyReceiver;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * @Description：果宝余额
 */
public class Account_BalanceActivity extends Activity {

    private ImageView accountBack;
    private TextView etBalance;
    private MyReceiver mr;
    private TextView reCharge;

    /**
     * Opens RechargeActivity without finishing this screen, so Back returns here. getBalan runs
     * only from onCreate, so the balance shown is still the one fetched when this instance was
     * created.
     */
    View.OnClickListener rechargeListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(Account_BalanceActivity.this,
                    RechargeActivity.class);
            startActivity(intent);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in onCreate, keeping registration and unregistration
        // paired for this instance.
        unregisterReceiver(mr);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_balance);
        CaocaoApplication.mList.add(this);
        mr = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cyrelor.getUserId");
        // Registration and the mr assignment come before getBalan, because getBalan reads mr to
        // build its request.
        registerReceiver(mr, filter);
        /**
         * 返回
         */
        accountBack = (ImageView) findViewById(R.id.account_balance);
        accountBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /**
         * 果宝余额
         */
        etBalance = (TextView) findViewById(R.id.id_balance);

        /**
         * 充值
         */
        reCharge = (TextView) findViewById(R.id.id_recharge);
        reCharge.setOnClickListener(rechargeListener);

        // Called last, after etBalance is looked up, because the success callback writes into
        // etBalance.
        getBalan();
    }

    private void getBalan() {
        RequestParams params = new RequestParams();
        // String.valueOf turns the receiver's id into text, so the request always carries some
        // UserId string.
        params.put("UserId", String.valueOf(mr.getUserId()));
        // The post is asynchronous; onCreate returns before either callback runs, and the balance
        // view keeps its layout text until a reply arrives.
        HttpUtils.getInstance().post(Constant.GetBalance, params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        // Failure only delegates to the superclass, so the screen gets no error
                        // message and the balance text is left unchanged.
                        super.onFailure(statusCode, headers, responseString,
                                throwable);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        System.out.println("======" + response);
                        // The key here is capitalised "Result", while the other two screens read
                        // "result". Any value other than "success" leaves the balance text as it
                        // was.
                        if (JsonUtils.getString(response, "Result").equals(
                                "success")) {
                            etBalance.setText(JsonUtils.getString(response,
                                    "Date"));
                        }
                    }
                });
    }

}
