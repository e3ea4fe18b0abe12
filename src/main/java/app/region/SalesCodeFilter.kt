/*
 * Reports whether the device's ro.csc.sales_code system property matches any of the given codes,
 * ignoring case. With an empty array it returns false.
 */
package app.region

import android.os.SemSystemProperties

abstract class SalesCodeFilter(
    val codes: Array<String>
) {
    fun isCurrentCarrier(): Boolean {
        var index = 0
        val size = codes.size

        while (index < size) {
            val code = codes[index]
            val prop = SemSystemProperties.get("ro.csc.sales_code")
            val matched = prop.equals(code, ignoreCase = true)
            if (matched) {
                return true
            }
            index++
        }

        return false
    }
}
