/*
 * "Me" tab fragment. onCreateView binds the profile header and menu rows to one onClick switch
 * that opens the matching activity. onActivityCreated registers a MyReceiver for the
 * "com.cyrelor.getUserId" broadcast, and onDestroyView unregisters it. Every onResume calls
 * getHead, which posts the receiver's user id to Constant.PERSON and fills in the name, user name,
 * avatar and verification label. Because onActivityCreated runs before onResume, mr already exists
 * when getHead reads it. Because getHead runs on every resume, changes made in the opened screens
 * show when the user returns.
 */
package com.cyrelor.tab4_framg;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrelor.R;
import com.cyrelor.lib.BaseFragment;
import com.cyrelor.net.HttpUtils;
import com.constant.Constant;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yy.utils.JsonUtils;
import com.yy.utils.MyReceiver;
import com.yy.utils.ToastUtil;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 第四谈我的界面
 */
public class Tab4_Personal_Center extends BaseFragment implements View.OnClickListener {
    private View view;
    private RelativeLayout rlOnclick;
    private TextView verifiedClik, tvCoin, tvCarSource,setUp,skydivingClub,tvTell,tvNamee,tvVeri;
    private ImageView iv;
    private LinearLayout ekt_item1, myOrder, myCollect, releaseManagement;
    private Context mContext;
    /**
     * Receiver whose getUserId supplies the id that getHead sends; it is created in
     * onActivityCreated and unregistered in onDestroyView.
     */
    private MyReceiver mr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tab4_personal_center, container, false);
        // mContext is the host activity, and the receiver is registered and unregistered on it.
        mContext = getActivity();
        rlOnclick = (RelativeLayout) view.findViewById(R.id.rl_click);
        rlOnclick.setOnClickListener(this);
        // verifiedClik and tvVeri below look up the same R.id.tv_verified view. The click listener
        // set here and the text and clickability that getHead sets all act on one view.
        verifiedClik = (TextView) view.findViewById(R.id.tv_verified);
        verifiedClik.setOnClickListener(this);
        ekt_item1 = (LinearLayout) view.findViewById(R.id.id_item1);
        ekt_item1.setOnClickListener(this);
        myOrder = (LinearLayout) view.findViewById(R.id.id_item2);
        myOrder.setOnClickListener(this);
        myCollect = (LinearLayout) view.findViewById(R.id.id_item3);
        myCollect.setOnClickListener(this);
        releaseManagement = (LinearLayout) view.findViewById(R.id.id_item4);
        releaseManagement.setOnClickListener(this);
        tvCoin = (TextView) view.findViewById(R.id.tv_item1);
        tvCoin.setOnClickListener(this);
        tvCarSource = (TextView) view.findViewById(R.id.tv_item2);
        tvCarSource.setOnClickListener(this);
        skydivingClub = (TextView) view.findViewById(R.id.tv_item3);
        skydivingClub.setOnClickListener(this);
        setUp = (TextView) view.findViewById(R.id.tv_item4);
        setUp.setOnClickListener(this);
        iv = (ImageView) view.findViewById(R.id.photo);
        tvNamee = (TextView) view.findViewById(R.id.my_tv_title);
        tvTell = (TextView) view.findViewById(R.id.my_tv_num);
        // The same view as verifiedClik. getHead changes its label, and for a verified user it
        // turns off clicks.
        tvVeri = (TextView) view.findViewById(R.id.tv_verified);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mr = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cyrelor.getUserId");
        // Listens only for the "com.cyrelor.getUserId" action.
        mContext.registerReceiver(mr, filter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here matches the fragment's view lifecycle, so the Context does not keep
        // the receiver after the view is gone.
        mContext.unregisterReceiver(mr);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each case opens one activity with no extras. The target screens load their own data.
        switch (id) {
            case R.id.rl_click:
                Intent irl = new Intent(getActivity(), PerInformation.class);
                startActivity(irl);
                break;
            case R.id.tv_verified:
                Intent i = new Intent(getActivity(), My_VerifiedActivity.class);
                startActivity(i);
                break;
            case R.id.id_item1:
                Intent in = new Intent(getActivity(), Account_BalanceActivity.class);
                startActivity(in);
                break;
            case R.id.id_item2:
                Intent im = new Intent(getActivity(), MyOrderActivity.class);
                startActivity(im);
                break;
            case R.id.id_item3:
                Intent item3 = new Intent(getActivity(), My_collectActivity.class);
                startActivity(item3);
                break;
            case R.id.id_item4:
                Intent item4 = new Intent(getActivity(), My_ReleaseActivity.class);
                startActivity(item4);
                break;
            case R.id.tv_item1:
                Intent tv1 = new Intent(getActivity(), CoinActivity.class);
                startActivity(tv1);
                break;
            case R.id.tv_item2:
                Intent tv2 = new Intent(getActivity(), My_vehicleActivity.class);
                startActivity(tv2);
                break;
            case R.id.tv_item3:
                // The tv_item3 row opens no screen; it only shows the "开发中。。。" toast.
                ToastUtil.showToast(getActivity(), "开发中。。。");
                break;
            case R.id.tv_item4:
                Intent tv4 = new Intent(getActivity(), ShezhiActivity.class);
                startActivity(tv4);
                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the header on every resume, for example after returning from PerInformation or
        // My_VerifiedActivity.
        getHead();
    }
    /**
     * 获取信息
     */
    private void getHead(){
        RequestParams params = new RequestParams();
        // The user id comes from the receiver, not from preferences.
        params.put("UserId", mr.getUserId());
        HttpUtils.getInstance().post(Constant.PERSON, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Prints the raw JSON reply to standard output.
                System.out.println("============"+response.toString());
                // Views change only when "result" is "success". A failed request has no handler
                // here, so the header keeps its previous values.
                if (JsonUtils.getString(response, "result").equals("success")) {
                    String state = JsonUtils.getSecondJsonString(response, "Data", "State");
                    tvNamee.setText(JsonUtils.getSecondJsonString(response, "Data", "RegName"));
                    tvTell.setText(JsonUtils.getSecondJsonString(response, "Data", "UserName"));
                    // ImageLoader loads the Data.Avatar URL into the photo view asynchronously.
                    ImageLoader.getInstance().displayImage(JsonUtils.getSecondJsonString(response, "Data", "Avatar"), iv);
                    // State "0" shows "实名认证", and the view stays clickable, so a tap opens
                    // My_VerifiedActivity. Any other value, such as "1", shows "已认证" and turns off
                    // clicks on that view.
                    if(state.equals("0")){
                        tvVeri.setText("实名认证");
                    }else{
                        tvVeri.setText("已认证");
                        tvVeri.setClickable(false);
                    }

                }
            }
        });
    }
}
