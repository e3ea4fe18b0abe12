package com.samsung.android.sdk.moneta.memory.entity.wrapper

import android.os.Parcelable
import com.samsung.android.sdk.moneta.memory.entity.content.Content

/**
 * Stand-in for the moneta memory SDK's ContentWrapper (vendor SDK, not served): the parcelable
 * carrier of one content entity; each subclass rebuilds its entity in toContent.
 */
abstract class ContentWrapper : Parcelable {
    abstract fun toContent(): Content
}
