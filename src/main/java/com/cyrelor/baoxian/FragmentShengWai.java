/*
 * Out-of-province car transfer form. The user enters a plate number and a contact number, and
 * submitting posts them with the current user id to the AddRemote endpoint. A MyReceiver listening
 * for com.cyrelor.getUserId is registered when the view is created and unregistered when the view
 * is destroyed; its getUserId value is read at submit time. On a success result the server's
 * message is toasted and the host activity finishes.
 */
package com.cyrelor.baoxian;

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
import com.cyrelor.javabean.AddCar;
import com.cyrelor.net.GsonUtils;
import com.cyrelor.net.HttpUtils;
import com.constant.Constant;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.utils.MyReceiver;
import com.yy.utils.ToastUtil;

import org.apache.http.Header;

public class FragmentShengWai extends Fragment {

	private View v;
	private EditText CarCode;
	private EditText Tel;
	private Button button;
	private String CarCodeStr;
	private String TelStr;
	/**
	 * Registered in initView and unregistered in onDestroyView, so each view lifetime owns exactly
	 * one registration.
	 */
	private MyReceiver mr;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_sheng_wai, container, false);
		initView();
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in initView. Unregistering a receiver that is not registered
		// throws IllegalArgumentException, so the two calls must stay matched.
		getActivity().unregisterReceiver(mr);
	}

	private void initView() {
		mr = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.cyrelor.getUserId");
		getActivity().registerReceiver(mr, filter);
		CarCode = (EditText) v.findViewById(R.id.Wai_CarCode);
		Tel = (EditText) v.findViewById(R.id.Wai_Tel);
		button = (Button) v.findViewById(R.id.Wai_button);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 获取车牌号
				CarCodeStr = CarCode.getText().toString().trim();
				if (CarCodeStr.isEmpty() || CarCodeStr == null) {
					ToastUtil.showToast(getActivity(), "填写车牌号");
					return;
				}
				TelStr = Tel.getText().toString().trim();
				if (TelStr.isEmpty() || TelStr == null) {
					ToastUtil.showToast(getActivity(), "填写联系方式");
					return;
				}

				RequestParams params = new RequestParams();
				params.put("License", CarCodeStr);
				params.put("Contact", TelStr);
				// Sends whatever user id the receiver holds at the moment the button is pressed.
				params.put("userId", mr.getUserId());
				HttpUtils.getInstance().post(Constant.AddRemote, params,
						new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode, Header[] headers,
									byte[] responseBody) {
								// The response can arrive after the fragment has detached.
								// getActivity then returns null, and the toast and finish below
								// would fail.
								if (getActivity() == null) return;
								// Decodes the bytes with the platform default charset.
								String json = new String(responseBody);
								AddCar base = GsonUtils.getInstance().fromJson(json,
										AddCar.class);
								// Result must equal success exactly. Any other value only shows
								// Msg and leaves the form open for another try.
								if (base.Result.equals("success")) {
									ToastUtil.showToast(getActivity(),
											base.Msg);
									getActivity().finish();
								} else {
									ToastUtil.showToast(getActivity(),
											base.Msg);
								}
							}

							@Override
							public void onFailure(int statusCode, Header[] headers,
									byte[] responseBody, Throwable error) {
								if (getActivity() == null) return;
								ToastUtil.showToast(getActivity(), "数据错误");
							}
						});
			}
		});
	}

}
