/*
 * Holds one speed-dial search match as a mutable bean whose equality compares the values of its
 * fields. hashCode and equals both use all five fields, so two equal objects always hash the same.
 */
package app.speeddial

class BaseSpeedDialSearchData {
    var id: Long = 0L
    var name: String? = null
    var phoneNumber: String? = null
    var photoRes: Long = 0L
    var nameInitial: String? = null

    override fun toString(): String {
        return "BaseSpeedDialSearchData(id=$id, name=$name, phoneNumber=$phoneNumber, photoRes=$photoRes, nameInitial=$nameInitial)"
    }

    override fun hashCode(): Int {
        // The fields are folded in declaration order with a factor of 31, and a null field adds 0.
        return (((((id.hashCode() * 31 + (name?.hashCode() ?: 0)) * 31 + (phoneNumber?.hashCode() ?: 0)) * 31 + photoRes.hashCode()) * 31) + (nameInitial?.hashCode()
            ?: 0))
    }

    /**
     * equals compares nullable strings with ==, so two nulls count as equal.
     */
    override fun equals(other: Any?):Boolean {
        if (this === other) {
            return true
        }
        if (other !is BaseSpeedDialSearchData) {
            return false
        }
        if (id != other.id) return false
        if (name != other.name) return false
        if (phoneNumber != other.phoneNumber) return false
        if (photoRes != other.photoRes) return false
        if (nameInitial != other.nameInitial) return false
        return true
    }
}
