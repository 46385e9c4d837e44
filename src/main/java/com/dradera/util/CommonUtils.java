/*
 * Holds one static helper for starting background tasks.
 */
package com.dradera.util;

import android.os.AsyncTask;

public class CommonUtils {

    /**
     * 在线程池中并行执行AsyncTask，不与其他任务排队串行
     */
    @SafeVarargs
    public static <Params> void executeAsyncTask(AsyncTask<Params, ?, ?> task, Params... params) {
        // THREAD_POOL_EXECUTOR avoids the serial queue used by plain execute(); each task can
        // still be started only once.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
