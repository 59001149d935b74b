package com.cyrelor.net;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * The one HTTP client every screen talks to the backend through.
 */
public class HttpUtils {

	private static HttpUtils instance;
	private final AsyncHttpClient client = new AsyncHttpClient();

	private HttpUtils() {
	}

	public static synchronized HttpUtils getInstance() {
		if (instance == null) {
			instance = new HttpUtils();
		}
		return instance;
	}

	public void get(String url, ResponseHandlerInterface handler) {
		client.get(url, handler);
	}

	public void get(String url, RequestParams params, ResponseHandlerInterface handler) {
		client.get(url, params, handler);
	}

	public void post(String url, ResponseHandlerInterface handler) {
		client.post(url, handler);
	}

	public void post(String url, RequestParams params, ResponseHandlerInterface handler) {
		client.post(url, params, handler);
	}
}
