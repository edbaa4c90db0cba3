/*
 * On rejection, the oldest queued task is taken off the queue and run on a new thread, which frees
 * a slot before the rejected task is submitted again. Nothing happens once the pool is shut down.
 */
package com.fenbevia.jsq.task;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public class ExecuteOldestPolicy implements RejectedExecutionHandler {
    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
        if (!e.isShutdown()) {
            Runnable runnable = e.getQueue().poll();
            if (runnable != null) {
                new Thread(runnable).start();
            }
            e.execute(r);
        }
    }
}
