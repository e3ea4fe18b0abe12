/*
 * Bridges local files and Storage Access Framework documents for SmartSwitchDataSource: it parses
 * a JSON list of document URIs, copies those documents into a local directory, exports a local
 * tree as new documents, reads text from a content URI, and copies or deletes local paths. Content
 * access goes through the ContentResolver of the context from Logger.getAppContext(). copyFromUris
 * needs the first URI to be the root whose document id is swapped for localPath in every later id.
 * exportDirectory creates every document before writing any contents.
 */
package com.samsung.android.dialtacts.model.internal.datasource.quabebex

import android.net.Uri
import android.provider.DocumentsContract
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import datasource.SmartSwitchDataSource
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.util.function.Consumer
import app.Logger2 as Logger

class QuabeBexCommonDataSource : SmartSwitchDataSource {
    data class QuabeBexDocUri(
        @SerializedName("docUri") val docUri: String
    )

    data class QuabeBexDataList(
        @SerializedName("dataList") val dataList: List<QuabeBexDocUri>
    )

    override fun deleteDir(dirPath: String) {
        File(dirPath).deleteRecursively()
    }

    override fun copyFromUris(uriList: List<Uri>, localPath: String, progressListener: Consumer<Double>?) {
        val context = Logger.getAppContext()
        val contentResolver = context.contentResolver
        // The first URI is the root, and its document id (or tree document id) becomes the prefix;
        // an empty uriList throws here.
        val prefix = uriList[0].let {
            if (DocumentsContract.isDocumentUri(context, uriList[0])) {
                DocumentsContract.getDocumentId(it)
            } else {
                DocumentsContract.getTreeDocumentId(it)
            }
        } ?: ""
        val baseDir = File(localPath).canonicalFile
        // Only the URIs after the root are copied, and progress is divided among them.
        val documentLeaves = uriList.subList(1, uriList.size)
        documentLeaves.forEachIndexed { index: Int, uri: Uri ->
            val documentId = DocumentsContract.getDocumentId(uri)
            // Example: prefix "primary:Backup", id "primary:Backup/a/b.txt", localPath "/data/x"
            // gives "/data/x/a/b.txt"; replace swaps every occurrence of the prefix.
            val targetFilePath = documentId.replace(prefix, localPath)
            val outputFile = File(targetFilePath)
            // Comparing canonical paths rejects ids that resolve outside baseDir, for example
            // through "..".
            if (isInsideDirectory(outputFile, baseDir)) {
                val outputParentFile = outputFile.parentFile
                if (outputParentFile != null && !outputParentFile.exists()) outputParentFile.mkdirs()
                contentResolver.openInputStream(uri)?.use { inputStream ->
                    outputFile.outputStream().use { outputStream ->
                        inputStream.copyTo(outputStream)
                    }
                }
            } else {
                Logger.log(TAG, "skipping document outside target directory")
            }
            // Skipped documents still advance progress, so with 4 leaves it reports 0.25, 0.5,
            // 0.75, 1.0.
            progressListener?.accept((index + 1).toDouble() / documentLeaves.size)
        }
    }

    override fun parseUris(json: String): List<Uri> {
        val dataList =
            try {
                // fromJson returns null for empty input, which becomes an empty list.
                Gson().fromJson(json, QuabeBexDataList::class.java) ?: QuabeBexDataList(emptyList())
            } catch (e: JsonSyntaxException) {
                Logger.log(TAG, "syntax error")
                QuabeBexDataList(emptyList())
            }
        // Gson can leave dataList null when the key is absent, despite its non-null type, hence
        // the nullable cast and orEmpty.
        return (dataList.dataList as List<QuabeBexDocUri>?).orEmpty().mapNotNull { Uri.parse(it.docUri) }
    }

    override fun readFileText(uriFile: String): String {
        val context = Logger.getAppContext()
        val contentResolver = context.contentResolver
        val receivedFileStream = contentResolver.openInputStream(Uri.parse(uriFile))
        // Returns an empty string when the resolver gives no stream.
        return receivedFileStream?.bufferedReader()?.use { it.readText() } ?: ""
    }

    override fun copyPath(target: String, to: String) {
        File(target).copyRecursively(File(to), overwrite = true)
    }

    @Throws(FileNotFoundException::class)
    override fun exportDirectory(dirPath: String, quabeBexUri: Uri, progressListener: Consumer<Double>?) {
        val context = Logger.getAppContext()
        val contentResolver = context.contentResolver

        val filePairs = mutableMapOf<File, Uri>()
        // The root directory maps to the given URI so its children can find their parent's URI; no
        // document is created for it.
        filePairs[File(dirPath)] = quabeBexUri

        // Only files count toward progress; with none, nothing is created.
        val fileCount: Int = File(dirPath).walk().count { !it.isDirectory }
        if (fileCount == 0) return

        // Creating the documents reports the first half of the progress, writing their contents the second half.
        var newFileCount = 0
        // walk is top-down, so each parent is mapped before its children, which the !! lookups
        // rely on.
        File(dirPath).walk().forEach { file ->
            if (file.isDirectory) {
                if (!filePairs.containsKey(file)) {
                    val parent = file.parentFile!!
                    val parentUri = filePairs[parent]!!
                    val docUri = DocumentsContract.createDocument(contentResolver, parentUri, "vnd.android.document/directory", file.name)!!
                    filePairs[file] = docUri
                }
            } else {
                val parent = file.parentFile!!
                val parentUri = filePairs[parent]!!
                val docUri = DocumentsContract.createDocument(contentResolver, parentUri, "", file.name)!!
                filePairs[file] = docUri
                // With 4 files this reports 0.125, 0.25, 0.375, 0.5.
                progressListener?.accept(0.5 * ++newFileCount / fileCount)
            }
        }

        var writtenFileCount = 0
        // mutableMapOf keeps insertion order, so contents are written in creation order.
        filePairs.forEach { (file, uri) ->
            if (!file.isDirectory) {
                FileInputStream(file).use { inputStream ->
                    contentResolver.openOutputStream(uri)?.use { outputStream ->
                        inputStream.copyTo(outputStream)
                    }
                    // Continues from 0.5 up to 1.0 after the last file.
                    progressListener?.accept(0.5 + ++writtenFileCount * 0.5 / fileCount)
                }
            }
        }
    }

    private fun isInsideDirectory(file: File, dir: File): Boolean {
        // File.startsWith compares whole path components, so "/a/bc" is not inside "/a/b".
        return file.canonicalFile.startsWith(dir.canonicalFile)
    }

    companion object {
        private const val TAG = "QuabeBexCommonDataSource"
    }
}
