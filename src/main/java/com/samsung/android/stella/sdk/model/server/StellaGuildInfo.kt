package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName as b_2

/**
 * guildMemberCount is held apart from guildMembers, and nothing here keeps it equal to the list
 * size.
 */
data class StellaGuildInfo(
    @b_2("roomId")
    val roomId: String = "",
    @b_2("guildId")
    val guildId: String = "",
    @b_2("guildName")
    val guildName: String = "",
    @b_2("guildDescription")
    val guildDescription: String? = null,
    @b_2("guildMemberCount")
    val guildMemberCount: Int = 0,
    @b_2("guildMembers")
    val guildMembers: List<StellaGuildMember> = emptyList(),
)
