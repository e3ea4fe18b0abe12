@file:JvmName("SemVibrationCompat")

package com.samsung.android.sem

import android.os.VibrationEffect
import android.os.Vibrator

// Stands in for the vendor framework's haptic pattern members of the platform classes:
// HapticFeedbackConstants.semGetVibrationIndex, VibrationEffect.semCreateWaveform (with
// VibrationEffect.SemMagnitudeType), Vibrator.semGetNumberOfSupportedPatterns and
// Vibrator.semGetSupportedVibrationType. The vendor keeps a table of haptic patterns by index;
// here the table holds the patterns below, and each is played with
// VibrationEffect.createWaveform. Kotlin calls the static ones without their class:
// semCreateWaveform(index, -1, SemMagnitudeType.TYPE_TOUCH).

/** How strongly a pattern plays: a touch (light) or a notification (full). */
enum class SemMagnitudeType(val amplitude: Int) {
    TYPE_TOUCH(128),
    TYPE_NOTIFICATION(255),
}

/** A haptic pattern: on/off durations in milliseconds, starting with an off (delay) time. */
private class HapticPattern(val timings: LongArray)

/** Index of the short tap of a key press, the pattern every other one falls back to. */
const val SEM_VIBRATION_INDEX_TAP = 1

/** Index of the stronger press of a DC motor's keypad. */
const val SEM_VIBRATION_INDEX_DC_KEYPAD = 100

private val patterns = mapOf(
    SEM_VIBRATION_INDEX_TAP to HapticPattern(longArrayOf(0, 12)),
    SEM_VIBRATION_INDEX_DC_KEYPAD to HapticPattern(longArrayOf(0, 25)),
)

/** The vendor's vibration index of a haptic feedback type: the tap for a type without a pattern. */
fun semGetVibrationIndex(type: Int): Int = if (patterns.containsKey(type)) type else SEM_VIBRATION_INDEX_TAP

/**
 * The pattern [index] as a waveform of the given magnitude, repeated from [repeat] (-1: once).
 */
fun semCreateWaveform(index: Int, repeat: Int, magnitude: SemMagnitudeType): VibrationEffect {
    val timings = (patterns[index] ?: patterns.getValue(SEM_VIBRATION_INDEX_TAP)).timings
    // Off times (even places) get amplitude 0, on times the magnitude's amplitude.
    val amplitudes = IntArray(timings.size) { i -> if (i % 2 == 0) 0 else magnitude.amplitude }
    return VibrationEffect.createWaveform(timings, amplitudes, repeat)
}

/** How many haptic patterns the vibrator can play by index: none without a vibrator. */
fun Vibrator.semGetNumberOfSupportedPatterns(): Int = if (hasVibrator()) patterns.size else 0

/** semGetSupportedVibrationType values. */
const val SEM_VIBRATION_TYPE_NONE = 0
const val SEM_VIBRATION_TYPE_DC_MOTOR = 1
const val SEM_VIBRATION_TYPE_LINEAR_MOTOR = 2

/**
 * The kind of the vibrator's motor: a motor that plays only at one strength (a DC motor), one
 * whose strength can be set (a linear motor), or none.
 */
fun Vibrator.semGetSupportedVibrationType(): Int = when {
    !hasVibrator() -> SEM_VIBRATION_TYPE_NONE
    hasAmplitudeControl() -> SEM_VIBRATION_TYPE_LINEAR_MOTOR
    else -> SEM_VIBRATION_TYPE_DC_MOTOR
}
