package app.flow.support

import java.io.File

/**
 * File helpers of this package (the file-walk support beside ThrowingFileErrorHandler).
 */
object FileUtil {
    /**
     * Deletes the file, or the folder with everything in it (children first). Returns true when all
     * of it is gone; a part that cannot be deleted is left and the result is false. A missing file
     * counts as deleted.
     */
    @JvmStatic
    fun deleteRecursively(file: File): Boolean = file.deleteRecursively()
}
