/*
 * Creates threads that are named with the given prefix plus a counter and are marked daemon or
 * not, as configured.
 */
package com.gitlab.dalvilio.cloud.addons.common.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names its threads after the pool, e.g. nacos-config-1, nacos-config-2.
 */
public class AddonsNamedThreadFactory implements ThreadFactory {

	private final AtomicInteger count = new AtomicInteger();

	private final String name;

	private final boolean daemon;

	public AddonsNamedThreadFactory(String name, boolean daemon) {
		this.name = name;
		this.daemon = daemon;
	}

	@Override
	public Thread newThread(Runnable runnable) {
		// incrementAndGet returns 1 for the first thread, so names run name-1, name-2, and stay
		// distinct even when threads are created at the same time.
		Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
		thread.setDaemon(daemon);
		return thread;
	}
}
