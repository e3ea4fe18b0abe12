/*
 * Finds a folder of live demo files. It first tries a LiveDemo folder on external storage and
 * otherwise copies the bundled LiveDemo assets into a private app directory. The external folder
 * is used only when the optional config subfolder also exists inside it. Each fallback lookup and
 * each dispose call wipes the private directory, so a private path that was returned stays valid
 * only until the next lookup or disposal.
 */
package app.livedemo

import android.os.Environment
import app.Logger2 as AppLog
import app.text.DebugLog
import app.util4.ModelNameUtils
import core.lifecycle.Disposable
import java.io.File
import java.io.IOException
import java.nio.file.Files

class LiveDemoFilesSupplier(val mLiveDemoConfigDirName: String? ):
    Disposable {
    /**
     * Runs PermissionCheck once, on first read. Here it is read only to log the result.
     */
    val permissionGranted = lazy(PermissionCheck)

    /**
     * Recomputed on every read. A read that falls back deletes and then re-copies the assets, and
     * returns null when the copy fails or throws IOException.
     */
    val liveDemoDir: String?
        get(){
            val liveDemoPath = ModelNameUtils.concatStringsThree(
                Environment.getExternalStorageDirectory().path,
                File.separator,
                "LiveDemo")
            if (fileExists(liveDemoPath)) {
                val configDirName = mLiveDemoConfigDirName
                // A null or empty config name means the LiveDemo root alone is enough.
                val configExists =
                    (configDirName == null || configDirName.length == 0 ) ||
                            fileExists(liveDemoPath + File.separator + configDirName)
                AppLog.i("LiveDemoFilesSupplier", configDirName + " exists:" + configExists)
                if (configExists) {
                    AppLog.d("LiveDemoFilesSupplier", "internal storage")
                    return liveDemoPath
                }
            }
            DebugLog.logValue(
                "MANAGE_EXTERNAL_STORAGE : ",
                "LiveDemoFilesSupplier",
                permissionGranted.value
            )
            return try {
                clearLiveDemo()
                // Mode 0 is the private mode. getDir creates the folder if it is missing.
                val absolutePath = AppLog.context.getDir("LiveDemo", 0).absolutePath
                if (copyAssets("LiveDemo", absolutePath)) {
                    AppLog.d("LiveDemoFilesSupplier", "Assets")
                    absolutePath
                } else {
                    AppLog.e("LiveDemoFilesSupplier", "Assets copy error")
                    null
                }
            } catch (e: IOException) {
                AppLog.w(e, "LiveDemoFilesSupplier", "Unable to get LiveDemo dir")
                null
            }
        }

    companion object {
        // Copies the asset tree under dirPath into destPath; stops at the first failure.
        @JvmStatic
        @Throws(IOException::class)
        fun copyAssets(dirPath: String, destPath: String): Boolean {
            // A null or empty listing returns false, so an empty asset folder counts as a failure.
            val list = AppLog.context.assets.list(dirPath)
            if (list == null || list.isEmpty()) {
                return false
            }
            // Results are OR-ed together, so after one success an empty subfolder or a zero-byte
            // file no longer sets this to false.
            var copied = false
            for (name in list) {
                val separator = File.separator
                val file = File(ModelNameUtils.concatStringsThree(destPath, separator, name))
                val assetPath = ModelNameUtils.concatStringsThree(dirPath, separator, name)
                val children = AppLog.context.assets.list(assetPath)
                var isFile = false
                // For example, "LiveDemo/a.txt" has a dot after its last separator and a character
                // after that dot, so it is a file. A childless "LiveDemo/data" is treated as a
                // folder and recursed into.
                if (children == null || children.isEmpty()) {
                    // An entry without children and with an extension in its last segment is a file
                    val dotIndex = assetPath.lastIndexOf('.')
                    if (dotIndex != -1 &&
                        assetPath.lastIndexOf(separator) < dotIndex &&
                        assetPath.length > dotIndex + 1
                    ) {
                        isFile = true
                    }
                }
                if (isFile) {
                    // createNewFile returns false when the file already exists. That sets copied
                    // to false and stops the loop, which is why clearLiveDemo runs before copying.
                    if (file.createNewFile()) {
                        AppLog.context.assets.open(dirPath + separator + name).use { input ->
                            Files.newOutputStream(file.toPath()).use { output ->
                                copied = copied or (input.copyTo(output, 8192) > 0L)
                            }
                        }
                    } else {
                        copied = false
                    }
                } else {
                    file.mkdirs()
                    copied = copied or copyAssets(dirPath + separator + name, file.path)
                }
                if (!copied) {
                    break
                }
            }
            return copied
        }

        @JvmStatic
        fun clearLiveDemo() {
            // The boolean from deleteRecursively is ignored. A later getDir call recreates the
            // folder empty.
            File(AppLog.context.getDir("LiveDemo", 0).absolutePath).deleteRecursively()
        }
    }

    override fun dispose() {
        clearLiveDemo()
    }

    fun fileExists(filePath: String): Boolean{
        return File(filePath).exists()
    }
}
