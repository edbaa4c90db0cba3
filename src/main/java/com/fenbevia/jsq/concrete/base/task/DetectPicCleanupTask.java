/*
 * Trims an image cache directory by deleting the older half of its files once their count reaches
 * a limit. run lists the directory through listCacheFiles, sorts the files with this object's own
 * compare by last-modified time, oldest first, and deletes the first half. Subclasses change the
 * directory and the file filter by overriding getCachePath and listCacheFiles.
 */
package com.fenbevia.jsq.concrete.base.task;

import com.fenbevia.jsq.util.AppUtil;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class DetectPicCleanupTask implements Runnable, Comparator<File> {
    private final int maxFilesCount;

    public DetectPicCleanupTask(int maxFilesCount) {
        // A zero or negative limit becomes 1, so the count check in run still has a positive
        // bound.
        this.maxFilesCount = maxFilesCount <= 0 ? 1 : maxFilesCount;
    }

    protected String getCachePath() {
        return AppUtil.getSdDetectCachePath();
    }

    @Override
    public void run() {
        File file = new File(getCachePath());
        if (!file.exists() || !file.isDirectory()) {
            return;
        }
        File[] files = listCacheFiles(file);
        // A null list, which listFiles returns on an I/O error, or a count below the limit leaves
        // the directory as it is.
        if (files == null || files.length < maxFilesCount) {
            return;
        }
        // Example: 21 files with a limit of 20 give 21 / 2 = 10 deletions, the 10 oldest; a single
        // file with limit 1 gives 0 and returns.
        int size = files.length / 2;
        if (size < 1) {
            return;
        }
        Arrays.sort(files, this);
        for (int i = 0; i < size; i++) {
            files[i].delete();
        }
    }

    protected File[] listCacheFiles(File file) {
        return file.listFiles();
    }

    @Override
    public int compare(File o1, File o2) {
        if (o1.lastModified() < o2.lastModified()) {
            return -1;
        } else if (o1.lastModified() > o2.lastModified()) {
            return 1;
        } else {
            return 0;
        }
    }
}
