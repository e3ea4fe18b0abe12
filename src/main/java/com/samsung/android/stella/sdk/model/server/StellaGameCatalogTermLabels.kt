package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName as b_2

/** Game term labels per locale (Korean and English). */
data class StellaGameCatalogTermLabels(
  @b_2("ko")
  val ko: StellaGameCatalogLocalizedTermLabels? = null,
  @b_2("en")
  val en: StellaGameCatalogLocalizedTermLabels? = null,
)
