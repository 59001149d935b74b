/*
 * Sends a numbered series of form-encoded requests and routes their outcomes, all from one
 * HandlerThread's message loop. b() starts that thread on first use. Once its looper is ready, the
 * thread builds handler d, hands d to f and posts message 1. Message 1 gets an index from f given
 * the pending set h, builds the body with a(idx, sn), starts a b task that reports back through d,
 * and records the task in i and the index in h. Message 2 settles a response and message 3 reports
 * a failed request. Text set with a(String) goes out only with index 1, so it must be set before
 * the first send.
 */
package com.baidu.speechsynthesizer.c;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.baidu.speechsynthesizer.b.c;
import com.baidu.speechsynthesizer.publicutility.SpeechLogger;
import com.baidu.speechsynthesizer.utility.e;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class a {
    /**
     * <p>
     * 用于分发请求。
     * </p>
     */
    private class a_2 extends HandlerThread {

        public a_2(String name) {
            super(name);
        }

        @Override
        protected void onLooperPrepared() {
            super.onLooperPrepared();
            // d runs on the dispatcher thread's looper, so the three message cases below run one
            // after another on that single thread.
            d = new Handler(getLooper()) {

                @SuppressLint("NewApi")
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                    case 1: // take the next index from the source and send a request
                        // The chosen idx enters h only when an entity could be built, so a failed
                        // build leaves h unchanged and starts no task.
                        final Integer idx = f.a(h);
                        HttpEntity entity = a(idx, f.a());
                        if (entity != null) {
                            b task = new b(a_3, idx, entity, d);
                            task.start();
                            i.add(task);
                            h.add(idx);
                        }
                        break;
                    case 2: // get a response and check its errorno
                        com.baidu.speechsynthesizer.b.b rsp = (com.baidu.speechsynthesizer.b.b) msg.obj;
                        if (rsp.e == 0) { // normal response, hand it to the source
                            // A negative index is folded back before removal; for example, rsp.a
                            // of -3 removes 3 from h.
                            h.remove(Math.abs(rsp.a)); // remove it from the pending set
                            f.a(rsp);
                            SpeechLogger.logI("get response, sn: " + rsp.d + ", idx: " + rsp.a +
                                    ", err_no: " + rsp.e + ", progress: " + rsp.c);
                        } else { // abnormal response, handle the error
                            // Server error codes are shifted into the 4000 range before reaching
                            // g; for example, e = 7 is reported as 4007. The index stays in h on
                            // this branch.
                            g.a(f, rsp.e + 4000);
                            SpeechLogger.logI("get response, err_no: " +
                                    rsp.e + ", error_msg: " + rsp.f);
                        }
                        break;
                    case 3: // the request failed
                        // msg.obj carries the failed index to drop from h, and arg1 carries the
                        // code that is passed to g unchanged.
                        h.remove(msg.obj);
                        g.a(f, msg.arg1);
                        break;
                    default:
                        break;
                    }
                }
            };
            // d exists only after the looper is prepared, so it is handed to f here rather than in
            // the constructor, and the first request is posted right away.
            f.a(d);
            d.sendEmptyMessage(1);
        }
    }

    private com.baidu.speechsynthesizer.a.a b_3;
    private c g;
    private Context a_3;
    private a_2 e_2;
    private ArrayList<b> i;
    private Handler d;
    private com.baidu.speechsynthesizer.b.a f;
    /**
     * Indices sent but not yet settled, kept in sorted order by the TreeSet.
     */
    private Set<Integer> h;
    private String c;

    /**
     * Runs a() so that h and i exist before any message is handled.
     */
    public a(Context context, com.baidu.speechsynthesizer.a.a settings,
            com.baidu.speechsynthesizer.b.a source, c errorReporter) {
        this.a_3 = context;
        this.b_3 = settings;
        this.f = source;
        this.g = errorReporter;
        a();
    }

    /**
     * Build a UrlEncodedFormEntity for postdata
     */
    private HttpEntity a(int idx, String sn) {
        HttpEntity entity = null;
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();

        nvps.add(new BasicNameValuePair("sn", sn));
        nvps.add(new BasicNameValuePair("idx", String.valueOf(idx)));

        // The charset follows the "cod" setting: "0" gives gb18030, "1" gives big5, and any other
        // value gives utf-8. The same charset encodes tex and the whole form.
        String encode = "utf-8";
        String cod = b_3.a().get("cod");
        if (cod.equals("0")) {
            encode = "gb18030";
        } else if (cod.equals("1")) {
            encode = "big5";
        }

        // Only the first request carries the text, the client fields and every settings entry;
        // later indices send just sn and idx.
        if (idx == 1) {
            try {
                nvps.add(new BasicNameValuePair("tex", URLEncoder.encode(c, encode)));
            } catch (UnsupportedEncodingException e) {
                // On this failure g gets code 1006 and null is returned, so message 1 starts no
                // task.
                g.a(f, 1006);
                e.printStackTrace();
                return entity;
            }
            nvps.add(new BasicNameValuePair("ctp", "10"));
            nvps.add(new BasicNameValuePair("cuid", com.baidu.speechsynthesizer.utility.b.a(a_3)));
            nvps.add(new BasicNameValuePair("ver", "A1.1.3-15081+"));

            nvps.addAll(a(b_3.a()));
        }

        // The parameter string is built only at log level 1 or higher; otherwise an empty string
        // is logged.
        StringBuffer sbD = new StringBuffer();
        if (SpeechLogger.getLogLevel() >= 1) {
            for (NameValuePair nvp : nvps) {
                // the access token is masked in the log
                sbD.append(nvp.getName()).append("=")
                        .append("tok".equals(nvp.getName()) ? "***" : nvp.getValue()).append(",");
            }
        }
        SpeechLogger.logI("request params: " + sbD);

        try {
            // If the charset is rejected here, the exception is only printed and null is returned,
            // with no report to g.
            entity = new UrlEncodedFormEntity(nvps, encode);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Adds a tok entry first unless the settings hold a "pdt" key, then copies every settings
     * entry in the map's key order.
     */
    private List<NameValuePair> a(Map<String, String> keyValues) {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();

        if (!keyValues.containsKey("pdt")) {
            nvps.add(new BasicNameValuePair("tok", e.a(a_3).a()));
        }

        for (String k : keyValues.keySet()) {
            nvps.add(new BasicNameValuePair(k, keyValues.get(k)));
        }
        return nvps;
    }

    /**
     * The first call, from the constructor, only creates h and i. Later calls also clear c and h,
     * and run c() on the old tasks before dropping them.
     */
    @SuppressLint("NewApi")
    public void a() {
        c = "";
        if (h == null) {
            h = new TreeSet<Integer>();
        } else {
            h.clear();
        }
        if (i == null) {
            i = new ArrayList<b>();
        } else {
            c();
            i.clear();
        }
    }

    public void a(String text) {
        this.c = text;
    }

    /**
     * The first call creates and starts the dispatcher, whose looper setup posts message 1. Later
     * calls post message 1 straight to the existing handler.
     */
    public void b() {
        if (e_2 == null) {
            e_2 = new a_2("RequestDispatcherThread");
            e_2.start();
        } else {
            d.sendEmptyMessage(1);
        }
    }

    public void c() {
        for (b task : i) {
            task.a();
        }
    }
}
