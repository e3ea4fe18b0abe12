package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName

/**
 * 현재 세션 계정의 서비스 연결/온보딩 상태와 바인딩된 게임 프로필 목록
 */
data class StellaAccountSessionStatus(
    @SerializedName("isServiceConnected")
    val isServiceConnected: Boolean,

    @SerializedName("isOnboardingCompleted")
    val isOnboardingCompleted: Boolean = false,

    @SerializedName("basicProfiles")
    val basicProfiles: List<StellaGameProfileBasic> = emptyList(),
)
