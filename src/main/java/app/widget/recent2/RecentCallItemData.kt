/*
 * Holds what one recent-call row shows, plus the actionIndex its click action sends back. Equality
 * and hashing use all six fields, so two items match only when every field does, and a null text
 * or time matches another null.
 */
package app.widget.recent2

class RecentCallItemData(
     val typeIcon: Int,
     val text: String?,
     val time: String?,
     val isEmergencyNumber: Boolean,
     val isMissedType: Boolean,
     val actionIndex: Int,
) {
    /**
     * Fields are compared in declared order and the first mismatch returns false. text and time
     * use ==, which treats two nulls as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is RecentCallItemData) {
            return false
        }
        val recentCallItemData = other
        if (this.typeIcon != recentCallItemData.typeIcon) {
            return false
        }
        if (this.text != recentCallItemData.text) {
            return false
        }
        if (this.time != recentCallItemData.time) {
            return false
        }
        if (this.isEmergencyNumber != recentCallItemData.isEmergencyNumber) {
            return false
        }
        if (this.isMissedType != recentCallItemData.isMissedType) {
            return false
        }
        return this.actionIndex == recentCallItemData.actionIndex
    }

    /**
     * Each field's hash is added and the sum multiplied by 31 before the next, ending with
     * actionIndex unmultiplied. A null text or time adds 0, so items that are equal under equals
     * always hash the same.
     */
    override fun hashCode(): Int {
        var result = this.typeIcon.hashCode() * 31
        result = (result + (this.text?.hashCode() ?: 0)) * 31
        result = (result + (this.time?.hashCode() ?: 0)) * 31
        result = (((result + this.isEmergencyNumber.hashCode()) * 31) + this.isMissedType.hashCode()) * 31
        return this.actionIndex.hashCode() + result
    }

    override fun toString(): String {
        return "RecentCallItemData(typeIcon=" + this.typeIcon + ", text=" + this.text + ", time=" + this.time + ", isEmergencyNumber=" + this.isEmergencyNumber + ", isMissedType=" + this.isMissedType + ", actionIndex=" + this.actionIndex + ")"
    }
}
