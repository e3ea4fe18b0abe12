/*
 * Turns stored call-recording paths into existing file paths and file Uris. resolvePath tests the
 * given path, then fixed folders under external storage, and returns an empty string on a miss;
 * fileExists is its single existence check. createPathsTask hands a list to a RecordingPathTask,
 * wrapped in a DeferredSource, which calls resolvePath per entry.
 */
package app.recording

import android.net.Uri
import android.os.Environment
import app.calllog3.CallLogDataSource
import app.Logger2
import app.regex.StringUtils
import app.resolver2.ResolverHolder
import app.util4.ModelNameUtils
import rxsource.DeferredSource
import app.lifecycle.Disposable as DisposableModel
import java.io.File

/**
 * 解析本地通话录音文件路径并生成 file Uri。
 */
class RecordingFileResolver(
    val dataSource: ResolverHolder,
    val store: CallLogDataSource
) : DisposableModel {

    /**
     * 创建在后台解析多个录音路径的任务，首个存在的文件附带 file Uri。
     */
    fun createPathsTask(list: List<String>, answerMemo: Boolean): DeferredSource {
        // This constructor's parameter order (owner before flag) selects the list mode, so the
        // task returns every found path, with a real Uri only on the first.
        val task = RecordingPathTask(list, this, answerMemo)
        return DeferredSource(task, 2)
    }

    fun getFileUri(filePath: String): Uri {
        val file = File(filePath)
        val str = "file://" + file.parent + "/" + Uri.encode(file.name)
        val parse = Uri.parse(str)
        Logger2.debug("MediaStoreProviderDataSource", "getFileUri : $str")
        return parse
    }

    override fun dispose() {
        Logger2.debug("MediaStoreModel", "dispose")
    }

    companion object {
        /**
         * 校验并解析录音文件路径；依次尝试原路径与录音目录，旧版 `.AnswerMemo` 路径原样返回，找不到文件时返回空串。
         */
        @JvmStatic
        fun resolvePath(originPath: String, answerMemo: Boolean): String {
            // The ':STT' marker is dropped before any lookup, so 'x.m4a:STT' is checked as
            // 'x.m4a'.
            val path = StringUtils.replace(originPath, ":STT", "")
            if (fileExists(path)) {
                return path
            }
            // Only when answerMemo is set does an AnswerMemo path get the two AnswerMemo folders;
            // otherwise the bare file name is tried under Recordings/Call.
            if (answerMemo && StringUtils.contains(path, "AnswerMemo/")) {
                File(path).let { file ->
                    val name = file.name
                    val stringBuilder2 = Environment.getExternalStorageDirectory().toString()
                    val concatStringsThree = ModelNameUtils.concatStringsThree(stringBuilder2, "/Recordings/Call/AnswerMemo/", name)
                    val s3 = ModelNameUtils.concatStringsThree(stringBuilder2, "/Music/Call/AnswerMemo/", name)
                    if (fileExists(concatStringsThree)) {
                        return concatStringsThree
                    }
                    if (fileExists(s3)) {
                        return s3
                    }
                }
            } else {
                val file = File(path)
                val absolutePath = ModelNameUtils.concatStringsThree(Environment.getExternalStorageDirectory().toString(), "/Recordings/Call/", file.name)
                if (fileExists(absolutePath)) {
                    return absolutePath
                }
            }
            // Reached only after every lookup failed: a '/.AnswerMemo' path is still returned
            // unchanged, so callers get a non-empty result although no file was found.
            if (StringUtils.contains(path, "/.AnswerMemo")) {
                Logger2.debug("MediaStoreModel", "checkRecordingFileExist legacy path : $path")
                return path
            }
            val file = File(path)
            val parentPath = file.parent
            val name = file.name
            // 只记录文件名的后半部分
            val partB = name.substring(name.length shr 1)
            Logger2.info("MediaStoreModel", "No file exists : $parentPath...$partB")
            Logger2.debug("MediaStoreModel", "No file exists : $path")
            return ""
        }

        @JvmStatic
        fun fileExists(filePath: String): Boolean {
            val file = File(filePath)
            if (file.exists()) {
                Logger2.debug("MediaStoreModel", "File Exist : $filePath")
                return true
            }
            return false
        }
    }
}
