/*
 * Runs queued requests one after another. startFirstRequest starts the head of the queue. A
 * subclass observer, registered for each request on construction and in add, calls
 * onRemoveCurrentRequest when a request begins and onNextRequest when it ends, which starts the
 * new head. The stop and clear flags are checked only in onNextRequest, so they take effect when
 * the running request finishes.
 */
package com.fenbevia.jsq.task;

import android.os.Handler;
import android.os.Looper;

import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.bean.RequestTask;
import com.fenbevia.jsq.listener.SingleRequestChain;
import com.fenbevia.jsq.request.Request;

import java.util.LinkedList;
import java.util.List;

/**
 * 使用单个请求就可以实现的功能
 * 链式执行的请求任务
 */
public abstract class OrderedRequestChainImpl<T extends Request> implements SingleRequestChain {
    /**
     * The head is the running or next request, and it stays here until the request reports that it
     * has started.
     */
    private LinkedList<RequestTask<T>> requests;
    private Handler handler;         // 在UI线程调用RequestTask.startRequest()
    private boolean stop;            // 是否是暂停状态
    private boolean clear;           // 任务链是否需要清空

    public OrderedRequestChainImpl(List<RequestTask<T>> requests) {
        this.requests = new LinkedList<>();

        if (requests == null) {
            return;
        }

        for (RequestTask<T> request : requests) {
            this.registerObserver(request.getRequest());
            this.requests.add(request);
        }
    }

    @Override
    public void onNextRequest() {
        // A pending clear empties the queue and resets itself without starting anything, so the
        // chain ends after the request that was running.
        if (clear) {
            requests.clear();
            clear = false;
            return;
        }

        if (stop) {
            return;
        }

        // Example: with [A, B], A starts, reports its start and is polled, leaving [B]; when A
        // finishes, this peeks at B and starts it.
        if (requests.size() > 0) {
            RequestTask<T> task = requests.peek();
            final T request = task.getRequest();
            // Requests bound to the UI are started on the main thread, either directly or through
            // a main-looper handler that is created on first need; the others use their own thread
            // start.
            if (task.isAttachUI()) {
                if (AppManager.getInstance().isMainThread(Thread.currentThread())) {
                    request.startRequest();
                } else {
                    if (handler == null) {
                        handler = new Handler(Looper.getMainLooper());
                    }

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            request.startRequest();
                        }
                    });
                }
            } else {
                request.startThreadRequest();
            }
        }
    }

    @Override
    public void onRemoveCurrentRequest() {
        if (requests.size() > 0) {
            requests.poll();
        }
    }

    /**
     * 注册自己关注请求的状态
     */
    protected void registerObserver(T request) {

    }

    /**
     * 暂停请求
     * 注意：只是标识暂停，没有做实际性的请求暂停
     */
    public void stop() {
        stop = true;
    }

    /**
     * 恢复请求
     */
    public void resume() {
        // Calling resume when the chain is not stopped does nothing, so the head is not started
        // twice.
        if (!stop) {
            return;
        }
        stop = false;
        startFirstRequest();
    }

    /**
     * 开始请求第一个请求
     */
    @Override
    public void startFirstRequest() {
        this.onNextRequest();
    }

    /**
     * 添加请求
     * 注意：此方法只应该在请求执行之前调用
     */
    public void add(RequestTask<T> task) {
        // Adding a task cancels a pending clear, so the new task survives the next finish.
        clear = false;
        this.registerObserver(task.getRequest());
        requests.add(task);
    }

    /**
     * 删除请求
     */
    public void remove(RequestTask<T> task) {
        requests.remove(task);
    }

    /**
     * 清除任务链，执行此方法后会等前面的请求执行完，然后清除所有未执行的任务链
     */
    public void clear() {
        clear = true;
    }
}
