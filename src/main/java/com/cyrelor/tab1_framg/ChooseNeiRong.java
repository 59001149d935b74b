/*
 * On creation, requests the transport-mode list and shows it as a pick dialog built in the HTTP
 * success callback. mDataList is replaced by the parsed response, and the dialog labels come from
 * it in the same order, so a dialog index matches an mDataList position.
 */
package com.cyrelor.tab1_framg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;
import com.cyrelor.javabean.ModeOfTransportJavaBean;
import com.cyrelor.net.GsonUtils;
import com.cyrelor.net.HttpUtils;
import com.constant.Constant;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.yy.utils.LogUtils;
import com.yy.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Fetches transport modes from Constant.MODEOFTRANSPORT and shows a dialog listing their
 * TransportationTypeName values.
 */
public class ChooseNeiRong extends Activity {

    private Context sContext;
    private Intent intent;
    private String id;
    private RegionAdapter adapter;
    private ListView listView1;
    private List<ModeOfTransportJavaBean> mDataList = new ArrayList<ModeOfTransportJavaBean>();
    private String neirong;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chooseneirong);
        CaocaoApplication.mList.add(this);
        sContext = this;
        listView1 = (ListView)findViewById(R.id.listView1);
        // The request is asynchronous; the dialog appears only after a response with a body
        // arrives.
        loadTransportModes();
    }


    private void loadTransportModes() {
        HttpUtils.getInstance().get(Constant.MODEOFTRANSPORT, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                // Any request failure shows this toast, and no dialog is shown.
                ToastUtil.showToast(sContext, "数据解析错误");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                LogUtils.e("=================" + responseBody);
                if(responseBody != null){

                    String json = new String(responseBody);
                    // The body is parsed as a JSON array of ModeOfTransportJavaBean.
                    mDataList = GsonUtils.getInstance().fromJson(json,
                            new TypeToken<List<ModeOfTransportJavaBean>>() {
                            }.getType());
                    // strs[i] holds the name of mDataList.get(i), so the which index passed to the
                    // item listener maps directly back into mDataList.
                    String [] strs = new String[mDataList.size()];
                    for(int i = 0 ; i < mDataList.size(); i++){
                        strs[i] = mDataList.get(i).TransportationTypeName;
                    }
                    // Built with sContext, this activity, because a dialog needs an activity
                    // context.
                    AlertDialog.Builder builder = new AlertDialog.Builder(sContext);
                    builder.setItems(strs, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                        }
                    }).show();
                }
            }
        });
    }

}
