package quabebex.model

import android.content.Intent
import android.net.Uri
import contacts.backup.QuabeBexRequest

/**
 * The backup/restore session's file store: reads the request from the Smart Switch intent,
 * prepares the session directory and copies the files between it and the requested locations.
 * QuabeBexCommonModel implements it.
 */
interface SessionStore {
    /** Copies the files of [targetDir] to the request's save path (or its uris). */
    fun copyFiles(request: QuabeBexRequest, targetDir: String)

    /** Copies the documents behind [uris] into [targetDir]. */
    fun copyUris(targetDir: String, uris: List<Uri>)

    /** Prepares the request's source directory and returns its path. */
    fun prepareCopy(request: QuabeBexRequest, targetDir: String): String

    /** Deletes [targetDir] and everything in it. */
    fun deleteDir(targetDir: String)

    /** Reads the request (paths, session key, source) from the Smart Switch intent. */
    fun parseIntent(intent: Intent): QuabeBexRequest
}
