/*
 * Hands out the three RxJava schedulers, each marked non-null, for computation, I/O and UI work.
 */
package com.ralralor.hayl.util.schedulers;

import android.support.annotation.NonNull;

import io.reactivex.Scheduler;

public interface BaseSchedulerProvider {

	@NonNull
	Scheduler computation();

	@NonNull
	Scheduler io();

	@NonNull
	Scheduler ui();
}
