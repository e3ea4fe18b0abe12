/*
 * Holds the identifying data for one target instance; instanceId is mutable and defaults to -1,
 * while the other fields are fixed.
 */
package com.samsung.android.sdk.routines.v3.data

import androidx.annotation.Keep

@Keep
data class TargetInstanceInfo(var instanceId : Long = -1,
                              val packageName : String,
                              val tag : String,
                              val intentParam : String?,
                              val labelParam : String? = null,
                              val extra : TargetInstanceInfoExtra)
