/*
 * Builds the form parameters for one page of the map provider list and posts them through
 * TwitterRestClient, passing along the caller's handler.
 */
package com.ralralor.hayl.http;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class HttpRequest {

	public static void getMapServiceProviderList(String type, String PageIndex, AsyncHttpResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		params.put("type", type);// 获取地图服务种类
		params.put("PageIndex", PageIndex);// 页码索引
		// The page size is fixed at ten, so callers choose only the page index and the type.
		params.put("PageSize", "10");// 每页条数
		TwitterRestClient.postByAbsoluteUrl("http://192.168.2.51:8060/phone/getOrangeList", params, responseHandler);
	}

}
