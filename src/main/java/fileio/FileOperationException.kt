/*
 * Builds IOException messages either from a file pair and a reason, or from a reason and a status
 * code.
 */
package fileio

import java.io.File
import java.io.IOException

open class FileOperationException : IOException {
    constructor(file: File, otherFile: File?, reason: String?) : super(buildMessage(file, otherFile, reason))
    /**
     * A null reason appears as "null" in the message, e.g. "null, status code: 5".
     */
    constructor(reason: String?, statusCode: Int, cause: IOException?) : super(
        "$reason, status code: $statusCode",
        cause
    )

    constructor(reason: String?) : super(reason)
    companion object {
        private fun buildMessage(file: File, otherFile: File?, reason: String?): String {
            val stringBuilder = StringBuilder(file.toString())
            if (otherFile != null) {
                // File("a"), File("b") and "busy" give "a -> b: busy"; a null second file or a
                // null reason drops that part of the message.
                stringBuilder.append(" -> $otherFile")
            }
            if (reason != null) {
                stringBuilder.append(": $reason")
            }
            return stringBuilder.toString()
        }
    }
}
