/*
 * Lists car-source offers from the server page by page and can speak the newest result aloud.
 * SetOutActivity results fill the route fields. onCreate, Search and pull-down all go through
 * onRefresh, and pull-up goes through onLoadMore. Both call getData with a Message whose what code
 * tells MyHandler whether to replace or append rows. The HTTP callback parses the page into the
 * list field and sends that Message, or calls loadFailed instead. PageIndex is state shared by all
 * of these steps, and the list field holds the most recently received page, which voice() reads.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.speechsynthesizer.SpeechSynthesizer;
import com.baidu.speechsynthesizer.SpeechSynthesizerListener;
import com.baidu.speechsynthesizer.publicutility.SpeechError;
import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;
import com.cyrelor.ReleaseVehicleActivity;
import com.cyrelor.adapter.CarsSourceInformationAdapter;
import com.cyrelor.javabean.BaseIn;
import com.cyrelor.javabean.CarInformationJavaBean;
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
 * 车源信息
 */
public class CarsSourceInformationActivity extends Activity implements RefreshListView.RefreshListViewListener, SpeechSynthesizerListener {
    private Context mContext;// 上下文引用
    private EditText startAddr;// 发车地出发点
    private EditText endAddr;// 发车地到达点
    /**
     * Pull-down refresh and pull-up load list; this activity is its listener, and MyHandler turns
     * pull-up loading off once a short page arrives.
     */
    private RefreshListView lv;// 自定义的ListView
    private Button seach;// 查询按钮
    private ImageView iv;// 返回
    private TextView mFaBu;// 发布车辆
    /**
     * 1-based page number sent as PageIndex: reset to 1 by onRefresh, raised by onLoadMore and
     * lowered again by loadFailed.
     */
    private int PageIndex = 1;// 分页起始
    /**
     * Route filters sent as FromArea and ToArea. They are copied from the text fields only in
     * onCreate and Search, so a picked region takes effect on the next search, not on a pull
     * refresh.
     */
    private String startStr;
    private String endStr;
    /**
     * Rows per page; a page shorter than this is taken as the last one. Example: 10 requested and
     * 7 returned, so load-more is disabled.
     */
    private static final int PageSize = 10;// 分页长度
    private CarsSourceInformationAdapter tAdapter;
    // 车源数据集合
    private List<CarInformationJavaBean> list = new ArrayList<CarInformationJavaBean>();
    /**
     * Created during construction of the activity on the main thread, so it is bound to that
     * thread's looper and handleMessage runs there.
     */
    private MyHandler handler = new MyHandler(this);
    /**
     * voiceText is the text that voice() speaks. startArea, endArea and startTime are assigned only
     * when the first item's field contains the separator; otherwise they keep whatever they held
     * before.
     */
    private String voiceText;
    private String startArea;
    private String endArea;
    private String startTime;
    /**
     * 语音合成 对象
     */
    private SpeechSynthesizer speechSynthesizer;
    /**
     * 系统自带语音合成对象
     */
    private TextToSpeech mTextToSpeech = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cars_source_information);
        // 将当前的Activity添加到集合中
        CaocaoApplication.mList.add(this);
        initView();
        // The first filters come from the fields as laid out, before any region is picked; the
        // first page then loads at once.
        startStr = startAddr.getText().toString().trim();
        endStr = endAddr.getText().toString().trim();
        lv.setPullLoadEnable(true);// 上拉加载
        onRefresh();
    }

    private void initView() {
        mContext = this;
        startAddr = (EditText) findViewById(R.id.information_starting);
        endAddr = (EditText) findViewById(R.id.information_ending);
        lv = (RefreshListView) findViewById(R.id.information_lv);
        seach = (Button) findViewById(R.id.information_button);
        tAdapter = new CarsSourceInformationAdapter(this);
        lv.setAdapter(tAdapter);
        // Registers this activity so pull gestures call onRefresh and onLoadMore.
        lv.setOnRefreshListViewListener(this);
        // 进入地区清单
        startAddr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SetOutActivity.class);
                // Request code 0 marks the returned region as the start point in onActivityResult.
                startActivityForResult(intent, 0);

            }
        });
        // 搜索车源
        seach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Search(v);

            }
        });
        // 目的地
        endAddr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SetOutActivity.class);
                // Request code 2 marks the returned region as the destination in onActivityResult.
                startActivityForResult(intent, 2);
            }
        });
        // 返回
        iv = (ImageView) findViewById(R.id.information_register);
        iv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // 发布车辆
        mFaBu = (TextView) findViewById(R.id.information_fabu);
        mFaBu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ReleaseVehicleActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * 播放语音
     */
    private void voice() {

        // Only the first item is spoken. If the list is empty, voiceText keeps its previous text.
        if (!list.isEmpty()) {
            // A FromArea such as "P-C-A" is spoken as "P C A". A value without "-" leaves
            // startArea at its previous value, which is null until first set.
            if (list.get(0).FromArea.toString().contains("-")) {
                startArea = list.get(0).FromArea.toString().replace("-", " ");
            }
            if (list.get(0).ToArea.toString().contains("-")) {
                endArea = list.get(0).ToArea.toString().replace("-", " ");
            }
            // A StartTime whose date and time are joined by "T" is spoken with a space in its
            // place.
            if (list.get(0).StartTime.toString().contains("T")) {
                startTime = list.get(0).StartTime.toString().replace("T", " ");
            }

            voiceText = "目前最近的车源是" + startArea + "到" + endArea + "发车时间为" + startTime;
        }
        // Cancels any speech still playing so a new result does not overlap the old one; a fresh
        // synthesizer is then created on every call.
        if (speechSynthesizer != null) {
            speechSynthesizer.cancel();
        }
        speechSynthesizer = new SpeechSynthesizer(getApplicationContext(), "holder", this);
        // 此处需要将setApiKey方法的两个参数替换为你在百度开发者中心注册应用所得到的apiKey和secretKey
        speechSynthesizer.setApiKey("YOUR_API_KEY", "YOUR_SECRET_KEY");
        // 设置音频流类型，默认媒体音量
        speechSynthesizer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // 设置此Activity中，改变音量调节会改变系统媒体音量
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // speak() runs on a worker thread rather than the main thread; a nonzero return code is
        // reported through logError.
        new Thread(new Runnable() {
            public void run() {
                speechSynthesizer.setParam("per", "0");
                speechSynthesizer.setParam("vol", "5");
                speechSynthesizer.setParam("spd", "5");
                speechSynthesizer.setParam("pit", "5");
                speechSynthesizer.setParam("aue", "1");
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

        // A cancelled picker only shows a toast and leaves both fields unchanged.
        if (resultCode == RESULT_CANCELED) {
            Toast.makeText(mContext, "取消", Toast.LENGTH_LONG).show();
        } else {
            switch (requestCode) {
                case 0:
                    // Builds "provice-city-area"; for example "P", "C" and "A" give "P-C-A". The
                    // text reaches startStr only when Search runs.
                    String provice = data.getStringExtra("provice") + "-";
                    String city = data.getStringExtra("city") + "-";
                    String area = data.getStringExtra("area");
                    startAddr.setText(provice + city + area);
                    break;
                case 2:
                    String provice2 = data.getStringExtra("provice") + "-";
                    String city2 = data.getStringExtra("city") + "-";
                    String area2 = data.getStringExtra("area");
                    endAddr.setText(provice2 + city2 + area2);
                    break;
            }
        }
    }

    /**
     * 搜索车源
     */
    public void Search(View v) {
        startStr = startAddr.getText().toString().trim();
        endStr = endAddr.getText().toString().trim();
        // Re-reads both fields so the regions picked in SetOutActivity reach the request.
        lv.setPullLoadEnable(true);// 上拉加载
        onRefresh();
    }

    /**
     * 获取数据
     *
     * @param msg 下拉刷新 0 上拉加载 1
     */
    private void getData(final Message msg) {
        // msg.what 0 replaces the adapter contents and 1 appends to them. msg is sent for every
        // successful response, an empty page included, so stopRefresh or stopLoadMore runs then.
        RequestParams params = new RequestParams();
        params.put("FromArea", startStr);
        params.put("ToArea", endStr);
        params.put("PageSize", PageSize);
        params.put("PageIndex", PageIndex);
        // GPS city and coordinates come from values saved through SPUtils under "city", "jingdu"
        // and "weidu".
        params.put("gpsarea", SPUtils.getString(mContext, "city")); // 设置gps地址
        params.put("jd", SPUtils.getString(mContext, "jingdu")); // 设置gps经度
        params.put("wd", SPUtils.getString(mContext, "weidu")); // 设置gps纬度
        // td is 0 when the saved "isChecked" flag is set and 1 otherwise; the same flag also turns
        // on speech after a non-empty page.
        if (SPUtils.getBoolean(mContext, "isChecked")) {
            params.put("td", 0);
        } else if (!SPUtils.getBoolean(mContext, "isChecked")) {
            params.put("td", 1);
        }
        HttpUtils.getInstance().post(Constant.FINDCARSOURCE, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                String json = new String(responseBody);
                Log.e("json", json);
                BaseIn base = GsonUtils.getInstance().fromJson(json, BaseIn.class);
                // A result other than "success" takes the same path as a network failure, so a
                // load-more rolls its page counter back.
                if (base.result.equals("success")) {
                    list.clear();
                    // The field is replaced by the parsed page and that same object goes into
                    // msg.obj, so the handler receives exactly this page.
                    list = GsonUtils
                            .getInstance()
                            .fromJson(
                                    base.Data,
                                    new TypeToken<List<CarInformationJavaBean>>() {
                                    }.getType());

                    msg.obj = list;
                    // sendToTarget queues the update for MyHandler; voice() then starts from this
                    // callback.
                    msg.sendToTarget();
                    if (!list.isEmpty()) {
                        if (SPUtils.getBoolean(mContext, "isChecked")) {
                            // 语音
                            voice();
                        }
                    }
                } else {
                    loadFailed(msg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                ToastUtil.showToast(CarsSourceInformationActivity.this, "请检查网络");
                loadFailed(msg);
            }
        });

    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1, with loading more on again.
        PageIndex = 1;
        lv.setPullLoadEnable(true);
        getData(handler.obtainMessage(0));
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {
        // The page is advanced before the request; loadFailed moves it back if the request fails.
        PageIndex++;
        getData(handler.obtainMessage(1));
    }

    /**
     * Stops the request's indicator, keeps the rows, and asks for the same page next time.
     */
    private void loadFailed(Message msg) {
        // Only a load-more advanced the counter, so only a failed one (what 1) steps it back. For
        // example, a failed request for page 3 leaves PageIndex at 2.
        if (msg.what == 1) {
            PageIndex--;
        }
        // Both indicators are stopped because this one path serves both refresh and load-more.
        lv.stopRefresh();
        lv.stopLoadMore();
    }

    /**
     * 将对象集合添加到适配器对象
     */
    private void fillListData(Collection<? extends CarInformationJavaBean> strList) {
        // Appends to the adapter's own list; the caller must then call notifyDataSetChanged, as
        // MyHandler does.
        List<CarInformationJavaBean> adapterList = tAdapter.getList();
        adapterList.addAll(strList);
    }

    /**
     * Holds the activity through a WeakReference so queued messages do not keep a finished
     * activity alive. Once the activity is collected, its messages are dropped.
     */
    static class MyHandler extends Handler {
        WeakReference<CarsSourceInformationActivity> mActivity;

        public MyHandler(CarsSourceInformationActivity activity) {
            mActivity = new WeakReference<CarsSourceInformationActivity>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            CarsSourceInformationActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case 0:
                        List<CarInformationJavaBean> strList = (List<CarInformationJavaBean>) msg.obj;
                        // Fewer than PageSize rows means there are no more pages, so pull-up stays
                        // off until the next onRefresh turns it back on.
                        if (strList.size() < PageSize) {
                            activity.lv.setPullLoadEnable(false);
                        }
                        if (strList != null) {
                            // setItem replaces the rows, so a refresh discards all earlier pages.
                            activity.tAdapter.setItem(strList);
                        }
                        activity.lv.stopRefresh();
                        break;
                    case 1:
                        strList = (List<CarInformationJavaBean>) msg.obj;
                        if (strList.size() < PageSize) {
                            activity.lv.setPullLoadEnable(false);
                        }
                        // An empty page appends nothing but still stops the load-more indicator
                        // below.
                        if (strList != null && !strList.isEmpty()) {
                            activity.fillListData(strList);
                            activity.tAdapter.notifyDataSetChanged();
                        }
                        activity.lv.stopLoadMore();
                        break;
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops speech when the activity leaves the foreground; the next voice() call builds a new
        // synthesizer.
        if (speechSynthesizer != null) {
            speechSynthesizer.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCancel(SpeechSynthesizer arg0) {

    }

    @Override
    public void onError(SpeechSynthesizer arg0, SpeechError arg1) {

    }

    @Override
    public void onNewDataArrive(SpeechSynthesizer arg0, byte[] arg1,
                                boolean isEnd) {
        // Logs the byte count of each audio chunk, with "(end)" on the last one.
        logDebug("新的音频数据：" + arg1.length + (isEnd ? "(end)" : ""));
    }

    @Override
    public void onBufferProgressChanged(SpeechSynthesizer arg0, int arg1) {

    }

    @Override
    public void onSpeechFinish(SpeechSynthesizer arg0) {

    }

    @Override
    public void onSpeechPause(SpeechSynthesizer arg0) {

    }

    @Override
    public void onSpeechProgressChanged(SpeechSynthesizer arg0, int arg1) {

    }

    @Override
    public void onSpeechResume(SpeechSynthesizer arg0) {

    }

    @Override
    public void onSpeechStart(SpeechSynthesizer arg0) {

    }

    @Override
    public void onStartWorking(SpeechSynthesizer arg0) {

    }

    @Override
    public void onSynthesizeFinish(SpeechSynthesizer arg0) {

    }

    private void logDebug(String logMessage) {
        logMessage(logMessage, Color.BLUE);
    }

    private void logError(String logMessage) {
        logMessage(logMessage, Color.RED);

    }

    /**
     * Builds a SpannableString of the message plus a newline, coloring only the message part, from
     * index 0 to its length.
     */
    private void logMessage(String logMessage, int color) {
        Spannable colorfulLog = new SpannableString(logMessage + "\n");
        colorfulLog.setSpan(new ForegroundColorSpan(color), 0, logMessage.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }


}
