package com.samsung.android.stella.sdk

// internal constants (not part of the public API)
internal object StellaServerLogConstants {
    const val SCHEMA_VERSION = 1
    const val LOG_API_VERSION = 1
    /**
     * Status reported when logging is off: every count is zero and enabled is false.
     */
    const val DISABLED_STATUS_JSON =
        "{\"pendingCount\":0,\"pendingPayloadBytes\":0,\"inflightCount\":0,\"counters\":{\"accepted\":0,\"dropped\":0,\"deleted\":0,\"retried\":0,\"packages\":{}},\"enabled\":false}"
}
