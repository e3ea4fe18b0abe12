package app.valdavo

import android.os.SemSystemProperties
import app.common.util.DataUsageUtils
import app.contacts.list2.LazyProvider
import app.regex.StringUtils

object ShipMasker {

    val isShipLazy = DataUsageUtils.createLazy { LazyProvider(11).invoke() as Boolean }

    /**
     * Reads the property on every call. Only the exact string "true" counts, and an unset property
     * reads as "none", which gives false.
     */
    fun isProductShip() = "true".equals(SemSystemProperties.get("ro.product_ship", "none"))

    // Returns the string as is, or replaces every character with * (same length) when the flag is set
    fun maskIfShip(str: String) = if (isShipLazy.value) StringUtils.repeat(str.length, "*") else str
}
