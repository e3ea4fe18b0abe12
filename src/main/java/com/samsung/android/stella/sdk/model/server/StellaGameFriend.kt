/*
 * Gson-mapped server record for one friend's game character, holding its identity, chat IDs, an
 * optional guild ID and flags for the friend and guild relationship.
 */
package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName

/**
 * Because some parameters lack defaults, Gson has no no-argument constructor to call and builds
 * the object without running this one, so absent JSON fields come out null or false.
 */
data class StellaGameFriend(
  @SerializedName("serverCode")
  val serverCode: String,
  @SerializedName("characterKey")
  val characterKey: String,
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
  @SerializedName("friended")
  val friended: Boolean,
  @SerializedName("sameGuild")
  val sameGuild: Boolean,
  @SerializedName("sameGuildMaster")
  val sameGuildMaster: Boolean = false,
)
