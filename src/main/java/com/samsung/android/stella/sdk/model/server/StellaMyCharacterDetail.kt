/*
 * Carries one of the user's characters as the server sends it, each property read from the JSON
 * key named in its SerializedName annotation. Guild data, the guild-master flag and gameInfos may
 * be absent, so they are nullable.
 */
package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName

/**
 * Some parameters have no default, so Gson builds this object without calling the constructor. A
 * key absent from the JSON then leaves its field null or false, even where the type is non-null.
 */
data class StellaMyCharacterDetail(

    // 캐릭터 키
    @SerializedName("characterKey")
    val characterKey: String,

    // 서버 코드
    @SerializedName("serverCode")
    val serverCode: String,

    // 서버 명
    @SerializedName("serverName")
    val serverName: String,

    // 캐릭터명
    @SerializedName("characterName")
    val characterName: String,

    // 캐릭터 썸네일 이미지
    @SerializedName("characterThumbnailImageUrl")
    val characterThumbnailImageUrl: String,

    // 캐릭터 큰 이미지
    @SerializedName("characterImageUrl")
    val characterImageUrl: String,

    @SerializedName("chatId")
    val chatId: String,

    @SerializedName("chatGroupId")
    val chatGroupId: String,

    // 길드 Id
    @SerializedName("guildId")
    val guildId: String? = null,

    // 길드명
    @SerializedName("guildName")
    val guildName: String? = null,

    @SerializedName("stellaConnected")
    val stellaConnected: Boolean,

    @SerializedName("inGameStatus")
    val inGameStatus: String,

    // 길드 마스터 여부
    @SerializedName("guildMaster")
    val guildMaster: Boolean? = null,

    @SerializedName("gameInfos")
    val gameInfos: List<String>? = null

)
