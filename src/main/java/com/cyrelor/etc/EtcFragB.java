/*
 * Shows two collapsible input panels, one for a personal vehicle and one for a company vehicle,
 * and posts the submitted panel's fields to a server endpoint with klx set to "B". onCreateView
 * inflates the layout, and initView wires every view and registers a broadcast receiver that both
 * submissions read the user id from. onDestroyView unregisters that receiver, so registration and
 * removal follow the view's lifetime. Taps on the two title texts toggle which panel is visible.
 * The two buttons run field validation, then an asynchronous POST through HttpUtils whose reply
 * either closes the hosting activity or only shows the server message.
 */
package com.cyrelor.etc;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrelor.R;
import com.cyrelor.net.HttpUtils;
import com.constant.Constant;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.utils.JsonUtils;
import com.yy.utils.MyReceiver;
import com.yy.utils.ToastUtil;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * ETC card (type B) application form for a personal or a company vehicle.
 */
public class EtcFragB extends Fragment implements View.OnClickListener {
    /**
     * CarCode, CarName and CarPhone are the personal panel's inputs, read by getData; the other
     * five belong to the company panel and are read by getData2.
     */
    private EditText CarCode, CarName, CarPhone, chehao, dw, jbrxm, frxm, jbrdh;
    private Button button_geren, button_gongsi;
    private LinearLayout person_ll, public_ll;
    private TextView person_car, public_car;
    /**
     * Both start false, so each panel keeps the visibility the layout gives it until its title is
     * tapped.
     */
    private boolean is_person_car = false;
    private boolean is_public_car = false;
    private View v;
    private MyReceiver mr;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself; v must
        // be set before initView, which looks up every child through it.
        v = inflater.inflate(R.layout.fragment_etc_b, container, false);
        initView();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registerReceiver call in initView, which runs once per onCreateView, so each
        // created view unregisters the receiver it registered.
        getActivity().unregisterReceiver(mr);
    }

    /**
     * mr is registered for "com.cyrelor.getUserId" before either form can be submitted, because
     * both posts read userid from it.
     */
    private void initView() {
        mr = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cyrelor.getUserId");
        getActivity().registerReceiver(mr, filter);

        CarCode = (EditText) v.findViewById(R.id.car_numbers);
        CarName = (EditText) v.findViewById(R.id.car_name);
        CarPhone = (EditText) v.findViewById(R.id.car_phone);
        chehao = (EditText) v.findViewById(R.id.public_numbers);
        dw = (EditText) v.findViewById(R.id.public_danwei);
        jbrxm = (EditText) v.findViewById(R.id.public_name_two);
        frxm = (EditText) v.findViewById(R.id.public_name);
        jbrdh = (EditText) v.findViewById(R.id.public_phone);
        button_geren = (Button) v.findViewById(R.id.Button);
        button_geren.setOnClickListener(this);
        button_gongsi = (Button) v.findViewById(R.id.ButtonTwo);
        button_gongsi.setOnClickListener(this);
        person_car = (TextView) v.findViewById(R.id.person_car);
        person_ll = (LinearLayout) v.findViewById(R.id.etc_linear_person);
        public_ll = (LinearLayout) v.findViewById(R.id.etc_linear_public);
        public_car = (TextView) v.findViewById(R.id.public_car);
        person_car.setOnClickListener(this);
        public_car.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The parameter v shadows the field v, so here it is the tapped view, not the inflated
        // root.
        int Id = v.getId();
        // A title tap flips only its own flag: from false it shows its panel and hides the other,
        // from true it hides both. For example, a first tap on person_car sets is_person_car true
        // and shows person_ll, and a second tap hides both panels.
        if (Id == R.id.person_car) {
            if (is_person_car) {
                is_person_car = false;
                person_ll.setVisibility(View.GONE);
                public_ll.setVisibility(View.GONE);
            } else {
                is_person_car = true;
                person_ll.setVisibility(View.VISIBLE);
                public_ll.setVisibility(View.GONE);
            }
        } else if (Id == R.id.public_car) {
            if (is_public_car) {
                is_public_car = false;
                person_ll.setVisibility(View.GONE);
                public_ll.setVisibility(View.GONE);
            } else {
                is_public_car = true;
                person_ll.setVisibility(View.GONE);
                public_ll.setVisibility(View.VISIBLE);
            }
        }
        // This is a separate if rather than an else-if, but title ids never equal the button ids,
        // so at most one of the two chains acts per tap.
        if (Id == R.id.Button) {
            getData();
        } else if (Id == R.id.ButtonTwo) {
            getData2();
        }
    }

    private void getData2() {
        // Fields are checked in this order and only the first empty one gets a toast, with no
        // request sent. For example, with chehao and dw filled but jbrxm empty, only the jbrxm
        // prompt appears. isEmpty rejects only zero-length text, so input of just spaces passes.
        if (chehao.getText().toString().isEmpty()) {
            ToastUtil.showToast(getActivity(), "填写车牌号码");
        } else if (dw.getText().toString().isEmpty()) {
            ToastUtil.showToast(getActivity(), "填写单位");
        } else if (jbrxm.getText().toString().isEmpty()) {
            ToastUtil.showToast(getActivity(), "填写经办人姓名");
        } else if (jbrdh.getText().toString().isEmpty()) {
            ToastUtil.showToast(getActivity(), "填写经办人电话");
        } else if (frxm.getText().toString().isEmpty()) {
            ToastUtil.showToast(getActivity(), "填写法人姓名");
        } else {
            // Both panels send klx as "B"; they differ in endpoint and in the remaining keys.
            RequestParams params = new RequestParams();
            params.put("chehao", chehao.getText().toString());
            params.put("dw", dw.getText().toString());
            params.put("userid", mr.getUserId());
            params.put("klx", "B");
            params.put("jbrxm", jbrxm.getText().toString());
            params.put("jbrdh", jbrdh.getText().toString());
            params.put("frxm", frxm.getText().toString());
            // The post is asynchronous, so onSuccess may run after the user has left this screen;
            // only a JSONObject reply body is handled here, and no failure callback is overridden.
            HttpUtils.getInstance().post(Constant.GSInsertETC, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    // getActivity() returns null once the fragment is detached, and every line
                    // below needs the activity for a toast or for finish.
                    if (getActivity() == null) return;
                    // Only an exact "true" closes the hosting activity after the toast; "false"
                    // and any other result show Msg and leave the form open for another try.
                    if (JsonUtils.getString(response, "result").equals("true")) {
                        ToastUtil.showToast(getActivity(), JsonUtils.getString(response, "Msg"));
                        getActivity().finish();
                    } else if (JsonUtils.getString(response, "result").equals("false")) {
                        ToastUtil.showToast(getActivity(), JsonUtils.getString(response, "Msg"));
                    } else {
                        ToastUtil.showToast(getActivity(), JsonUtils.getString(response, "Msg"));
                    }
                }
            });
        }
    }

    private void getData() {

        // Same pattern as getData2 for the three personal fields: the first empty field, checked
        // in the order CarCode, CarName, CarPhone, gets its toast and nothing is posted.
        if (CarCode.getText().toString().isEmpty()) {
            ToastUtil.showToast(getActivity(), "填写车牌号码");
        } else if (CarName.getText().toString().isEmpty()) {
            ToastUtil.showToast(getActivity(), "填写车主姓名");
        } else if (CarPhone.getText().toString().isEmpty()) {
            ToastUtil.showToast(getActivity(), "填写联系电话");
        } else {
            RequestParams params = new RequestParams();
            params.put("chehao", CarCode.getText().toString());
            params.put("czxm", CarName.getText().toString());
            params.put("userid", mr.getUserId());
            params.put("dh", CarPhone.getText().toString());
            params.put("klx", "B");
            // Personal submissions go to Constant.GRInsertETC with the keys chehao, czxm, userid,
            // dh and klx, while getData2 posts to Constant.GSInsertETC.
            HttpUtils.getInstance().post(Constant.GRInsertETC, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    if (getActivity() == null) return;
                    if (JsonUtils.getString(response, "result").equals("true")) {
                        ToastUtil.showToast(getActivity(), JsonUtils.getString(response, "Msg"));
                        getActivity().finish();
                    } else if (JsonUtils.getString(response, "result").equals("false")) {
                        ToastUtil.showToast(getActivity(), JsonUtils.getString(response, "Msg"));
                    } else {
                        ToastUtil.showToast(getActivity(), JsonUtils.getString(response, "Msg"));
                    }
                }
            });
        }

    }
}
