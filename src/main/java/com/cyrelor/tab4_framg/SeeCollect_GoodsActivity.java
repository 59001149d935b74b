/*
 * Shows the details of one saved goods listing. onCreate inflates the shared goods-detail layout,
 * adds this activity to CaocaoApplication.mList, binds the views in initView and then calls
 * getData. initView reads the goods id from the launching intent, and getData sends that id to
 * Constant.GOODSDETAIL. When the reply's result is "success", getData copies each field of the
 * reply's "Data" object into its TextView. A failed request only shows a toast, and any other
 * result leaves the views as the layout set them.
 */
package com.cyrelor.tab4_framg;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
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
import com.yy.utils.ToastUtil;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 已收藏  货源详情页面
 */
public class SeeCollect_GoodsActivity extends Activity {
    /**
     * Holds this activity so the anonymous response handler can pass a Context to ToastUtil.
     */
    private Context mContext;
    private ImageView imgBk;
    private TextView collect, mStart, mEnd, mWeight, mVolume, mLinkMan, mGoodsName, mGoodsType, mAttention, mTel, mDeadLine, mExplain;
    private RadioGroup rg;
    private LinearLayout llGone;
    /**
     * Goods id taken from the intent's "goodsId" extra; it is the only parameter getData sends, so
     * a launch without that extra sends a null id.
     */
    private String gId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.source_of_goodsdtail);
        // Registers this activity in the list kept by CaocaoApplication, the same list the
        // settings screen's exit path goes through.
        CaocaoApplication.mList.add(this);
        // initView must run first, because it sets gId and the TextView fields that getData and
        // its callback use.
        initView();
        getData();
    }
    private void initView() {
        mContext = this;
        gId = getIntent().getStringExtra("goodsId");
        imgBk = (ImageView) findViewById(R.id.back);
        imgBk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SeeCollect_GoodsActivity.this.finish();
            }
        });
        mStart = (TextView) findViewById(R.id.details_start);
        mEnd = (TextView) findViewById(R.id.details_end);
        mWeight = (TextView) findViewById(R.id.weight_way);
        mVolume = (TextView) findViewById(R.id.id_volume_txt);
        mLinkMan = (TextView) findViewById(R.id.id_linkman_txt);
        mGoodsName = (TextView) findViewById(R.id.id_goodsname);
        mGoodsType = (TextView) findViewById(R.id.id_goodstype);
        mAttention = (TextView) findViewById(R.id.id_attention);
        mTel = (TextView) findViewById(R.id.id_tel);
        mDeadLine = (TextView) findViewById(R.id.id_deadline_txt);
        mExplain = (TextView) findViewById(R.id.id_explain_txt);
        collect = (TextView) findViewById(R.id.collect);
        // This page hides the layout's collect control and the ll_gone block, so neither shows
        // when a saved listing is viewed.
        collect.setVisibility(View.GONE);
        llGone = (LinearLayout) findViewById(R.id.ll_gone);
        llGone.setVisibility(View.GONE);
    }
    public void getData(){
        RequestParams params = new RequestParams();
        params.put("goodsId", gId);
        // The post is asynchronous and getData returns at once. The views are filled only later,
        // inside onSuccess.
        HttpUtils.getInstance().post(Constant.GOODSDETAIL, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // On failure only the network-check toast appears; the detail fields keep their
                // layout text.
                ToastUtil.showToast(mContext, "检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Fields are filled only when the top-level "result" equals "success". Each call
                // reads one key inside "Data"; for example, Data.FromArea goes to mStart and
                // Data.LinkTel goes to mTel.
                if(JsonUtils.getString(response, "result").equals("success")){
                        mStart.setText(JsonUtils.getSecondJsonString(response, "Data", "FromArea"));
                        mEnd.setText(JsonUtils.getSecondJsonString(response, "Data", "ToArea"));
                        mWeight.setText(JsonUtils.getSecondJsonString(response, "Data", "GoodsWeight"));
                        mVolume.setText(JsonUtils.getSecondJsonString(response, "Data", "Volume"));
                        mLinkMan.setText(JsonUtils.getSecondJsonString(response, "Data", "LinkMan"));
                        mGoodsName.setText(JsonUtils.getSecondJsonString(response, "Data", "GoodsName"));
                        mGoodsType.setText(JsonUtils.getSecondJsonString(response, "Data", "GoodsTypeName"));
                        mAttention.setText(JsonUtils.getSecondJsonString(response, "Data", "Attention"));
                        mTel.setText(JsonUtils.getSecondJsonString(response, "Data", "LinkTel"));
                        mDeadLine.setText(JsonUtils.getSecondJsonString(response, "Data", "DeadLine"));
                        mExplain.setText(JsonUtils.getSecondJsonString(response, "Data", "Explain"));
                 }
            }
        });
    }
}
