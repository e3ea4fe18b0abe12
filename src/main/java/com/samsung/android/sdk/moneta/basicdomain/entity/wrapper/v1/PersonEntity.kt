package com.samsung.android.sdk.moneta.basicdomain.entity.wrapper.v1

import androidx.annotation.Keep

import kotlinx.serialization.Serializable

/**
 * entity of Person
 *
 * @property id id of person
 * @property contactId id of contact in contact application
 * @property faceGroupId id of group in gallery application
 * @property galleryPersonUuid uuid of person in gallery application
 * @property facePersonId id of person in gallery application
 * @property name name of Person
 * @property relationship relationship of Person
 * @property faceEstimatedAgeRange age range of Person
 * @property faceEstimatedGender gender of Person
 */
@Keep
@Serializable
data class PersonEntity(
    val id: String,
    val contactId: Long = 0L,
    val faceGroupId: Long = 0L,
    val galleryPersonUuid: String = "",
    val facePersonId: Int = 0,
    val name: String = "",
    val relationship: String,
    val faceEstimatedAgeRange: String = "",
    val faceEstimatedGender: String = "",
)
