/*
 * Holds the extra data of a chat notice push, mapped to JSON keys through Gson's SerializedName.
 */
package com.samsung.android.stella.sdk.model.push

import com.google.gson.annotations.SerializedName

/**
 * gameId, title and content are required; isNotice is a nullable String rather than a Boolean.
 */
data class ChatNoticeExtraData(
    @SerializedName("companyId") val companyId: Long? = null,
    @SerializedName("gameId") val gameId: String,
    @SerializedName("gameName") val gameName: String? = null,
    @SerializedName("imageUrl") val imageUrl: String? = null,
    @SerializedName("title") val title: String,
    @SerializedName("content") val content: String,
    @SerializedName("contentLinkUrl") val contentLinkUrl: String? = null,
    @SerializedName("publishedAt") val publishedAt: Long? = null,
    @SerializedName("isNotice") val isNotice: String? = null,
) : PushExtraData
