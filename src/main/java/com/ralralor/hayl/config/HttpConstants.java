/*
 * Gathers relative request paths and field-name strings for HTTP calls. The paths have no leading
 * "/", so the base they are appended to must end with one.
 */
package com.ralralor.hayl.config;

public interface HttpConstants {
	/**
	 * URL_GET_TYPE_DATA and URL_GET_SALER_LIST_AROUND hold the same path. The prefixes mix
	 * "phone/" and "Phone/", so keep each as written, since a server may match paths
	 * case-sensitively.
	 */
	String URL_GET_TYPE_DATA = "phone/getOrangeListDistance";//获取管家园页面数据
	String URL_GET_TUITYPE="phone/GetTuiType";//新闻推荐页面网址
	String URL_GET_SERVICE_KIND="phone/GetSerType";//服务分类页面的网址
	String URL_GET_JGYL ="Phone/GetJGYLList";//获取政府养老的网址
	String URL_GET_RECOMMEND_SALERS ="phone/GetRecommandYLS";//获取推荐政府养老借口地址
	String URL_GET_SQYL ="Phone/GetSQYLList";//获取社区养老借口地址

	String URL_GET_SERVICE_LARGEKIND="Phonezhiyuan/GetSerType";//幸福老人获取服务大类网络地址
	String URL_GET_SERVICE_LITTLEKIND="Phonezhiyuan/GetSerType2";//幸福老人获取服务小类网络地址
	String URL_GET_OLD_DEMAND="Phonezhiyuan/GetIdOldManReq";//幸福老人获取老人的需求网络地址
	String URL_PUBLISH_NEW_DEMAND="Phonezhiyuan/AddOldManReq";//幸福老人发布需求的网址

	String URL_GET_JIEDAO="phone/GetHuoZhen";//获取街道的网址
	String URL_GET_XIANGZHEN="phone/GetHuoXian";//获取乡镇的网址
	String URL_GET_QUXIAN="phone/GetHuoQu";//获取区县的网址

	/**
	 * These field-name strings are compared exactly. STATUES holds "Status", whereas
	 * Constants.STATUS holds "Statues".
	 */
	String CODE = "Code";

	String SUCCESS = "success";
	String STATUES ="Status";
	String MESSAGE ="Message";
	String ERROR ="Error";
	String DATA ="Data";

	String URL_NEWS_BASE_INTERFACE ="tools/jiekou.ashx";
	/**
	 * This field, URL_GET_NEWS_LIST_BY_NEWS_KIND and URL_GET_HOT_NEWS carry no path prefix, unlike
	 * the PhoneNew/ paths beside them.
	 */
	String URL_GET_ALL_NEWS_KINDS = "GetNewsCateSeconss";
	String URL_GET_NEWS_LIST_BY_NEWS_KIND = "GetCateAllNews";
	String URL_GET_GOOD_DETAIL = "phone/GetIdPro";
	String URL_GET_ALL_NEWS_KINDS_NEW="PhoneNew/getNewType";//每日资讯获取新闻的父栏目
	String URL_GET_NEWS_LIST_BY_NEWS_KIND_NEW = "PhoneNew/getNewTypeNews";
	String URL_GET_NEWSLIST_BY_NEWS_KIND_CHILD = "PhoneNew/getNewTypeNewss";
	String URL_GET_HOTNEWS = "PhoneNew/getHotNews";
	String URL_GET_HOT_NEWS = "GetHotNews";
	String URL_GET_NEWS_DETAIL = "PhoneNew/getIdNews";
	String URL_GET_NEWS_SEARCH = "PhoneNew/getKeyNews";
	String URL_GET_SALER_DETAIL="phone/GetSalesInfo";//养老机构详细地址
	String URL_GET_SALER_GOODS_LIST="phone/GetYLPro";//养老机构服务项目列表
	String URL_GET_SALER_KINDS = "phone/GetYLJoinApplytYPEList";
	String URL_GET_SALER_LIST_AROUND = "phone/getOrangeListDistance";
	String URL_GET_RECOMMEND_SALER = "phone/GetRecommandYL";
	String Type="type";
}
