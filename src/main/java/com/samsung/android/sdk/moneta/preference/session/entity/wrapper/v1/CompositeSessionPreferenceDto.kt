/*
 * Serializable session start, end, context total and composite total; each field defaults to -1
 * when missing on decode.
 */
package com.samsung.android.sdk.moneta.preference.session.entity.wrapper.v1

import androidx.annotation.Keep

import kotlinx.serialization.Serializable

@Keep
@Serializable
data class CompositeSessionPreferenceDto(
    val startAtMs: Long = -1L,
    val endAtMs: Long = -1L,
    val contextTotalMs: Long = -1L,
    val compositeTotalMs: Long = -1L
)
