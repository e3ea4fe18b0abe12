/*
 * Holds a name, type and data set as one value with field-by-field equality, so instances built
 * from equal strings compare equal and hash alike and can serve as set members or map keys.
 */
package account3

class AccountData(
    val name: String?,
    val type: String?,
    val dataSet: String?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AccountData) {
            return false
        }
        if (this.name != other.name) {
            return false
        }
        if (this.type != other.type) {
            return false
        }
        if (this.dataSet != other.dataSet) {
            return false
        }
        return true
    }

    /**
     * Folds the three fields in declaration order with multiplier 31, counting null as 0. An
     * all-null instance hashes to 0, and any two instances that equals accepts produce the same
     * value.
     */
    override fun hashCode(): Int {
        var ret = 0
        ret = 31 * ret + (name?.hashCode() ?: 0)
        ret = 31 * ret + (type?.hashCode() ?: 0)
        ret = 31 * ret + (dataSet?.hashCode() ?: 0)
        return ret
    }

    override fun toString(): String {
        return ("AccountData(name="
                + name + ", type="
                + type + ", dataSet="
                + dataSet + ")")
    }
}
