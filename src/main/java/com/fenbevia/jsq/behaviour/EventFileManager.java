/*
 * Runs event-file work on one background thread. Writes and size checks are queued on a
 * single-thread executor and run one at a time in the order they were submitted, so callers don't
 * wait on disk. onEvent appends or overwrites text, and clear empties the file. cleanup runs a
 * task and then empties the file once the file has reached a size limit.
 */
package com.fenbevia.jsq.behaviour;

import android.text.TextUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class EventFileManager {
    private static EventFileManager manager;
    private Executor executor;

    private EventFileManager() {
        executor = Executors.newSingleThreadExecutor();
    }

    public static EventFileManager getInstance() {
        if (manager == null) {
            synchronized (EventFileManager.class) {
                if (manager == null) {
                    manager = new EventFileManager();
                }
            }
        }
        return manager;
    }

    /**
     * The path, existence and size checks run on the worker thread, after any write queued
     * earlier. Example: with maxLen 1024, a 1000-byte file is left alone; at 1024 bytes or more,
     * the task runs and the file is truncated.
     */
    public void cleanup(final String filePath, final long maxLen, final Runnable task) {
        if (task == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(filePath)) {
                    return;
                }
                File file = new File(filePath);
                if (!file.exists()) {
                    return;
                }
                if (file.length() < maxLen) {
                    return;
                }
                // The task runs and the file is emptied in this same step on the single thread,
                // so no queued event can be written between the two.
                task.run();
                try {
                    new FileWriter(filePath, false).close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * An empty string with append false still reaches the writer, because the empty-text skip
     * applies only to appends; the file is left at zero length.
     */
    public void clear(final String filePath) {
        onEvent(filePath, "", false);
    }

    public void onEvent(String filePath, String eventJson) {
        onEvent(filePath, eventJson, true);
    }

    public void onEvent(String filePath, JSONObject eventJson, boolean append) {
        // A null object, or one with no fields, is dropped before anything is queued.
        if (eventJson == null || eventJson.length() < 1)
            return;
        onEvent(filePath, eventJson.toString(), append);
    }

    public void onEvent(final String filePath, final String eventJson, final boolean append) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (append && TextUtils.isEmpty(eventJson)) {
                    return;
                }
                FileWriter writer = null;
                try {
                    // FileWriter creates a missing file; an IO failure is printed and that event
                    // is lost.
                    writer = new FileWriter(filePath, append);
                    writer.write(eventJson);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }
}
