/*
 * Mutable carrier match record compared field by field. equals and hashCode both use the number,
 * SIM name, slot and icon, so instances that hold the same four values are interchangeable as keys
 * in sets and maps.
 */
package com.samsung.android.dialtacts.model.data

class CarrierMatchData {
    @JvmField
    var carrierNumber: String? = ""

    @JvmField
    var carrierSimName: String? = ""

    @JvmField
    var carrierSimSlot = -1

    @JvmField
    var carrierSimIcon: Int = -1

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CarrierMatchData) return false
        if (carrierNumber != other.carrierNumber) return false
        if (carrierSimName != other.carrierSimName) return false
        if (carrierSimSlot != other.carrierSimSlot) return false
        return carrierSimIcon == other.carrierSimIcon
    }

    override fun hashCode(): Int {
        // Kotlin's nullable hashCode gives 0 for a null number or SIM name, so setting these
        // public fields to null never makes hashing throw.
        var result = carrierNumber.hashCode()
        result = 31 * result + carrierSimName.hashCode()
        result = 31 * result + carrierSimSlot
        result = 31 * result + carrierSimIcon.hashCode()
        return result
    }

    override fun toString(): String {
        return "CarrierMatchData(carrierNumber=$carrierNumber, carrierSimName=$carrierSimName, carrierSimSlot=$carrierSimSlot, carrierSimIcon=$carrierSimIcon)"
    }
}
