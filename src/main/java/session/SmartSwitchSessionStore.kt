package session

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.Logger2
import app.state.QuabeBexFileCopier
import contacts.backup.QuabeBexRequest
import contacts.backup.QuabeBexResponse
import quabebex.model.QuabeBexCommonModel
import quabebex.model.SessionStore

/**
 * The Smart Switch session of the call log restore service: reads the request and the answer to
 * send from the Smart Switch intent, and brings the session's files into a private working
 * directory (via QuabeBexCommonModel, which does the copying).
 */
class SmartSwitchSessionStore(private val context: Context) : SessionStore {
    private val model = QuabeBexCommonModel(QuabeBexFileCopier())

    /**
     * Copies the files of the request into the working directory and returns the directory
     * holding them, or null when the request gives no usable source.
     */
    fun extractFiles(intent: Intent): String? {
        return try {
            // Mode 0 is Context.MODE_PRIVATE.
            val workDir = context.getDir(WORK_DIR, 0).absolutePath
            prepareCopy(readRequest(intent), workDir)
        } catch (e: Exception) {
            Logger2.error(TAG, "extractFiles: $e")
            null
        }
    }

    fun readRequest(intent: Intent): QuabeBexRequest = parseIntent(intent)

    /** The answer starts as result 0, errCode 0, echoing the request's source and export time. */
    fun readResponse(intent: Intent): QuabeBexResponse {
        val request = readRequest(intent)
        return QuabeBexResponse(request.source, 0, 0, request.exportSessionTime)
    }

    override fun copyFiles(request: QuabeBexRequest, targetDir: String) = model.copyFiles(request, targetDir)

    override fun copyUris(targetDir: String, uris: List<Uri>) = model.copyUris(targetDir, uris)

    override fun prepareCopy(request: QuabeBexRequest, targetDir: String): String = model.prepareCopy(request, targetDir)

    override fun deleteDir(targetDir: String) = model.deleteDir(targetDir)

    override fun parseIntent(intent: Intent): QuabeBexRequest = model.parseIntent(intent)

    private companion object {
        const val TAG = "SmartSwitchSessionStore"
        const val WORK_DIR = "CallLogBNR"
    }
}
