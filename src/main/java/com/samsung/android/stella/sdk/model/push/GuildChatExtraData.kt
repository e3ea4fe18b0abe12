package com.samsung.android.stella.sdk.model.push

import com.google.gson.annotations.SerializedName

/**
 * 길드 채팅 푸시 extraData 모델
 */
data class GuildChatExtraData(
    @SerializedName("chatSendAt")
    val chatSendAt: Long,

    @SerializedName("fromChatGroupId")
    val fromChatGroupId: String,

    @SerializedName("fromCharacterKey")
    val fromCharacterKey: String,

    @SerializedName("fromServerCode")
    val fromServerCode: String,

    @SerializedName("guildId")
    val guildId: String,

    @SerializedName("message")
    val message: String,

    @SerializedName("msgId")
    val msgId: String,

    @SerializedName("roomId")
    val roomId: String,

    @SerializedName("memberCount")
    val memberCount: Int? = null,

    @SerializedName("isOnline")
    val isOnline: Boolean? = null,

    @SerializedName("isNotice")
    val isNotice: String? = null,

    @SerializedName("needsChatSync")
    val needsChatSync: Boolean = false,

    ) : PushExtraData
