package com.caldelix.retail.util;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.caldelix.retail.application.MyApplication;

import java.io.File;

/**
 * Clears Glide's picture caches and the app's cache folders.
 */
public class GlideCatchUtil {

    private static final GlideCatchUtil instance = new GlideCatchUtil();

    public static GlideCatchUtil getInstance() {
        return instance;
    }

    /**
     * Glide clears its disk cache only off the main thread, so a call from it runs on a new one.
     */
    public void clearDiskCache() {
        final Context context = MyApplication.getApplication();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(context).clearDiskCache();
                }
            }).start();
        } else {
            Glide.get(context).clearDiskCache();
        }
    }

    /**
     * Must run on the main thread, as Glide requires.
     */
    public void clearMemoryCache() {
        Glide.get(MyApplication.getApplication()).clearMemory();
    }

    /**
     * Deletes everything under the internal and external cache folders.
     */
    public void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteContents(file);
            file.delete();
        }
    }
}
