/*
 * Wraps a nullable structured name; toString returns "" when it is null or empty, else hands the
 * name and a newline to concatStrings.
 */
package com.samsung.android.dialtacts.common.welnetix.model

import app.util4.ModelNameUtils

class LogNameInfo (var structuredName: String?){

    override fun toString(): String {
        val mName = structuredName
        return if (mName != null && mName.length != 0) ModelNameUtils.concatStrings(mName, "\n") else ""
    }
}
