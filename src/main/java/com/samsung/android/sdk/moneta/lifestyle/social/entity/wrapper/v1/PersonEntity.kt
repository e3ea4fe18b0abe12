/*
 * Serializable person record: id, contactId and preferences have no defaults, while name and
 * phoneNumber fall back to empty strings.
 */
package com.samsung.android.sdk.moneta.lifestyle.social.entity.wrapper.v1

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class PersonEntity(
    val id: String,
    val name: String = "",
    val phoneNumber: String = "",
    val contactId: String,
    val preferences: PersonPreference?
)
