/*
 * Holds a person's emergency medical details as sixteen nullable strings and carries them across
 * Android parcels. writeToParcel writes the strings in constructor order, and InfoCreator reads
 * them back positionally, so the two must change together. equals, hashCode and toString walk all
 * sixteen fields, while hasAnyField checks a smaller set to decide whether anything was entered.
 * Every property is a mutable public field, so equality and hash change if a field is reassigned
 * after the object is stored in a hash-based collection.
 */
package com.samsung.android.dialtacts.model.data

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

/**
 * The parameter order here is the order createFromParcel fills positionally, so it must stay
 * aligned with the write sequence in writeToParcel.
 */
class EmergencyMedicalInfo(
    @JvmField var firstName: String?,
    @JvmField var middleName: String?,
    @JvmField var lastName: String?,
    @JvmField var medicalConditions: String?,
    @JvmField var allergies: String?,
    @JvmField var currentMedications: String?,
    @JvmField var bloodType: String?,
    @JvmField var medicalNotes: String?,
    @JvmField var address: String?,
    @JvmField var organDonor: String?,
    @JvmField var heightInCm: String?,
    @JvmField var weightInKg: String?,
    @JvmField var heightUnit: String?,
    @JvmField var weightUnit: String?,
    @JvmField var dateOfBirth: String?,
    @JvmField var lunarDateMode: String?
) : Parcelable {

    // Units and lunar date mode alone do not count as entered information.
    fun hasAnyField(): Boolean = !TextUtils.isEmpty(firstName) ||
        !TextUtils.isEmpty(middleName) ||
        !TextUtils.isEmpty(medicalConditions) ||
        !TextUtils.isEmpty(lastName) ||
        !TextUtils.isEmpty(allergies) ||
        !TextUtils.isEmpty(currentMedications) ||
        !TextUtils.isEmpty(bloodType) ||
        !TextUtils.isEmpty(medicalNotes) ||
        !TextUtils.isEmpty(address) ||
        !TextUtils.isEmpty(organDonor) ||
        !TextUtils.isEmpty(heightInCm) ||
        !TextUtils.isEmpty(weightInKg) ||
        !TextUtils.isEmpty(dateOfBirth)

    /**
     * No file descriptors or other special objects are written, so this reports 0.
     */
    override fun describeContents(): Int = 0

    /**
     * Compares all sixteen strings, including heightUnit, weightUnit and lunarDateMode, so two
     * objects for which hasAnyField is false can still be unequal, for example when only
     * weightUnit differs.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EmergencyMedicalInfo) return false
        if (firstName != other.firstName) return false
        if (middleName != other.middleName) return false
        if (lastName != other.lastName) return false
        if (medicalConditions != other.medicalConditions) return false
        if (allergies != other.allergies) return false
        if (currentMedications != other.currentMedications) return false
        if (bloodType != other.bloodType) return false
        if (medicalNotes != other.medicalNotes) return false
        if (address != other.address) return false
        if (organDonor != other.organDonor) return false
        if (heightInCm != other.heightInCm) return false
        if (weightInKg != other.weightInKg) return false
        if (heightUnit != other.heightUnit) return false
        if (weightUnit != other.weightUnit) return false
        if (dateOfBirth != other.dateOfBirth) return false
        if (lunarDateMode != other.lunarDateMode) return false
        return true
    }

    /**
     * Folds the same sixteen fields that equals checks using a multiplier of 31, with each null
     * adding 0, so equal objects hash alike; with only firstName = "A" (hash 65) and the rest
     * null, the result is 65 × 31^15 wrapped to Int.
     */
    override fun hashCode(): Int {
        var result = firstName?.hashCode() ?: 0
        result = 31 * result + (middleName?.hashCode() ?: 0)
        result = 31 * result + (lastName?.hashCode() ?: 0)
        result = 31 * result + (medicalConditions?.hashCode() ?: 0)
        result = 31 * result + (allergies?.hashCode() ?: 0)
        result = 31 * result + (currentMedications?.hashCode() ?: 0)
        result = 31 * result + (bloodType?.hashCode() ?: 0)
        result = 31 * result + (medicalNotes?.hashCode() ?: 0)
        result = 31 * result + (address?.hashCode() ?: 0)
        result = 31 * result + (organDonor?.hashCode() ?: 0)
        result = 31 * result + (heightInCm?.hashCode() ?: 0)
        result = 31 * result + (weightInKg?.hashCode() ?: 0)
        result = 31 * result + (heightUnit?.hashCode() ?: 0)
        result = 31 * result + (weightUnit?.hashCode() ?: 0)
        result = 31 * result + (dateOfBirth?.hashCode() ?: 0)
        result = 31 * result + (lunarDateMode?.hashCode() ?: 0)
        return result
    }

    /**
     * StringBuilder.append writes a null field as the text null, so the output cannot tell a null
     * field from one holding the string "null".
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("EmergencyMedicalInfo(firstName=").append(firstName)
        sb.append(", middleName=").append(middleName)
        sb.append(", lastName=").append(lastName)
        sb.append(", medicalConditions=").append(medicalConditions)
        sb.append(", allergies=").append(allergies)
        sb.append(", currentMedications=").append(currentMedications)
        sb.append(", bloodType=").append(bloodType)
        sb.append(", medicalNotes=").append(medicalNotes)
        sb.append(", address=").append(address)
        sb.append(", organDonor=").append(organDonor)
        sb.append(", heightInCm=").append(heightInCm)
        sb.append(", weightInKg=").append(weightInKg)
        sb.append(", heightUnit=").append(heightUnit)
        sb.append(", weightUnit=").append(weightUnit)
        sb.append(", dateOfBirth=").append(dateOfBirth)
        sb.append(", lunarDateMode=").append(lunarDateMode)
        sb.append(")")
        return sb.toString()
    }

    /**
     * Writes the sixteen strings in constructor order; writeString accepts null, and flags is not
     * used.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(firstName)
        out.writeString(middleName)
        out.writeString(lastName)
        out.writeString(medicalConditions)
        out.writeString(allergies)
        out.writeString(currentMedications)
        out.writeString(bloodType)
        out.writeString(medicalNotes)
        out.writeString(address)
        out.writeString(organDonor)
        out.writeString(heightInCm)
        out.writeString(weightInKg)
        out.writeString(heightUnit)
        out.writeString(weightUnit)
        out.writeString(dateOfBirth)
        out.writeString(lunarDateMode)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EmergencyMedicalInfo> = InfoCreator()
    }

    /** Reads the sixteen strings back in the order writeToParcel writes them. */
    class InfoCreator : Parcelable.Creator<EmergencyMedicalInfo> {
        /**
         * Kotlin evaluates arguments left to right, so the n-th readString fills the n-th
         * constructor parameter; this positional mapping is what ties the read order to
         * writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): EmergencyMedicalInfo = EmergencyMedicalInfo(
            parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString()
        )

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<EmergencyMedicalInfo?> = arrayOfNulls(size)
    }
}
