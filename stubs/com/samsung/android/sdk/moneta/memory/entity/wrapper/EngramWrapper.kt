package com.samsung.android.sdk.moneta.memory.entity.wrapper

import android.os.Parcelable

/**
 * Stand-in for the moneta memory SDK's EngramWrapper (vendor SDK, not served): the parcelable
 * carrier of one engram (a remembered episode made of activities), whatever its version.
 */
abstract class EngramWrapper : Parcelable
