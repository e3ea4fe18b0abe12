/*
 * Declares a memberless interface that composite usage query types can implement.
 */
package com.samsung.android.sdk.moneta.preference.session.entity

import androidx.annotation.Keep

@Keep
interface CompositeUsageQuery
