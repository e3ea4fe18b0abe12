package com.samsung.android.sdk.moneta.memory.entity.wrapper.v2.content

import com.samsung.android.sdk.moneta.memory.entity.wrapper.v2.context.PersonWrapperV2

/*
 * Stand-ins for more of the moneta memory SDK's v2 content wrappers (vendor SDK, not served):
 * document, message and web page, with the fields the tree's parcel creator
 * (app.dialer.data.ParcelableFactoryLegacyKinds kinds 3, 6 and 7) reads, in that order.
 */

class DocumentWrapperV2(
    val id: String?,
    val title: String?,
    val path: String?,
    val timestamp: Long
)

class MessageWrapperV2(
    val id: String?,
    val text: String?,
    val timestamp: Long,
    val sender: PersonWrapperV2?
)

class WebPageWrapperV2(
    val id: String?,
    val title: String?,
    val url: String?,
    val description: String?,
    val appName: String?
)
