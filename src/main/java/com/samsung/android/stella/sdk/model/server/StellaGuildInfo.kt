/*
 * A Gson model of a guild with its room, name, optional description and members.
 */
package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName

/**
 * guildMemberCount is stored apart from guildMembers, so the two need not match in size; every
 * field defaults to empty, zero or null.
 */
data class StellaGuildInfo(
    @SerializedName("roomId")
    val roomId: String = "",
    @SerializedName("guildId")
    val guildId: String = "",
    @SerializedName("guildName")
    val guildName: String = "",
    @SerializedName("guildDescription")
    val guildDescription: String? = null,
    @SerializedName("guildMemberCount")
    val guildMemberCount: Int = 0,
    @SerializedName("guildMembers")
    val guildMembers: List<StellaGuildMember> = emptyList(),
)
