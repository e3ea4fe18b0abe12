/*
 * Describes one phone account as the app shows it: its id, optional icon, label and package, its
 * AccountBundle of video settings, and a sort order. All six fields take part in equals and
 * hashCode.
 */
package app.telecom.account

import android.graphics.drawable.Icon

class PhoneAccountWrapper(
    val id: String,
    val icon: Icon?,
    val label: String?,
    val packageName: String?,
    val accountBundle: AccountBundle,
    val order: Int
) {

    override fun toString(): String {
        return "PhoneAccountWrapper(id=" +
            "$id, icon=$icon, label=$label, packageName=$packageName, accountBundle=$accountBundle, order=" +
            "$order)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PhoneAccountWrapper) return false
        if (this.id != other.id) return false
        if (this.icon != other.icon) return false
        if (this.label != other.label) return false
        if (this.packageName != other.packageName) return false
        // Uses AccountBundle.equals, which compares all four of its fields, so bundles built
        // separately from equal values still match.
        if (this.accountBundle != other.accountBundle) return false
        if (this.order != other.order) return false
        return true
    }

    /**
     * Each nullable field adds 0 when it is null.
     */
    override fun hashCode(): Int {
        return ((((this.id.hashCode() * 31 +
                (this.icon?.hashCode() ?: 0)) * 31 + (this.label?.hashCode() ?: 0)) * 31 +
                (this.packageName?.hashCode() ?: 0)) * 31 + this.accountBundle.hashCode()) * 31 +
                this.order.hashCode()
    }

}
