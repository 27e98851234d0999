/*
 * Builds named single-thread executors that keep at most one pending task.
 */
package com.gitlab.dalvilio.cloud.addons.common.thread;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AddonsThreadPoolFactory {

	public static ExecutorService getExecutorService(String name) {
		// A submit while one task runs and one waits evicts the waiting task.
		return new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(1), new AddonsNamedThreadFactory(name, true),
				new ThreadPoolExecutor.DiscardOldestPolicy());
	}

}
