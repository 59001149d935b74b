/*
 * Shows one vehicle-source listing, picked by the int extra "CarLineId", and lets the user
 * favorite it, call its contact, chat with its poster or send a friend request. onCreate runs
 * initView first, which reads the id, wires the views and registers the MyReceiver instance for
 * the "com.cyrelor.getUserId" action. It then sends two separate POSTs: one asks whether the
 * current user has favorited this listing and writes the server's Msg into the favorite label, and
 * the other fills the detail fields and stores the poster's UserId in the holder. The call, chat
 * and friend actions read what that second response filled in, and onDestroy unregisters the
 * receiver.
 */
package com.cyrelor.tab1_framg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;
import com.cyrelor.javabean.BaseJavaBean;
import com.cyrelor.net.GsonUtils;
import com.cyrelor.net.HttpUtils;
import com.constant.Constant;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.utils.JsonUtils;
import com.yy.utils.MyReceiver;
import com.yy.utils.ToastUtil;

import io.rong.imkit.RongIM;

import org.apache.http.Header;
import org.json.JSONObject;

//车源详情
public class VehicleSourceDetailsActivity extends Activity{
	/**
	 * Holds the int extra "CarLineId"; getInt returns 0 when the key is absent, and that 0 would
	 * then be sent in every request.
	 */
	private int CarLineId;//获取传递的车源ID
	private Context mContext;
	private ImageView mBack;
	private TextView collect;
	private TextView startAddr;//起点地址
	private TextView endAddr;//终点地址
	private TextView LinkPerson;
	private TextView LinkCode;
	private TextView releaseTime;//发布时间
	private TextView mBeiZhu;//备注
	private TextView LinkMan;
	private TextView LinkNum;
	private RadioGroup rg;
	private MyReceiver mr;
	/**
	 * Holds the poster's UserId from the detail response; it stays at the int default 0 until
	 * getData succeeds, so chat or friend actions taken earlier target id 0.
	 */
	private MyHolder mh=new MyHolder();
	private class MyHolder {
		private int UserId;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vehicle_source_details);
		CaocaoApplication.mList.add(this);
		// initView must run first because both requests read CarLineId and mr, which it sets; the
		// two requests are asynchronous, so their responses may arrive in either order.
		initView();
		getCollectionImformation(); //得到用户是否收藏
		getData();
	}
	/**
	 * 得到用户是否收藏
	 */
	private void getCollectionImformation() {
		RequestParams params = new RequestParams();
		params.put("userid", mr.getUserId());
		params.put("vehiclestring", "CarLine"); 
		params.put("vehicleid", CarLineId);  
		HttpUtils.getInstance().post(Constant.FavoriteState, params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// This endpoint's status is read under the key "Result"; any value other than
				// "success" leaves the label as it is.
				if(JsonUtils.getString(response, "Result").equals("success")){
					// Both "True" and "False" show the server's Msg text, so the wording of the
					// favorite state comes from the server; any other Date value changes nothing.
					if(JsonUtils.getString(response,"Date").equals("True")){
						collect.setText(JsonUtils.getString(response, "Msg"));
					}
					else if(JsonUtils.getString(response,"Date").equals("False")){
						collect.setText(JsonUtils.getString(response, "Msg"));
					}
				}
			}	
		});
	}
	/**
	 * 初始化控件
	 */
	private void initView() {
		mContext=this;
		// getExtras() is called directly, so the starting Intent must carry an extras bundle.
		CarLineId = getIntent().getExtras().getInt("CarLineId");//获取车源ID
		mBack=(ImageView) findViewById(R.id.back);
		mBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		collect=(TextView) findViewById(R.id.showCang);
		collect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Collected();//点击收藏
			}
		});
		startAddr=(TextView) findViewById(R.id.details_start);
		endAddr=(TextView) findViewById(R.id.details_end);
		LinkPerson=(TextView) findViewById(R.id.details_contactperson);
		LinkCode=(TextView) findViewById(R.id.details_contactphone);
		releaseTime=(TextView) findViewById(R.id.details_departuretime);
		mBeiZhu=(TextView) findViewById(R.id.details_otherinstructions);
		LinkMan=(TextView) findViewById(R.id.details_LinkMan);
		LinkNum=(TextView) findViewById(R.id.details_LinkTel);
		rg=(RadioGroup) findViewById(R.id.details_rg);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The listener fires only when the checked button changes, so tapping the button
				// that is already checked does not repeat its action.
				switch (checkedId) {
				case R.id.radiobutton1:
					// LinkNum is empty until getData succeeds, so no call is started before the
					// details load; ACTION_CALL dials at once rather than opening the dialer.
					if(!LinkNum.getText().toString().isEmpty()){
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + LinkNum.getText().toString()));
					startActivity(intent);
					}
					break;
				case R.id.radiobutton2:
					// Chat opens only once the application flag isToken is true; the chat target
					// is the poster id as text, for example 123 becomes "123".
					if(CaocaoApplication.isToken==true){
						RongIM.getInstance().startPrivateChat(mContext, 
								String.valueOf(mh.UserId), "聊天");
					}else{
						ToastUtil.showToast(mContext, "没有获取token");
					}
					break;
				case R.id.radiobutton3:
					RequestParams params=new RequestParams();
					// sqid is the requesting (current) user and jsid is the listing's poster.
					params.put("sqid", mr.getUserId());
					params.put("jsid", mh.UserId);
					HttpUtils.getInstance().post(Constant.FriendNoticAdd, params,new AsyncHttpResponseHandler() {
						
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							if(responseBody!=null){
								String json=new String(responseBody);
								BaseJavaBean base =GsonUtils.getInstance().fromJson(json, BaseJavaBean.class);
								// Both outcomes show the server's Msg, so success and refusal
								// differ only in that text; a null body shows nothing.
								if(base.result.equals("success")){
									ToastUtil.showToast(mContext, base.Msg);
								}else{
									ToastUtil.showToast(mContext, base.Msg);
								}
							}
						}
						
						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							ToastUtil.showToast(mContext, "检查网络");
						}
					});
					break;
				case R.id.radiobutton4:
					ToastUtil.showToast(mContext, "开发中。。。。");
					break;

				default:
					break;
				}
			}
		});
		// The receiver is created here, at the end of initView and before onCreate sends its first
		// request, because getCollectionImformation reads mr right after initView returns.
		mr=new MyReceiver();
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("com.cyrelor.getUserId");
		registerReceiver(mr, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in initView, so each created activity registers and
		// unregisters exactly one receiver.
		unregisterReceiver(mr);
	}
	private void getData() {
		RequestParams params = new RequestParams();
		params.put("CarLineId", CarLineId);
		HttpUtils.getInstance().post(Constant.CarsMessage, params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// This endpoint's status is read under "result", and every field comes from the
				// nested "Data" object; LinkMan and LinkTel each fill two views.
				if(JsonUtils.getString(response, "result").equals("success")){
					startAddr.setText(JsonUtils.getSecondJsonString(response, "Data", "FromArea"));
					endAddr.setText(JsonUtils.getSecondJsonString(response, "Data", "ToArea"));
					LinkPerson.setText(JsonUtils.getSecondJsonString(response, "Data", "LinkMan"));
					LinkCode.setText(JsonUtils.getSecondJsonString(response, "Data", "LinkTel"));
					releaseTime.setText(JsonUtils.getSecondJsonString(response, "Data", "AddTime"));
					mBeiZhu.setText(JsonUtils.getSecondJsonString(response, "Data", "Explain"));
					LinkMan.setText(JsonUtils.getSecondJsonString(response, "Data", "LinkMan"));
					LinkNum.setText(JsonUtils.getSecondJsonString(response, "Data", "LinkTel"));
					// UserId must arrive as decimal integer text, for example "123" gives 123;
					// parseInt throws NumberFormatException on anything else.
					mh.UserId=Integer.parseInt( JsonUtils.getSecondJsonString(response, "Data", "UserId"));
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				ToastUtil.showToast(mContext, "检查网络");
			}
			
		});
		
	}

	/**
	 * 点击收藏
	 */
	private void Collected() {
		// With start "A" and end "B", the address sent becomes "出发地：A;B".
		StringBuilder mAddress= new StringBuilder();
		mAddress.append("出发地：").append(startAddr.getText().toString());
		mAddress.append(";").append(endAddr.getText());
		RequestParams params = new RequestParams();
		params.put("userId", mr.getUserId());
		params.put("vehiclestring", "CarLine"); 
		// favorite is always 1 here, so a tap only asks to add the favorite.
		params.put("favorite", 1);     
		params.put("vehicleID", CarLineId);  
		params.put("Address", mAddress);                        
		params.put("ReleaseDatetime",releaseTime.getText().toString());  
		HttpUtils.getInstance().post(Constant.COLLECTGOODS, params, new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				ToastUtil.showToast(mContext, "检查网络");
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);

				if(JsonUtils.getString(response, "Result").equals("success")){
					ToastUtil.showToast(mContext, JsonUtils.getString(response, "Msg"));
					// On success the label is set to the fixed text "已收藏" instead of the server's
					// Msg, which is only toasted.
					collect.setText("已收藏");
				}else{
					ToastUtil.showToast(mContext, JsonUtils.getString(response, "Msg"));
				}
				
			}
		});
	}
	
	
}
