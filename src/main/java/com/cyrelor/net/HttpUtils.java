/*
 * Keeps one AsyncHttpClient behind a lazily created singleton and forwards each GET or POST, with
 * or without RequestParams, straight to it, so the caller's handler gets the reply. The client's
 * request factory is overridden so that each request carries its own context layered over the
 * client's shared one.
 */
package com.cyrelor.net;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * The one HTTP client every screen talks to the backend through.
 */
public class HttpUtils {

	/**
	 * Created on the first getInstance call and then kept for as long as the class stays loaded.
	 */
	private static HttpUtils instance;
	private final AsyncHttpClient client = new AsyncHttpClient() {
		// Each request gets its own context over the client's shared one: requests running at the
		// same time otherwise read each other's connection from it, and one fails as shut down.
		@Override
		protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
				HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
			// A BasicHttpContext with a parent reads any attribute it lacks from that parent but
			// keeps its own writes, so the shared settings still apply to every request.
			return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
					responseHandler, context);
		}
	};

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
