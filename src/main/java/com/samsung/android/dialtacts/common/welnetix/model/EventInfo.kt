/*
 * Holds an event type and name; construction strips every leading dash, so "--05-12" becomes
 * "05-12" and an all-dash name becomes empty.
 */
package com.samsung.android.dialtacts.common.welnetix.model

class EventInfo(
    var type: String,
    var name: String
) {
    init {
        // Strip leading dashes from the name
        var omittedDigit = 0
        while (omittedDigit < name.length && name[omittedDigit] == '-') {
            omittedDigit++
        }
        name = if (omittedDigit > 0) {
            name.substring(omittedDigit)
        } else {
            name
        }
    }

    override fun toString(): String {
        return  "$type $name"+ "\n"
    }

}
