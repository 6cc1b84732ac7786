/*
 * Holds one Volley RequestQueue and one ImageLoader for the whole process. getInstance creates the
 * object on first use; the constructor sets the static appContext, builds and starts the queue
 * through getRequestQueue, then wraps the queue in an ImageLoader with a small in-memory bitmap
 * cache. Callers submit work through addToRequestQueue, and VolleyGlideModule hands the same queue
 * to Glide.
 */
package com.torririx.amplitest.networking;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.torririx.amplitest.AmpliTestApplication;
import com.torririx.amplitest.Log;

public class NetworkRequestSingleton {

    private static final String TAG = NetworkRequestSingleton.class.getCanonicalName();

    private static NetworkRequestSingleton instance;
    private static Context appContext;
    private RequestQueue requestQueue;
    private final ImageLoader imageLoader;

    private NetworkRequestSingleton() {

        // Must run before getRequestQueue, which reads appContext to find the cache directory.
        appContext = AmpliTestApplication.getAppContext();

        requestQueue = getRequestQueue();

        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            // LruCache's default sizeOf counts each entry as 1, so this holds up to 20 bitmaps of
            // any size and evicts the least recently used one.
            private final LruCache<String, Bitmap> cache = new LruCache<>(20);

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

    /**
     * synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized NetworkRequestSingleton getInstance() {
        if (instance == null) {
            instance = new NetworkRequestSingleton();
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {

        // start() launches the cache and network dispatcher threads; without it, queued requests
        // would never be sent.
        if (requestQueue == null) {
            // Instantiate the cache
            Cache cache = new DiskBasedCache(appContext.getApplicationContext().getCacheDir(), 1024 * 1024); // 1MB cap

            // Set up the network to use HttpURLConnection as the HTTP client.
            Network network = new BasicNetwork(new HurlStack());

            // Instantiate the RequestQueue with the cache and network.
            requestQueue = new RequestQueue(cache, network);

            // Start the queue
            requestQueue.start();
        }

        return requestQueue;

    }

    /**
     * Logs the URL at debug level, then queues the request.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        Log.Companion.d(TAG, "Adding request to: " + req.getUrl());
        getRequestQueue().add(req);
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

}
