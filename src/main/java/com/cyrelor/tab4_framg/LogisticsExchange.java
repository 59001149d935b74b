/*
 * Shows the gifts that can be redeemed with logistics currency. onCreate binds the list view and
 * the back button, then calls getGift. getGift posts to Constant.GIFT and, when "result" is
 * "success", turns each element of the "Data" array into a GiftClass. It appends these to list and
 * then binds them through a new ExchangeAdapter.
 */
package com.cyrelor.tab4_framg;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;
import com.cyrelor.adapter.ExchangeAdapter;
import com.cyrelor.adapter.GiftClass;
import com.cyrelor.net.HttpUtils;
import com.constant.Constant;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.yy.utils.JsonUtils;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class LogisticsExchange extends Activity {

    private ListView mListView;
    /**
     * The list is never cleared, so every successful getGift call appends to the entries already
     * there. onCreate calls it once.
     */
    private ArrayList<GiftClass> list = new ArrayList<GiftClass>();
    private ExchangeAdapter adapter;
    private Context mContext;

    private ImageView ivBack_exchang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logistics_exchange);
        CaocaoApplication.mList.add(this);
        mContext = this;

        mListView = (ListView) findViewById(R.id.exchange_list);

        ivBack_exchang = (ImageView) findViewById(R.id.exchange_back);
        ivBack_exchang.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getGift();
    }

    /**
     * 获取物流币兑换奖品
     */
    private void getGift() {
        // The request is a POST with no parameters, and the reply is handled as a JSON object.
        HttpUtils.getInstance().post(Constant.GIFT,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            String responseString, Throwable throwable) {
                        // On failure the handler only delegates to the base class, so the list
                        // stays empty and no message is shown.
                        super.onFailure(statusCode, headers, responseString,
                                throwable);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            JSONObject response) {
                        super.onSuccess(statusCode, headers, response);

                        System.out.println("+++++++++" + response);
                        if (JsonUtils.getString(response, "result").equals(
                                "success")) {
                            JSONArray array = JsonUtils.getJSONArray(response,
                                    "Data");
                            for (int i = 0; i < array.length(); i++) {
                                GiftClass gc = new GiftClass();
                                // Id, State and LogisticsCurrency come back as strings and are
                                // parsed with Integer.valueOf. For example "12" becomes 12, while
                                // a non-numeric value throws NumberFormatException inside the
                                // callback.
                                gc.setId(Integer.valueOf(JsonUtils.getJsonArrayString(
                                        array, i, "Id")));
                                gc.setState(Integer.valueOf(JsonUtils.getJsonArrayString(
                                        array, i, "State")));
                                // Name, Pic and AddTime are stored as strings without conversion.
                                gc.setName(JsonUtils.getJsonArrayString(array,
                                        i, "Name"));
                                gc.setPic(JsonUtils.getJsonArrayString(array, i,
                                        "Pic"));
                                gc.setLogisticsCurrency(Integer
                                        .valueOf(JsonUtils.getJsonArrayString(
                                                array, i, "LogisticsCurrency")));
                                gc.setAddTime(JsonUtils.getJsonArrayString(
                                        array, i, "AddTime"));
                                list.add(gc);
                            }

                            // The adapter is built only after the loop, so it receives the full
                            // list in one step.
                            adapter = new ExchangeAdapter(mContext, list);
                            adapter.notifyDataSetChanged();
                            mListView.setAdapter(adapter);

                        }

                    }
                });
    }
}
