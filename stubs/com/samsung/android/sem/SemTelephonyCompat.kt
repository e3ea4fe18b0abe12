@file:JvmName("SemTelephonyCompat")

package com.samsung.android.sem

import android.content.Context
import android.provider.Telephony
import android.telephony.TelephonyManager
import com.android.internal.telephony.GsmAlphabet

// Stands in for the vendor framework's own members of android.telephony.TelephonyManager that
// have no platform method of their own (semIsVideoCall, semIsSimFdnEnabled,
// semStringToGsm8BitPacked), and of android.provider.Telephony.Threads
// (semGetOrCreateThreadId). Java calls them as SemTelephonyCompat.semIsVideoCall(tm).

/**
 * Whether the ongoing call is a video call. The platform tells only an in-call service
 * (InCallService) whether a call carries video; a telephony client learns of no video call.
 */
fun TelephonyManager.semIsVideoCall(): Boolean = false

/**
 * Whether fixed dialing (FDN) is on for the SIM. The platform gives clients no FDN state (the
 * telephony service enforces the FDN list itself when a number is dialled), so it counts as off.
 */
fun TelephonyManager.semIsSimFdnEnabled(): Boolean = false

/**
 * [text] in the GSM 7-bit default alphabet, one character a byte (the SIM's 8-bit packed form),
 * with the alphabet's escapes for the characters of its extension table.
 */
fun semStringToGsm8BitPacked(text: String?): ByteArray = GsmAlphabet.stringToGsm8BitPacked(text ?: "")

/**
 * The id of the message thread with [recipients], made when there is none
 * (Telephony.Threads.getOrCreateThreadId). The vendor's group, type and user flags of a thread
 * have no counterpart in the platform's threads table.
 */
@Suppress("UNUSED_PARAMETER")
fun semGetOrCreateThreadId(
    context: Context,
    recipients: Set<String>,
    isGroup: Boolean,
    type: Int,
    flags: Int
): Long = Telephony.Threads.getOrCreateThreadId(context, recipients)
