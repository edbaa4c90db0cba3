/*
 * Deletes files and directory trees through recursion.
 */
package com.fenbevia.jsq.util;

import java.io.File;

/**
 * 图片文件
 */
public final class PictureUtils {

    private PictureUtils() {
    }

    /**
     * 删除文件；是目录时连同其中的文件一起删除
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    // Children go first because a directory can only be deleted once it is empty;
                    // listFiles gives null on an I/O error, and the loop is then skipped.
                    deleteFile(child);
                }
            }
        }
        // Result not checked, so a failed delete is silent.
        file.delete();
    }
}
