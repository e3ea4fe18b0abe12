package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName as b_2

/**
 * Server model for a game friend; only guildId and sameGuildMaster have defaults, null and false.
 */
data class StellaGameFriend(
  @b_2("serverCode")
  val serverCode: String,
  @b_2("characterKey")
  val characterKey: String,
  @b_2("characterName")
  val characterName: String,
  @b_2("characterThumbnailImageUrl")
  val characterThumbnailImageUrl: String,
  @b_2("chatId")
  val chatId: String,
  @b_2("chatGroupId")
  val chatGroupId: String,
  @b_2("guildId")
  val guildId: String? = null,
  @b_2("friended")
  val friended: Boolean,
  @b_2("sameGuild")
  val sameGuild: Boolean,
  @b_2("sameGuildMaster")
  val sameGuildMaster: Boolean = false,
)
