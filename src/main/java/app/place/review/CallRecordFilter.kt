/*
 * Keeps a record only if it contains "/Call/" and lacks "AnswerMemo/".
 */
package app.place.review

import app.regex.StringUtils

object CallRecordFilter {

    @JvmField
    val RECORD_FILTER: (String) -> Boolean = { record ->
        StringUtils.contains(record, "/Call/") &&
        !StringUtils.contains(record, "AnswerMemo/")
    }
}
