package com.samsung.android.sdk.moneta.basicdomain.entity.wrapper.v1

import androidx.annotation.Keep

import com.samsung.android.sdk.moneta.basicdomain.entity.PetType

import kotlinx.serialization.Serializable

/**
 * pet entity of Person
 *
 * @property name pet name
 * @property petType pet type
 * @property source source of pet
 * @property groupIds list of group id which contains pet
 */
@Keep
@Serializable
data class PetEntity(
    val name: String = "",
    val petType: PetType,
    val source: String = "",
    val groupIds: List<Int> = emptyList(),
)
