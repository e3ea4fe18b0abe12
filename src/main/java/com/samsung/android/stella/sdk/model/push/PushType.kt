package com.samsung.android.stella.sdk.model.push

import com.google.gson.annotations.SerializedName

/**
 * 푸시 알림 유형
 */
enum class PushType {
    /** 1:1 DM 쪽지 알림 */
    @SerializedName("DM")
    DM,

    /** 길드 알림 */
    @SerializedName("GUILD")
    GUILD,

    /** 캘린더 이벤트 알림 */
    @SerializedName("CALENDAR_EVENT")
    CALENDAR_EVENT,

    /** 채팅 공지 알림 */
    @SerializedName("CHAT_NOTICE")
    CHAT_NOTICE,

    /** 채팅 온보딩 메시지 */
    @SerializedName("CHAT_ONBOARDING_MESSAGE")
    CHAT_ONBOARDING_MESSAGE,
}
