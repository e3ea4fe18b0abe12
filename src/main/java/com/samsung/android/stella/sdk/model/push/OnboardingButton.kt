/*
 * Holds one button's label and outbound link, which Gson maps from the JSON keys buttonText and
 * outLink.
 */
package com.samsung.android.stella.sdk.model.push

import com.google.gson.annotations.SerializedName

data class OnboardingButton(
    @SerializedName("buttonText")
    val buttonText: String,

    @SerializedName("outLink")
    val outLink: String,
)
