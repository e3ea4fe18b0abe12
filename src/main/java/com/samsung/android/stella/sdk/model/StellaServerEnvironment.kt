/*
 * Enumerates three server environments, declared in the order TEST, SANDBOX, PROD.
 */
package com.samsung.android.stella.sdk.model

/**
 * Server environment.
 */
enum class StellaServerEnvironment {
    TEST,
    SANDBOX,
    PROD,
}
