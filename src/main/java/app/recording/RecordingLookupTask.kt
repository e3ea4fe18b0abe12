/*
 * Background lookup that, depending on mode, returns either the first recording found as a path
 * and file Uri pair or all found ':STT' recordings joined into one string.
 */
package app.recording

import android.util.Pair
import collectionutil.CollectionUtils
import app.regex.StringUtils
import com.samsung.android.dialtacts.util.CscFeatureUtil
import java.io.FileNotFoundException
import java.util.concurrent.Callable

/**
 * 在后台从录音路径列表中解析可播放文件 URI 或 `:STT` 路径的 Callable 任务。
 */
class RecordingLookupTask(
    val recordingPaths: List<String>,
    val owner: RecordingFileResolver,
    val mode: Int
) : Callable<Any> {

    @Throws(FileNotFoundException::class)
    override fun call(): Any {
        return when (mode) {
            // Mode 0 fails with FileNotFoundException when no entry resolves, including an empty
            // list, instead of returning an empty result.
            0 -> {
                for (path in recordingPaths) {
                    val filePath = RecordingFileResolver.resolvePath(path, CscFeatureUtil.isOpStyleJPN())
                    if (filePath.isNotEmpty()) {
                        return Pair(filePath, owner.getFileUri(filePath))
                    }
                }
                throw FileNotFoundException()
            }
            else -> {
                val gson = ArrayList<String>()
                for (path in recordingPaths) {
                    // Entries without the ':STT' suffix are skipped and found ones get it back, so
                    // ['/a/x.m4a:STT', '/a/y.m4a'] yields '/a/x.m4a:STT' when that file exists.
                    if (!StringUtils.endsWith(path, ":STT")) continue
                    val filePath = RecordingFileResolver.resolvePath(path, false)
                    if (filePath.isNotEmpty()) {
                        gson.add("$filePath:STT")
                    }
                }
                CollectionUtils.joinToString(gson, ";")
            }
        }
    }
}
