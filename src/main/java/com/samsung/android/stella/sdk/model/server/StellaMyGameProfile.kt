/*
 * Carries a character's game profile as the server sends it, mapped from JSON keys of the same
 * names. It adds a numeric gameProfileId, and it holds extra game data in four nullable fields
 * rather than a list.
 */
package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor that Gson can use. A key
 * missing from the JSON keeps its default of 0 or an empty string, and the nullable fields stay
 * null.
 */
data class StellaMyGameProfile(
    // 게임 프로파일 고유값
    @SerializedName("gameProfileId")
    val gameProfileId: Long = 0,

    // 캐릭터 키
    @SerializedName("characterKey")
    val characterKey: String = "",

    // 서버 코드
    @SerializedName("serverCode")
    val serverCode: String = "",

    // 서버 명
    @SerializedName("serverName")
    val serverName: String = "",

    // 캐릭터 큰 이미지
    @SerializedName("characterImageUrl")
    val characterImageUrl: String = "",

    // 캐릭터 썸네일 이미지
    @SerializedName("characterThumbnailImageUrl")
    val characterThumbnailImageUrl: String = "",

    // 캐릭터명
    @SerializedName("characterName")
    val characterName: String = "",

    @SerializedName("chatId")
    val chatId: String = "",

    @SerializedName("chatGroupId")
    val chatGroupId: String = "",

    // 길드 Id
    @SerializedName("guildId")
    val guildId: String? = null,

    // 길드명
    @SerializedName("guildName")
    val guildName: String? = null,

    @SerializedName("gameInfo1")
    val gameInfo1: String? = null,

    @SerializedName("gameInfo2")
    val gameInfo2: String? = null,

    @SerializedName("gameInfo3")
    val gameInfo3: String? = null,

    @SerializedName("gameInfo4")
    val gameInfo4: String? = null

)
