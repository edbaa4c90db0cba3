/*
 * Base for requests that run on one shared static thread pool, in one of two ways. startRequest
 * runs it as an AsyncTask: prepare on the calling thread, computeResult in the pool, deliverResult
 * on the main thread. startThreadRequest runs it as a plain Runnable, with all three steps in that
 * order on a pool thread.
 */
package com.fenbevia.jsq.request;

import android.os.AsyncTask;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class Request<T> implements Runnable {
    private static final int keepAliveTime = 10;
    private static final int maximumPoolSize = 33;

    private static final int corePoolSize = 10;

    /**
     * Bounded to 33: once the 10 core threads are busy, tasks queue up to 33 before extra threads
     * up to the maximum start. Beyond that the rejection handler runs.
     */
    private static final BlockingQueue<Runnable> workQueue =
            new LinkedBlockingQueue<Runnable>(maximumPoolSize);
    private static final ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize,
            keepAliveTime,
            TimeUnit.SECONDS,
            workQueue,
            new DilatationPolicy());

    /**
     * 任务被拒绝时将最大线程数加倍后重新提交，超过 100 后不再扩容
     */
    private static class DilatationPolicy implements RejectedExecutionHandler {

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            if (executor.getMaximumPoolSize() > 100) {
                return;
            }
            // The maximum grows 33, 66, 132; at 132 the check above returns and a rejected task is
            // not resubmitted.
            executor.setMaximumPoolSize(executor.getMaximumPoolSize() * 2);
            executor.execute(r);
        }
    }

    private class RequestTask extends AsyncTask<Void, Void, T> {
        @Override
        protected T doInBackground(Void... voids) {
            return computeResult();
        }

        @Override
        protected void onPostExecute(T t) {
            deliverResult(t);
            super.onPostExecute(t);
        }

        @Override
        protected void onPreExecute() {
            prepare();
            super.onPreExecute();
        }
    }

    protected abstract T computeResult();

    protected abstract void deliverResult(T t);

    protected abstract void prepare();

    @Override
    public void run() {
        prepare();
        deliverResult(computeResult());
    }

    public void startRequest() {
        new RequestTask().executeOnExecutor(threadPoolExecutor);
    }

    public void startThreadRequest() {
        threadPoolExecutor.execute(this);
    }

}
