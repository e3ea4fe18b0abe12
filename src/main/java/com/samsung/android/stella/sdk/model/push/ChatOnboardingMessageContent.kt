/*
 * Holds the parts of an onboarding chat message, mapped to JSON keys through SerializedName.
 */
package com.samsung.android.stella.sdk.model.push

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so Kotlin adds a no-argument constructor.
 */
data class ChatOnboardingMessageContent(
    @SerializedName("imageUrl") val imageUrl: String? = null,
    @SerializedName("title") val title: String = "",
    @SerializedName("content") val content: String = "",
    @SerializedName("buttons") val buttons: List<OnboardingButton> = emptyList(),
)
