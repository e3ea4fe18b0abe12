/*
 * Holds a type and name pair whose toString yields "type name" followed by a newline, e.g. "1
 * abc\n".
 */
package com.samsung.android.dialtacts.common.welnetix.model

class ImInfo(
    var type: String,
    var name: String
) {
    override fun toString(): String {
        val sb = StringBuilder()

        sb.append(type)
        sb.append(" ")
        sb.append(name)
        sb.append("\n")
        return sb.toString()
    }
}
