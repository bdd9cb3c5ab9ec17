/*
 * Holds one process-wide Volley request queue and an image loader built on it, both created by
 * init and read through static getters. Until init runs, both getters return null and
 * cancelAllRequests does nothing.
 */
package br.com.aldevo.taxista.util.custom.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The app's request queue, made once by AldeVo, and the image loader that shares it.
 */
public class MyVolley {

    private static RequestQueue requestQueue;
    private static ImageLoader imageLoader;

    public static void init(Context context) {
        // The null check turns repeat calls to init into no-ops, so the queue and the bitmap cache
        // are made once.
        if (requestQueue == null) {
            // The application context keeps the queue from holding on to an activity.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
            // LruCache's default sizeOf counts entries, so this cache holds up to 20 bitmaps
            // whatever their size.
            final LruCache<String, Bitmap> cache = new LruCache<>(20);
            imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
    }

    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    /** Drops every pending request, e.g. on logout. */
    public static void cancelAllRequests() {
        // The predicate accepts every request, whatever its tag.
        if (requestQueue != null) requestQueue.cancelAll(request -> true);
    }
}
