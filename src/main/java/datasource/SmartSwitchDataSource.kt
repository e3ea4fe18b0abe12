package datasource

import android.net.Uri
import java.util.function.Consumer

/**
 * File side of a Smart Switch backup/restore session (QuabeBexCommonDataSource implements it):
 * copies the session's documents in and out of the local working directory.
 */
interface SmartSwitchDataSource {
    /** Deletes [dirPath] and everything in it. */
    fun deleteDir(dirPath: String)

    /** Copies the documents behind [uriList] into [localPath], reporting progress. */
    fun copyFromUris(uriList: List<Uri>, localPath: String, progressListener: Consumer<Double>?)

    /** Reads the document uris listed in the session's json. */
    fun parseUris(json: String): List<Uri>

    /** Reads the text of the document behind [uriFile]. */
    fun readFileText(uriFile: String): String

    /** Copies the files of [target] to [to]. */
    fun copyPath(target: String, to: String)

    /** Exports the files of [dirPath] under the document [quabeBexUri], reporting progress. */
    fun exportDirectory(dirPath: String, quabeBexUri: Uri, progressListener: Consumer<Double>?)
}
