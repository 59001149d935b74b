/*
 * Lists a user's friend groups. It reads the "myuserid" extra, posts it to Constant.GetUFriend,
 * and on a "success" result turns the Data JSON into GetHaoYou items shown through HaoYouAdapter.
 * Any other result, and network failures, are shown as toasts.
 */
package com.cyrelor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.cyrelor.adapter.HaoYouAdapter;
import com.cyrelor.javabean.BaseInfo;
import com.cyrelor.javabean.GetHaoYou;
import com.cyrelor.net.GsonUtils;
import com.cyrelor.net.HttpUtils;
import com.constant.Constant;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.utils.NoScrollListView;
import com.yy.utils.ToastUtil;

import java.util.List;

import org.apache.http.Header;

public class ManagerGroupActivity extends Activity{

    private int UserId;
    private NoScrollListView lv;
    private List<GetHaoYou> GroupList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_group);
        CaocaoApplication.mList.add(this);
        initView();
        getData();
    }

    private void initView() {
        // The activity must be started with extras; if the "myuserid" key is missing, getInt
        // returns 0 and that id is sent.
        UserId = getIntent().getExtras().getInt("myuserid");
        lv = (NoScrollListView) findViewById(R.id.managergroup_lv);
    }

    private void getData() {
        RequestParams params = new RequestParams();
        params.put("UserId",UserId);
        HttpUtils.getInstance().post(Constant.GetUFriend, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                BaseInfo base = GsonUtils.getInstance().fromJson(s, BaseInfo.class);
                // This endpoint signals success with "success", unlike the "true" that
                // LoginActivity checks.
                if (base.result.equals("success")){
                    // The TypeToken keeps the List<GetHaoYou> element type, which a plain class
                    // literal cannot express.
                    GroupList = GsonUtils.getInstance().fromJson(base.Data, new TypeToken<List<GetHaoYou>>() {}.getType());
                    if (GroupList!=null){
                        HaoYouAdapter haoYouAdapter = new HaoYouAdapter(ManagerGroupActivity.this,GroupList,UserId);
                        lv.setAdapter(haoYouAdapter);
                        // The adapter is set first and then removed when Msg reports no data, so
                        // that reply leaves the list empty.
                        if ("没有数据！".equals(base.Msg)) {
                            ToastUtil.showToast(ManagerGroupActivity.this, base.Msg);
                            lv.setAdapter(null);
                        }
                    }
                }else {
                    ToastUtil.showToast(ManagerGroupActivity.this, base.Msg);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtil.showToast(ManagerGroupActivity.this, "检查网络");
            }
        });
    }

    /**
     * Public with a single View parameter so a layout onClick can call it; it just closes this
     * screen.
     */
    public void OnBack(View v){
        finish();
    }
}
