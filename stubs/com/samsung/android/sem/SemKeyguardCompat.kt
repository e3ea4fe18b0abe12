@file:JvmName("SemKeyguardCompatKt")

package com.samsung.android.sem

import android.app.KeyguardManager
import android.app.PendingIntent
import android.content.Intent

// Stands in for the vendor framework's KeyguardManager.semSetPendingIntentAfterUnlock: runs a
// pending intent once the user has unlocked the device (right away when it is not locked), with
// the extras of a fill-in intent. Java calls it as
// SemKeyguardCompat.semSetPendingIntentAfterUnlock(keyguardManager, pendingIntent, intent). The
// work is done by the Java class SemKeyguardCompat (SemKeyguardCompat.java); this extension
// function calls it.

fun KeyguardManager.semSetPendingIntentAfterUnlock(pendingIntent: PendingIntent?, fillIn: Intent?) =
    SemKeyguardCompat.semSetPendingIntentAfterUnlock(this, pendingIntent, fillIn)
