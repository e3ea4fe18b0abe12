package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName

/** Server model for the metadata of a game catalog entry. */
data class StellaGameCatalogMetadata(
  @SerializedName("keyColor")
  val keyColor: StellaThemeVariant = StellaThemeVariant(),
  @SerializedName("biImageUrl")
  val biImageUrl: StellaThemeVariant = StellaThemeVariant(),
  @SerializedName("biImageUri")
  val biImageUri: StellaThemeVariant = StellaThemeVariant(),
  @SerializedName("termLabels")
  val termLabels: StellaGameCatalogTermLabels = StellaGameCatalogTermLabels(),
  @SerializedName("launchButton")
  val launchButton: StellaGameCatalogLaunchButton = StellaGameCatalogLaunchButton(),
  @SerializedName("dmChat")
  val dmChat: StellaGameCatalogChatSettings = StellaGameCatalogChatSettings(),
  @SerializedName("guildChat")
  val guildChat: StellaGameCatalogChatSettings = StellaGameCatalogChatSettings(),
  @SerializedName("packages")
  val packages: List<StellaGameCatalogLaunchLink> = emptyList(),
  @SerializedName("supportedPlatforms")
  val supportedPlatforms: List<String> = emptyList(),
  @SerializedName("webLink")
  val webLink: String? = null,
)
