package com.dranerel.commonbusinesslib.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Shrinks photos for upload, reads them as Base64, and saves bitmaps to the pictures folder. */
public class CameraUtil {
    /** Longest side of a compressed photo, in pixels. */
    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 80;

    /** Receives the Base64 texts of the compressed photos, in the order given. */
    public interface MultiCompressCallback {
        void onImagesCompressed(String... base64Strs);
    }

    /** A copy of the photo at path, scaled down to MAX_SIDE and saved as JPEG in the cache folder. */
    public static File compressToCache(Context context, String path, String fileName) throws IOException {
        Bitmap bitmap = decodeScaled(path);
        File out = new File(context.getCacheDir(), fileName);
        OutputStream os = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, os);
        } finally {
            os.close();
            bitmap.recycle();
        }
        return out;
    }

    /** The bytes of the file, Base64-encoded without line breaks. */
    public static String fileToBase64(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } finally {
            in.close();
        }
    }

    /**
     * Compresses the photos off the main thread and hands their Base64 texts to the callback on
     * the main thread; a photo that can't be read gives null.
     */
    public static void compressAllAsync(final MultiCompressCallback callback, final String... paths) {
        new AsyncTask<Void, Void, String[]>() {
            @Override
            protected String[] doInBackground(Void... voids) {
                String[] result = new String[paths.length];
                for (int i = 0; i < paths.length; i++) {
                    try {
                        result[i] = bitmapToBase64(paths[i]);
                    } catch (IOException e) {
                        result[i] = null;
                    }
                }
                return result;
            }

            @Override
            protected void onPostExecute(String[] base64Strs) {
                callback.onImagesCompressed(base64Strs);
            }
        }.execute();
    }

    /** The photo at path, decoded at a power-of-two scale that keeps its longer side within MAX_SIDE. */
    private static Bitmap decodeScaled(String path) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("not an image: " + path);
        }
        return bitmap;
    }

    private static String bitmapToBase64(String path) throws IOException {
        Bitmap bitmap = decodeScaled(path);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, bytes);
        bitmap.recycle();
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    /** Saves the bitmap as name.png in the pictures folder; the file's Uri, or null on failure. */
    public static Uri saveBitmapAs(Bitmap bitmap, String name) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, name + ".png");
        try {
            OutputStream os = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            } finally {
                os.close();
            }
            return Uri.fromFile(file);
        } catch (IOException e) {
            return null;
        }
    }

    /** The file path behind a file or media Uri. */
    public static String getRealPath(Context context, Uri uri) {
        if (uri == null) return null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) return uri.getPath();
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
        } finally {
            cursor.close();
        }
    }
}
