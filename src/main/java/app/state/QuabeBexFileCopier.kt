/*
 * Copies a local directory tree into a document tree rooted at a given document Uri, using
 * DocumentsContract. A map from each local File to its document Uri starts with the root and is
 * filled as documents are created. The map is then read to stream each regular file's bytes into
 * its document.
 */
package app.state

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import app.Logger2
import java.io.File
import java.io.FileInputStream

class QuabeBexFileCopier {
    fun copyFilesToUri(quabeBexUri: Uri, path: String) {
        val context: Context = Logger2.get()
        val contentResolver = context.contentResolver
        val uriMap = mutableMapOf<File, Uri>()
        uriMap[File(path)] = quabeBexUri
        val sourceDir = File(path)
        var count = 0
        // Regular files are counted first, so a tree that holds no files creates nothing.
        sourceDir.walkTopDown().iterator().forEach { file ->
            if (!file.isDirectory) count++
        }
        if (count == 0) return
        // walkTopDown yields a directory before its contents, so the parent's Uri is already in
        // the map when it is looked up.
        sourceDir.walkTopDown().forEach { file ->
            if (file.isDirectory) {
                if (!uriMap.containsKey(file)) {
                    val parentUri = uriMap[file.parentFile!!]!!
                    val newUri = DocumentsContract.createDocument(
                        contentResolver, parentUri, DocumentsContract.Document.MIME_TYPE_DIR, file.name
                    )!!
                    uriMap[file] = newUri
                }
            } else {
                val parentUri = uriMap[file.parentFile!!]!!
                val newUri = DocumentsContract.createDocument(
                    contentResolver, parentUri, "", file.name
                )!!
                uriMap[file] = newUri
            }
        }
        // Bytes are written only after every document exists.
        uriMap.forEach { (file, uri) ->
            if (!file.isDirectory) {
                FileInputStream(file).use { input ->
                    contentResolver.openOutputStream(uri)?.use { output ->
                        input.copyTo(output)
                    }
                }
            }
        }
    }
}
