package com.cq.cbcm.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A small file cache of images under the app's cache folder, one PNG file per key (the splash
 * keeps its last ad image here to show it at the next start).
 */
public class CacheFile {
    private final Context context;
    private final File dir;

    private CacheFile(Context context) {
        this.context = context;
        this.dir = new File(context.getCacheDir(), "CacheFile");
        // Creates the folder if it is missing and leaves an existing one alone.
        dir.mkdirs();
    }

    public static CacheFile getCache(Context context) {
        // Each call returns a new object over the same folder, so all instances share files.
        return new CacheFile(context.getApplicationContext());
    }

    public void put(String key, Bitmap value) {
        try {
            // The file name is the key's hashCode, so the key "a" is stored in the file "97".
            FileOutputStream out = new FileOutputStream(new File(dir, String.valueOf(key.hashCode())));
            try {
                // PNG is lossless, so the quality value of 100 has no effect.
                value.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                // Closed in finally, so the stream is released even when compress throws.
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The image stored under key, or null. */
    public Drawable getAsDrawable(String key) {
        File file = new File(dir, String.valueOf(key.hashCode()));
        // decodeFile returns null for an unreadable file, which then also gives null.
        Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    public CacheManager getCacheManager() {
        return new CacheManager();
    }

    public class CacheManager {
        /** Bytes held by the cache's files. */
        public long getCacheSize() {
            long size = 0;
            File[] files = dir.listFiles();
            // listFiles is null when the folder is missing or unreadable, and the size is then 0.
            if (files != null) {
                for (File file : files) {
                    size += file.length();
                }
            }
            return size;
        }
    }
}
