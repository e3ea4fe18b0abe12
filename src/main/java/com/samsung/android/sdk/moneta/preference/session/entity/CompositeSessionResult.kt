package com.samsung.android.sdk.moneta.preference.session.entity

import androidx.annotation.Keep

/**
 * Pairs one context session with its composite sessions. The list can be empty.
 */
@Keep
data class CompositeSessionResult(
    /**
     * context session.
     */
    val contextSession: SessionSegment,

    /**
     * UsageSession List for the Context Session.
     */
    val compositeSessions: List<SessionSegment>,
)
