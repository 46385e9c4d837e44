/*
 * Serves as Volley's ImageLoader image cache, storing bitmaps on disk in a DiskLruCache keyed by a
 * value derived from the image URL. The constructor opens the disk cache, getBitmap decodes a
 * stored entry, and putBitmap compresses a bitmap and writes it. The in-memory LruCache base class
 * is sized in bytes through sizeOf, but getBitmap and putBitmap read and write only the disk
 * cache. If opening the disk cache fails, both methods do nothing.
 */
package com.dradera.ap.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.dradera.ap.ApApplication;
import com.dradera.ap.util.CacheUtils;
import com.dradera.ap.util.ImageUtils;
import com.dradera.ap.util.StringUtils;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * 自定义二级缓存策略
 */
public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
    /**
     * Null when opening failed in the constructor; each disk operation checks for null first.
     */
    private DiskLruCache mDiskCache;
    private static int IO_BUFFER_SIZE = 8 * 1024;
    private static final int APP_VERSION = 1;
    // There is actually only one value per entry.
    private static final int VALUE_COUNT = 1;

    /**
     * PNG ignores the quality value, so mCompressQuality matters only if the format is changed to
     * a lossy one.
     */
    private Bitmap.CompressFormat mCompressFormat = Bitmap.CompressFormat.PNG;
    private int mCompressQuality = 70;

    public BitmapLruCache(int maxSize) {
        super(maxSize);

        try {
            final File diskCacheDir = CacheUtils.getExternalCacheDir(ApApplication.getContext());
            // With VALUE_COUNT of 1, each key holds a single stream at index 0, which getBitmap
            // and putBitmap both use.
            mDiskCache = DiskLruCache.open(diskCacheDir, APP_VERSION, VALUE_COUNT, 1024 * 1024 * 10); // 10M
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Measure item size in bytes rather than units which is more practical for a bitmap
     * cache
     */
    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return ImageUtils.getBitmapSize(bitmap);
    }

    @Override
    public Bitmap getBitmap(String url) {
        Bitmap bitmap = null;
        DiskLruCache.Snapshot snapshot = null;
        if (mDiskCache == null) {
            return null;
        }
        try {
            final String key = getKey(url);
            // A null snapshot means there is no committed entry for this key, which is reported as
            // a cache miss.
            snapshot = mDiskCache.get(key);
            if (snapshot == null) {
                return null;
            }
            final InputStream in = snapshot.getInputStream(0);
            if (in != null) {
                final BufferedInputStream buffIn = new BufferedInputStream(in, IO_BUFFER_SIZE);
                // decodeStream returns null for data it cannot decode, which the caller also sees
                // as a miss.
                bitmap = BitmapFactory.decodeStream(buffIn);
            }
        } catch (final IOException e) {
        } finally {
            if (null != snapshot) {
                // Closing the snapshot in finally releases the entry's stream even when decoding
                // throws.
                snapshot.close();
            }
        }

        return bitmap;
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        DiskLruCache.Editor editor = null;
        if (mDiskCache == null) {
            return;
        }
        try {
            final String key = getKey(url);
            editor = mDiskCache.edit(key);
            if (editor != null) {
                // The entry is committed only after a successful compress; a failed write aborts
                // the edit so a partial file never becomes the entry.
                if (writeBitmapToFile(bitmap, editor)) {
                    mDiskCache.flush();
                    editor.commit();
                } else {
                    editor.abort();
                }
            }
        } catch (final IOException e) {
            try {
                if (editor != null) {
                    editor.abort();
                }
            } catch (IOException ignored) {
            }
        }
    }

    private boolean writeBitmapToFile(Bitmap bitmap, DiskLruCache.Editor editor) throws IOException, FileNotFoundException {
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(editor.newOutputStream(0), IO_BUFFER_SIZE);
            return bitmap.compress(mCompressFormat, mCompressQuality, out);
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    private String getKey(String url) {
        String key = null;
        try {
        	// The URL is percent-encoded, passed to digetMD5 and lowercased, so the key depends
        	// only on the URL text. An IOException from these steps leaves the key null.
        	url = URLEncoder.encode(url, "UTF-8");
            key = StringUtils.digetMD5(url).toLowerCase(Locale.getDefault());
        } catch (final IOException e) {
        }

        return key;
    }
}
