/*
 * Resolves a stored call-recording path to a file that exists, and builds file URIs. It tries the
 * given path first, then rebuilds candidate paths from only the file name under fixed folders of
 * the external storage root, and returns an empty string when none exists. The three data sources
 * are held for other code, such as RecordingTask, which reads mediaStore and secTrashSource. The
 * static lookup uses none of them.
 */
package recording

import android.net.Uri
import android.os.Environment
import app.calllog3.CallLogDataSource
import app.factory3.CommonUtils
import app.lifecycle.Disposable as DisposableModel
import media.MediaDataSource
import sectrash.SecTrashSource
import text.StringHelpers
import app.Logger2
import java.io.File

class RecordingFileResolver(
    val mediaStore: MediaDataSource,
    val callLogSource: CallLogDataSource,
    val secTrashSource: SecTrashSource
) : DisposableModel {

    fun getFileUri(path: String): Uri {
        val file = File(path)
        val uriStr = "file://${file.parent}/${Uri.encode(file.name)}"
        val uri = Uri.parse(uriStr)
        Logger2.logDebug("MediaStoreProviderDataSource", "getFileUri : $uriStr")
        return uri
    }

    /**
     * Only logs; this object holds nothing that needs releasing.
     */
    override fun dispose() {
        Logger2.logDebug("MediaStoreModel", "dispose")
    }

    companion object {

        @JvmStatic
        fun resolvePath(recordingPath: String, checkAnswerMemo: Boolean): String {
            if (fileExists(recordingPath)) {
                return recordingPath
            }
            // The AnswerMemo folders are tried only when the flag is set and the path mentions
            // "AnswerMemo/". In every other case, including a set flag with no match, only
            // Recordings/Call is tried.
            if (checkAnswerMemo && StringHelpers.containsText(recordingPath, "AnswerMemo/", false)) {
                val baseDir = Environment.getExternalStorageDirectory().toString()
                val fileName = File(recordingPath).getName()
                val safPath = CommonUtils.joinThree(
                    baseDir,
                    "/Recordings/Call/AnswerMemo/",
                    fileName
                )
                val legacyPath = CommonUtils.joinThree(
                    baseDir,
                    "/Music/Call/AnswerMemo/",
                    fileName
                )
                // The Recordings folder is checked before the Music folder, so a copy in the
                // Recordings folder is preferred.
                if (fileExists(safPath)) {
                    return safPath
                }
                if (fileExists(legacyPath)) {
                    return legacyPath
                }
            } else {
                val baseDir = Environment.getExternalStorageDirectory().toString()
                val fileName = File(recordingPath).getName()
                val standardPath = "$baseDir/Recordings/Call/$fileName"
                if (fileExists(standardPath)) {
                    return standardPath
                }
            }
            // After every candidate has failed, a path containing "/.AnswerMemo" is still returned
            // as given, while any other path yields "".
            return if (StringHelpers.containsText(recordingPath, "/.AnswerMemo", false)) {
                Logger2.logDebug(
                    "MediaStoreModel",
                    "checkRecordingFileExist legacy path : $recordingPath"
                )
                recordingPath
            } else {
                val file = File(recordingPath)
                val parentFolder = file.parent
                val fileName = file.getName()
                // Half the name length is dropped, so a 10-character name logs only its last 5
                // characters at info level; the full path goes only to the debug log.
                val truncatedName =
                    fileName.substring((fileName.length shr 1).toInt())
                Logger2.logInfo(
                    "MediaStoreModel",
                    "No file exists : $parentFolder...$truncatedName"
                )
                Logger2.logDebug(
                    "MediaStoreModel",
                    "No file exists : $recordingPath"
                )
                ""
            }
        }

        @JvmStatic
        fun fileExists(filePath: String): Boolean {
            if (File(filePath).exists()) {
                Logger2.logDebug("MediaStoreModel", "File Exist : $filePath")
                return true
            }
            Logger2.logWarn("MediaStoreModel", "File not Exist : ${StringHelpers.trimForLog(7, filePath)}")
            return false
        }
    }
}
