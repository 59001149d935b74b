/*
 * Personal fuel-card application form. The plate number, owner name and phone are required, and
 * they are posted with a user id from a MyReceiver to Constant.GRInsertGasCard. The receiver
 * listens for "com.cyrelor.getUserId" from onCreateView until onDestroyView, so a re-created view
 * registers a fresh one. A "true" result shows the server message and finishes the host activity;
 * any other result only shows the message.
 */
package com.cyrelor.xinlianjiayouka;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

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

public class FragmentPersonJiaYouKa extends Fragment implements View.OnClickListener {

    private View v;
    private EditText CarCode;
    private EditText Name;
    private EditText Phone;
    private Button button_geren;

    private MyReceiver mr;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_jiayouka_person, container, false);
        initView();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This must match the register call in initView one for one. The activity swaps this
        // fragment in and out, which re-runs onCreateView each time.
        getActivity().unregisterReceiver(mr);
    }

    /**
     * 初始化
     */
    private void initView() {
        // A new receiver is made for each view, so the one unregistered in onDestroyView is always
        // the one registered here.
        mr = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cyrelor.getUserId");
        getActivity().registerReceiver(mr, filter);
        CarCode = (EditText) v.findViewById(R.id.geren_numbers);
        Name = (EditText) v.findViewById(R.id.geren_name);
        Phone = (EditText) v.findViewById(R.id.geren_phone);
        button_geren = (Button) v.findViewById(R.id.Button);
        button_geren.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Fields are checked in order and only for emptiness. The first blank one shows its
        // prompt, and nothing is sent.
        if (CarCode.getText().toString().isEmpty()) {
            ToastUtil.showToast(getActivity(), "填写车牌号码");
        } else if (Name.getText().toString().isEmpty()) {
            ToastUtil.showToast(getActivity(), "填写车主姓名");
        } else if (Phone.getText().toString().isEmpty()) {
            ToastUtil.showToast(getActivity(), "填写联系电话");
        } else {
            RequestParams params = new RequestParams();
            // The keys ch, xm and dh differ from the company form's keys, so the two request
            // builders are not interchangeable.
            params.put("ch", CarCode.getText().toString());
            params.put("xm", Name.getText().toString());
            params.put("dh", Phone.getText().toString());
            // Read at tap time, so it reflects the latest value the receiver holds.
            params.put("userid", mr.getUserId());
            HttpUtils.getInstance().post(Constant.GRInsertGasCard, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    // Guards against a reply that arrives after the fragment is detached, when
                    // getActivity() returns null.
                    if (getActivity() == null) return;
                    // Logs the whole server reply at error level for every successful HTTP
                    // response.
                    Log.e("response", response.toString());
                    if (JsonUtils.getString(response, "result").equals("true")) {
                        ToastUtil.showToast(getActivity(), JsonUtils.getString(response, "Msg"));
                        getActivity().finish();
                    } else if (JsonUtils.getString(response, "result").equals("false")) {
                        ToastUtil.showToast(getActivity(), JsonUtils.getString(response, "Msg"));
                    } else {
                        ToastUtil.showToast(getActivity(), JsonUtils.getString(response, "Msg"));
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);

                }
            });
        }
    }
}
