/*
 * Static wrapper around one shared loopj AsyncHttpClient that sends GET and POST requests to full
 * URLs. Before each request it copies the JVM's http.proxyHost into the client, with
 * http.proxyPort defaulting to 80, whenever a host is set.
 */
package com.ralralor.hayl.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 异步网络请求客户端：对loopj AsyncHttpClient的静态封装，按完整地址发送GET/POST请求。
 * loopj不读取JVM的代理设置(http.proxyHost/http.proxyPort)，所以设置了代理时交给它的客户端。
 */
public class TwitterRestClient {

	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void getByAbsoluteUrl(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		useProxySetting();
		client.get(url, params, responseHandler);
	}

	public static void postByAbsoluteUrl(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		useProxySetting();
		client.post(url, params, responseHandler);
	}

	private static void useProxySetting() {
		String host = System.getProperty("http.proxyHost");
		// An empty or missing host leaves any proxy set by an earlier request in place on the
		// shared client.
		if (host != null && host.length() > 0) {
			client.setProxy(host, Integer.getInteger("http.proxyPort", 80));
		}
	}
}
