/*
 * Static file helpers for recursive folder deletion and sizing, opening output streams with their
 * parent folders created, writing text records with an optional time stamp, and copying files.
 * copyFile combines openFileOutputStream and writeToOutputStream, and addRecord uses
 * getDateTimeString for its prefix.
 */
package com.norvinex.android.module.addr.manager;

import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;

public class FileUtil {

    private final static String DEBUG_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/crashlog/AddressLog.txt";

    /**
     * 递归清除文件夹
     *
     * @param path         清除的路径
     * @param isDeleteSelf 完成后，是否要删除本身的文件夹
     */
    public static void cleanupFolder(String path, boolean isDeleteSelf) {
        // A null or empty path does nothing.
        if (!TextUtils.isEmpty(path)) {

            File file = new File(path);
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (File f : files) {
                    // Children are cleared with isDeleteSelf false, so nested folders lose their
                    // files but the folders themselves stay.
                    cleanupFolder(f.getAbsolutePath(), false);
                }
            } else {
                // A plain file path is deleted directly, and the result of delete is ignored.
                file.delete();
            }

            if (isDeleteSelf) {
                file.delete();
            }
        }
    }


    public static long getFolderSize(File file) {
        long size = 0;
        File[] fileList = file.listFiles();
        for (int i = 0; i < fileList.length; i++) {
            if (fileList[i].isDirectory()) {
                // Sums file lengths recursively through subfolders; a folder entry adds only the
                // sizes of what it contains.
                size = size + getFolderSize(fileList[i]);

            } else {
                size = size + fileList[i].length();

            }
        }

        return size;
    }


    public static boolean writeToOutputStream(OutputStream outstream,
                                              byte[] buf, int writebyte) {
        // Reports a failed write as false instead of throwing.
        boolean ret = false;
        try {
            outstream.write(buf, 0, writebyte);
            ret = true;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return ret;
    }


    public static OutputStream openFileOutputStream(String szFileName,
                                                    boolean isAppend) throws FileNotFoundException {
        // explore if sub directory need create
        String[] pathParts = szFileName.split(File.separator);
        String path = "";
        // Each part before the file name is appended in turn and created with mkdir if missing.
        // For "/sdcard/a/f.txt", /sdcard and then /sdcard/a are checked; the last part is the file
        // itself.
        for (int i = 0; i < pathParts.length - 1; i++) {
            path += File.separator + pathParts[i];
            File fDir = new File(path);
            if (!fDir.exists()) {
                fDir.mkdir();
            }
        }

        OutputStream outstream = null;

        try {
            outstream = new FileOutputStream(szFileName, isAppend);
        } catch (FileNotFoundException e) {
            e.printStackTrace();

            // The exception is logged and rethrown, so callers still see it.
            throw e;
        }

        return outstream;
    }


    public static boolean closeOutputStream(OutputStream outstream)
            throws IOException {
        if (null != outstream)
            outstream.close();
        // Always returns true; a close failure surfaces as an IOException instead.
        return true;
    }


    public static boolean addRecord(OutputStream outstream, String szRecord,
                                    String szCharSet, boolean selectTime) throws IOException {
        // A null or empty charset falls back to UTF-8.
        if (szCharSet == null || szCharSet.isEmpty())
            szCharSet = "UTF-8";
        String szOutRecode;
        if (selectTime) {
            // With selectTime, the record is the time stamp, two spaces, the text and a newline.
            szOutRecode = getDateTimeString() + "  " + szRecord + "\n";
        } else {
            szOutRecode = szRecord + "\n";
        }
        try {
            outstream.write(szOutRecode.getBytes(szCharSet));
        } catch (IOException e) {
            e.printStackTrace();

            throw e;
        }

        return true;
    }


    public static String getDateTimeString() {
        Calendar cal = Calendar.getInstance();
        int month = cal.get(Calendar.MONTH);
        int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);
        int MILLISECOND = cal.get(Calendar.MILLISECOND);
        // Calendar months are zero-based, hence the +1. Fields are zero-padded to two digits but
        // milliseconds are not, so 5 ms prints as ".5" and 50 ms as ".50".
        String datetime = String.format("%02d", (month + 1)) + "/"
                + String.format("%02d", dayOfMonth) + " "
                + String.format("%02d", hour) + ":"
                + String.format("%02d", minute) + ":"
                + String.format("%02d", second) + "." + MILLISECOND;
        return datetime;
    }


    public static boolean copyFile(String srcFilePath, String destFilePath) {
        boolean ret = false;

        int size;
        byte[] buf = new byte[1024];
        InputStream instream = null;
        OutputStream outstream = null;

        try {
            // The destination is opened first, which creates its parent folders and truncates any
            // existing file.
            outstream = openFileOutputStream(destFilePath, false);
            instream = new BufferedInputStream(new FileInputStream(srcFilePath));
            while ((size = instream.read(buf)) != -1) {
                if (!writeToOutputStream(outstream, buf, size)) {
                    // This early return still runs the finally block, so both streams are closed.
                    return false;
                }
            }
            // Set only once the source has been read to the end.
            ret = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {

                if (instream != null)
                    instream.close();
                if (outstream != null)
                    outstream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    public static String getFileNameByFilePath(String path) {
        String fileName = null;
        if (!TextUtils.isEmpty(path)) {
            // Takes the text between the last separator and the first dot in the whole path, so
            // "/data/app.log" gives "app". It returns null when there is no dot or when the first
            // dot lies before the last separator.
            int startIndex = path.lastIndexOf(File.separator) + 1;
            int endIndex = path.indexOf(".");
            if (startIndex >= 0 && endIndex >= startIndex && endIndex >= 0 && endIndex <= path.length() - 1) {
                fileName = path.substring(startIndex, endIndex);
            }
        }
        return fileName;
    }

    public static void addDeBug2File(String data) {

    }

}
