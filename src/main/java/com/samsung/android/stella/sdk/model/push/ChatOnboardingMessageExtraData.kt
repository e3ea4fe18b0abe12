package com.samsung.android.stella.sdk.model.push

import com.google.gson.annotations.SerializedName

/**
 * 온보딩 채팅 메시지 푸시 extraData 모델
 */
data class ChatOnboardingMessageExtraData(
    @SerializedName("gameProfileId")
    val gameProfileId: Long? = null,

    @SerializedName("gameCode")
    val gameCode: String? = null,

    @SerializedName("publishedAt")
    val publishedAt: Long? = null,

    @SerializedName("messages")
    val messages: Map<String, ChatOnboardingMessageContent>,

    ): PushExtraData
