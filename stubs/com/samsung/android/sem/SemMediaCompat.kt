@file:JvmName("SemMediaCompat")

package com.samsung.android.sem

import android.app.AppGlobals
import android.content.ContentResolver
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.Ringtone
import android.media.SoundPool
import android.media.ToneGenerator
import java.io.File

// Stands in for the vendor framework's own members of the platform's sound classes: Ringtone
// (semIsUriValid), SoundPool and ToneGenerator (semSetStreamType, semSetSituationType,
// semSetVolume), MediaPlayer (semSetParameter) and AudioManager (semIsScreenCallAvailable).
// Java calls them as SemMediaCompat.semSetVolume(toneGenerator, volume).

/**
 * Whether the ringtone's sound can be found: a file that exists, or a content URI that gives a
 * row.
 */
fun Ringtone.semIsUriValid(): Boolean {
    val uri = uri ?: return false
    return when (uri.scheme) {
        ContentResolver.SCHEME_FILE -> uri.path?.let { File(it).isFile } ?: false
        ContentResolver.SCHEME_CONTENT -> {
            val resolver = AppGlobals.getInitialApplication()?.contentResolver ?: return false
            try {
                resolver.query(uri, null, null, null, null)?.use { it.moveToFirst() } ?: false
            } catch (e: RuntimeException) {
                false
            }
        }
        else -> false
    }
}

/**
 * The vendor sets the legacy stream type of a built pool. On the platform a pool plays on the
 * audio attributes given to its builder, so nothing changes.
 */
@Suppress("UNUSED_PARAMETER")
fun SoundPool.semSetStreamType(streamType: Int) {
}

/**
 * The vendor names the situation a sound is played in ("stv_key_tone"), to pair it with haptics.
 * The platform has no sound situations, so nothing changes.
 */
@Suppress("UNUSED_PARAMETER")
fun SoundPool.semSetSituationType(soundId: Int, situation: String?) {
}

/** As SoundPool.semSetSituationType: nothing on the platform. */
@Suppress("UNUSED_PARAMETER")
fun ToneGenerator.semSetSituationType(situation: String?) {
}

/**
 * The vendor changes the volume of a tone generator after it is made. The platform takes a tone
 * generator's volume only when it is made (new ToneGenerator(stream, volume)), so it stays.
 */
@Suppress("UNUSED_PARAMETER")
fun ToneGenerator.semSetVolume(volume: Float) {
}

/**
 * The vendor's player parameters (such as 35004, the video preview mode) have no counterpart in
 * the platform's MediaPlayer, so nothing changes.
 */
@Suppress("UNUSED_PARAMETER")
fun MediaPlayer.semSetParameter(key: Int, value: Int) {
}

/**
 * Whether the vendor's screen call (a call answered by the assistant, which types what the caller
 * says) can be used. The platform has no such service.
 */
fun AudioManager.semIsScreenCallAvailable(): Boolean = false
