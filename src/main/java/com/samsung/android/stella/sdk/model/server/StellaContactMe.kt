/*
 * Holds one contact entry mapped by Gson from server JSON, with each serialized name matching its
 * property name.
 */
package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName

/**
 * guildId and guildMaster are nullable and default to null; the six string fields must be given
 * when built in code.
 */
data class StellaContactMe(
    @SerializedName("characterKey")
    val characterKey: String,
    @SerializedName("serverCode")
    val serverCode: String,
    @SerializedName("characterName")
    val characterName: String,
    @SerializedName("characterThumbnailImageUrl")
    val characterThumbnailImageUrl: String,
    @SerializedName("chatId")
    val chatId: String,
    @SerializedName("chatGroupId")
    val chatGroupId: String,
    @SerializedName("guildId")
    val guildId: String? = null,
    @SerializedName("guildMaster")
    val guildMaster: Boolean? = null
)
