/*
 * Turns a CallLogViewItem into an Int rank by looking up its log type (kind 0) or its service type
 * (any other kind) in the given map. A missing key or a null value yields 0.
 */
package app.calllog

import app.calllog4.CallLogViewItem

class MapLookupFunction(
    val kind: Int,
    val map: Map<*, *>
) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        val item = value as CallLogViewItem
        return when (kind) {
            0 -> {
                val key = item.listActionData.logType
                val result = map[key] as Int?
                result ?: 0
            }

            else -> {
                val key = item.listActionData.serviceType
                val result = map[key] as Int?
                result ?: 0
            }
        }
    }
}
