/*
 * File error callback that never recovers: it rethrows the given IOException unchanged.
 */
package app.flow.support

import java.io.File
import java.io.IOException

object ThrowingFileErrorHandler : Function2<File, IOException, OnErrorAction> {
    override fun invoke(f: File, e: IOException): OnErrorAction {
        throw e
    }
}
