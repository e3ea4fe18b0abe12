package com.bumptech.glide

import app.Logger2
import app.calllog3.CallLogDataSource

/**
 * R8-merged static holder (the project's own factories, not Glide). Only the members the start
 * path needs are written so far.
 */
object e_2 {
    /**
     * The call log provider source on the application's resolver: the fuller of the two copies
     * (app.calllog3.CallLogDataSource), as AppServices.createTagModel builds it.
     */
    @JvmStatic
    fun g(): CallLogDataSource = CallLogDataSource(Logger2.getContext().contentResolver)

    /**
     * Null-safe equality of two values (what Kotlin's Intrinsics.areEqual does): SimContactInfo's
     * equals compares each field with it after mapping null to "".
     */
    @JvmStatic
    fun p(first: Any?, second: Any?): Boolean = first == second
}
