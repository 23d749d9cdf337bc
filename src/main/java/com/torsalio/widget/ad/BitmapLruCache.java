/*
 * A process-wide bitmap cache for Volley's ImageLoader, backed by a single static LruCache with a
 * 20 MB budget.
 */
package com.torsalio.widget.ad;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapLruCache implements ImageLoader.ImageCache {

    private BitmapLruCache(){

    }

    private static int maxCacheSize = 20 * 1024 * 1024;// 20M
    /**
     * sizeOf charges rowBytes × height, so the budget counts pixel memory. A 1080x480 ARGB_8888
     * bitmap costs 4320 × 480 = 2,073,600 bytes, so about ten of them fit before the least
     * recently used is evicted.
     */
    private static LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(maxCacheSize) {

        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return sizeOfBitmap(key, bitmap);
        }

        protected int sizeOfBitmap(String key, Bitmap bitmap) {
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
    };

    private static class CacheHolder{
        public static BitmapLruCache instance = new BitmapLruCache();
    }
    public static BitmapLruCache getInstance(){
        return CacheHolder.instance;
    }

    @Override
    public void putBitmap(String key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }

    @Override
    public Bitmap getBitmap(String key) {

        return cache.get(key);
    }
}
