package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName

/** Game term labels per locale (Korean and English). */
data class StellaGameCatalogTermLabels(
  @SerializedName("ko")
  val ko: StellaGameCatalogLocalizedTermLabels? = null,
  @SerializedName("en")
  val en: StellaGameCatalogLocalizedTermLabels? = null,
)
