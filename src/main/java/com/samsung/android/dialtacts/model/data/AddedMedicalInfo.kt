/*
 * Six optional medical text fields, each defaulting to null, so an instance can be built empty.
 */
package com.samsung.android.dialtacts.model.data

data class AddedMedicalInfo(
    var heightInCm: String? = null,
    var weightInKg: String? = null,
    var heightUnit: String? = null,
    var weightUnit: String? = null,
    var dateOfBirth: String? = null,
    var lunarDateMode: String? = null
)
