package com.samsung.android.sdk.routines.v3.capability

import kotlinx.serialization.Serializable

/**
 * Being sealed and serializable, kotlinx.serialization adds a type discriminator to each encoded
 * subclass so decoding picks the right subclass.
 */
@Serializable
sealed class RoutineItemDescription {
    /**
     * All three strings are required, non-null constructor parameters in both subclasses.
     */
    abstract val whenToUse: String
    abstract val selectionBoundary: String
    abstract val notFor: String

    @Serializable
    data class ConditionDescription(
        override val whenToUse: String,
        val whatItChecks: String,
        override val selectionBoundary: String,
        override val notFor: String,
    ) : RoutineItemDescription()

    /**
     * Has the same fields as ConditionDescription except whatItControls in place of whatItChecks.
     */
    @Serializable
    data class ActionDescription(
        override val whenToUse: String,
        val whatItControls: String,
        override val selectionBoundary: String,
        override val notFor: String,
    ) : RoutineItemDescription()
}
