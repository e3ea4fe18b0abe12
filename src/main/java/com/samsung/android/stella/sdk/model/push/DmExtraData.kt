package com.samsung.android.stella.sdk.model.push

import com.google.gson.annotations.SerializedName as b_2

/**
 * DM 채팅 푸시 extraData 모델
 */
data class DmExtraData(
    @b_2("chatSendAt")
    val chatSendAt: Long,

    @b_2("fromChatGroupId")
    val fromChatGroupId: String,

    @b_2("fromCharacterKey")
    val fromCharacterKey: String,

    @b_2("fromServerCode")
    val fromServerCode: String,

    @b_2("message")
    val message: String,

    @b_2("msgId")
    val msgId: String,

    @b_2("roomId")
    val roomId: String,

    @b_2("toChatGroupId")
    val toChatGroupId: String,

    @b_2("toCharacterKey")
    val toCharacterKey: String,

    @b_2("toServerCode")
    val toServerCode: String,

    @b_2("isOnline")
    val isOnline: Boolean? = null,

    @b_2("isNotice")
    val isNotice: String? = null,

    @b_2("needsChatSync")
    val needsChatSync: Boolean = false,

    ) : PushExtraData
