/*
 * Company fuel-card application form: four required text fields, plus a user id taken from a
 * MyReceiver, are posted to Constant.GSInsertGasCard. The receiver is registered for the
 * "com.cyrelor.getUserId" broadcast each time the view is created and unregistered when the view
 * is destroyed, so each view lifetime owns exactly one registration. Submission checks the fields
 * in order, stops at the first empty one with a prompt, and otherwise sends the request. A "true"
 * result closes the host activity.
 */
package com.cyrelor.xinlianjiayouka;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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

public class FragmentCommanyJiaYouKa extends Fragment implements
		View.OnClickListener {

	private View v;
	private EditText dw;
	private EditText frxm;
	private EditText sqr;
	private EditText sqrdh;
	private Button button;

	private MyReceiver mr;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_jiayouka_commany, container,
				false);
		initView();
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in initView. onCreateView runs again each time the fragment
		// is swapped back in, so without this, earlier receivers would stay registered.
		getActivity().unregisterReceiver(mr);
	}

	/**
	 * 初始化
	 */
	private void initView() {
		mr = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.cyrelor.getUserId");
		getActivity().registerReceiver(mr, filter);
		dw = (EditText) v.findViewById(R.id.danwei_name);
		frxm = (EditText) v.findViewById(R.id.faren_name);
		sqr = (EditText) v.findViewById(R.id.shenqingren_name);
		sqrdh = (EditText) v.findViewById(R.id.shenqingren_phone);
		button = (Button) v.findViewById(R.id.Button);
		button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only emptiness is checked, so text made only of spaces passes. The prompts follow field
		// order, one per tap.
		if (dw.getText().toString().isEmpty()) {
			ToastUtil.showToast(getActivity(), "填写单位名称");
		} else if (frxm.getText().toString().isEmpty()) {
			ToastUtil.showToast(getActivity(), "填写法人姓名");
		} else if (sqr.getText().toString().isEmpty()) {
			ToastUtil.showToast(getActivity(), "填写申请人姓名");
		} else if (sqrdh.getText().toString().isEmpty()) {
			ToastUtil.showToast(getActivity(), "填写申请人电话");
		} else {
			RequestParams params = new RequestParams();
			params.put("dw", dw.getText().toString());
			params.put("frxm", frxm.getText().toString());
			// Sends whatever value the receiver holds at the moment the button is tapped.
			params.put("userid", mr.getUserId());
			params.put("sqr", sqr.getText().toString());
			params.put("sqrdh", sqrdh.getText().toString());
			HttpUtils.getInstance().post(Constant.GSInsertGasCard, params,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							// The response arrives asynchronously. If the fragment has been
							// detached in the meantime, getActivity() is null and the toast and
							// finish below would fail.
							if (getActivity() == null) return;
							if(JsonUtils.getString(response, "result").equals("true")){
								ToastUtil.showToast(getActivity(), JsonUtils.getString(response, "Msg"));
								// After a successful application this finishes the whole host
								// activity, not just this fragment.
								getActivity().finish();
							}else if(JsonUtils.getString(response, "result").equals("false")){
								ToastUtil.showToast(getActivity(), JsonUtils.getString(response, "Msg"));
							}else{
								ToastUtil.showToast(getActivity(), JsonUtils.getString(response, "Msg"));
							}
						}
					});
		}
	}
}
