/*
 * Creates the threads for all BackgroundTask executors and names them from 1 upward, with a single
 * counter shared by every pool that uses this factory.
 */
package com.elrolix.vault.core;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class TaskThreadFactory implements ThreadFactory {
	private final AtomicInteger count = new AtomicInteger(1);

	@Override
	public Thread newThread(Runnable r) {
		return new Thread(r, "AsyncTask #" + this.count.getAndIncrement());
	}
}
