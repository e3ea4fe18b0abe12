package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName

/**
 * 특정 상대방에 대해 본인이 수행 가능한 액션 목록
 *
 * 모든 필드의 기본값은 false이다.
 */
data class StellaAvailableActions(
    @SerializedName("canFriendAdd")
    val canFriendAdd: Boolean = false,

    @SerializedName("canGuildInvite")
    val canGuildInvite: Boolean = false,

    @SerializedName("canDm")
    val canDm: Boolean = false,

    @SerializedName("canGuildChat")
    val canGuildChat: Boolean = false,
)
