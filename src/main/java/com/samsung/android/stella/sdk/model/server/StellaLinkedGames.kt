package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName

/**
 * List of linked games.
 *
 * @param linkedGames A list of linked game information.
 */
data class StellaLinkedGames(

    @SerializedName("linkedGames")
    val linkedGames: List<StellaLinkedGame> = listOf()
)
