package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName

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

    @SerializedName("companyId")
    val companyId: Long = 0,

    @SerializedName("gameId")
    val gameId: Long = 0,

    @SerializedName("code")
    val code: String = "",

    @SerializedName("gameName")
    val gameName: String = "",

    @SerializedName("keyColor")
    val keyColor: StellaThemeVariant = StellaThemeVariant(),

    @SerializedName("biImageUrl")
    val biImageUrl: StellaThemeVariant = StellaThemeVariant()
)
