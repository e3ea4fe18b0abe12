package com.samsung.android.sdk.bixby2.provider;

import android.content.Context;

/**
 * Stands in for the vendor Bixby 2 SDK's CapsuleProvider, the provider through which the voice
 * assistant calls an app's capsule actions. Its calls wait on the lock p until the app has
 * registered its action handlers and set d; context is the app the provider runs in.
 */
public class CapsuleProvider {
    /** The lock that provider calls wait on until the app's handlers are registered. */
    public static final Object p = new Object();
    /** Set, under p, once the wait lock has been released. */
    public static boolean d;

    public Context context;

    public CapsuleProvider(Context context) {
        this.context = context;
    }
}
