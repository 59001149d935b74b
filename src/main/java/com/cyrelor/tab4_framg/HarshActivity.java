/*
 * Collects a delivery address and contact details so that the gift passed in the "giftid" extra
 * can be redeemed. Three spinners form a chain: getData loads provinces, a province selection
 * loads its cities through getSecondData, and a city selection loads its areas through
 * getThreeData. Each listener writes the chosen name into the shared MyHolder. The submit view
 * calls getAdrMsg, which joins the three names with the detail address and posts them with the
 * user id, gift id, consignee name and phone. When the reply's "result" is "success", the server's
 * "Msg" text is shown as a toast.
 */
package com.cyrelor.tab4_framg;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;
import com.cyrelor.adapter.OneSpinnerAdapter;
import com.cyrelor.adapter.ThreeSpinnerAdapter;
import com.cyrelor.adapter.TwoSpinnerAdapter;
import com.cyrelor.net.HttpUtils;
import com.constant.Constant;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.utils.JsonUtils;
import com.yy.utils.MyReceiver;
import com.yy.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HarshActivity extends Activity {

    private TextView carryOut;
    private EditText telphone;
    private Context mContext;
    private ImageView harsBack;
    private Spinner one, two, three;
    private EditText linkName;
    private EditText zipcode;
    private EditText Address;
    /**
     * Each list is cleared when its request is sent and refilled in server order in that request's
     * success callback, before it is handed to a new spinner adapter.
     */
    private List<String> proviceList = new ArrayList<>();
    private List<String> cityList = new ArrayList<>();
    private List<String> areaList = new ArrayList<>();
    private MyReceiver mr;
    private int giftId;
    /**
     * The holder lives as long as the activity, so selections made earlier stay in it until a
     * later selection replaces them.
     */
    private MyHolder mh = new MyHolder();
    /**
     * The full address string, rebuilt on every submit in getAdrMsg and sent as the "address"
     * parameter.
     */
    String add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.haris_address);
        // Adds this activity to the list kept in CaocaoApplication.mList.
        CaocaoApplication.mList.add(this);
        mContext = this;
        // The user id sent on submit comes from this receiver, registered for the
        // "com.cyrelor.getUserId" action, so it must be registered before the form can be
        // submitted.
        mr = new MyReceiver();
        IntentFilter ifl = new IntentFilter();
        ifl.addAction("com.cyrelor.getUserId");
        registerReceiver(mr, ifl);
        // Bundle.getInt yields 0 when the "giftid" key is absent, and that 0 is then sent as the
        // gift id.
        giftId = getIntent().getExtras().getInt("giftid");

        harsBack = (ImageView) findViewById(R.id.iv_back_vhaar);
        harsBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        carryOut = (TextView) findViewById(R.id.id_carry_out);
        // The submit view only calls getAdrMsg. No field is checked before the request is sent.
        carryOut.setOnClickListener(submitListener);
        one = (Spinner) findViewById(R.id.setout_spinner1);
        two = (Spinner) findViewById(R.id.setout_spinner2);
        three = (Spinner) findViewById(R.id.setout_spinner3);
        linkName = (EditText) findViewById(R.id.consignee);
        zipcode = (EditText) findViewById(R.id.et_code);
        telphone = (EditText) findViewById(R.id.et_telphone);
        Address = (EditText) findViewById(R.id.et_address);

        // Starts the province, city and area chain. Nothing below the province level loads until a
        // province is selected.
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(mr);
    }

    private void getData()// 获取省
    {
        proviceList.clear();
        // The province request carries no parameters. Its reply is read as a JSON array whose
        // elements are turned into display strings with toString.
        HttpUtils.getInstance().get(Constant.GETPROVICE,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            JSONArray response) {
                        super.onSuccess(statusCode, headers, response);
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                proviceList.add(response.get(i).toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        OneSpinnerAdapter oneAdapter = new OneSpinnerAdapter(
                                HarshActivity.this, proviceList);
                        one.setAdapter(oneAdapter);
                        // The listener is attached after the adapter is set. When the spinner
                        // reports its current selection, the first province loads its cities
                        // without any user action.
                        one.setOnItemSelectedListener(provinceListener);
                    }
                });
    }

    /**
     * Sends the province name as "strProv" and fills cityList from the array the server returns.
     */
    private void getSecondData(String provice) {
        cityList.clear();
        RequestParams params = new RequestParams();
        // The province is matched by its display name, exactly as the province list returned it.
        params.put("strProv", provice);
        HttpUtils.getInstance().get(Constant.GETCITY, params,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            JSONArray response) {
                        super.onSuccess(statusCode, headers, response);
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                cityList.add(response.get(i).toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        TwoSpinnerAdapter twoAdapter = new TwoSpinnerAdapter(
                                HarshActivity.this, cityList);
                        two.setAdapter(twoAdapter);
                        // Attaching cityListener here continues the chain, so a new city list
                        // leads to an area request for the selected city.
                        two.setOnItemSelectedListener(cityListener);
                    }
                });
    }

    /**
     * A province selection stores the name in mh.sheng and reloads cities. The new city adapter in
     * turn reloads areas through cityListener.
     */
    AdapterView.OnItemSelectedListener provinceListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view,
                int i, long l) {
            // The item is a string taken from proviceList, so toString gives the same name that is
            // sent to the server.
            String provice = adapterView.getItemAtPosition(i).toString();
            // The province name is stored before the city request goes out. The city and area
            // names in the holder keep their old values until their spinners report again.
            mh.sheng = provice;
            getSecondData(provice);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    OnClickListener submitListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            getAdrMsg();
        }
    };

    /**
     * Sends the selected city as "strCity" and fills areaList from the array the server returns.
     * This is the last level of the chain.
     */
    private void getThreeData(String city) {
        areaList.clear();
        RequestParams params = new RequestParams();
        params.put("strCity", city);
        HttpUtils.getInstance().get(Constant.GETAREA, params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            JSONArray response) {
                        super.onSuccess(statusCode, headers, response);
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                areaList.add(response.get(i).toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        ThreeSpinnerAdapter threeAdapter = new ThreeSpinnerAdapter(
                                HarshActivity.this, areaList);
                        three.setAdapter(threeAdapter);
                        // areaListener only records the area name and starts no further request.
                        three.setOnItemSelectedListener(areaListener);
                    }
                });
    }

    OnItemSelectedListener cityListener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view,
                int i, long l) {
            // The city name is stored in mh.shi and becomes the second part of the submitted
            // address.
            String city = adapterView.getItemAtPosition(i).toString();
            mh.shi = city;
            getThreeData(city);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    OnItemSelectedListener areaListener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view,
                int i, long l) {
            // Reads from three directly. This listener is attached only to three, so three is the
            // same view as adapterView.
            String area = three.getItemAtPosition(i).toString();
            mh.xian = area;
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * 提交收货人、手机号和收货地址,兑换奖品
     */

    private void getAdrMsg() {
        // 获取地址,省市区以及详细地址
        add = mh.sheng + mh.shi + mh.xian + Address.getText().toString();

        // The address is a plain concatenation with no separators. For example "广东省" + "深圳市" +
        // "南山区" + "XX路1号" gives "广东省深圳市南山区XX路1号". A level that was never selected is still
        // empty and adds nothing.
        RequestParams params = new RequestParams();
        // The user id is taken from the receiver registered in onCreate and sent as text through
        // String.valueOf.
        params.put("userid", String.valueOf(mr.getUserId()));
        params.put("giftid", String.valueOf(giftId));
        params.put("name", linkName.getText().toString());
        // The phone number goes out under the key "dianhua".
        params.put("dianhua", telphone.getText().toString());
        params.put("address", add);

        // POSTs the redemption to Constant.REDEEM. The reply is handled as a JSON object.
        HttpUtils.getInstance().post(Constant.REDEEM, params,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            String responseString, Throwable throwable) {
                        // A failed request is only passed to the base handler, so the user sees no
                        // message.
                        super.onFailure(statusCode, headers, responseString,
                                throwable);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        System.out.println("________" + response);
                        // Only a "result" of "success" produces feedback. Any other result leaves
                        // the screen unchanged with no message.
                        if (JsonUtils.getString(response, "result").equals(
                                "success")) {
                            String msg = JsonUtils.getString(response, "Msg");
                            ToastUtil.showToast(mContext, msg);
                        }
                    }

                });
    }

    /**
     * Holds the selected province (sheng), city (shi) and area (xian) names. Each stays empty until
     * its spinner reports a selection.
     */
    private class MyHolder {
        private String sheng = "";
        private String shi = "";
        private String xian = "";
    }
}
