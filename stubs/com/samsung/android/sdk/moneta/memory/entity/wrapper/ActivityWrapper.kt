package com.samsung.android.sdk.moneta.memory.entity.wrapper

import android.os.Parcelable
import com.samsung.android.sdk.moneta.memory.entity.activity.Activity

/**
 * Stand-in for the moneta memory SDK's ActivityWrapper (vendor SDK, not served): the parcelable
 * carrier of one activity entity; each subclass rebuilds its entity in toActivity.
 */
abstract class ActivityWrapper : Parcelable {
    abstract fun toActivity(): Activity
}
