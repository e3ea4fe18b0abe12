/*
 * Resolves a list of recording paths in one of two modes, chosen by which public constructor is
 * used, passing each entry to RecordingFileResolver.resolvePath.
 */
package app.recording

import android.net.Uri
import android.util.Pair
import app.regex.StringUtils
import java.util.concurrent.Callable

/**
 * 解析通话录音路径的 Callable 任务：mode 0 返回首个存在的文件路径（按需保留 `:STT` 标记），
 * 其他 mode 返回路径与 Uri 的列表，只有第一项带文件 Uri。
 */
class RecordingPathTask private constructor(
    val mode: Int,
    val recordingPaths: List<String>,
    val owner: RecordingFileResolver,
    val answerMemo: Boolean
) : Callable<Any> {

    /**
     * Owner before the flag gives mode 1, the list mode used by createPathsTask.
     */
    constructor(recordingPaths: List<String>, owner: RecordingFileResolver, answerMemo: Boolean) :
        this(1, recordingPaths, owner, answerMemo)

    /**
     * Flag before the owner gives mode 0, the single-path mode.
     */
    constructor(recordingPaths: List<String>, answerMemo: Boolean, owner: RecordingFileResolver) :
        this(0, recordingPaths, owner, answerMemo)

    override fun call(): Any {
        return when (mode) {
            0 -> {
                for (originPath in recordingPaths) {
                    // In this mode answerMemo only decides whether ':STT' is put back; the lookup
                    // itself always runs with answerMemo false.
                    val keepSttSuffix = answerMemo && StringUtils.endsWith(originPath, ":STT")
                    val filePath = RecordingFileResolver.resolvePath(originPath, false)
                    if (filePath.isNotEmpty()) {
                        return if (keepSttSuffix) "$filePath:STT" else filePath
                    }
                }
                ""
            }
            else -> {
                val result = ArrayList<Pair<String, Uri>>()
                for (path in recordingPaths) {
                    val filePath = RecordingFileResolver.resolvePath(path, answerMemo)
                    if (filePath.isNotEmpty()) {
                        // Only the first found path gets a getFileUri call; later hits carry
                        // Uri.EMPTY and missing files are left out, so an all-missing list yields
                        // an empty list.
                        if (result.isEmpty()) {
                            result.add(Pair(filePath, owner.getFileUri(filePath)))
                        } else {
                            result.add(Pair(filePath, Uri.EMPTY))
                        }
                    }
                }
                result
            }
        }
    }
}
