/*
 * Shows the current user's collected items and lets the user filter them by a time value. On open,
 * getData posts the user id to MYCOLLECT. The search button calls getdatas, which posts the id and
 * the text from edt_time to MYTIMECOLLECT. Both requests parse a Collect envelope, decode its Data
 * string into a List<Collects>, and replace the list view's adapter with a new CollectAdapter.
 * Failed requests are ignored without any message. The user-id receiver is registered before the
 * first request and unregistered in onDestroy.
 */
package com.cyrelor.tab4_framg;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;
import com.cyrelor.adapter.CollectAdapter;
import com.cyrelor.javabean.Collect;
import com.cyrelor.javabean.Collects;
import com.cyrelor.net.GsonUtils;
import com.cyrelor.net.HttpUtils;
import com.constant.Constant;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.utils.MyReceiver;

import java.util.List;

import org.apache.http.Header;

public class My_collectActivity extends Activity {

    private EditText timeEdit;
    private Button soBtn;
    private String time;
    private ListView lv;
    private ImageView iv_collect_back;
    /**
     * Replaced by each successful response, whether from the initial load or from a search.
     */
    private List<Collects> list;
    private Context context;
    /**
     * Registered in getBroadcast and unregistered in onDestroy; both requests read the user id
     * from it.
     */
    private MyReceiver mr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_collect);
        CaocaoApplication.mList.add(this);
        context = this;
        lv = (ListView) findViewById(R.id.my_collection);

        // Must run before getData, which reads mr; reversing these two calls would leave mr null
        // when getData uses it.
        getBroadcast();

        getData();
        timeEdit = (EditText) findViewById(R.id.edt_time);
        // This value is never sent; the click handler reads the field again, so the latest text is
        // used.
        time = timeEdit.getText().toString();
        soBtn = (Button) findViewById(R.id.btn_sosuo);
        soBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                time = timeEdit.getText().toString();
                getdatas(time);
            }
        });
        //收藏返回按钮
        iv_collect_back = (ImageView) findViewById(R.id.iv_back_my_coll);
        iv_collect_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getBroadcast() {
        mr = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cyrelor.getUserId");
        registerReceiver(mr, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mr);
    }

    /**
     * 获取我收藏的信息
     */
    private void getData() {
        RequestParams params = new RequestParams();
        // The key here is "Userid", while the search request sends "userid".
        params.put("Userid",mr.getUserId());
        HttpUtils.getInstance().post(Constant.MYCOLLECT, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                Collect mCollect = GsonUtils.getInstance().fromJson(json,Collect.class);
                // Only a "success" result replaces the list; any other result leaves the screen
                // unchanged.
                if(mCollect.result.equals("success")){
                    // Data is a nested JSON string decoded a second time. The TypeToken gives Gson
                    // the generic List<Collects> type.
                    list = GsonUtils.getInstance().fromJson(mCollect.Data,new TypeToken<List<Collects>>(){}.getType());
                    CollectAdapter tAdapter = new CollectAdapter(context,list);
                    lv.setAdapter(tAdapter);
                }
            }
            // Left empty, so a network failure keeps the current list and tells the user nothing.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    /**
     * 搜索按钮事件
     * @param time
     */
    private void getdatas(String time) {
        RequestParams params = new RequestParams();
        params.put("userid", mr.getUserId());
        // The time text is sent exactly as typed, with no format check; an empty field sends an
        // empty string.
        params.put("AddDateime", time);
        HttpUtils.getInstance().post(Constant.MYTIMECOLLECT, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                // Writes the raw reply to standard output.
                System.out.println("MYTIMECOLLECT"+json);
                Collect mCollect = GsonUtils.getInstance().fromJson(json,Collect.class);
                if(mCollect.result.equals("success")){
                    list = GsonUtils.getInstance().fromJson(mCollect.Data,new TypeToken<List<Collects>>(){}.getType());
                    // Installing a new adapter replaces everything shown before, so the search
                    // results take the place of the full list.
                    CollectAdapter tAdapter = new CollectAdapter(context,list);
                    lv.setAdapter(tAdapter);

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

        });

    }
}
