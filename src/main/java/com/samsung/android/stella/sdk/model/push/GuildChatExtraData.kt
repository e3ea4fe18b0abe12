package com.samsung.android.stella.sdk.model.push

import com.google.gson.annotations.SerializedName as b_2

/**
 * 길드 채팅 푸시 extraData 모델
 */
data class GuildChatExtraData(
    @b_2("chatSendAt")
    val chatSendAt: Long,

    @b_2("fromChatGroupId")
    val fromChatGroupId: String,

    @b_2("fromCharacterKey")
    val fromCharacterKey: String,

    @b_2("fromServerCode")
    val fromServerCode: String,

    @b_2("guildId")
    val guildId: String,

    @b_2("message")
    val message: String,

    @b_2("msgId")
    val msgId: String,

    @b_2("roomId")
    val roomId: String,

    @b_2("memberCount")
    val memberCount: Int? = null,

    @b_2("isOnline")
    val isOnline: Boolean? = null,

    @b_2("isNotice")
    val isNotice: String? = null,

    @b_2("needsChatSync")
    val needsChatSync: Boolean = false,

    ) : PushExtraData
