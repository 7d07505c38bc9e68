package com.ralralor.hayl.http;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Every call goes to the same tools/jiekou.ashx path; the action parameter alone selects what the
 * server returns.
 */
public interface HttpService {

	/**
	 * 获取最新资讯列表的api 简介数据
	 * 
	 * @param action
	 * @param category_id
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	@GET("tools/jiekou.ashx")
	Observable<JsonObject> getNewsList(@Query("action") String action, @Query("id") String category_id, @Query("pageindex") String pageIndex,
	        @Query("pagesize") String pageSize);

	/**
	 * 获取最新资讯列表的api 包含数据多
	 * 
	 * @param action
	 * @param category_id
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	@GET("tools/jiekou.ashx")
	Observable<JsonObject> getNewsListByNewsKind(@Query("action") String action, @Query("id") String category_id, @Query("pageindex") String pageIndex,
	        @Query("pagesize") String pageSize);

	/**
	 * 关键字搜索新闻
	 * 
	 * @param action
	 * @param keywords
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	@GET("tools/jiekou.ashx")
	Observable<JsonObject> searchNewsByKeyWord(@Query("action") String action, @Query("keywords") String keywords, @Query("pageindex") String pageIndex,
	        @Query("pagesize") String pageSize);

	/**
	 * 获取新闻详情
	 * 
	 * @param action
	 * @param id
	 * @return
	 */
	@GET("tools/jiekou.ashx")
	Observable<JsonObject> getNewsDetail(@Query("action") String action, @Query("id") String id);

	/**
	 * 获取大类新闻分类名列表
	 * 
	 * @param action
	 * @return
	 */
	@GET("tools/jiekou.ashx")
	Observable<JsonObject> getNewsParentKindList(@Query("action") String action);

	/**
	 * 根据parentKind id获取子分类列表
	 * 
	 * @param action
	 * @param Category_id
	 * @return
	 */
	@GET("tools/jiekou.ashx")
	Observable<JsonObject> getNewsSubKindList(@Query("action") String action, @Query("category_id") String Category_id);

	/**
	 * 获取热点新闻
	 * 
	 * @param action
	 * @param top
	 * @return
	 */
	@GET("tools/jiekou.ashx")
	Observable<JsonObject> getHotNews(@Query("action") String action, @Query("top") String top);

	/**
	 * 获取所有的新闻分类
	 * 
	 * @param action
	 * @return
	 */
	@GET("tools/jiekou.ashx")
	Observable<JsonObject> getAllNewsKind(@Query("action") String action);

	class Factory {
		private static OkHttpClient generateOkHttpClient() {
			OkHttpClient.Builder builder = new OkHttpClient.Builder();
			// Read, connect and write timeouts are five minutes each, so a stalled request can
			// hold its subscriber that long.
			OkHttpClient httpClient = builder.readTimeout(5L, TimeUnit.MINUTES).connectTimeout(5L, TimeUnit.MINUTES).writeTimeout(5L, TimeUnit.MINUTES).build();
			return httpClient;
		}

		/**
		 * Each call builds a new OkHttpClient, so services made by separate calls share no
		 * connection pool.
		 */
		public static HttpService create(String baseUrl) {
			// Retrofit rejects a base URL without a trailing slash, hence the appended "/"; pass
			// baseUrl without one.
			Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl + "/")// 基础路径
			        .client(generateOkHttpClient())// 设置okhttpclient
			        .addConverterFactory(GsonConverterFactory.create())// 将json字符串序列化对象
			        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())// 添加rxjava2库解释
			        .build();

			// With RxJava2CallAdapterFactory.create(), a request runs synchronously on the
			// subscribing thread when subscribed, so subscribe on a background scheduler.
			return retrofit.create(HttpService.class);
		}
	}

}
