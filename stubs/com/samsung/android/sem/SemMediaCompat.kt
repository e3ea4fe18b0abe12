@file:JvmName("SemMediaCompatKt")

package com.samsung.android.sem

import android.media.AudioManager
import android.media.MediaPlayer
import android.media.Ringtone
import android.media.SoundPool
import android.media.ToneGenerator

// Stands in for the vendor framework's own members of the platform's sound classes: Ringtone
// (semIsUriValid), SoundPool and ToneGenerator (semSetStreamType, semSetSituationType,
// semSetVolume), MediaPlayer (semSetParameter) and AudioManager (semIsScreenCallAvailable).
// Java calls them as SemMediaCompat.semSetVolume(toneGenerator, volume). The work is done by the
// Java class SemMediaCompat (SemMediaCompat.java); these extension functions call it.

fun Ringtone.semIsUriValid(): Boolean = SemMediaCompat.semIsUriValid(this)

fun SoundPool.semSetStreamType(streamType: Int) = SemMediaCompat.semSetStreamType(this, streamType)

fun SoundPool.semSetSituationType(soundId: Int, situation: String?) = SemMediaCompat.semSetSituationType(this, soundId, situation)

fun ToneGenerator.semSetSituationType(situation: String?) = SemMediaCompat.semSetSituationType(this, situation)

fun ToneGenerator.semSetVolume(volume: Float) = SemMediaCompat.semSetVolume(this, volume)

fun MediaPlayer.semSetParameter(key: Int, value: Int) = SemMediaCompat.semSetParameter(this, key, value)

fun AudioManager.semIsScreenCallAvailable(): Boolean = SemMediaCompat.semIsScreenCallAvailable(this)
