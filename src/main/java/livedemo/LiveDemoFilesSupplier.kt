/*
 * Resolves a directory that holds LiveDemo content. An existing "LiveDemo" folder at the external
 * storage root is preferred. Otherwise the app-private "LiveDemo" directory is wiped and refilled
 * by recursively copying the "LiveDemo" asset tree into it. getLiveDemoDir returns the chosen
 * path, or null when the copy reports failure or an IOException occurs.
 */
package livedemo

import android.content.Context
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.os.Environment
import app.Logger2
import app.flow.support.FileUtil
import app.lifecycle.Disposable
import java.io.File
import java.io.IOException
import java.nio.file.Files

class LiveDemoFilesSupplier :Disposable{fun fileExists(filePath: String): Boolean {return File(filePath).exists()}

    /**
     * Computed on first read only. On Android R and later it holds whether the app is the external
     * storage manager; below R it is always true. getLiveDemoDir reads it only for a debug log.
     */
    val liveDemoDirLazy = lazy {
        if (VERSION.SDK_INT >= VERSION_CODES.R) {
            Environment.isExternalStorageManager()
        } else true
    }

    fun getLiveDemoDir(): String? {
        var internalStorageDir: String = Environment.getExternalStorageDirectory().path + File.separator + "LiveDemo"
        // A plain existence check; whether the folder is readable is not tested before returning
        // it.
        val exists = fileExists(internalStorageDir)
        if (exists) {
            Logger2.debug(TAG, "null exists:$exists")
            Logger2.info(TAG, "internal storage")
            return internalStorageDir
        }
        Logger2.debug(TAG, "MANAGE_EXTERNAL_STORAGE : " + liveDemoDirLazy.value)
        try {
            // Clearing first removes files left by an earlier copy, since createNewFile in
            // copyAssetsDir returns false for an existing file and that aborts the copy.
            clearLiveDemoDir()
            // getDir returns the private directory, creating it if it is absent after the clear.
            val liveDemoDir: File = Logger2.getAppContext().getDir("LiveDemo", Context.MODE_PRIVATE)
            internalStorageDir = liveDemoDir.absolutePath
            val liveDemoCopied = copyAssetsDir("LiveDemo", internalStorageDir)
            if (liveDemoCopied) {
                Logger2.info(TAG, "Assets")
                return internalStorageDir
            } else {
                Logger2.error(TAG, "Assets copy error")
            }
        } catch (e: IOException) {
            Logger2.exception(e, TAG, "Unable to get LiveDemo dir")
        }
        return null
    }

    override fun dispose() {
        throw java.lang.NullPointerException()
    }

    companion object {
        private const val TAG = "LiveDemoFilesSupplier"

        @JvmStatic
        fun copyAssetsDir(dirPath: String, toPath: String): Boolean {
            val filesName = Logger2.getAppContext().assets.list(dirPath)
            if (filesName != null && filesName.isNotEmpty()) {
                var ret = false
                for (file in filesName) {
                    val separator = File.separator
                    val fileToCreate = File(toPath + separator + file)
                    val assetsFile = dirPath + separator + file
                    val subAssets = Logger2.getAppContext().assets.list(assetsFile)
                    // An entry without sub-assets whose last name part has an extension is a file
                    var isFile = false
                    if (subAssets == null || subAssets.isEmpty()) {
                        val posPoint = assetsFile.lastIndexOf('.')
                        // An entry counts as a file when its last dot lies after the first
                        // separator and is not the final character. Example: "LiveDemo/a.png" has
                        // its dot at 10, the separator at 8 and length 14, so it is a file.
                        // "LiveDemo/img" has no dot, so it is a directory.
                        isFile = posPoint != -1 && assetsFile.indexOf(separator) < posPoint && assetsFile.length > posPoint + 1
                    }
                    if (isFile) {
                        //file
                        if (fileToCreate.createNewFile()) {
                            // A file counts as copied only if at least one byte was written, so an
                            // empty asset does not set the result.
                            Logger2.getAppContext().assets.open(dirPath + separator + file).use { input -> Files.newOutputStream(fileToCreate.toPath()).use { output -> ret = ret or (input.copyTo(output) > 0) } }
                        } else {
                            // An entry that already exists makes the result false, which ends the
                            // loop and the copy.
                            ret = false
                        }
                    } else {
                        fileToCreate.mkdirs()
                        // The subdirectory result is OR-ed in, so a success from an earlier
                        // sibling keeps the result true.
                        ret = ret or copyAssetsDir(dirPath + separator + file, fileToCreate.path)
                    }
                    if (!ret) break
                }
                return ret
            }
            return false
        }

        @JvmStatic
        fun clearLiveDemoDir() {
            //clean old demo
            FileUtil.deleteRecursively(File(Logger2.getAppContext().getDir("LiveDemo", Context.MODE_PRIVATE).absolutePath))
        }
    }


}
