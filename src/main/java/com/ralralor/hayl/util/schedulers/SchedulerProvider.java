package com.ralralor.hayl.util.schedulers;

import android.support.annotation.NonNull;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Provides the schedulers of the app: io and computation pools, and the main thread for UI work.
 */
public class SchedulerProvider implements BaseSchedulerProvider {

	private static SchedulerProvider INSTANCE;

	// Prevent direct instantiation.
	private SchedulerProvider() {
	}

	public static synchronized SchedulerProvider getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new SchedulerProvider();
		}
		return INSTANCE;
	}

	@Override
	@NonNull
	public Scheduler computation() {
		return Schedulers.computation();
	}

	@Override
	@NonNull
	public Scheduler io() {
		return Schedulers.io();
	}

	@Override
	@NonNull
	public Scheduler ui() {
		return AndroidSchedulers.mainThread();
	}
}
