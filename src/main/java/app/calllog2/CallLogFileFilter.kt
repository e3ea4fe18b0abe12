/*
 * Filters a directory listing: mode 0 accepts regular files named CallLogArray_batch….protoenc,
 * and any other mode accepts any name beginning with pcc_.
 */
package app.calllog2

import java.io.File
import java.io.FileFilter

class CallLogFileFilter(private val mode: Int) : FileFilter {
    override fun accept(
        file: File?
    ): kotlin.Boolean {
        // A null file throws at the !! in either mode.
        when (mode) {
            0 -> return file!!.isFile && file!!.name.startsWith("CallLogArray_batch") && file!!.name.endsWith(
                ".protoenc"
            )
            else -> return file!!.name.startsWith("pcc_")
        }
    }
}
