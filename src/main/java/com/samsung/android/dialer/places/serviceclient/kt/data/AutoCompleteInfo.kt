/*
 * Holds an auto-complete reply as nested holders: a status code and message, then a result count
 * beside data, a row and its keyword list, each of them nullable.
 */
package com.samsung.android.dialer.places.serviceclient.kt.data

class AutoCompleteInfo {

    lateinit var status: Status

    var data: AutoCompleteResult? = null

    class Status {
        lateinit var code: String
        lateinit var message: String
    }

    class AutoCompleteData {
        var row: AutoCompleteRow? = null
    }

    class AutoCompleteResult {
        var data: AutoCompleteData? = null
        var resultCnt: Int = 0
    }

    class AutoCompleteRow {
        var keyword: List<String>? = null
    }
}
