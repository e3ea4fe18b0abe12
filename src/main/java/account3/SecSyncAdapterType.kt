/*
 * Describes a sync adapter by authority, account type, package and a visibility flag. Equality
 * requires all four to match, so two entries that differ only in visibility are distinct.
 */
package account3

class SecSyncAdapterType(
	val authority: String?,
	val accountType: String?,
	val packageName: String?,
	val isUserVisible: Boolean
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SecSyncAdapterType) {
            return false
        }
        if (this.authority != other.authority) {
            return false
        }
        if (this.accountType != other.accountType) {
            return false
        }
        // The visibility flag is checked before packageName here, matching the order in which
        // hashCode mixes them.
        if (this.isUserVisible != other.isUserVisible) {
            return false
        }
        if (this.packageName != other.packageName) {
            return false
        }
        return true
    }

    /**
     * The order of mixing is authority, accountType, isUserVisible, packageName with multiplier
     * 31. Null strings add 0, and the Boolean contributes its own hash.
     */
    override fun hashCode(): Int {
        var ret = 0
        ret = 31 * ret + (authority?.hashCode() ?: 0)
        ret = 31 * ret + (accountType?.hashCode() ?: 0)
        ret = 31 * ret + isUserVisible.hashCode()
        ret = 31 * ret + (packageName?.hashCode() ?: 0)
        return ret
    }

    override fun toString(): String {
        return ("SecSyncAdapterType(authority=" + authority + ", accountType=" + accountType
                + ", isUserVisible=" + isUserVisible + ", packageName=" + packageName + ")")
    }
}
