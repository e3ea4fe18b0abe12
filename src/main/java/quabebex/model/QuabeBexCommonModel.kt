/*
 * Turns an incoming Intent into a QuabeBexRequest and moves files between the request's save
 * location and a local working directory. parseIntent builds the request. prepareCopy then picks
 * the source: a plain path is returned unchanged, while document uris are written into the working
 * directory by copyUris. copyFiles sends a finished working directory either to a uri through the
 * injected copier or to a path by recursive copy, and deleteDir removes the working directory. For
 * uri sources, the first uri acts as the root, and its document id is mapped onto the working
 * directory.
 */
package quabebex.model

import android.content.Intent
import android.net.Uri
import android.provider.DocumentsContract
import app.Logger2
import app.state.QuabeBexDataList
import app.state.QuabeBexFileCopier
import contacts.backup.ContactDb
import contacts.backup.QuabeBexRequest
import com.google.gson.JsonSyntaxException
import com.google.gson.Gson
import java.io.File

/**
 * Holds no state besides the copier, so each call works only on its arguments and the request.
 */
class QuabeBexCommonModel(private val copier: QuabeBexFileCopier) : SessionStore {

    /**
     * Copies the files in [targetDir] to the save location of the request.
     * @param request  transfer request
     * @param targetDir local directory holding the files to copy
     */
    override fun copyFiles(request: QuabeBexRequest, targetDir: String) {
        // Uris take precedence: savePath is only read when savePathUris is null or empty.
        val downloadPath = request.savePath
        val uris = request.savePathUris

        if (!uris.isNullOrEmpty()) {
            // Save location given as uris: copy to the first valid one.
            val safUris = mutableListOf<Uri>()
            uris.forEach { uri ->
                val parsedUri = Uri.parse(uri as String?)

                if (parsedUri != null) {
                    safUris.add(parsedUri)
                }
            }
            // Only the first parsed uri is used and the rest are ignored. If none were added, the
            // method returns without copying or throwing.
            if (safUris.isNotEmpty()) {
                try {
                    copier.copyFilesToUri(safUris.first(), targetDir)
                } catch (e: Exception) {
                    Logger2.error("QuabeBexCommonModel", "$e")
                    // Rethrown after logging so the caller still sees the failure.
                    throw e
                }
            }
        } else {
            // Save location given as a file system path.
            if (downloadPath.isNullOrEmpty()) {
                throw IllegalStateException("no source path is provided")
            }
            val downloadDir = File(downloadPath)
            val targetDir = File(targetDir)

            // Here targetDir is the source: its contents are copied into savePath, replacing files
            // that already exist there and creating missing directories.
            targetDir.copyRecursively(downloadDir, overwrite = true)
        }
    }

    /**
     * Copies the documents behind [uris] into [targetDir].
     * The first uri is the root; its document id is replaced by [targetDir]
     * in the document ids of the following uris to build the target paths.
     */
    override fun copyUris(targetDir: String, uris: List<Uri>) {
        if (uris.isEmpty()) return

        val context = Logger2.getContext()
        val contentResolver = context.contentResolver

        val treeUri = uris.first()

        // The boundary is the root's document id, or the tree's document id for a uri that is not
        // a document uri. Any exception leaves it empty.
        val boundary = try {

            val isFile = DocumentsContract.isDocumentUri(context, treeUri)

            val documentId = if (isFile) {
                DocumentsContract.getDocumentId(treeUri)
            } else {
                DocumentsContract.getTreeDocumentId(treeUri)
            }

            documentId ?: ""
        } catch (e: Exception) {
            Logger2.warn("QuabeBexCommonDataSource", " Invalid Uri Exception ${e}")
            ""
        }

        // Every uri after the first is a document below the root. Example: root id primary:Backup,
        // child id primary:Backup/a/b.txt and targetDir /data/w give /data/w/a/b.txt. replace
        // swaps every occurrence of the boundary, not just a leading one.
        uris.subList(1, uris.lastIndex + 1)
            .forEach {
                // The non-null assertion throws if a document id comes back null, which stops the
                // remaining copies.
                val path = DocumentsContract.getDocumentId(it)!!
                val target = path.replace(boundary, targetDir)

                val targetFile = File(target)

                // Documents whose mapped path resolves outside targetDir, for example through ..
                // segments, are skipped rather than written.
                if (!isInsideDir(File(targetDir), targetFile)) {
                    Logger2.warn("QuabeBexCommonDataSource", "document outside target directory")
                    return@forEach
                }

                // Creates any missing directories above the file so that opening its output stream
                // can succeed.
                val parentDir = targetFile.parentFile
                if (parentDir != null && !parentDir.exists()) {
                    parentDir.mkdirs()
                }

                // A null input stream skips the document without an error. An existing file at the
                // target is overwritten.
                contentResolver.openInputStream(it).use { input ->
                    if (input != null) {
                        targetFile.outputStream().use { output ->
                            input.copyTo(output)
                        }
                    }
                }
            }

        return
    }

    private fun isInsideDir(baseDir: File, file: File): Boolean {
        val basePath = baseDir.canonicalFile.path
        val filePath = file.canonicalFile.path
        // The trailing separator stops a sibling such as /data/w2 from passing as inside /data/w.
        // Canonical paths also resolve .. and symbolic links before the comparison.
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        return filePath == basePath || filePath.startsWith(prefix)
    }

    /**
     * Prepares the source directory of the request and returns its path.
     */
    override fun prepareCopy(request: QuabeBexRequest, targetDir: String): String {
        val downloadPath = request.savePath
        val uris = request.savePathUris
        val urisFile = request.saveUrisFile

        // Sources are tried in order: uris file, uri list, then plain path. Only the first one
        // present is used.
        if (!urisFile.isNullOrEmpty()) {
            // 1. Read the json file listing the uris.
            val uriJson =
                Logger2.getContext().contentResolver.openInputStream(Uri.parse(urisFile)).use {
                    // A null stream yields null, which falls back to an empty string.
                    it?.bufferedReader()?.use { reader -> reader.readText() }
                } ?: ""

            // 2. Parse the json.
            val uris = try {
                // Gson returns null for empty input, so an empty or malformed file ends as an
                // empty list, and copyUris then returns without copying.
                Gson().fromJson(uriJson, QuabeBexDataList::class.java) ?: QuabeBexDataList()
            } catch (e: JsonSyntaxException) {
                Logger2.error("QuabeBexCommonDataSource", "syntax error")
                QuabeBexDataList()
            }

            val actualUris = mutableListOf<Uri>()
            uris.dataList.forEach { uri ->
                val uriVal = uri.docUri
                val parsedUri = Uri.parse(uriVal)

                if (parsedUri != null) {
                    actualUris.add(parsedUri)
                }
            }

            // 3. Copy the documents into targetDir, which becomes the source path.
            copyUris(targetDir, actualUris)
            // Returns the working directory, now holding the copied documents, as the source path.
            return targetDir
        } else if (!uris.isNullOrEmpty()) {
            val actualUris = mutableListOf<Uri>()
            uris.forEach { uri ->
                val parsedUri = Uri.parse(uri as String?)

                if (parsedUri != null) {
                    actualUris.add(parsedUri)
                }
            }

            copyUris(targetDir, actualUris)
            return targetDir
        } else {
            // Source given as a file system path.
            if (downloadPath.isNullOrEmpty()) {
                throw IllegalStateException("no source path is provided")
            }

            // The path is returned as is: nothing is copied and targetDir is unused.
            return downloadPath
        }
    }

    /**
     * Deletes the directory and everything in it.
     */
    override fun deleteDir(targetDir: String) {
        // The Boolean result is ignored, so a partial deletion goes unreported.
        File(targetDir).deleteRecursively()
    }

    override fun parseIntent(intent: Intent): QuabeBexRequest {
        // Absent extras stay null for the three save fields, while sessionKey, source and
        // sessionTime default to empty strings and the numeric extras to 0.
        val savePath = intent.getStringExtra("SAVE_PATH")
        val savePathUris = intent.getStringArrayListExtra("SAVE_PATH_URIS")
        val saveUrisFile = intent.getStringExtra("SAVE_URIS_FILE")
        val sessionKey = intent.getStringExtra("SESSION_KEY") ?: ""
        val source = intent.getStringExtra("SOURCE") ?: ""
        val action = intent.getIntExtra("ACTION", 0)
        val securityLevel = intent.getIntExtra("SECURITY_LEVEL", 0)

        val sessionTime = intent.getStringExtra("EXPORT_SESSION_TIME") ?: ""

        val totalContactCount = intent.getIntExtra("TOTAL_COUNT", 0)
        val contactAccountsString = intent.getStringArrayListExtra("ACCOUNTS")
        // Each account is given as "type@@name[@@extra]".
        val contactAccounts = contactAccountsString?.let {
            val resultList = ArrayList<ContactDb.Account>()
            it.forEach { str ->
                val tokens = str.split("@@")

                // split always yields at least one token, so this check in effect requires one @@,
                // and entries without it are logged and dropped. The second token is passed first,
                // the first token second, and a third token or null last. Tokens past the third
                // are ignored.
                val account = if (
                    tokens.getOrNull(0) != null
                    && tokens.getOrNull(1) != null
                ) {
                    ContactDb.Account(
                        tokens[1],
                        tokens[0],
                        tokens.getOrNull(2)
                    )
                } else {
                    Logger2.error("QuabeBexCommonModel", "invalid account")
                    null
                }

                if (account != null) {
                    resultList.add(account)
                }
            }

            resultList
        }
        val excludeTrash = intent.getBooleanExtra("EXCLUDE_TRASH", false)

        // Both counts come from the TOTAL_ITEM_CNT bundle. A missing bundle gives 0 for each, and
        // so does a missing key inside it.
        val totalContactEmailCount =
            intent.getBundleExtra("TOTAL_ITEM_CNT")?.let { bundle ->
                val totalContactCount = bundle.getInt("CONTACTS", 0)
                val profileCount = bundle.getInt("CONTACTS_PHOTOS", 0)

                totalContactCount to profileCount
            } ?: (0 to 0)

        val totalCallLogCount = intent.getBundleExtra("TOTAL_ITEM_CNT")?.let { bundle ->
            bundle.getInt("CALL_LOGS", 0)
        } ?: 0

        // hasExtra separates absent, which gives null, from present. The default 100 only applies
        // when the key exists but holds no Int.
        val protoBatchSize = if (intent.hasExtra("PROTO_BATCH_SIZE")) {
            intent.getIntExtra("PROTO_BATCH_SIZE", 100)
        } else {
            null
        }

        val fileMetaDataSize = if (intent.hasExtra("FILE_METADATA_SIZE")) {
            intent.getIntExtra("FILE_METADATA_SIZE", 100)
        } else {
            null
        }

        // The request keeps the raw uri strings. Parsing them into Uri objects happens later in
        // copyFiles and prepareCopy.
        return QuabeBexRequest(
            savePath = savePath,
            savePathUris = savePathUris,
            saveUrisFile = saveUrisFile,
            action = action,
            sessionKey = sessionKey,
            source = source,
            exportSessionTime = sessionTime,
            securityLevel = securityLevel,
            totalCallLogCount = totalContactCount,
            targetAccounts = contactAccounts,
            excludeTrash = excludeTrash,
            osmosisContactsCount = totalContactEmailCount.first,
            osmosisPhotosCount = totalContactEmailCount.second,
            osmosisCallLogsCount = totalCallLogCount,
            protoBatchSize = protoBatchSize,
            fileMetadataSize = fileMetaDataSize
        )
    }
}
