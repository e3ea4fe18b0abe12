package com.samsung.android.sem;

import android.app.AppGlobals;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

// Stands in for the vendor framework's KeyguardManager.semSetPendingIntentAfterUnlock: runs a
// pending intent once the user has unlocked the device (right away when it is not locked), with
// the extras of a fill-in intent. Java calls it as
// SemKeyguardCompat.semSetPendingIntentAfterUnlock(keyguardManager, pendingIntent, intent),
// Kotlin as a member (the extension function of SemKeyguardCompat.kt, which calls this one).
public final class SemKeyguardCompat {

    private static final String TAG = "SemKeyguardCompat";

    private SemKeyguardCompat() {
    }

    public static void semSetPendingIntentAfterUnlock(@NonNull KeyguardManager keyguardManager,
            @Nullable PendingIntent pendingIntent, @Nullable Intent fillIn) {
        Objects.requireNonNull(keyguardManager);
        if (pendingIntent == null) {
            return;
        }
        Context context = AppGlobals.getInitialApplication();
        if (context == null) {
            return;
        }
        if (!keyguardManager.isKeyguardLocked()) {
            sendAfterUnlock(context, pendingIntent, fillIn);
            return;
        }
        // The platform broadcasts ACTION_USER_PRESENT once the user has unlocked the keyguard.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                context.unregisterReceiver(this);
                sendAfterUnlock(context, pendingIntent, fillIn);
            }
        }, new IntentFilter(Intent.ACTION_USER_PRESENT), Context.RECEIVER_NOT_EXPORTED);
    }

    private static void sendAfterUnlock(Context context, PendingIntent pendingIntent, @Nullable Intent fillIn) {
        try {
            pendingIntent.send(context, 0, fillIn);
        } catch (PendingIntent.CanceledException e) {
            Log.w(TAG, "pending intent canceled before unlock", e);
        }
    }
}
