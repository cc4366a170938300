/*
 * Provides one shared in-memory image cache, created on the first getInstance call and sized at a
 * quarter of the app's memory class.
 */
package com.talrinor.payment.quanotor.core.dal;

import android.app.ActivityManager;
import android.content.Context;

import com.talrinor.maframe.are.RunningEnvironment;
import com.talrinor.maframe.cache.ImageMemoryCache;

/**
 * 本地缓存管理
 */
public class LocalImageCache extends ImageMemoryCache {

    private LocalImageCache(int size) {
        super(size);
    }

    private static int cacheSize() {
        ActivityManager activityManager = (ActivityManager) RunningEnvironment.sAppContext.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = activityManager.getMemoryClass();
        // getMemoryClass is in megabytes, so 256 gives 1048576 * 256 / 4 = 67108864 bytes, that is
        // 64 MB.
        return (1024 * 1024) * memoryClass / 4;
    }

    /**
     * The holder class is initialized on the first getInstance call, so
     * RunningEnvironment.sAppContext must be set before then.
     */
    private static class CacheHolder {
        public static LocalImageCache instance = new LocalImageCache(cacheSize());
    }

    public static LocalImageCache getInstance() {
        return CacheHolder.instance;
    }

}
