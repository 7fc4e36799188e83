/*
 * Reports the cache size as text and deletes cache contents. getCacheSize sums file lengths
 * recursively and formats the total, while cleanApplicationData empties both cache directories but
 * keeps the directories themselves.
 */
package com.norvinex.lib.base.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/** Measures and clears the app's cache. */
public class DataCleanManager {

    /** The size of the files under dir, as text such as "0K", "1.25MB". */
    public static String getCacheSize(File dir) {
        return getFormatSize(getFolderSize(dir));
    }

    /** Deletes the internal and external cache files. */
    public static void cleanApplicationData(Context context) {
        deleteFilesIn(context.getCacheDir());
        deleteFilesIn(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        // A null or missing directory counts as 0, so an absent external cache adds nothing.
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        // listFiles returns null when the directory can't be read, and such a directory counts as
        // empty.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) size += getFolderSize(f);
        }
        return size;
    }

    private static void deleteFilesIn(File dir) {
        if (dir == null || !dir.isDirectory()) return;
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            // Subdirectories are emptied first because File.delete fails on a non-empty directory.
            if (f.isDirectory()) deleteFilesIn(f);
            f.delete();
        }
    }

    private static String getFormatSize(double size) {
        double kb = size / 1024;
        // Under 1024 bytes shows "0K"; 1536 bytes gives kb 1.5, shown as "1.50KB".
        if (kb < 1) return "0K";
        double mb = kb / 1024;
        if (mb < 1) return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        double gb = mb / 1024;
        if (gb < 1) return new BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        return new BigDecimal(gb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
