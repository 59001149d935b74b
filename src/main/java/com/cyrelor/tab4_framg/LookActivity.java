/*
 * Shows the details of one vehicle route, identified by the "CarLineId" extra. onCreate binds the
 * views, hides the collect view and the ll_gone layout, then calls getData. getData posts the id
 * to Constant.CarsMessage and, when "result" is "success", copies fields from the reply's "Data"
 * member into the text views.
 */
package com.cyrelor.tab4_framg;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;
import com.cyrelor.net.HttpUtils;
import com.constant.Constant;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.utils.JsonUtils;

import org.apache.http.Header;
import org.json.JSONObject;

public class LookActivity extends Activity {

    private RadioGroup rg;
    private ImageView imgBk;
    /**
     * Only some of these views are found in the layout. The rest are set up in onCreate as one
     * shared view that is never placed on screen.
     */
    private TextView startAddr, endAddr, wayAddr, releaseTime, stratTime,
            Explain, CarCode, CarLength, CarLoad, CarType, CarStatus,
            LinkPerson, DrivingCode, LinkCode, LinkMan, LinkNum;
    private Context mContext;
    private TextView collect;
    private LinearLayout llGone;
    /**
     * The route id read from the intent and sent as the "CarLineId" request parameter.
     */
    private int CarLineId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_source_details);
        CaocaoApplication.mList.add(this);
        mContext = this;
        // Bundle.getInt yields 0 when the extra is absent, so the request is sent for route 0.
        CarLineId = getIntent().getExtras().getInt("CarLineId");
        startAddr = (TextView) findViewById(R.id.details_start);
        endAddr = (TextView) findViewById(R.id.details_end);
        stratTime = (TextView) findViewById(R.id.details_departuretime);
        Explain = (TextView) findViewById(R.id.details_otherinstructions);
        LinkPerson = (TextView) findViewById(R.id.details_contactperson);
        LinkCode = (TextView) findViewById(R.id.details_contactphone);
        LinkMan = (TextView) findViewById(R.id.details_LinkMan);
        LinkNum = (TextView) findViewById(R.id.details_LinkTel);
        // The layout has no view for these fields; they are filled off screen.
        wayAddr = releaseTime = CarCode = CarLength = CarLoad = CarType = CarStatus = DrivingCode = new TextView(this);
        collect = (TextView) findViewById(R.id.showCang);
        imgBk = (ImageView) findViewById(R.id.back);
        // The collect view and the ll_gone layout are hidden when the screen is created and never
        // shown again here.
        collect.setVisibility(View.GONE);
        llGone = (LinearLayout) findViewById(R.id.ll_gone);
        llGone.setVisibility(View.GONE);

        imgBk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        getData();
    }

    private void getData() {
        RequestParams params = new RequestParams();
        // The id is sent as an int through RequestParams' int overload.
        params.put("CarLineId", CarLineId);
        HttpUtils.getInstance().post(Constant.CarsMessage, params,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        // Only a "result" of "success" fills the views. Any other reply leaves the
                        // layout's default texts in place.
                        if (JsonUtils.getString(response, "result").equals(
                                "success")) {
                            // Each field is read with getSecondJsonString, which is given the
                            // response, the "Data" key and the field name.
                            startAddr.setText(JsonUtils
                                    .getSecondJsonString(response, "Data",
                                            "FromArea"));
                            endAddr.setText(JsonUtils.getSecondJsonString(
                                    response, "Data", "ToArea"));
                            wayAddr.setText(JsonUtils.getSecondJsonString(
                                    response, "Data", "PassArea"));
                            releaseTime.setText(JsonUtils.getSecondJsonString(
                                    response, "Data", "AddTime"));
                            stratTime.setText(JsonUtils.getSecondJsonString(
                                    response, "Data", "StartTime"));
                            Explain.setText(JsonUtils.getSecondJsonString(
                                    response, "Data", "Explain"));
                            CarCode.setText(JsonUtils.getSecondJsonString(
                                    response, "Data", "CarNum"));
                            CarLength.setText(JsonUtils.getSecondJsonString(
                                    response, "Data", "CarLength"));
                            CarLoad.setText(JsonUtils.getSecondJsonString(
                                    response, "Data", "Loads"));
                            CarType.setText(JsonUtils.getSecondJsonString(
                                    response, "Data", "CarTypeId"));
                            CarStatus.setText(JsonUtils.getSecondJsonString(
                                    response, "Data", "CarStateId"));

                            // "LinkMan" is written both to LinkPerson here and to LinkMan below,
                            // and "LinkTel" is written both to LinkCode and to LinkNum. Each pair
                            // therefore shows the same text.
                            LinkPerson.setText(JsonUtils.getSecondJsonString(
                                    response, "Data", "LinkMan"));
                            LinkCode.setText(JsonUtils.getSecondJsonString(
                                    response, "Data", "LinkTel"));
                            DrivingCode.setText(JsonUtils.getSecondJsonString(
                                    response, "Data", "DrivingNum"));
                            LinkMan.setText(JsonUtils.getSecondJsonString(
                                    response, "Data", "LinkMan"));
                            LinkNum.setText(JsonUtils.getSecondJsonString(
                                    response, "Data", "LinkTel"));

                        }
                    }

                    // This overload receives a JSON error body. It only delegates, so a failed
                    // request leaves the views unchanged with no message shown.
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                    }
                });
    }

}
