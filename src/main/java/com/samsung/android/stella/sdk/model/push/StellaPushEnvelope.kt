package com.samsung.android.stella.sdk.model.push

import com.google.gson.annotations.SerializedName

/**
 * 푸시 메시지 envelope.
 *
 * [StellaPushData]를 `data` 필드로 감싼다.
 */
data class StellaPushEnvelope<T : PushExtraData>(
    @SerializedName("data")
    val data: StellaPushData<T>,
)
