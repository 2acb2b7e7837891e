/*
 * Logging hooks with empty bodies, so calls to them print nothing.
 */
package com.cq.cbcm.util;

public final class DebugLog {

    public static void debug(String tag, String info) {

    }

    public static void info(String tag, String info) {

    }
}
