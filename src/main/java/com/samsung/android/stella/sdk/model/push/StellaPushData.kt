package com.samsung.android.stella.sdk.model.push

import com.google.gson.annotations.SerializedName

/**
 * Stella SDK 공통 푸시 메시지 최상위 DTO
 *
 * @param pushType 푸시 유형
 * @param pushSendAt 푸시 발송 시각
 * @param gameId 게임고유번호
 * @param requestId smp-requestID (optional)
 * @param notificationMode 알림 모드 (optional)
 * @param title 푸시 제목 (optional)
 * @param body 푸시 본문 (optional)
 * @param scheduledAt 예약 시각 (optional)
 * @param extraData 푸시 유형별 확장 데이터
 */
data class StellaPushData<T : PushExtraData>(
    @SerializedName("pushType")
    val pushType: PushType,

    @SerializedName("pushSendAt")
    val pushSendAt: String,

    @SerializedName("gameId")
    val gameId: String,

    @SerializedName("smp-requestID")
    val requestId: String? = null,

    @SerializedName("notificationMode")
    val notificationMode: String? = null,

    @SerializedName("title")
    val title: String? = null,

    @SerializedName("body")
    val body: String? = null,

    @SerializedName("scheduledAt")
    val scheduledAt: String? = null,

    @SerializedName("extraData")
    val extraData: T?,
)
