package com.samsung.android.os;

import android.content.Context;

/**
 * Stands in for the vendor framework's SemDvfsManager, which asks the CPU/GPU frequency governor
 * (DVFS) for a short boost. This platform has no such governor: no hint is supported, and
 * acquire/release request nothing.
 */
public class SemDvfsManager {
    private final Context mContext;
    private int mHint = -1;
    private boolean mAcquired;

    private SemDvfsManager(Context context) {
        mContext = context;
    }

    public static SemDvfsManager createInstance(Context context) {
        return new SemDvfsManager(context);
    }

    public static SemDvfsManager createInstance(Context context, String name) {
        return new SemDvfsManager(context);
    }

    /** Whether the governor knows the boost hint; none are known here. */
    public boolean checkHintSupported(int hint) {
        return false;
    }

    public void setHint(int hint) {
        if (checkHintSupported(hint)) {
            mHint = hint;
        }
    }

    public void acquire() {
        mAcquired = mHint >= 0;
    }

    public void acquire(int timeoutMs) {
        mAcquired = mHint >= 0;
    }

    public void release() {
        mAcquired = false;
    }
}
