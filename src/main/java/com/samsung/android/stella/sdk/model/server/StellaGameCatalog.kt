package com.samsung.android.stella.sdk.model.server

import oc.b_2

/**
 * gameId, companyId and name are required; metadata defaults to StellaGameCatalogMetadata() and
 * apps to empty.
 */
data class StellaGameCatalog(
    @b_2("gameId")
    val gameId: Long,
    @b_2("companyId")
    val companyId: Long,
    @b_2("name")
    val name: String,
    @b_2("metadata")
    val metadata: StellaGameCatalogMetadata = StellaGameCatalogMetadata(),
    @b_2("apps")
    val apps: List<StellaGameCatalogApp> = emptyList()
)
