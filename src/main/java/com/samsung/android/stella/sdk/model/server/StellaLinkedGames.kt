package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName as b_2

/**
 * List of linked games.
 *
 * @param linkedGames A list of linked game information.
 */
data class StellaLinkedGames(

    @b_2("linkedGames")
    val linkedGames: List<StellaLinkedGame> = listOf()
)
