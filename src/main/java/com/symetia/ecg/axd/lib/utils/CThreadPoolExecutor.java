/*
 * Runs background tasks on one shared pool of at most four threads with an unbounded queue, so a
 * fifth concurrent task waits in the queue rather than being rejected.
 */
package com.symetia.ecg.axd.lib.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 后台任务线程池：尚未开始的任务可以取消。
 */
public class CThreadPoolExecutor {
    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(4, 4, 30L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    static {
        // Lets even core threads end after 30 s idle, so an unused pool holds no threads.
        EXECUTOR.allowCoreThreadTimeOut(true);
    }

    public static void runInBackground(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static void removeCallbackInBackground(Runnable runnable) {
        // Removes only a task still waiting in the queue, and only the same Runnable instance that
        // was passed in; a running task is not stopped.
        EXECUTOR.remove(runnable);
    }
}
