/*
 * Loads the current user's published items from the server and shows them in a list. onCreate runs
 * initView, which registers a MyReceiver through getBroadcast, and then getData, which reads the
 * user id from that receiver and posts it. A successful reply is parsed twice: first as a Collect
 * envelope, then its Data string as a List<My_Release> that is bound through a new My_fabuAdapter.
 * The receiver is registered once in onCreate and removed in onDestroy.
 */
package com.cyrelor.tab4_framg;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;
import com.cyrelor.adapter.My_fabuAdapter;
import com.cyrelor.javabean.Collect;
import com.cyrelor.javabean.My_Release;
import com.cyrelor.net.GsonUtils;
import com.cyrelor.net.HttpUtils;
import com.constant.Constant;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.utils.MyReceiver;
import com.yy.utils.ToastUtil;

import java.util.List;

import org.apache.http.Header;

public class My_ReleaseActivity extends Activity {
    private ListView lv;
    private Context mContext;
    private List<My_Release> list;
    private My_fabuAdapter tAdapter;
    private ImageView img;
    /**
     * Created and registered in getBroadcast and unregistered in onDestroy; getData also reads the
     * user id from it.
     */
    private MyReceiver mr;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call that initView always makes during onCreate, so the
        // receiver is registered by the time this runs.
        unregisterReceiver(mr);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_release);
        // Adds this activity to the application's shared static list.
        CaocaoApplication.mList.add(this);
        initView();
        // Must come after initView, because getData reads mr, and mr is only created in
        // getBroadcast, which initView calls.
        getData();
    }

    private void initView() {
        mContext =this;
        getBroadcast();
        lv = (ListView) findViewById(R.id.id_release);
        img = (ImageView) findViewById(R.id.iv_back_my_fabu);
        img.setOnClickListener(new View.OnClickListener() {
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

    private void getData() {
        RequestParams params = new RequestParams();
        params.put("Userid", mr.getUserId() );
        HttpUtils.getInstance().post(Constant.MANGERFABU, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);

                Collect base = GsonUtils.getInstance().fromJson(json, Collect.class);
                // Only a result of "success" fills the list; any other result leaves the list and
                // adapter as they were and shows nothing.
                if (base.result.equals("success")) {
                    // Data carries a second JSON document, so it is parsed again. A TypeToken
                    // supplies the generic List<My_Release> type, which a plain class literal
                    // cannot express.
                    list = GsonUtils.getInstance().fromJson(base.Data, new TypeToken<List<My_Release>>() {
                    }.getType());
                    // A new adapter is built and set on each success instead of updating an
                    // existing one.
                    tAdapter = new My_fabuAdapter(mContext, list);
                    lv.setAdapter(tAdapter);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On a failed request the list keeps whatever it showed before, and a toast asks
                // the user to check the network.
                ToastUtil.showToast(mContext, "检查网络");
            }
        });
    }
}
