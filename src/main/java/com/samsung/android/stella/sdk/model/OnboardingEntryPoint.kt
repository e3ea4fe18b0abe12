/*
 * Maps each inflow entry point to a short code string. getValue is the JVM getter name that Java
 * callers see.
 */
package com.samsung.android.stella.sdk.model

/**
 * Inflow entry point identifier.
 */
public enum class OnboardingEntryPoint(@get:JvmName("getValue") public val value: String) {
    GAMING_HOME_SLOT("1-1"),
    GAMING_HOME_MORE("1-2"),
    MABINOGI("2-1"),
    MABINOGI_MOBILE("2-2"),
    MAPLESTORY("2-3"),
    MAPLESTORY_M("2-4"),
    SUDDEN_ATTACK("2-5"),
    ARC_RAIDERS("2-6"),
    SAMSUNG_PROMOTION("3"),
    NEXON_PROMOTION("4"),
    EXTERNAL_PROMOTION("5"),
    OTHER("6"),
}
