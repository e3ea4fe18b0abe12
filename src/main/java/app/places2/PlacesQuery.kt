/*
 * Holds the parameters of one places search and derives a hash from them with multiplier 59; limit
 * takes no part in the hash.
 */
package app.places2

import app.util.ConstantNames

class PlacesQuery(
    val searchType: SearchType,
    val keyword: String?,
    val categoryCode: String?,
    val filters: Set<*>,
    val latitude: Double,
    val longitude: Double,
    val limit: Int
) {

    override fun hashCode(): Int {
        var result = (searchType.hashCode() + 59) * 59

        result = ConstantNames.combineStringHash(keyword, result, 59)
        result = ConstantNames.combineStringHash(categoryCode, result, 59)
        // The filters hash is added without first multiplying by 59.
        result = filters.hashCode() + result

        // Each double is folded to an Int by XORing its 64 bits with their upper 32, so 0.0 and
        // -0.0 hash differently.
        val latBits = latitude.toBits()
        result = result * 59 + (latBits xor (latBits ushr 32)).toInt()

        val lonBits = longitude.toBits()
        result = result * 59 + ((lonBits ushr 32) xor lonBits).toInt()

        return result
    }
}
