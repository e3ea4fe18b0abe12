@file:JvmName("SemKeyguardCompat")

package com.samsung.android.sem

import android.app.AppGlobals
import android.app.KeyguardManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log

// Stands in for the vendor framework's KeyguardManager.semSetPendingIntentAfterUnlock: runs a
// pending intent once the user has unlocked the device (right away when it is not locked), with
// the extras of a fill-in intent. Java calls it as
// SemKeyguardCompat.semSetPendingIntentAfterUnlock(keyguardManager, pendingIntent, intent).

private const val TAG = "SemKeyguardCompat"

fun KeyguardManager.semSetPendingIntentAfterUnlock(pendingIntent: PendingIntent?, fillIn: Intent?) {
    if (pendingIntent == null) {
        return
    }
    val context: Context = AppGlobals.getInitialApplication() ?: return
    if (!isKeyguardLocked) {
        sendAfterUnlock(context, pendingIntent, fillIn)
        return
    }
    // The platform broadcasts ACTION_USER_PRESENT once the user has unlocked the keyguard.
    context.registerReceiver(object : BroadcastReceiver() {
        override fun onReceive(receiverContext: Context, intent: Intent) {
            context.unregisterReceiver(this)
            sendAfterUnlock(context, pendingIntent, fillIn)
        }
    }, IntentFilter(Intent.ACTION_USER_PRESENT), Context.RECEIVER_NOT_EXPORTED)
}

private fun sendAfterUnlock(context: Context, pendingIntent: PendingIntent, fillIn: Intent?) {
    try {
        pendingIntent.send(context, 0, fillIn)
    } catch (e: PendingIntent.CanceledException) {
        Log.w(TAG, "pending intent canceled before unlock", e)
    }
}
