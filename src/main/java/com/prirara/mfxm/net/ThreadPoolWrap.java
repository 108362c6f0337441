/*
 * Keeps one lazily created, process-wide fixed thread pool and hands each HttpRequest to it to
 * run.
 */
package com.prirara.mfxm.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The one pool every HttpRequest of ConnectionManager runs on. */
public class ThreadPoolWrap {
	private static ThreadPoolWrap mPool;
	/**
	 * A fixed pool of 5 threads: a sixth request waits in the queue until one of the five
	 * finishes.
	 */
	private ExecutorService mExecutor = Executors.newFixedThreadPool(5);

	/**
	 * The method is synchronized so two threads calling it at first use cannot create two
	 * instances.
	 */
	public static synchronized ThreadPoolWrap getThreadPool() {
		if (mPool == null) {
			mPool = new ThreadPoolWrap();
		}
		return mPool;
	}

	public void executeTask(HttpRequest request) {
		mExecutor.execute(request);
	}
}
