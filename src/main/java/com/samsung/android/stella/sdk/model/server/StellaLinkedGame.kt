package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName as b_2

/**
 * Information related to a linked game.
 *
 * @param companyId Company id.
 * @param gameId Game id.
 * @param code Game code.
 * @param gameName Game name.
 * @param keyColor The key color of the game.
 * @param biImageUrl A BI image url of a game.
 */
data class StellaLinkedGame(

    @b_2("companyId")
    val companyId: Long = 0,

    @b_2("gameId")
    val gameId: Long = 0,

    @b_2("code")
    val code: String = "",

    @b_2("gameName")
    val gameName: String = "",

    @b_2("keyColor")
    val keyColor: StellaThemeVariant = StellaThemeVariant(),

    @b_2("biImageUrl")
    val biImageUrl: StellaThemeVariant = StellaThemeVariant()
)
