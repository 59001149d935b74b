/*
 * Lists freight sources in pages of ten, found by a POST filtered by start and end area plus the
 * city and coordinates stored in SPUtils, and reads the newest result aloud when the "isChecked"
 * setting is on. onRefresh and onLoadMore set PageIndex and give getData a handler message tagged
 * RE_Q1 or RE_Q2. On success getData puts the parsed page in that message, so MyHandler replaces
 * the adapter rows on refresh or appends them on load-more; on error loadFailed stops the
 * indicators. The area labels are filled from a picker through onActivityResult, and Search copies
 * them into the query strings before refreshing. Each announcement cancels any earlier synthesizer
 * and builds a new one, and onPause cancels the current one.
 */
package com.cyrelor.tab1_framg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.speechsynthesizer.SpeechSynthesizer;
import com.baidu.speechsynthesizer.SpeechSynthesizerListener;
import com.baidu.speechsynthesizer.publicutility.SpeechError;
import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;
import com.cyrelor.adapter.Find_Goods_ItemAdapter;
import com.cyrelor.javabean.FindGood;
import com.cyrelor.javabean.HuoYuanData;
import com.cyrelor.net.GsonUtils;
import com.cyrelor.net.HttpUtils;
import com.constant.Constant;
import com.google.gson.reflect.TypeToken;
import com.dorlevel.refreshlistview.RefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.utils.SPUtils;
import com.yy.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.http.Header;

/**
 * 找货源
 */
public class Zhao_Huo_yuanActivity extends Activity implements RefreshListView.RefreshListViewListener,SpeechSynthesizerListener{
	/**
	 * Also the end-of-data test: MyHandler turns off load-more when a page brings fewer than this
	 * many rows.
	 */
	private static final int PageSize =10;//默认分页大小
	/**
	 * Used as the Message what value; MyHandler acts only on RE_Q1 and RE_Q2, and any other value
	 * falls to its default branch.
	 */
	private static final int RE_Q1 = 0;//请求下拉
	private static final int RE_Q2 = 1;//请求上拉
	private static final int RE_Q3 = 2;//请求查询
	private ImageView mBack;
	private TextView mFaBu;
	private TextView startAddr;//出发地
	private TextView endAddr;//目的地
	private Context mContext;
	private Find_Goods_ItemAdapter tAdapter;
	/**
	 * One-based page number; onRefresh resets it to 1 before the first request.
	 */
	private int PageIndex = 1;
	private RefreshListView lv;
	private String startArea;//播报用的出发地
	private String endArea;//播报用的目的地
	private String startStr;//查询用的出发地
	private String endStr;//查询用的目的地
	private List<FindGood> list=new ArrayList<FindGood>();
	/**
	 * MyHandler keeps only a weak reference, so a reply that arrives after the activity is
	 * collected is dropped instead of touching its views.
	 */
	private MyHandler handler=new MyHandler(this);
	private String voiceText;
	private TextToSpeech mTextToSpeech = null;// 语音合成对象
	SpeechSynthesizer speechSynthesizer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CaocaoApplication.mList.add(this);
		setContentView(R.layout.activity_zhao_huo_yuan);
		initView();
		// The first load goes through onRefresh, so it resets PageIndex to 1 and uses the RE_Q1
		// replace path.
		onRefresh();
	}
	/**
	 * 初始化
	 */
	private void initView() {
		mContext=this;
		mFaBu=(TextView) findViewById(R.id.tijiao);
		mFaBu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext, Source_of_GoodsFabuActivity.class);
				startActivity(intent);
			}
		});
		mBack=(ImageView) findViewById(R.id.back);
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		startAddr=(TextView) findViewById(R.id.information_starting);
		startAddr.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext, SetOutActivity.class);
				// Request code 0 marks the start-area pick and 2 the end-area pick;
				// onActivityResult switches on these two codes.
				startActivityForResult(intent, 0);
			}
		});
		endAddr=(TextView) findViewById(R.id.information_ending);
		endAddr.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext,SetOutActivity.class);
				startActivityForResult(intent, 2);
			}
		});
		lv=(RefreshListView) findViewById(R.id.information_lv);
		tAdapter = new Find_Goods_ItemAdapter(this);
		lv.setAdapter(tAdapter);
		lv.setOnRefreshListViewListener(this);
		
		// The first query uses whatever text the labels have in the layout; picked areas take
		// effect only when Search copies them.
		startStr=startAddr.getText().toString().trim();
		endStr=endAddr.getText().toString().trim();
		lv.setPullLoadEnable(true);
	}
	private void voice() {
		if(!list.isEmpty()){

			// Only areas containing "-" are converted, for example "P-C-A" becomes "P C A";
			// otherwise startArea and endArea keep their earlier values.
			if(list.get(0).FromArea.toString().contains("-")){
				startArea=list.get(0).FromArea.toString().replace("-", " ");
			}	
			if( list.get(0).ToArea.toString().contains("-")){
				endArea=list.get(0).ToArea.toString().replace("-", " ");
			}
		}
		// Speaks the first row of the newest page, which getData has just put into list.
		voiceText="目前最近的货源是"+startArea +"到"+endArea +"联系人"+list.get(0).LinkMan.toString();
		Log.e("距离", voiceText);
		if (speechSynthesizer != null) {
			speechSynthesizer.cancel();
		}
		// The earlier synthesizer is cancelled before the field is replaced, so two announcements
		// do not play over each other.
		speechSynthesizer = new SpeechSynthesizer(getApplicationContext(), "holder", this);
		// 此处需要将setApiKey方法的两个参数替换为在百度开发者中心注册应用所得到的apiKey和secretKey
		speechSynthesizer.setApiKey("YOUR_API_KEY", "YOUR_SECRET_KEY");
		speechSynthesizer.setAudioStreamType(AudioManager.STREAM_MUSIC); //设置播放类型为音乐

		setVolumeControlStream(AudioManager.STREAM_MUSIC);//设置放音类型是音乐
		// The parameters are set and speak is called on a new thread; a nonzero return from speak
		// is logged as a failure to start.
		new Thread(new Runnable() {
            @Override
            public void run() {
            	speechSynthesizer.setParam("per", "0");
            	speechSynthesizer.setParam("vol", "5");
            	speechSynthesizer.setParam("spd", "5");
            	speechSynthesizer.setParam("pit", "5");
            	speechSynthesizer.setParam("aue","1");
            	speechSynthesizer.setParam("rate", "4");
                int ret = speechSynthesizer.speak(voiceText);
                if (ret != 0) {
                    logError("开始合成器失败");
                }
            }
        }).start();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick only shows a toast; any other result code is treated as a pick, and its
		// extras are joined as province-city-area, for example "P", "C", "A" gives "P-C-A".
		if(resultCode==RESULT_CANCELED){
			ToastUtil.showToast(mContext, "取消");
		}else{
			String pro;
			String cit;
			String are;
			switch (requestCode) {
			case 0:
				pro=data.getStringExtra("provice")+"-";
				cit=data.getStringExtra("city")+"-";
				are=data.getStringExtra("area");
				startAddr.setText(pro+cit+are);
				break;
			case 2:
				pro=data.getStringExtra("provice")+"-";
				cit=data.getStringExtra("city")+"-";
				are=data.getStringExtra("area");
				endAddr.setText(pro+cit+are);
				break;
			default:
				break;
			}
		}
	}

	//查询按钮
	public void Search(View v){
		startStr=startAddr.getText().toString().trim();
		endStr=endAddr.getText().toString().trim();
		lv.setPullLoadEnable(true);
		onRefresh();
	}
	private void getData(final Message msg){
		RequestParams params = new RequestParams();
		params.put("FromArea", startStr);  //(出发地)
		params.put("ToArea", endStr);   //(目的地)
		params.put("PageSize", PageSize);   //(每页分页)
		params.put("PageIndex", PageIndex);   //(第几页)
		params.put("gpsarea", SPUtils.getString(mContext, "city"));   //(当前市)
		params.put("jd", SPUtils.getString(mContext, "jingdu"));   //( 经度)
		params.put("wd", SPUtils.getString(mContext, "weidu"));   //(纬度)
		// td is 0 when "isChecked" is set and 1 otherwise; the same setting decides whether the
		// results are read aloud.
		if(SPUtils.getBoolean(mContext, "isChecked")){
			params.put("td", 0);
		}else if(!SPUtils.getBoolean(mContext, "isChecked")){
			params.put("td", 1);
		}
		
		HttpUtils.getInstance().post(Constant.FINSGOODS, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if(responseBody!=null){
					String json =new String(responseBody);
					HuoYuanData base=new HuoYuanData();
					Log.e("货源", json);
					base =GsonUtils.getInstance().fromJson(json, HuoYuanData.class);
					if(base.result.equals("success")){
						list.clear();
						// Data is parsed a second time into FindGood rows, and the field list is
						// replaced by the new page, which voice() reads.
						list = GsonUtils.getInstance().fromJson(base.Data, new TypeToken<List<FindGood>>() {}.getType());
						// An empty page is sent too, so the handler clears the rows and stops the
						// refresh or load-more indicator.
						msg.obj = list;
						// Each Message comes from obtainMessage for one request and is sent at
						// most once here; loadFailed handles the failure paths instead.
						msg.sendToTarget();
						if (!list.isEmpty()) {
							if(SPUtils.getBoolean(mContext, "isChecked")){
								voice();
							}
						}
						
					}else{
						// A status other than "success" shows the server's Msg and then rolls back
						// like a network failure.
						ToastUtil.showToast(mContext, base.Msg);
						loadFailed(msg);
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				ToastUtil.showToast(Zhao_Huo_yuanActivity.this, "检查网络");
				loadFailed(msg);
			}
		});
	}
	/**
	 * 用于刷新界面
	 */
	static class MyHandler extends Handler {  
	    WeakReference<Zhao_Huo_yuanActivity> mActivity;  
	  
	    public MyHandler(Zhao_Huo_yuanActivity activity) {  
	        mActivity = new WeakReference<Zhao_Huo_yuanActivity>(activity);  
	    }  
	  
	    @Override  
	    public void handleMessage(Message msg) {  
	        Zhao_Huo_yuanActivity activity = mActivity.get();  
	        if (activity != null) {     
	              List<FindGood> strList = null;
	            switch (msg.what) {  
			case RE_Q1:
				 strList = (List<FindGood>) msg.obj;
				// A short page ends paging, for example 7 rows when PageSize is 10 turns off
				// pull-to-load.
				if (strList.size() < PageSize) {
					activity.lv.setPullLoadEnable(false);
				}
				if (strList != null) {
					// Refresh replaces the adapter's rows with the new page.
					activity.tAdapter.setItem(strList);
				}
				activity.lv.stopRefresh();
				break;
			case RE_Q2:
				 strList = (List<FindGood>) msg.obj;
				if (strList.size() < PageSize) {
					activity.lv.setPullLoadEnable(false);
				}
				if (strList != null && !strList.isEmpty()) {
					// Load-more appends into the adapter's own list and then notifies it, so
					// earlier pages stay on screen.
					activity.fillListData(strList);
					activity.tAdapter.notifyDataSetChanged();
				}
				activity.lv.stopLoadMore();
				break;
			default:
				break;
			}
	        }
	    }  
	}  
	private void fillListData(Collection<? extends FindGood> strList) {
		List<FindGood> adapterList = tAdapter.getList();
		adapterList.addAll(strList);
	}
	@Override
	public void onRefresh() {
		PageIndex = 1;
		lv.setPullLoadEnable(true);
		getData(handler.obtainMessage(RE_Q1));
	}
	@Override
	public void onLoadMore() {
		// Incremented before the request because getData reads PageIndex when building params;
		// loadFailed takes it back when the page does not come.
		PageIndex++;
		getData(handler.obtainMessage(RE_Q2));
	}
	/** Stops the request's indicator, keeps the rows, and asks for the same page next time. */
	private void loadFailed(Message msg) {
		// For example, if loading page 3 fails, onLoadMore has raised PageIndex from 2 to 3, and
		// this sets it back to 2 so the next pull asks for page 3 again.
		if (msg.what == RE_Q2) {
			PageIndex--;
		}
		lv.stopRefresh();
		lv.stopLoadMore();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		tAdapter.unregister();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Stops speech when the screen leaves the foreground; a new synthesizer is built only at
		// the next successful load.
		if (speechSynthesizer != null) {
			speechSynthesizer.cancel();
		}
	}
	/**
	 * The synthesizer callbacks do nothing here except onNewDataArrive, which logs the size of
	 * each audio chunk and marks the last one "(end)".
	 */
	@Override
	public void onStartWorking(SpeechSynthesizer speechSynthesizer) {
		
		
	}
	@Override
	public void onSpeechStart(SpeechSynthesizer speechSynthesizer) {
		
		
	}
	@Override
	public void onSynthesizeFinish(SpeechSynthesizer speechSynthesizer) {
		
		
	}
	@Override
	public void onSpeechFinish(SpeechSynthesizer speechSynthesizer) {
	}
	@Override
	public void onSpeechPause(SpeechSynthesizer speechSynthesizer) {
		
		
	}
	@Override
	public void onSpeechResume(SpeechSynthesizer speechSynthesizer) {
		
		
	}
	@Override
	public void onCancel(SpeechSynthesizer speechSynthesizer) {
		
		
	}
	@Override
	public void onError(SpeechSynthesizer speechSynthesizer, SpeechError speechError) {
		
		
	}
	@Override
	public void onNewDataArrive(SpeechSynthesizer speechSynthesizer,
			byte[] audioData, boolean bFinished) {
		logDebug("新的音频数据：" + audioData.length + (bFinished ? "(end)" : ""));
	}
	@Override
	public void onBufferProgressChanged(SpeechSynthesizer speechSynthesizer,
			int progress) {
		
		
	}
	@Override
	public void onSpeechProgressChanged(SpeechSynthesizer speechSynthesizer,
			int progress) {
		
		
	}
	private void logDebug(String logMessage) {
		logMessage(logMessage, Color.BLUE);
	}

	private void logError(String logMessage) {
		logMessage(logMessage, Color.RED);
	}

	private void logMessage(String logMessage, int color) {
		// The color span covers the message text but not the newline appended after it.
		Spannable colorfulLog = new SpannableString(logMessage + "\n");
		colorfulLog.setSpan(new ForegroundColorSpan(color), 0, logMessage.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
}
