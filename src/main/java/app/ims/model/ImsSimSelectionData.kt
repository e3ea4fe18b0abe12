/*
 * Holds one SIM's display details for a selection list and moves them through a Parcel.
 * writeToParcel and CREATOR must agree on field order, and that order is not the constructor's:
 * simSlot is the constructor's second argument but is written and read last. equals and hashCode
 * cover all six fields, so a copy rebuilt from a parcel compares equal to the original.
 */
package app.ims.model

import android.os.Parcel
import android.os.Parcelable

class ImsSimSelectionData(
    var simImage: Int,
    var simSlot: Int,
    var simName: String?,
    var simNumber: String?,
    var simOperatorName: String?,
    var simVoWifiEnabled: Boolean
) : Parcelable {
    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "ImsSimSelectionData(simImage=$simImage, simName=$simName, simNumber=$simNumber, simOperatorName=$simOperatorName, simVoWifiEnabled=$simVoWifiEnabled, simSlot=$simSlot)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImsSimSelectionData) return false
        if (this.simImage != other.simImage) return false
        if (this.simName != other.simName) return false
        if (this.simNumber != other.simNumber) return false
        if (this.simOperatorName != other.simOperatorName) return false
        if (this.simVoWifiEnabled != other.simVoWifiEnabled) return false
        if (this.simSlot != other.simSlot) return false
        return true
    }

    /**
     * Folds the fields in the same order as equals, multiplying by 31 at each step; a null string
     * adds 0.
     */
    override fun hashCode(): Int {
        return ((((this.simImage.hashCode() * 31 +
                (this.simName?.hashCode() ?: 0)) * 31 +
                (this.simNumber?.hashCode() ?: 0)) * 31 +
                (this.simOperatorName?.hashCode() ?: 0)) * 31 +
                this.simVoWifiEnabled.hashCode()) * 31 + this.simSlot.hashCode()
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.simImage)
        dest.writeString(this.simName)
        dest.writeString(this.simNumber)
        dest.writeString(this.simOperatorName)
        // Stored as an int, 1 for true and 0 for false; the reader treats only 1 as true.
        dest.writeInt(if (this.simVoWifiEnabled) 1 else 0)
        dest.writeInt(this.simSlot)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImsSimSelectionData> = object : Parcelable.Creator<ImsSimSelectionData> {
            override fun createFromParcel(parcel: Parcel): ImsSimSelectionData {
                // Read in the same order as writeToParcel
                val simImage = parcel.readInt()
                val simName = parcel.readString()
                val simNumber = parcel.readString()
                val simOperatorName = parcel.readString()
                val simVoWifiEnabled = parcel.readInt() == 1
                val simSlot = parcel.readInt()
                // The values are put back into the constructor's order, so simSlot moves to second
                // place.
                return ImsSimSelectionData(simImage, simSlot, simName, simNumber, simOperatorName, simVoWifiEnabled)
            }

            override fun newArray(size: Int): Array<ImsSimSelectionData?> = arrayOfNulls(size)
        }
    }
}
