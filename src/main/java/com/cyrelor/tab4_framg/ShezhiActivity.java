/*
 * Settings screen. onCreate routes back, about, service-terms and check-update taps to one onClick
 * switch, and restores a checkbox from the preference key "isChecked". About and service terms
 * both open ContentActivity and pick the content through an "id" extra of 1 or 2. ExitButton asks
 * for confirmation, then clears the stored user id and tokens before calling
 * CaocaoApplication.exit(). CheckVer fetches version data from Constant.CHECKVERSION and, when the
 * result is "success", passes it to UpdateManger.
 */
package com.cyrelor.tab4_framg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;
import com.cyrelor.net.HttpUtils;
import com.constant.Constant;
import com.constant.UpdateManger;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.yy.utils.JsonUtils;
import com.yy.utils.SPUtils;
import com.yy.utils.ToastUtil;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 设置的点击事件
 * 设置用户退出
 */
public class ShezhiActivity extends Activity implements View.OnClickListener {
    private Button exitBut;
    private ImageView iv_back;
    private TextView serviceTerms,aboutUs,checkUpdate,listenSingle;
    private Context mContext;
    private CheckBox rig1;
    private Boolean choose = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CaocaoApplication.mList.add(this);
        setContentView(R.layout.shezhi);
        mContext = this;
        iv_back = (ImageView) findViewById(R.id.iv_back_shezhii);
        iv_back.setOnClickListener(this);

        serviceTerms = (TextView) findViewById(R.id.id_service);
        serviceTerms.setOnClickListener(this);

        aboutUs = (TextView) findViewById(R.id.id_about_we);
        aboutUs.setOnClickListener(this);

        checkUpdate = (TextView) findViewById(R.id.id_check_updates);
        checkUpdate.setOnClickListener(this);

        rig1 = (CheckBox) findViewById(R.id.rig1);
        // The saved state is applied before the listener is attached, so this setChecked call does
        // not fire onCheckedChanged and write the same value back.
        Boolean isChecked = SPUtils.getBoolean(mContext, "isChecked");
        rig1.setChecked(isChecked);
        rig1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Every toggle is written to preferences at once, so the next time the screen
                    // opens it restores the latest choice.
                    SPUtils.putBoolean(mContext, "isChecked", isChecked);
            }
        });
        exitBut = (Button) findViewById(R.id.set_up_exit);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.iv_back_shezhii:
                finish();
                break;
            case R.id.id_about_we:
                // ContentActivity serves both pages; the extra "id" selects them, 1 for about and
                // 2 for service terms in the case below.
                Intent i = new Intent(this, ContentActivity.class);
                i.putExtra("id", 1);
                startActivity(i);
                break;
            case R.id.id_service:
                Intent in = new Intent(this, ContentActivity.class);
                in.putExtra("id", 2);
                startActivity(in);
                break;
            // The update check runs only when the user taps this row.
            case R.id.id_check_updates:
                CheckVer();
                break;
        }
    }
    /**
     * 点击退出
     *
     * @param view
     */
    public void ExitButton(View view) {
        new AlertDialog.Builder(this)
                .setTitle("确认退出吗？")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The user id and tokens are overwritten with null before the app
                                // exits, which ends the stored login.
                                SPUtils.putString(mContext, "my_userid", null);
                                SPUtils.putString(mContext, "tokens", null);
                                CaocaoApplication.exit();
                            }
                        })
                .setNegativeButton("返回", null)
                .show();
    }
    //版本更新
    public void CheckVer(){
        // Sends a plain GET with no parameters; the reply is handled asynchronously in the
        // callbacks below.
        HttpUtils.getInstance().get(Constant.CHECKVERSION, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // On this failure callback the user sees only the network-check toast, and no
                // update flow starts.
                ToastUtil.showToast(mContext, "检查网络");
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Version data is read only when "result" is "success"; any other result ends the
                // check silently.
                if(JsonUtils.getString(response, "result").equals("success")){
                    String Version = JsonUtils.getSecondJsonString(response, "Data", "Version");
                    String mUrl = JsonUtils.getSecondJsonString(response, "Data", "AppUrl");
                    String AppName = JsonUtils.getSecondJsonString(response, "Data", "AppName");
                    // Constructing UpdateManger is the only action taken with the version and
                    // download URL. The context, version, AppUrl and the name "cyrelor" go
                    // straight into its constructor.
                    UpdateManger manger = new UpdateManger(mContext, Version, mUrl, "cyrelor");
                }
            }
        });
    }
}
