/*
 * Launch targets, where the value and the Gson serialized name hold the same string.
 */
package com.samsung.android.stella.sdk.model

import com.google.gson.annotations.SerializedName

enum class GameLaunchDestination(val value: String) {
    @SerializedName("galaxy_store")
    GALAXY_STORE("galaxy_store"),

    @SerializedName("galaxy_game")
    GALAXY_GAME("galaxy_game"),

    @SerializedName("google_game")
    GOOGLE_GAME("google_game");
}
