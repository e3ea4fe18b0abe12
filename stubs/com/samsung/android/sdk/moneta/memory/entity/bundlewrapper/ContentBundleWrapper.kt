package com.samsung.android.sdk.moneta.memory.entity.bundlewrapper

import com.samsung.android.sdk.moneta.memory.entity.wrapper.ContentWrapper

/**
 * Stand-in for the moneta memory SDK's ContentBundleWrapper (vendor SDK, not served): the
 * bundle-backed (v4) content carrier; activity wrappers read their content lists as this type
 * in toActivityV4 and convert each with toContent.
 */
abstract class ContentBundleWrapper : ContentWrapper()
