package com.samsung.android.stella.sdk.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Each constant repeats its string in both the annotation and value.
 */
enum class GameLaunchDestination(val value: String) {
    @b_2("galaxy_store")
    GALAXY_STORE("galaxy_store"),

    @b_2("galaxy_game")
    GALAXY_GAME("galaxy_game"),

    @b_2("google_game")
    GOOGLE_GAME("google_game");
}
