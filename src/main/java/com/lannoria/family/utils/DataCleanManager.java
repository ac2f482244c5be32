/*
 * Measures and deletes the app's internal cache directory and, while external storage is mounted,
 * the external cache directory. getTotalCacheSize walks each directory tree adding up file
 * lengths, then formats the total. cleanInternalCache empties each tree depth first, removing
 * files and subdirectories but keeping the two cache directories themselves.
 */
package com.lannoria.family.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存的统计与清除
 */
public class DataCleanManager {

    /**
     * 内部缓存与外部缓存的总大小，如 "1.25MB"
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    /**
     * 清除内部缓存和外部缓存，全部删掉时返回 true
     */
    public static boolean cleanInternalCache(Context context) {
        boolean done = deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The external delete runs before "&& done", so it still happens after an internal
            // failure; the result is true only if both succeeded.
            done = deleteDir(context.getExternalCacheDir()) && done;
        }
        return done;
    }

    private static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            // A directory that doesn't exist counts as cleaned.
            return true;
        }
        boolean done = true;
        File[] children = dir.listFiles();
        // listFiles gives null when the path can't be listed; then nothing inside is deleted and
        // the result stays true.
        if (children != null) {
            for (File child : children) {
                // A subdirectory is deleted only after its contents, since File.delete fails on a
                // non-empty directory; done comes last so one failure doesn't stop the loop.
                done = (child.isDirectory() ? deleteDir(child) && child.delete() : child.delete()) && done;
            }
        }
        return done;
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        // Example: 1536 bytes is 1.5 KB and formats as "1.50KB"; anything under 1024 bytes shows
        // as "0KB".
        if (kiloByte < 1) {
            return "0KB";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
