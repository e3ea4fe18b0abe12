/*
 * Pairs an account type with a data set, turning empty strings into null when constructed. As a
 * result, ("", "") and (null, null) compare equal and both hash to 0.
 */
package account3

import android.text.TextUtils

/**
 * A pair of account type and data set identifiers.
 */
class AccountTypeWithDataSet(accountType: String?, dataSet: String?) {
	/**
	 * Only this initializer normalizes the value; a later assignment to the var is stored as
	 * given.
	 */
	var accountType: String? = if (TextUtils.isEmpty(accountType)) null else accountType

	var dataSet: String? = if (TextUtils.isEmpty(dataSet)) null else dataSet

	override fun equals(other: Any?): Boolean {
		if (this === other) {
			return true
		}
		if (other !is AccountTypeWithDataSet) {
			return false
		}
		if (this.accountType != other.accountType) {
			return false
		}
		if (this.dataSet != other.dataSet) {
			return false
		}
		return true
	}

	/**
	 * Combines the two normalized fields with multiplier 31, null counting as 0, consistent with
	 * equals.
	 */
	override fun hashCode(): Int {
		var ret = 0
		ret = 31 * ret + (accountType?.hashCode() ?: 0)
		ret = 31 * ret + (dataSet?.hashCode() ?: 0)
		return ret
	}

	override fun toString(): String {
		return "AccountTypeWithDataSet(accountType=" + accountType + ", dataSet=" + dataSet + ")"
	}
}
