package com.cq.cbcm.util;

public final class DebugLog {

    public static void debug(String tagStr, String info) {

    }

    public static void info(String tagStr, String info) {

    }
}
