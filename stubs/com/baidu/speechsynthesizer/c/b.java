/*
 * Stand-in for the speech SDK's request thread (com.baidu.speechsynthesizer.c), which no registry
 * serves here: posts one chunk's form body to the speech endpoint of the backend (Constant.mURL +
 * "Speech") and hands the dispatcher's handler what=2 with the reply (a b.b), or what=3 with the
 * chunk's index and an error code. Nothing is handed on once cancelled.
 *
 * The reply is a JSON object: sn, idx (negative for the last chunk), err_no (0 = ok), err_msg,
 * percent, and audio (the chunk's audio in Base64).
 */
package com.baidu.speechsynthesizer.c;

import android.content.Context;
import android.os.Handler;
import android.util.Base64;

import com.constant.Constant;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

public class b extends Thread {
	/** No answer from the server. */
	public static final int ERROR_NETWORK = 2001;
	/** An answer that is not a reply. */
	public static final int ERROR_REPLY = 2002;

	private final Integer idx;
	private final HttpEntity entity;
	private final Handler handler;
	private volatile boolean cancelled;
	private volatile HttpURLConnection connection;

	public b(Context context, Integer idx, HttpEntity entity, Handler handler) {
		this.idx = idx;
		this.entity = entity;
		this.handler = handler;
	}

	@Override
	public void run() {
		int error = ERROR_NETWORK;
		try {
			connection = (HttpURLConnection) new URL(Constant.mURL + "Speech").openConnection();
			connection.setDoOutput(true);
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
			OutputStream out = connection.getOutputStream();
			entity.writeTo(out);
			out.close();
			if (connection.getResponseCode() == 200) {
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;) {
					body.write(buf, 0, n);
				}
				in.close();
				error = ERROR_REPLY;
				JSONObject json = new JSONObject(body.toString("UTF-8"));
				com.baidu.speechsynthesizer.b.b rsp = new com.baidu.speechsynthesizer.b.b();
				rsp.a = json.getInt("idx");
				rsp.b = Base64.decode(json.optString("audio"), Base64.DEFAULT);
				rsp.c = json.optInt("percent");
				rsp.d = json.optString("sn");
				rsp.e = json.getInt("err_no");
				rsp.f = json.optString("err_msg");
				if (!cancelled) {
					handler.obtainMessage(2, rsp).sendToTarget();
				}
				return;
			}
		} catch (Exception e) {
			// error stays as set: no answer, or one that can't be read
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		if (!cancelled) {
			handler.obtainMessage(3, error, 0, idx).sendToTarget();
		}
	}

	/** Cancels the request. */
	public void a() {
		cancelled = true;
		HttpURLConnection c = connection;
		if (c != null) {
			c.disconnect();
		}
	}
}
