package com.ralralor.hayl.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.JsonObject;
import com.ralralor.haylandroidclient.R;

import java.text.DecimalFormat;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 公共方法：解析接口返回的数据、数字格式、WebView设置、拨打电话等
 */
public class CommonUtil {

	private static final Gson gson = new Gson();

	/** 把jsonObject中key对应的数据解析成typeToken指定的类型 */
	public static <T> T formatJsonToObject(JsonObject jsonObject, String key, TypeToken<T> typeToken) {
		return gson.fromJson(jsonObject.get(key), typeToken.getType());
	}

	/** 把jsonObject中key对应的数组解析成typeToken指定的列表 */
	public static <T> T formatJsonToList(JsonObject jsonObject, String key, TypeToken<T> typeToken) {
		return gson.fromJson(jsonObject.get(key).getAsJsonArray(), typeToken.getType());
	}

	/** 保留两位小数 */
	public static String formatStrTwoPosAfterPoint(double number) {
		return new DecimalFormat("0.00").format(number);
	}

	/** 是否为数字 */
	public static boolean isNumeric(String str) {
		return Pattern.compile("[0-9]+").matcher(str).matches();
	}

	/** 去除重复项，保持原有顺序 */
	public static <E> List<E> removeListDuplicate(List<E> list) {
		LinkedHashSet<E> set = new LinkedHashSet<E>(list);
		list.clear();
		list.addAll(set);
		return list;
	}

	/** 打开拨号界面 */
	public static void toSysCallView(String tel, Context context) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** WebView的通用设置 */
	public static void initWebView(WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
	}

	/** 以baseUrl为基址显示html内容（内容中的相对地址相对于baseUrl） */
	public static void webViewLoadData(WebView webView, String baseUrl, String data) {
		webView.loadDataWithBaseURL(baseUrl, data, "text/html", "utf-8", null);
	}

	/** 显示加载进度框（各页面基类共用），message为null时用默认文字 */
	public static ProgressDialog showProgressDialog(Context context, boolean cancelable, String message) {
		ProgressDialog progressDialog = new ProgressDialog(context);
		// 设置ProgressDialog 的进度条图标
		progressDialog.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.loading_animation));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(cancelable);
		progressDialog.setMessage(message != null ? message : "请稍候，正在努力加载。。");
		progressDialog.show();
		return progressDialog;
	}

	/** 读取登录时保存的用户信息（hayl_prefs），没有时返回空串 */
	public static String getShareValue(Context context, String key) {
		return context.getSharedPreferences("hayl_prefs", Context.MODE_PRIVATE).getString(key, "");
	}

	/** 是否已登录 */
	public static boolean checkHasLogin(Context context) {
		return context.getSharedPreferences("hayl_prefs", Context.MODE_PRIVATE).getBoolean("logintag", false);
	}
}
