/*
 * A point with two nullable coordinates, compared and hashed by value.
 */
package com.samsung.android.dialer.places.serviceclient.kt.data

class GeoPoint {
    @JvmField
    var pointX: Double? = null
    @JvmField
    var pointY: Double? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is GeoPoint) {
            return false
        }
        if (pointX != other.pointX) {
            return false
        }
        if (pointY != other.pointY) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // A null coordinate hashes to 0, so a point with both coordinates unset hashes to 0.
        return pointX.hashCode() * 31 + pointY.hashCode()
    }

    override fun toString(): String {
        return "KtGeoPoint(x=" + pointX + ", y=" + pointY + ")"
    }
}
