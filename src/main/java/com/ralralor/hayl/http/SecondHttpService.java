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
 * okhttp3 retrofit2 rxjava2 接口
 * 
 */
public interface SecondHttpService {

	/*  资讯模块区    */

	/**
	 * 获取所有的新闻分类
	 * 
	 * @return
	 */
	@GET("PhoneNew/getNewType")
	Observable<JsonObject> getAllNewsKind();

	/**
	 * 获取热点新闻
	 * 
	 * @param top
	 * @return
	 */
	@GET("PhoneNew/getHotNews")
	Observable<JsonObject> getHotNews(@Query("top") String top);

	/**
	 * 获取新闻详情
	 * 
	 * @param Id
	 * @return
	 */
	@GET("PhoneNew/getIdNews")
	Observable<JsonObject> getNewsDetail(@Query("Id") String Id);

	/**
	 * 获取新闻列表 传入父分类的id 
	 * @param NewTypeId
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	@GET("PhoneNew/getNewTypeNews")
	Observable<JsonObject> getNewsListByNewsKind(@Query("NewTypeId") String NewTypeId, @Query("Pageindex") String pageIndex, @Query("Pagesize") String pageSize);

	/**
	 * 获取新闻列表 传入子分类的id 
	 * @param NewTypeId
	 * @param Pageindex
	 * @param Pagesize
	 * @return
	 */
	@GET("PhoneNew/getNewTypeNewss")
	Observable<JsonObject> getNewsListByNewsChild(@Query("NewTypeId") String NewTypeId, @Query("Pageindex") String Pageindex, @Query("Pagesize") String Pagesize);

	/**
	 * 根据关键字搜索新闻列表
	 * 
	 * @param Keywords
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	@GET("PhoneNew/getKeyNews")
	Observable<JsonObject> searchNews(@Query("Keywords") String Keywords, @Query("pageindex") String pageIndex, @Query("pagesize") String pageSize);

	/********************* 服务项目模块区 **************************/

	/**
	 * 获取服务项目大类
	 * 
	 * @return
	 */
	@GET("Phonezhiyuan/GetSerType")
	Observable<JsonObject> getSerType();

	/**
	 * 点击服务项目大类 传入大类Id 获取子类列表
	 * 
	 * @param Id
	 * @return
	 */
	@GET("Phonezhiyuan/GetSerType2")
	Observable<JsonObject> getSerType2(@Query("id") String Id);

	/**
	 * 发布新的服务需求
	 * 
	 * @param TypeId
	 * @param TypeId2
	 * @param OId
	 * @param LinkTel
	 * @param ReuireContent
	 * @param County
	 * @param Street
	 * @param Community
	 * @param Address
	 * @return
	 */
	@GET("Phonezhiyuan/AddOldManReq")
	Observable<JsonObject> publishNewDemand(@Query("TypeId") String TypeId, @Query("TypeId2") String TypeId2, @Query("OId") String OId, @Query("LinkTel") String LinkTel, @Query("ReuireContent") String ReuireContent,
	        @Query("County") String County, @Query("Street") String Street, @Query("Community") String Community, @Query("Address") String Address);

	/**
	 * 获取老人的服务需求记录列表
	 * 
	 * @param OId
	 * @param sfrl
	 * @param ifSolve
	 * @return
	 */
	@GET("Phonezhiyuan/GetIdOldManReq")
	Observable<JsonObject> getOldManDemandList(@Query("OId") String OId, @Query("sfrl") String sfrl, @Query("IfSolve") String ifSolve, @Query("pageindex") String pageIndex, @Query("pagesize") String pageSize);

	/********************* 养老商模块区 **************************/

	/**
	 * 获取所有的养老商商家类别
	 * 
	 * @param pageIndex
	 * @return
	 */
	@GET("phone/GetYLJoinApplytYPEList")
	Observable<JsonObject> getSalerKinds(@Query("PageIndex") String pageIndex, @Query("PageSize") String pageSize);

	/**
	 * 获取某种类的养老商商家
	 * 
	 * @param type
	 * @return
	 */
	@GET("phone/getOrangeListDistance")
	Observable<JsonObject> getTypeData(@Query("type") String type);

	/**
	 * 获取推荐的养老商商家
	 * 
	 * @return
	 */
	@GET("phone/GetRecommandYLS")
	Observable<JsonObject> getRecommendYLS();

	/**
	 * 获取离用户最近的养老商商家
	 * 
	 * @param type
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	@GET("phone/getOrangeListDistance")
	Observable<JsonObject> getAroundSalerList2(@Query("Type") String type, @Query("PageIndex") String pageIndex, @Query("PageSize") String pageSize);

	/**
	 * 获取离用户最近的养老商商家
	 * 
	 * @param type
	 * @param pageIndex
	 * @param pageSize
	 * @param baiduPostion
	 * @param Distance
	 * @return
	 */
	@GET("phone/getOrangeListDistance")
	Observable<JsonObject> getAroundSalerList(@Query("Type") String type, @Query("PageIndex") String pageIndex, @Query("PageSize") String pageSize,
	        @Query("BaiduPostion") String baiduPostion, @Query("Distance") double Distance);

	/**
	 * 获取养老商推荐列表
	 */
	@GET("phone/GetRecommandYL")
	Observable<JsonObject> getRecommendSaler(@Query("OrgType") String Type);

	/**
	 * 获取养老商商家列表
	 * 
	 * @return
	 */
	@GET("phone/GetTuiType")
	Observable<JsonObject> getTuiType();

	/**
	 * 根据Id获取企业
	 * 
	 * @param Id
	 * @return
	 */
	@GET("phone/GetSalesInfo")
	Observable<JsonObject> getSalerDetail(@Query("id") String Id);

	/**
	 * 商家荐购 根据id获取商品列表
	 * 
	 * @param Id
	 * @return
	 */
	@GET("phone/GetYLPro")
	Observable<JsonObject> getSalerGoodsList(@Query("id") String Id, @Query("PageIndex") String PageIndex, @Query("PageSize") String PageSize);

	/********************* 一键通模块区 **************************/
	/**
	 * 获取需要获取的商品详情
	 * 
	 * @param id
	 * @return
	 */
	@GET("phone/GetIdPro")
	Observable<JsonObject> getGoodDetail(@Query("id") String id);

	/**
	 * 获取街道
	 * 
	 * @return
	 */
	@GET("phone/GetHuoZhen")
	Observable<JsonObject> getJieDao(@Query("id") String id);

	/**
	 * 获取乡镇
	 * 
	 * @return
	 */
	@GET("phone/GetHuoXian")
	Observable<JsonObject> getXiangzhen(@Query("id") String id);

	/**
	 * 获取区县
	 * 
	 * @return
	 */
	@GET("phone/GetHuoQu")
	Observable<JsonObject> getQuxian();

	/**
	 * 获取居家养老
	 * 
	 * @return
	 */
	@GET("Phone/GetJGYLList")
	Observable<JsonObject> getJgyl();

	/**
	 * 获取社区养老
	 * 
	 * @return
	 */
	@GET("Phone/GetSQYLList")
	Observable<JsonObject> getSqyl();

	/**
	 * 获取服务类别
	 * 
	 * @return
	 */
	@GET("phone/GetSerType")
	Observable<JsonObject> getServiceKindList();

	/**
	 * Same setup as HttpService.Factory, kept separate, so each service gets its own client and
	 * timeouts.
	 */
	class Factory {
		private static OkHttpClient generateOkHttpClient() {
			OkHttpClient.Builder builder = new OkHttpClient.Builder();
			// Read, connect and write timeouts are five minutes each, so a request to an
			// unreachable host can take that long to fail.
			OkHttpClient httpClient = builder.readTimeout(5L, TimeUnit.MINUTES).connectTimeout(5L, TimeUnit.MINUTES).writeTimeout(5L, TimeUnit.MINUTES).build();
			return httpClient;
		}

		/**
		 * Each call builds a new Retrofit and OkHttpClient, so create once and reuse the result to
		 * share connections.
		 */
		public static SecondHttpService create(String baseUrl) {
			// Retrofit requires a base URL ending in "/", so baseUrl must be given without one;
			// relative paths like phone/GetIdPro resolve under it.
			Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl + "/")// 基础路径
			        .client(generateOkHttpClient())// 设置okhttpclient
			        .addConverterFactory(GsonConverterFactory.create())// 将json字符串序列化对象
			        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())// 添加rxjava2库解释
			        .build();

			// Each annotated method becomes a GET whose @Query values are URL-encoded, including
			// free text such as ReuireContent. Null values are left out, and a double such as a
			// Distance of 2.5 is sent as "2.5". Names match exactly, so pageindex and Pageindex
			// are different keys. The request runs only when the Observable is subscribed, on that
			// thread.
			return retrofit.create(SecondHttpService.class);
		}
	}
}
