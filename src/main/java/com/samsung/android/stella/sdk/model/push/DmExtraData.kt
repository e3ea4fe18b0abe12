package com.samsung.android.stella.sdk.model.push

import com.google.gson.annotations.SerializedName

/**
 * DM 채팅 푸시 extraData 모델
 */
data class DmExtraData(
    @SerializedName("chatSendAt")
    val chatSendAt: Long,

    @SerializedName("fromChatGroupId")
    val fromChatGroupId: String,

    @SerializedName("fromCharacterKey")
    val fromCharacterKey: String,

    @SerializedName("fromServerCode")
    val fromServerCode: String,

    @SerializedName("message")
    val message: String,

    @SerializedName("msgId")
    val msgId: String,

    @SerializedName("roomId")
    val roomId: String,

    @SerializedName("toChatGroupId")
    val toChatGroupId: String,

    @SerializedName("toCharacterKey")
    val toCharacterKey: String,

    @SerializedName("toServerCode")
    val toServerCode: String,

    @SerializedName("isOnline")
    val isOnline: Boolean? = null,

    @SerializedName("isNotice")
    val isNotice: String? = null,

    @SerializedName("needsChatSync")
    val needsChatSync: Boolean = false,

    ) : PushExtraData
