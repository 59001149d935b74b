/*
 * A form fragment that submits an auto-insurance request to Constant.AddAuto. It takes four text
 * fields plus two radio-group choices that listeners keep in the InsuredType and CarType fields.
 * On onCreateView it inflates the layout, registers a MyReceiver on the host activity and wires
 * the views; onDestroyView unregisters that receiver. The submit listener validates the inputs and
 * sends them with the receiver's user id. On a reply of "success" it finishes the hosting
 * activity.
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
import android.widget.RadioGroup;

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

public class ShengNeiFragment extends Fragment {


    private String NameStr, PerNumStr, EnCodeStr, TelStr;
    private EditText Name, PerNum, EnCode, Tel;
    private RadioGroup insuredTypeGroup, carTypeGroup;
    /**
     * Default sent when the user never touches insuredTypeGroup; the listener overwrites it only
     * for the two known button ids.
     */
    private String InsuredType = "个人";
    /**
     * Default car type, likewise kept unless carTypeGroup reports one of its two known ids.
     */
    private String CarType = "旧车";
    private Button button;
    private View v;
    /**
     * Receiver bound to the host activity rather than the fragment; it supplies the user id read
     * at submit time.
     */
    private MyReceiver mr;

    public ShengNeiFragment() {
    }

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the returned view is attached by the fragment
        // machinery; initView depends on v being set first.
        this.v = inflater.inflate(R.layout.fragment_sheng_nei, container, false);
        this.initView();
        return this.v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initView, so each view creation registers one fresh
        // receiver and each view teardown removes it; unregistering a receiver that was never
        // registered would throw.
        this.getActivity().unregisterReceiver(this.mr);
    }

    private void initView() {

        this.mr = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cyrelor.getUserId");
        // Registered on the activity context, so the receiver's life is tied to this fragment's
        // view by the explicit unregister, not by the activity.
        this.getActivity().registerReceiver(this.mr, filter);

        this.Name = (EditText) this.v.findViewById(R.id.CarXain_Name);
        this.PerNum = (EditText) this.v.findViewById(R.id.CarXain_personCode);
        this.EnCode = (EditText) this.v.findViewById(R.id.CarXain_FaDongJiCode);
        this.Tel = (EditText) this.v.findViewById(R.id.CarXain_Tel);
        this.insuredTypeGroup = (RadioGroup) this.v.findViewById(R.id.CarXian_rgone);
        // Any checked id other than CarXian_tb1 or CarXian_tb2 leaves InsuredType unchanged.
        this.insuredTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.CarXian_tb1) {
                    InsuredType = "个人";
                } else if (checkedId == R.id.CarXian_tb2) {
                    InsuredType = "单位";
                }
            }
        });
        this.carTypeGroup = (RadioGroup) this.v.findViewById(R.id.CarXian_rgtwo);
        this.carTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.CarXian_tb3) {
                    CarType = "旧车";
                } else if (checkedId == R.id.CarXian_tb4) {
                    CarType = "新车";
                }
            }
        });
        this.button = (Button) this.v.findViewById(R.id.CarXian_button);
        // onClick is an instance field initialised during construction, so it is already non-null
        // when onCreateView reaches this line.
        this.button.setOnClickListener(onClick);

    }

    View.OnClickListener onClick = new View.OnClickListener() {
        public void onClick(View view) {


            NameStr = Name.getText().toString().trim();
            // Validation runs name, ID number, engine number, contact in that order, trimming
            // each, and the first empty field stops with a toast naming it.
            if (NameStr.isEmpty() || NameStr == null) {
                ToastUtil.showToast(ShengNeiFragment.this.getActivity(), "填写姓名");
            } else {
                PerNumStr = PerNum.getText().toString().trim();
                if (PerNumStr.isEmpty() || PerNumStr == null) {
                    ToastUtil.showToast(ShengNeiFragment.this.getActivity(), "填写身份证号");
                } else {
                    EnCodeStr = EnCode.getText().toString().trim();
                    if (EnCodeStr.isEmpty() || EnCodeStr == null) {
                        ToastUtil.showToast(ShengNeiFragment.this.getActivity(), "填写发动机号");

                    } else {
                        TelStr = Tel.getText().toString().trim();
                        if (TelStr.isEmpty() || TelStr == null) {
                            ToastUtil.showToast(ShengNeiFragment.this.getActivity(), "填写联系方式");
                        } else {
                            RequestParams params = new RequestParams();
                            params.put("Name", NameStr);
                            params.put("Numbers", PerNumStr);
                            params.put("Engine", EnCodeStr);
                            // The two radio-derived values are read here at submit time, so the
                            // most recent selection is what gets sent.
                            params.put("InsuredType", InsuredType);
                            params.put("CarType", CarType);
                            params.put("Contact", TelStr);
                            params.put("userID", mr.getUserId());
                            HttpUtils.getInstance().post(Constant.AddAuto, params, new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                                    // The response arrives asynchronously; if the fragment has
                                    // been detached meanwhile, getActivity() is null and the toast
                                    // and finish would fail, so the reply is dropped.
                                    if (getActivity() == null) return;
                                    String result = new String(bytes);
                                    AddCar base = GsonUtils.getInstance().fromJson(result, AddCar.class);
                                    // Only a Result of exactly "success" finishes the host
                                    // activity; other values show Msg and leave the form in place
                                    // for another attempt.
                                    if (base.Result.equals("success")) {
                                        ToastUtil.showToast(getActivity(), base.Msg);
                                        ShengNeiFragment.this.getActivity().finish();
                                    } else {
                                        ToastUtil.showToast(getActivity(), base.Msg);
                                    }
                                }

                                @Override
                                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                                    if (getActivity() == null) return;
                                    // Also guarded against detachment, since the failure callback
                                    // can arrive after the user has left.
                                    ToastUtil.showToast(getActivity(), "检查网络");
                                }
                            });

                        }
                    }
                }
            }
        }
    };

}
