/*
 * Gson-mapped relationship flags; every field has a default, so Kotlin emits a no-arg constructor
 * and any key absent from the JSON stays false.
 */
package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName

data class StellaRelationship(
    @SerializedName("blockedByMe")
    val blockedByMe: Boolean = false,
    @SerializedName("friended")
    val friended: Boolean = false,
    @SerializedName("sameGuild")
    val sameGuild: Boolean = false,
    @SerializedName("sameGuildMaster")
    val sameGuildMaster: Boolean = false,
)
