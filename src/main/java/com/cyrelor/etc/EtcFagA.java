/*
 * ETC card application form with two collapsible sections, one for a private car and one for a
 * company car, each with its own submit button. Header taps toggle which section is visible, and
 * the two buttons route to getData or getData2. Each of these validates its section and posts to
 * its own endpoint with a user id read from a MyReceiver. That receiver is registered on the host
 * activity in onCreateView and unregistered in onDestroyView. A JSON reply with result "true"
 * finishes the hosting activity.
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

public class EtcFagA extends Fragment implements View.OnClickListener{


    private TextView person_car,public_car;
    private LinearLayout person_ll,public_ll;
    private Button button_commany,button_person;

    /**
     * Each flag records only whether its own header last opened its section; the two are not reset
     * by each other's taps.
     */
    private boolean is_person_car=false;
    private boolean is_public_car=false;
    private EditText CarCode,CarName,CarPhone,jbrxm,chehao,dw,frxm,jbrdh;

    private View v;

    /**
     * Supplies the user id for both requests; valid only between onCreateView and onDestroyView,
     * when it is registered.
     */
    private MyReceiver mr;

    public EtcFagA() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.v=inflater.inflate(R.layout.fragment_etc_a, container, false);
        this.initView();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the registration in initView; the host activity reuses this fragment across tab
        // switches, so the pair runs once per switch.
        this.getActivity().unregisterReceiver(this.mr);
    }

    private void initView() {

        this.mr = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cyrelor.getUserId");
        // Registered before the views are wired so a submit can never reach mr before it exists.
        this.getActivity().registerReceiver(this.mr, filter);

        this.CarCode=(EditText)this.v.findViewById(R.id.car_numbers);
        this.CarName = (EditText) this.v.findViewById(R.id.car_name);
        this.CarPhone=(EditText)this.v.findViewById(R.id.car_phone);

        this.chehao=(EditText)this.v.findViewById(R.id.public_numbers);
        this.dw=(EditText)this.v.findViewById(R.id.public_danwei);
        this.jbrxm=(EditText)this.v.findViewById(R.id.public_name_two);
        this.frxm=(EditText)this.v.findViewById(R.id.public_name);
        this.jbrdh=(EditText)this.v.findViewById(R.id.public_phone);


        this.person_car = (TextView) this.v.findViewById(R.id.person_car);
        this.person_ll = (LinearLayout) this.v.findViewById(R.id.etc_linear_person);
        this.public_ll = (LinearLayout) this.v.findViewById(R.id.etc_linear_public);
        this.public_car = (TextView) this.v.findViewById(R.id.public_car);

        this.person_car.setOnClickListener(this);
        this.public_car.setOnClickListener(this);
        this.button_person = (Button) this.v.findViewById(R.id.Button_person);
        this.button_person.setOnClickListener(this);
        this.button_commany = (Button) this.v.findViewById(R.id.ButtonTwo);
        this.button_commany.setOnClickListener(this);
    }


    /**
     * One listener serves the two section headers and the two submit buttons, dispatching on the
     * view id.
     */
    public void onClick(View view) {

        int viewID=view.getId();
        // Example: tap public (public flag true, company section shown), then person (person flag
        // true, private section shown), then public again; the public flag is still true, so both
        // sections hide.
        if (viewID == R.id.person_car) {
            if (is_person_car) {
                is_person_car = false;
                this.person_ll.setVisibility(View.GONE);
                this.public_ll.setVisibility(View.GONE);
            } else {
                is_person_car = true;
                this.person_ll.setVisibility(View.VISIBLE);
                this.public_ll.setVisibility(View.GONE);
            }
        } else if (viewID == R.id.public_car) {
            if (is_public_car) {
                is_public_car = false;
                this.person_ll.setVisibility(View.GONE);
                this.public_ll.setVisibility(View.GONE);
            } else {
                is_public_car = true;
                this.person_ll.setVisibility(View.GONE);
                this.public_ll.setVisibility(View.VISIBLE);
            }

        }

        // A separate if chain because header ids and button ids never coincide, so at most one
        // branch in each chain runs per tap.
        if (viewID == R.id.Button_person) {
            this.getData();
        } else if (viewID == R.id.ButtonTwo) {
            this.getData2();
        }
    }

    /**
     * Validates and posts the private-car section: plate, owner name, phone, in that order,
     * stopping at the first empty one with a toast.
     */
    private void getData() {

        // Unlike the insurance forms, text is not trimmed, so a field holding only spaces passes.
        if  (CarCode.getText().toString().isEmpty()){
            ToastUtil.showToast(getActivity(),"填写车牌号码");
        }else if(CarName.getText().toString().isEmpty()){
            ToastUtil.showToast(getActivity(),"填写车主姓名");
        }else if(CarPhone.getText().toString().isEmpty()){
            ToastUtil.showToast(getActivity(),"填写联系电话");
        }else {
            RequestParams params = new RequestParams();
            params.put("chehao",CarCode.getText().toString());
            params.put("czxm",CarName.getText().toString());
            params.put("userid",mr.getUserId());
            params.put("dh",CarPhone.getText().toString());
            // Card type "A" is sent as a fixed value by both submit paths.
            params.put("klx","A");
            HttpUtils.getInstance().post(Constant.GRInsertETC, params, new JsonHttpResponseHandler(){
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    // Skips the reply if the fragment was detached while the request was in
                    // flight, since the toast and finish need an activity.
                    if (getActivity() == null) return;
                    // Only result "true" finishes the host activity; "false" and any other value
                    // show Msg and keep the form open.
                    if (JsonUtils.getString(response, "result").equals("true")) {
                        ToastUtil.showToast(getActivity(), JsonUtils.getString(response, "Msg"));
                        getActivity().finish();
                    } else if(JsonUtils.getString(response, "result").equals("false")){
                        ToastUtil.showToast(getActivity(), JsonUtils.getString(response, "Msg"));
                    }else {
                        ToastUtil.showToast(getActivity(), JsonUtils.getString(response, "Msg"));
                    }
                }
            });
        }

    }
    /**
     * Validates the company section in the order plate, company, handler name, handler phone,
     * legal-person name; this differs from the order the parameters are put, so the toast always
     * names the first empty field in this order.
     */
    private void getData2() {
        if (chehao.getText().toString().isEmpty()){
            ToastUtil.showToast(getActivity(),"填写车牌号码");
        }else if(dw.getText().toString().isEmpty()){
            ToastUtil.showToast(getActivity(),"填写单位");
        }else if(jbrxm.getText().toString().isEmpty()){
            ToastUtil.showToast(getActivity(),"填写经办人姓名");
        }else if(jbrdh.getText().toString().isEmpty()){
            ToastUtil.showToast(getActivity(),"填写经办人电话");
        }else if(frxm.getText().toString().isEmpty()){
            ToastUtil.showToast(getActivity(),"填写法人姓名");
        }else{
            RequestParams params = new RequestParams();
            params.put("chehao",chehao.getText().toString());
            params.put("dw",dw.getText().toString());
            params.put("userid",mr.getUserId());
            // Same fixed card type as the private path; the endpoint and field set are what
            // distinguish a company application.
            params.put("klx","A");
            params.put("jbrxm",jbrxm.getText().toString());
            params.put("jbrdh",jbrdh.getText().toString());
            params.put("frxm",frxm.getText().toString());
            HttpUtils.getInstance().post(Constant.GSInsertETC, params, new JsonHttpResponseHandler(){
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    // Same detachment guard as the private path before touching the activity.
                    if (getActivity() == null) return;
                    if (JsonUtils.getString(response, "result").equals("true")) {
                        ToastUtil.showToast(getActivity(), JsonUtils.getString(response, "Msg"));
                        getActivity().finish();
                    } else if(JsonUtils.getString(response, "result").equals("false")){
                        ToastUtil.showToast(getActivity(), JsonUtils.getString(response, "Msg"));
                    }else {
                        ToastUtil.showToast(getActivity(), JsonUtils.getString(response, "Msg"));
                    }
                }
            });
        }
    }
}
