/*
 * Shows the details of one goods listing named by the "goodsId" extra. getData posts that id and,
 * on a "success" result, fills the text views, stores the listing's AddTime under the "time"
 * preference key, and keeps the poster's user id and link-man name in mh. The radio group acts on
 * those loaded values: it calls the shown phone number, opens a RongIM private chat with
 * mh.UserId, or posts a friend notice from the receiver's user id to mh.UserId. onCollect posts a
 * favorite request built from the start and end texts, the stored time and goodsId, but only while
 * the button reads "收藏".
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
import com.cyrelor.javabean.Collection;
import com.cyrelor.net.GsonUtils;
import com.cyrelor.net.HttpUtils;
import com.constant.Constant;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.utils.JsonUtils;
import com.yy.utils.MyReceiver;
import com.yy.utils.SPUtils;
import com.yy.utils.ToastUtil;

import io.rong.imkit.RongIM;

import org.apache.http.Header;
import org.json.JSONObject;

public class Source_of_GoodsdtailActivity extends Activity{
   
    /**
     * The starting intent must supply this, because initView calls equals on it directly. "0"
     * shows the "收藏" label and any other value shows "已收藏".
     */
    private String state;
	private MyReceiver mr;
	private TextView mStart;
	private TextView mEnd;
	private TextView mWeight;
	private TextView mVolume;
	private TextView mLinkMan;
	private TextView mGoodsName;
	private TextView mGoodsType;
	private TextView mAttention;
	private TextView mTel;
	private TextView mDeadLine;
	private TextView mExplain;
	private TextView LinkMan;
	private TextView LinkNum;
	private RadioGroup rg;
	private ImageView mBack;
	private TextView collect;
	private Context mContext;
	/**
	 * Filled only by a successful getData response. Until then UserId is 0 and FriendName is null,
	 * which are the Java field defaults.
	 */
	private MyHolder mh = new MyHolder();
	private String goodsId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.source_of_goodsdtail);
       CaocaoApplication.mList.add(this);
        initView();
        // Runs after initView because the response handler writes into views that initView looks
        // up.
        getData();
    }

    private void initView() {
    	mContext=this;
    	// Read once here and reused as the request key in getData and as vehicleID in onCollect.
    	goodsId = getIntent().getStringExtra("goodsId");
    	state = getIntent().getStringExtra("state");
        mBack = (ImageView) findViewById(R.id.back);
        mBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        collect = (TextView) findViewById(R.id.collect);
        collect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onCollect();
			}
		});
        // The label also serves as state: onCollect compares the button text against "收藏" to
        // decide whether to send anything.
        if(state.equals("0")){
    		collect.setText("收藏");
    	}else{
    		collect.setText("已收藏");
    	}
        
        
        // Registered before any click can reach mr.getUserId, and unregistered in onDestroy.
        mr = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.cyrelor.getUserId");
		registerReceiver(mr, filter);

        mStart = (TextView) findViewById(R.id.details_start);
        mEnd = (TextView) findViewById(R.id.details_end);
        mWeight = (TextView) findViewById(R.id.weight_way);
        mVolume = (TextView) findViewById(R.id.id_volume_txt);
        mLinkMan = (TextView) findViewById(R.id.id_linkman_txt);
        mGoodsName = (TextView) findViewById(R.id.id_goodsname);
        mGoodsType = (TextView) findViewById(R.id.id_goodstype);
        mAttention = (TextView) findViewById(R.id.id_attention);
        mTel = (TextView) findViewById(R.id.id_tel);
        mDeadLine = (TextView) findViewById(R.id.id_deadline_txt);
        mExplain = (TextView) findViewById(R.id.id_explain_txt);

        LinkMan = (TextView) findViewById(R.id.details_LinkMan);
        LinkNum = (TextView) findViewById(R.id.details_LinkTel);

        rg = (RadioGroup) findViewById(R.id.details_rg);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The listener fires only when the checked button changes, so tapping the button
                // that is already checked repeats nothing.
                switch (checkedId) {
                case R.id.radiobutton1:
                	  // LinkNum stays empty until getData fills it, so no call is started before
                	  // the details load. ACTION_CALL dials directly, without showing the dialer
                	  // first.
                	  if (!LinkNum.getText().toString().isEmpty()) {
                          Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                                  + LinkNum.getText().toString()));
                          startActivity(intent);
                      }
                	
                    break;
                case R.id.radiobutton2:
                	 if (!CaocaoApplication.isToken) {
                         ToastUtil.showToast(mContext, "没有获取到token");
                     } else {
                         // Before the details load, mh.UserId is 0, so the chat target becomes
                         // "0".
                         RongIM.getInstance().startPrivateChat(Source_of_GoodsdtailActivity.this,
                                 String.valueOf(mh.UserId), "聊天");
                     }
                    break;
                case R.id.radiobutton3:

                	RequestParams params = new RequestParams();
                	// sqid is the current user taken from the receiver; jsid is the poster of this
                	// listing.
                	params.put("sqid", mr.getUserId());
                	params.put("jsid", mh.UserId);
                	HttpUtils.getInstance().post(
                            Constant.FriendNoticAdd, params,
                            new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(final int statusCode,
                                        Header[] headers, byte[] responseBody) {
                                    // A null body shows no toast at all.
                                    if (responseBody != null) {
                                        String json = new String(responseBody);
                                        BaseJavaBean base = GsonUtils.getInstance().fromJson(
                                                json, BaseJavaBean.class);
                                        // Both branches show base.Msg, so the user sees the
                                        // server's message whatever the result.
                                        if (base.result.equals("success")) {
                                            ToastUtil.showToast(Source_of_GoodsdtailActivity.this, base.Msg);
                                        } else {
                                            ToastUtil.showToast(Source_of_GoodsdtailActivity.this, base.Msg);
                                        }

                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers,
                                        byte[] responseBody, Throwable error) {
                                    // Every failed status, including server errors, shows the same
                                    // network hint.
                                    ToastUtil.showToast(Source_of_GoodsdtailActivity.this, "检查网络");
                                }
                            });
                    break;
                case R.id.radiobutton4:
                	ToastUtil.showToast(Source_of_GoodsdtailActivity.this,"开发中。。。。");
                    break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initView.
        unregisterReceiver(mr);
    }

    public void getData() {

    	RequestParams params = new RequestParams();
        params.put("goodsId", goodsId);
        
        HttpUtils.getInstance().post(Constant.GOODSDETAIL, params,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        ToastUtil.showToast(mContext, "检查网络");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    	
                        super.onSuccess(statusCode, headers, response);
                        // On any other result, the views keep their layout text and mh keeps its
                        // defaults.
                        if(JsonUtils.getString(response,"result").equals("success")){
                        	mStart.setText(JsonUtils.getSecondJsonString(response, "Data", "FromArea"));
                        	 mEnd.setText(JsonUtils.getSecondJsonString(response, "Data", "ToArea"));
                        	 mWeight.setText(JsonUtils.getSecondJsonString(response, "Data", "GoodsWeight"));
                        	 mVolume.setText(JsonUtils.getSecondJsonString(response, "Data", "Volume"));
                        	 mLinkMan.setText(JsonUtils.getSecondJsonString(response, "Data", "LinkMan"));
                        	 mGoodsName.setText(JsonUtils.getSecondJsonString(response, "Data", "GoodsName"));
                             mGoodsType.setText(JsonUtils.getSecondJsonString(response, "Data", "GoodsTypeName"));
                             mAttention.setText(JsonUtils.getSecondJsonString(response, "Data", "Attention"));
                             mTel.setText(JsonUtils.getSecondJsonString(response, "Data", "LinkTel"));
                             mDeadLine.setText(JsonUtils.getSecondJsonString(response, "Data", "DeadLine"));
                             mExplain.setText(JsonUtils.getSecondJsonString(response, "Data", "Explain"));
                             LinkMan.setText(JsonUtils.getSecondJsonString(response, "Data", "LinkMan"));
                             LinkNum.setText(JsonUtils.getSecondJsonString(response, "Data", "LinkTel"));
                             // onCollect reads this key back. Until this response arrives, it
                             // holds whatever value was stored last.
                             SPUtils.putString(mContext, "time", JsonUtils.getSecondJsonString(response, "Data", "AddTime"));
                            
                             // parseInt needs a decimal integer string: "42" gives 42, while a
                             // non-numeric value throws inside this handler and skips the
                             // FriendName line below.
                             mh.UserId = Integer.parseInt(JsonUtils.getSecondJsonString(response, "Data", "UserId"));
                             mh.FriendName = JsonUtils.getSecondJsonString(response, "Data", "LinkMan");
                        }
						
                    }
                   
                });
    }
    public void onCollect(){
    	// Reads the AddTime that getData saved, or an older stored value if this listing's details
    	// have not arrived yet.
    	String time = SPUtils.getString(mContext, "time");
		RequestParams params1 = new RequestParams();
		// For example, start "A" and end "B" give "A;B". Before the details load, this uses the
		// layout's default text.
		String address = mStart.getText()+";"+mEnd.getText();
		params1.put("userId", mr.getUserId());
		params1.put("vehiclestring", "Goods");
		params1.put("favorite", 1);
		params1.put("vehicleID", goodsId);
		params1.put("Address", address);
		params1.put("ReleaseDatetime", time);
		// Collecting only adds a favorite. When the label reads anything else, params1 is built
		// but never sent.
		if (collect.getText().toString().equals("收藏")) {
			HttpUtils.getInstance().post(Constant.COLLECTGOODS, params1,
					new JsonHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Header[] headers, Throwable throwable,
								JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable, errorResponse);
							ToastUtil.showToast(mContext, "检查网络");
						}
						@Override
						public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

							super.onSuccess(statusCode, headers, response);
							String json = response.toString();
							Collection base = GsonUtils.getInstance().fromJson(json, Collection.class);
							if (base.Result.equals("success")) {
								ToastUtil.showToast(mContext, base.Msg);
								// After the label flips, later taps fail the check above and send
								// nothing.
								collect.setText("已收藏");
							} else {
								ToastUtil.showToast(mContext, base.Msg);
							}
						}

					});
		} 
    }
    
    /**
     * Holds the poster data that getData sets and that the chat and friend-notice buttons read.
     */
    private class MyHolder {

        private String FriendName;
        private int UserId;

    }
}
