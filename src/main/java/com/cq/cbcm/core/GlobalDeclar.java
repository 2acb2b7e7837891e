package com.cq.cbcm.core;

import android.os.Environment;

/**
 * Folders on external storage used by the app.
 */
public class GlobalDeclar {
    /**
     * Read once when the class loads, so every path below stays fixed for the process. With
     * /sdcard as the root, FILE_PATH is /sdcard/jqb/cache/.
     */
    private static final String SDCARD = Environment.getExternalStorageDirectory().getPath();

    /** The app's own folder; the share image is written here. */
    public static final String QJB_ROOT = SDCARD + "/jqb/";

    /** Cached files, emptied by "clear cache" in the settings screens. */
    public static final String FILE_PATH = QJB_ROOT + "cache/";

    /** Where saved pictures go, so the gallery shows them. */
    public static final String DCIM = SDCARD + "/DCIM/Camera/";
}
