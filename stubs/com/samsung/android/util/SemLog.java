package com.samsung.android.util;

import android.os.SystemProperties;
import android.util.Log;

/**
 * Stands in for the vendor framework's com.samsung.android.util.SemLog: writes to android.util.Log.
 * The sec* variants carry private detail and are written only on a non-ship build
 * (ro.product_ship is not "true").
 */
public final class SemLog {
    private SemLog() {
    }

    private static boolean isShipBuild() {
        return "true".equals(SystemProperties.get("ro.product_ship", "false"));
    }

    public static int v(String tag, String msg) {
        return Log.v(tag, msg);
    }

    public static int d(String tag, String msg) {
        return Log.d(tag, msg);
    }

    public static int i(String tag, String msg) {
        return Log.i(tag, msg);
    }

    public static int w(String tag, String msg) {
        return Log.w(tag, msg);
    }

    public static int e(String tag, String msg) {
        return Log.e(tag, msg);
    }

    public static int e(String tag, String msg, Throwable tr) {
        return Log.e(tag, msg, tr);
    }

    public static int secV(String tag, String msg) {
        return isShipBuild() ? 0 : Log.v(tag, msg);
    }

    public static int secD(String tag, String msg) {
        return isShipBuild() ? 0 : Log.d(tag, msg);
    }

    public static int secI(String tag, String msg) {
        return isShipBuild() ? 0 : Log.i(tag, msg);
    }

    public static int secW(String tag, String msg) {
        return isShipBuild() ? 0 : Log.w(tag, msg);
    }

    public static int secE(String tag, String msg) {
        return isShipBuild() ? 0 : Log.e(tag, msg);
    }

    public static int secE(String tag, String msg, Throwable tr) {
        return isShipBuild() ? 0 : Log.e(tag, msg, tr);
    }
}
