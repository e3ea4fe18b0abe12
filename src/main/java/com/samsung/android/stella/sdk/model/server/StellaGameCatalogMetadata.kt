package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName as b_2

/** Server model for the metadata of a game catalog entry. */
data class StellaGameCatalogMetadata(
  @b_2("keyColor")
  val keyColor: StellaThemeVariant = StellaThemeVariant(),
  @b_2("biImageUrl")
  val biImageUrl: StellaThemeVariant = StellaThemeVariant(),
  @b_2("biImageUri")
  val biImageUri: StellaThemeVariant = StellaThemeVariant(),
  @b_2("termLabels")
  val termLabels: StellaGameCatalogTermLabels = StellaGameCatalogTermLabels(),
  @b_2("launchButton")
  val launchButton: StellaGameCatalogLaunchButton = StellaGameCatalogLaunchButton(),
  @b_2("dmChat")
  val dmChat: StellaGameCatalogChatSettings = StellaGameCatalogChatSettings(),
  @b_2("guildChat")
  val guildChat: StellaGameCatalogChatSettings = StellaGameCatalogChatSettings(),
  @b_2("packages")
  val packages: List<StellaGameCatalogLaunchLink> = emptyList(),
  @b_2("supportedPlatforms")
  val supportedPlatforms: List<String> = emptyList(),
  @b_2("webLink")
  val webLink: String? = null,
)
