package com.fenbevia.jsq.concrete.base.task;

import com.fenbevia.jsq.util.AppUtil;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Same oldest-half cleanup, applied to the share cache folder.
 */
public class SharePicCleanupTask extends DetectPicCleanupTask implements FilenameFilter {
    public SharePicCleanupTask(int maxFilesCount) {
        super(maxFilesCount);
    }

    @Override
    protected String getCachePath() {
        return AppUtil.getSdShareCachePath();
    }

    @Override
    public boolean accept(File dir, String name) {
        // Only names ending in .jpg, .png or .jpeg, in any case, are counted and deleted.
        return name.matches(".*\\.(?i:(jpg|png|jpeg))");
    }

    @Override
    protected File[] listCacheFiles(File file) {
        // Filtered listing, so the limit and the half are counted over matching files only.
        return file.listFiles(this);
    }

}
