/*
 * Keeps at most one download per pair of URL and save path. addTask ignores a task whose key is
 * already tracked. Otherwise it stores the task, listens to it and starts it on the UI thread or
 * on its own thread. The result callback, on success or failure, drops the key so the same pair
 * can be downloaded again.
 */
package com.fenbevia.jsq.task;

import androidx.collection.ArrayMap;

import com.fenbevia.jsq.listener.OnFileDownloadListener;
import com.fenbevia.jsq.request.BaseDownloadRequest;
import com.fenbevia.jsq.request.MultiFileDownloader;

import java.util.Locale;

/**
 * 确认下载任务唯一性
 */
public class UniqueDLHandler implements OnFileDownloadListener {
    private ArrayMap<String, MultiFileDownloader> taskMap;

    public UniqueDLHandler() {
        taskMap = new ArrayMap<>();
    }

    private String getKey(String url, String path) {
        // The key joins URL and path directly: url "u1" with path "p1" gives "u1p1".
        return String.format(Locale.CHINA, "%1$s%2$s", url, path);
    }

    /**
     * 添加并开始任务
     */
    public void addTask(MultiFileDownloader task, boolean isUIThread) {
        String key = getKey(task.getUrl(), task.getSavePath());
        if (taskMap.get(key) != null) { // 有此任务
            return;
        }

        taskMap.put(key, task);
        task.addFileDownloadListener(this);

        if (isUIThread) {
            task.startRequest();
        } else {
            task.startThreadRequest();
        }
    }

    public boolean isDownloading(MultiFileDownloader task) {
        String path = getKey(task.getUrl(), task.getSavePath());
        return taskMap.get(path) != null;
    }

    @Override
    public void onStartDownload(int code, String url, String filePath, BaseDownloadRequest request) {

    }

    @Override
    public void onFileDownloadResult(int code, String filePath, String url, int offset
            , boolean isDownloadSuccess, BaseDownloadRequest request) {
        // The arguments arrive as file path then URL, but the key is built in URL, path order to
        // match addTask.
        taskMap.remove(getKey(url, filePath));
    }
}
