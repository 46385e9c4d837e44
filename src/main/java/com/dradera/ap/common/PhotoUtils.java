package com.dradera.ap.common;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Takes or picks a picture and turns it into bytes for an H5 page: the longer side is scaled down
 * to at most {@link #MAX_SIDE} pixels, PNG pictures stay PNG and all others become JPEG.
 */
public final class PhotoUtils {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;
    private static final String MIME_PNG = "image/png";
    private static final String MIME_JPEG = "image/jpeg";

    private PhotoUtils() {
    }

    /**
     * A new, not yet written file for a camera picture, in the app's picture folder (or its files
     * folder when there is no external storage).
     */
    public static File createImageFile(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
        return new File(dir, name);
    }

    /**
     * Opens the camera to write a picture to imageUri; the result comes to the activity with
     * requestCode.
     */
    public static void startCameraCapture(Activity activity, Uri imageUri, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The file path of a picked picture. A content without a file path is first copied to the
     * cache folder, and that copy's path is returned.
     */
    public static String getRealPathFromUri(Context context, Uri uri) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            try {
                int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (column >= 0 && cursor.moveToFirst()) {
                    path = cursor.getString(column);
                }
            } finally {
                cursor.close();
            }
        }
        if (path != null && new File(path).canRead()) {
            return path;
        }
        return copyToCache(context, uri).getAbsolutePath();
    }

    /**
     * The picture at path, scaled down and compressed.
     */
    public static byte[] loadScaledImageBytes(Context context, String path) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Not a picture: " + path);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight);
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("Not a picture: " + path);
        }
        return compress(bitmap, MIME_PNG.equals(bounds.outMimeType));
    }

    /**
     * The picture at uri, scaled down and compressed, or no bytes when it cannot be read.
     */
    public static byte[] loadUriImageBytes(Context context, Uri uri) {
        try {
            BitmapFactory.Options bounds = decodeBounds(context, uri);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                throw new IOException("Not a picture: " + uri);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight);
            InputStream in = open(context, uri);
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
            if (bitmap == null) {
                throw new IOException("Not a picture: " + uri);
            }
            return compress(bitmap, MIME_PNG.equals(bounds.outMimeType));
        } catch (IOException e) {
            Logger.log("读取图片失败-->" + e);
            return new byte[0];
        }
    }

    /**
     * The data URI prefix for the picture at uri, e.g. "data:image/jpeg;base64,", naming the
     * format the loaders compress it to.
     */
    public static String getBase64DataUri(Context context, Uri uri) {
        String type = context.getContentResolver().getType(uri);
        if (type == null) {
            try {
                type = decodeBounds(context, uri).outMimeType;
            } catch (IOException e) {
                Logger.log("读取图片失败-->" + e);
            }
        }
        return "data:" + (MIME_PNG.equals(type) ? MIME_PNG : MIME_JPEG) + ";base64,";
    }

    private static InputStream open(Context context, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        return in;
    }

    private static BitmapFactory.Options decodeBounds(Context context, Uri uri) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = open(context, uri);
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }
        return bounds;
    }

    private static int sampleSize(int width, int height) {
        int sample = 1;
        while (Math.max(width, height) / sample > MAX_SIDE) {
            sample *= 2;
        }
        return sample;
    }

    private static byte[] compress(Bitmap bitmap, boolean png) {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        Bitmap scaled = bitmap;
        if (longer > MAX_SIDE) {
            float ratio = (float) MAX_SIDE / longer;
            scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio),
                    Math.round(bitmap.getHeight() * ratio), true);
            bitmap.recycle();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        scaled.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, QUALITY, out);
        scaled.recycle();
        return out.toByteArray();
    }

    private static File copyToCache(Context context, Uri uri) throws IOException {
        InputStream in = open(context, uri);
        File file = new File(context.getCacheDir(), "picked_image");
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return file;
    }
}
