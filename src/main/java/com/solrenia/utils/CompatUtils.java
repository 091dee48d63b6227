/*
 * Runs AsyncTasks on the shared thread pool so that they execute in parallel rather than one after
 * another.
 */
package com.solrenia.utils;

import android.os.AsyncTask;

public class CompatUtils {

	// 并行执行 AsyncTask
	@SafeVarargs
	public static <Params, Progress, Result> void executeAsyncTask(AsyncTask<Params, Progress, Result> task,
			Params... params) {
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}
}
