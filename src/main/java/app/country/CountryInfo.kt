/*
 * Immutable country record compared by value: two instances are equal exactly when all four string
 * fields match.
 */
package app.country

class CountryInfo(val ccIso2: String, val ccIso3: String, val name: String, val mcc: String) {

    override fun equals(other: Any?): Boolean = this === other || (other is CountryInfo && ccIso2 == other.ccIso2 && ccIso3 == other.ccIso3 && name == other.name && mcc == other.mcc)

    /**
     * Folds the four field hashes with multiplier 31, in the same field order that equals
     * compares.
     */
    override fun hashCode(): Int = ((ccIso2.hashCode() * 31 + ccIso3.hashCode()) * 31 + name.hashCode()) * 31 + mcc.hashCode()

    override fun toString(): String = "CountryInfo(ccIso2=${ccIso2}, ccIso3=${ccIso3}, name=${name}, mcc=${mcc})"
}
