package com.samsung.android.stella.sdk.model

/** Ordering for Stella chat logs. */
enum class StellaChatLogOrder {
    /**
     * Declaration order gives ordinals ASC=0 and DESC=1, so reordering changes them.
     */
    ASC,
    DESC,
}
