/*
 * Application singleton that other code reaches through getInstance once onCreate has run.
 * onCreate creates the two HTTP service clients from their configured base URLs, sets up Universal
 * Image Loader for the whole app, and registers lifecycle callbacks that drop each destroyed
 * activity from the list. Activities join that list only through addActivity; exit finishes each
 * listed activity that is not already finishing and then empties the list.
 */
package com.ralralor.hayl.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.ralralor.hayl.config.Constants;
import com.ralralor.hayl.http.HttpService;
import com.ralralor.hayl.http.SecondHttpService;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用入口：保存打开的Activity（用于退出程序，销毁时移出），创建两个网络服务，初始化图片加载器
 */
public class BaseApplication extends Application {

	/**
	 * Set in onCreate, so getInstance returns null before the application object is created.
	 */
	private static BaseApplication instance;

	private final List<Activity> activityList = new LinkedList<Activity>();

	private HttpService httpService;

	private SecondHttpService secondHttpService;

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		httpService = HttpService.Factory.create(Constants.SERVER_BASE_URL_OF_NEWS_IN_USE);
		secondHttpService = SecondHttpService.Factory.create(Constants.SERVER_BASE_URL_OF_SECOND_SERVICE_IN_USE);
		// Loader threads run below normal priority, only one size of each image is kept in memory,
		// disk-cache file names are MD5 hashes of the URI, and the most recently queued task loads
		// first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);
		// 已销毁的Activity移出容器
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				// Keeps the list from holding destroyed activities; remove does nothing for an
				// activity that was never added.
				activityList.remove(activity);
			}
		});
	}

	public HttpService getHttpService() {
		return httpService;
	}

	public SecondHttpService getSecondHttpService() {
		return secondHttpService;
	}

	/** 添加Activity到容器中 */
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/** 关闭所有Activity并退出程序 */
	public void exit() {
		for (Activity activity : activityList) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}
}
