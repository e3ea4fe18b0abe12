package com.samsung.android.stella.sdk.model.push

import com.google.gson.annotations.SerializedName as b_2

/**
 * 온보딩 채팅 메시지 푸시 extraData 모델
 */
data class ChatOnboardingMessageExtraData(
    @b_2("gameProfileId")
    val gameProfileId: Long? = null,

    @b_2("gameCode")
    val gameCode: String? = null,

    @b_2("publishedAt")
    val publishedAt: Long? = null,

    @b_2("messages")
    val messages: Map<String, ChatOnboardingMessageContent>,

    ): PushExtraData
