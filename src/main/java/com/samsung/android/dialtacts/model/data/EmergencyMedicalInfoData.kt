/*
 * Holds a contact's emergency medical details as sixteen nullable strings and carries them across
 * process boundaries as a Parcelable. writeToParcel flattens every field in a fixed order, and the
 * CREATOR in the companion rebuilds instances, so both sides must agree on that order. hasAnyValue
 * lets callers tell a record with real content from one that holds only unit or lunar-mode
 * settings.
 */
package com.samsung.android.dialtacts.model.data

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.android.gms.internal.people.j_2

/**
 * Emergency medical information of a contact.
 */
data class EmergencyMedicalInfoData constructor(
    var firstName: String?,
    var middleName: String?,
    var lastName: String?,
    var medicalConditions: String?,
    var allergies: String?,
    var currentMedications: String?,
    var bloodType: String?,
    var medicalNotes: String?,
    var address: String?,
    var organDonor: String?,
    var heightInCm: String?,
    var weightInKg: String?,
    var heightUnit: String?,
    var weightUnit: String?,
    var dateOfBirth: String?,
    var lunarDateMode: String?
) : Parcelable {

    /**
     * Whether any entered value is set; the unit and lunar mode fields alone do not count.
     */
    fun hasAnyValue(): Boolean =
            !TextUtils.isEmpty(firstName) || !TextUtils.isEmpty(middleName) || !TextUtils.isEmpty(
                medicalConditions
            ) || !TextUtils.isEmpty(lastName) || !TextUtils.isEmpty(allergies) || !TextUtils.isEmpty(
                currentMedications
            ) || !TextUtils.isEmpty(bloodType) || !TextUtils.isEmpty(medicalNotes) || !TextUtils.isEmpty(
                address
            ) || !TextUtils.isEmpty(organDonor) || !TextUtils.isEmpty(heightInCm) || !TextUtils.isEmpty(
                weightInKg
            ) || !TextUtils.isEmpty(dateOfBirth)

    /**
     * Returns 0 because none of the fields is a file descriptor or other special object.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        // Writes the fields in constructor order, firstName first and lunarDateMode sixteenth. The
        // reading side must read sixteen strings in exactly this order. Adding, removing or
        // reordering a field here without matching that side shifts every later value into the
        // wrong property. Parcel.writeString accepts null, so null fields need no special
        // handling.
        dest.writeString(this.firstName)
        dest.writeString(this.middleName)
        dest.writeString(this.lastName)
        dest.writeString(this.medicalConditions)
        dest.writeString(this.allergies)
        dest.writeString(this.currentMedications)
        dest.writeString(this.bloodType)
        dest.writeString(this.medicalNotes)
        dest.writeString(this.address)
        dest.writeString(this.organDonor)
        dest.writeString(this.heightInCm)
        dest.writeString(this.weightInKg)
        dest.writeString(this.heightUnit)
        dest.writeString(this.weightUnit)
        dest.writeString(this.dateOfBirth)
        dest.writeString(this.lunarDateMode)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android Parcelable
         * machinery looks for it. The object comes from j_2(10) and is cast to the creator type.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<EmergencyMedicalInfoData> = j_2(10) as Parcelable.Creator<EmergencyMedicalInfoData>
    }
}
