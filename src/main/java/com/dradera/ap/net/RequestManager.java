/*
 * Sends requests and cancels to the default com.dradera.http.RequestManager, which init prepares
 * with the application context before each use. The first image load builds one ImageLoader over
 * that manager's request queue, and both loadImage overloads go through it. getImageListener
 * supplies a listener that puts the loaded bitmap, the placeholder or the error drawable into a
 * view.
 */
package com.dradera.ap.net;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.dradera.ap.ApApplication;

/**
 * The older screens' requests and images, on the older request queue
 * (com.dradera.http.RequestManager).
 */
public class RequestManager {

    private static ImageLoader sImageLoader;

    private RequestManager() {
    }

    /**
     * Each addRequest and cancelAll call, and the first imageLoader call, comes through here, so
     * none of them needs init to have been called elsewhere.
     */
    private static com.dradera.http.RequestManager queue() {
        com.dradera.http.RequestManager manager = com.dradera.http.RequestManager.getDefault();
        manager.init(ApApplication.getContext());
        return manager;
    }

    public static void addRequest(Request<?> request, Object tag) {
        queue().addRequest(request, tag);
    }

    public static void cancelAll(Object tag) {
        queue().cancelAll(tag);
    }

    private static synchronized ImageLoader imageLoader() {
        if (sImageLoader == null) {
            // The cache gets one eighth of the heap limit: a 256 MB limit gives 33554432.
            int memory = (int) (Runtime.getRuntime().maxMemory() / 8);
            sImageLoader = new ImageLoader(queue().getRequestQueue(), new BitmapLruCache(memory));
        }
        return sImageLoader;
    }

    public static ImageLoader.ImageContainer loadImage(String url, ImageLoader.ImageListener listener) {
        // In Volley's ImageLoader, 0 for both bounds means the image is decoded at full size.
        return loadImage(url, listener, 0, 0);
    }

    public static ImageLoader.ImageContainer loadImage(String url, ImageLoader.ImageListener listener, int maxWidth, int maxHeight) {
        return imageLoader().get(url, listener, maxWidth, maxHeight);
    }

    /**
     * Shows the default drawable while loading, the loaded bitmap, or the error drawable.
     */
    public static ImageLoader.ImageListener getImageListener(final ImageView view, final Drawable defaultImage, final Drawable errorImage) {
        return new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                Bitmap bitmap = response.getBitmap();
                // A null bitmap comes in while the image is still loading, and that is when the
                // default drawable is shown.
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                } else if (defaultImage != null) {
                    view.setImageDrawable(defaultImage);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (errorImage != null) {
                    view.setImageDrawable(errorImage);
                }
            }
        };
    }
}
