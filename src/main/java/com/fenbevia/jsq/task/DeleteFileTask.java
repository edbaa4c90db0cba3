package com.fenbevia.jsq.task;

import java.io.File;

/**
 * Deletes one file; meant to run off the main thread.
 */
public class DeleteFileTask implements Runnable {
    private final String path;

    public DeleteFileTask(String path) {
        this.path = path;
    }

    @Override
    public void run() {
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }
}
