package storage

import android.net.Uri
import androidx.core.content.FileProvider
import app.Logger2
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Writes data that another app is handed (a photo for the profile editor) to a file in the app's
 * cache folder, shared through the app's contact files provider.
 */
object FeatureFlags {
    private const val TAG = "FeatureFlags"

    /**
     * Writes bytes to the cache file of that name (replacing an earlier one) and returns its
     * content uri, or null when the file can't be written.
     */
    @JvmStatic
    fun writeCacheFile(name: String, bytes: ByteArray): Uri? {
        val context = Logger2.getAppContext()
        val cacheDir = context.cacheDir
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        val file = File(cacheDir, name)
        return try {
            FileOutputStream(file).use { it.write(bytes) }
            FileProvider.getUriForFile(context, context.packageName + ".contact_files", file)
        } catch (e: IOException) {
            Logger2.warn(TAG, "writeCacheFile $name : $e")
            null
        } catch (e: IllegalArgumentException) {
            Logger2.warn(TAG, "writeCacheFile $name : $e")
            null
        }
    }
}
