package com.samsung.android.sem;

import android.content.Context;
import android.provider.Telephony;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.internal.telephony.GsmAlphabet;

import java.util.Objects;
import java.util.Set;

// Stands in for the vendor framework's own members of android.telephony.TelephonyManager that
// have no platform method of their own (semIsVideoCall, semIsSimFdnEnabled,
// semStringToGsm8BitPacked), and of android.provider.Telephony.Threads
// (semGetOrCreateThreadId). Java calls them as SemTelephonyCompat.semIsVideoCall(tm), Kotlin
// as members (tm.semIsVideoCall(), the functions of SemTelephonyCompat.kt, which call these).
public final class SemTelephonyCompat {

    private SemTelephonyCompat() {
    }

    /**
     * Whether the ongoing call is a video call. The platform tells only an in-call service
     * (InCallService) whether a call carries video; a telephony client learns of no video call.
     */
    public static boolean semIsVideoCall(@NonNull TelephonyManager telephonyManager) {
        Objects.requireNonNull(telephonyManager);
        return false;
    }

    /**
     * Whether fixed dialing (FDN) is on for the SIM. The platform gives clients no FDN state (the
     * telephony service enforces the FDN list itself when a number is dialled), so it counts as
     * off.
     */
    public static boolean semIsSimFdnEnabled(@NonNull TelephonyManager telephonyManager) {
        Objects.requireNonNull(telephonyManager);
        return false;
    }

    /**
     * text in the GSM 7-bit default alphabet, one character a byte (the SIM's 8-bit packed form),
     * with the alphabet's escapes for the characters of its extension table.
     */
    @NonNull
    public static byte[] semStringToGsm8BitPacked(@Nullable String text) {
        return GsmAlphabet.stringToGsm8BitPacked(text != null ? text : "");
    }

    /**
     * The id of the message thread with recipients, made when there is none
     * (Telephony.Threads.getOrCreateThreadId). The vendor's group, type and user flags of a
     * thread have no counterpart in the platform's threads table.
     */
    public static long semGetOrCreateThreadId(@NonNull Context context, @NonNull Set<String> recipients,
            boolean isGroup, int type, int flags) {
        Objects.requireNonNull(context);
        Objects.requireNonNull(recipients);
        return Telephony.Threads.getOrCreateThreadId(context, recipients);
    }
}
