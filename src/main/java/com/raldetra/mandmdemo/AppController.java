/*
 * Holds the app-wide state: the instance set in onCreate, a Volley request queue and an image
 * loader, both built on first use, and static values that screens write and read. Among these are
 * the phone number and editable family menus that Flash fills from the settings, and the search
 * flag that the dashboard screens set.
 */
package com.raldetra.mandmdemo;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: one Volley queue and image loader for every screen, and the values that the
 * screens share while the app runs.
 */
public class AppController extends Application {

    /**
     * Sent as appid with every server call.
     */
    public static String app_id = "mandmdemo";
    public static String phoneNumber1 = "";
    public static String menuclass_flag = "0";
    public static List<String> editable_family_menu = new ArrayList<>();
    public static String target_family = "";
    // 0 while no search query is applied
    public static int normal_search = 0;

    private static AppController mInstance;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // DB_PATH has to be set here, before any activity runs, because Flash checks that file and
        // every reader opens it.
        PrefetchData.DB_PATH = getDatabasePath("content.db").getPath();
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Built with the application context, so the queue outlives any single screen.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            // The cache holds at most 20 bitmaps, because LruCache's default sizeOf counts each
            // entry as one.
            final LruCache<String, Bitmap> cache = new LruCache<>(20);
            mImageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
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
        return mImageLoader;
    }
}
