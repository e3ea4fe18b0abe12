package com.samsung.android.sdk.moneta.memory.entity.content

/**
 * Stand-in for the moneta memory SDK's Content (vendor SDK, not served): the common type of the
 * content entities (messages, web pages, keywords ...) that activities hold.
 */
abstract class Content
