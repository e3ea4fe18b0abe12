@file:JvmName("SemTelephonyCompatKt")

package com.samsung.android.sem

import android.content.Context
import android.telephony.TelephonyManager

// Stands in for the vendor framework's own members of android.telephony.TelephonyManager that
// have no platform method of their own (semIsVideoCall, semIsSimFdnEnabled,
// semStringToGsm8BitPacked), and of android.provider.Telephony.Threads
// (semGetOrCreateThreadId). Java calls them as SemTelephonyCompat.semIsVideoCall(tm). The work
// is done by the Java class SemTelephonyCompat (SemTelephonyCompat.java); these functions call it.

fun TelephonyManager.semIsVideoCall(): Boolean = SemTelephonyCompat.semIsVideoCall(this)

fun TelephonyManager.semIsSimFdnEnabled(): Boolean = SemTelephonyCompat.semIsSimFdnEnabled(this)

fun semStringToGsm8BitPacked(text: String?): ByteArray = SemTelephonyCompat.semStringToGsm8BitPacked(text)

fun semGetOrCreateThreadId(context: Context, recipients: Set<String>, isGroup: Boolean, type: Int, flags: Int): Long =
    SemTelephonyCompat.semGetOrCreateThreadId(context, recipients, isGroup, type, flags)
