/*
 * Turns a backup intent into a QuabeBexRequest and moves files between the request's locations and
 * a local working directory. resolveSourcePath yields a readable local path, either by downloading
 * content URIs into targetDir or by returning savePath unchanged. copySourceTo writes targetDir
 * out, into the first URI's document tree or by a plain file copy, and deleteTargetDir removes
 * targetDir. In both directions a URI list takes precedence over savePath.
 */
package app.backup4

import android.content.Intent
import android.net.Uri
import android.provider.DocumentsContract
import app.state.QuabeBexDataList
import app.state.QuabeBexFileCopier
import app.backup3.QuabeBexProgressFunction
import app.Logger2
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import contacts.ContactDb
import java.io.File
import java.io.FileOutputStream

class QuabeBexCommonModel(val dataSource: QuabeBexFileCopier) : QuabeBexCommonDataSource {
  override fun parseRequest(intent: Intent): QuabeBexRequest {
    val savePath = intent.getStringExtra("SAVE_PATH")
    val savePathUris = intent.getStringArrayListExtra("SAVE_PATH_URIS")
    val saveUrisFile = intent.getStringExtra("SAVE_URIS_FILE")
    val sessionKey = intent.getStringExtra("SESSION_KEY").orEmpty()
    // SOURCE is the only required extra; without it error() throws IllegalStateException. Missing
    // int extras read as 0, sessionKey and exportSessionTime as empty strings, and the path extras
    // stay null.
    val source = intent.getStringExtra("SOURCE") ?: error("SOURCE is null")
    val action = intent.getIntExtra("ACTION", 0)
    val securityLevel = intent.getIntExtra("SECURITY_LEVEL", 0)
    val exportSessionTime = intent.getStringExtra("EXPORT_SESSION_TIME").orEmpty()
    val totalCallLogCount = intent.getIntExtra("TOTAL_COUNT", 0)
    val accountsExtra = intent.getStringArrayListExtra("ACCOUNTS")
    // Entries are "<data1>@@<data2>[@@<data3>]". For example, "a@@b" becomes Account("b", "a",
    // null), so the first two parts swap places. A missing ACCOUNTS extra leaves this null rather
    // than empty.
    val targetAccounts = accountsExtra?.mapNotNull {
      val accountInfo = it.split("@@")
      val data1 = accountInfo.getOrNull(0)
      val data2 = accountInfo.getOrNull(1)
      val data3 = accountInfo.getOrNull(2)
      // Entries with fewer than two parts are logged and dropped, so one bad entry does not fail
      // the whole list.
      if (data1 !== null && data2 !== null) {
        ContactDb.Account(data2, data1, data3)
      } else {
        Logger2.error("QuabeBexCommonModel", "invalid account")
        null
      }
    }?.toList()

    val excludeTrash = intent.getBooleanExtra("EXCLUDE_TRASH", false)

    return QuabeBexRequest(
      savePath,
      savePathUris,
      saveUrisFile,
      action,
      sessionKey,
      source,
      exportSessionTime,
      securityLevel,
      totalCallLogCount,
      targetAccounts,
      excludeTrash,
    )
  }

  override fun copySourceTo(request: QuabeBexRequest, targetDir: String) {
    val savePathUris = request.savePathUris
    // Only the first URI is used as the destination tree; copy failures are logged and swallowed,
    // so callers are not told of them.
    if (!savePathUris.isNullOrEmpty()) {
      val uriList = savePathUris.mapNotNull { Uri.parse(it) }
      if (uriList.isNotEmpty()) {
        try {
          dataSource.copyTreeToDocuments(uriList[0], targetDir)
        } catch (ex: Exception) {
          Logger2.error("QuabeBexCommonModel", "$ex")
        }
      }
    } else {
      val savePath = request.savePath
      // Without URIs, a null or empty savePath throws IllegalStateException before anything is
      // copied.
      check(!savePath.isNullOrEmpty()) { "no source path is provided" }
      // The target directory's contents are copied over to the save path
      File(targetDir).copyRecursively(File(savePath), true)
    }
  }

  override fun resolveSourcePath(request: QuabeBexRequest, targetDir: String): String {
    val saveUrisFile = request.saveUrisFile
    // Sources are tried in order: the URI list file, then the inline URI list, then savePath,
    // which is returned without copying.
    if (!saveUrisFile.isNullOrEmpty()) {
      val contentResolver = Logger2.appContext().contentResolver
      // A null stream gives an empty string, which Gson parses to null; that case and malformed
      // JSON both fall back to an empty list, so nothing is downloaded.
      val content = contentResolver.openInputStream(Uri.parse(saveUrisFile)).use { input ->
        input?.bufferedReader(Charsets.UTF_8)?.use { it.readText() } ?: ""
      }
      val quabeBexDataList = try {
        Gson().fromJson(content, QuabeBexDataList::class.java) ?: QuabeBexDataList()
      } catch (e: JsonSyntaxException) {
        Logger2.error("QuabeBexCommonDataSource", "syntax error")
        QuabeBexDataList()
      }

      val uriList = quabeBexDataList.dataList.mapNotNull { data -> Uri.parse(data.uri) }
      downloadUris(targetDir, uriList)
      return targetDir
    }
    val savePathUris = request.savePathUris
    if (!savePathUris.isNullOrEmpty()) {
      val uriList = savePathUris.mapNotNull { Uri.parse(it) }
      downloadUris(targetDir, uriList)
      return targetDir
    } else {
      val savePath = request.savePath
      check(!savePath.isNullOrEmpty()) { "no source path is provided" }
      return savePath
    }
  }

  override fun deleteTargetDir(targetDir: String) {
    File(targetDir).deleteRecursively()
  }

  fun downloadUris(localPath: String, uris: List<Uri>) {
    if (uris.isNotEmpty()) {
      val context = Logger2.appContext()
      val contentResolver = context.contentResolver

      // The first uri is the root document; the rest are files below it
      val firstUri = uris[0]
      val id = (if (DocumentsContract.isDocumentUri(context, firstUri)) {
        DocumentsContract.getDocumentId(firstUri)
      } else {
        DocumentsContract.getTreeDocumentId(firstUri)
      }).orEmpty()
      // Excludes the root; with a single URI this is empty, so the loop never runs and the
      // divisions below never see a zero count.
      val fileUris = uris.subList(1, uris.lastIndex + 1)
      fileUris.forEachIndexed { index, uri ->
        val fileId = DocumentsContract.getDocumentId(uri)
        // The first occurrence of the root id is replaced by localPath: root "primary:Backup",
        // file "primary:Backup/a/b.txt" and localPath "/data/tmp" give "/data/tmp/a/b.txt". If the
        // root id does not occur, the raw document id becomes the path and the containment check
        // decides.
        val prefixIndex = fileId.indexOf(id)
        val filePath = if (prefixIndex >= 0) {
          fileId.replaceRange(prefixIndex, prefixIndex + id.length, localPath)
        } else {
          fileId
        }

        val targetFile = File(filePath)
        // Files whose canonical path escapes localPath, for example through "..", or equals it,
        // are skipped rather than written.
        if (!isInsideDir(File(localPath), targetFile)) {
          Logger2.error("QuabeBexCommonModel", "skip file outside of target directory")
          return@forEachIndexed
        }
        if (targetFile.parentFile?.exists() == false) {
          targetFile.parentFile?.mkdirs()
        }
        // Each file gets an equal share of overall progress: with 4 files, index 2 starts at 0.5
        // with weight 0.25.
        val count = fileUris.size.toDouble()
        val baseProgress = index.toDouble() / count
        val weight = 1.0 / count
        contentResolver.openInputStream(uri)?.use { input ->
          FileOutputStream(targetFile).use { output ->
            val progressFunction = QuabeBexProgressFunction(baseProgress, weight)
            val buffer = ByteArray(8 * 1024)
            var data = input.read(buffer)
            var totalWritten = 0L

            while (data >= 0) {
              output.write(buffer, 0, data)
              totalWritten += data

              progressFunction.invoke(
                totalWritten,
                data,
              )

              data = input.read(buffer)
            }
          }
        }
      }
    }
  }

  /**
   * Canonical paths resolve ".", ".." and symbolic links before the prefix test, and
   * Path.startsWith compares whole name elements, so "/data/tmp2" is not inside "/data/tmp".
   */
  private fun isInsideDir(baseDir: File, target: File): Boolean {
    val basePath = baseDir.canonicalFile.toPath()
    val targetPath = target.canonicalFile.toPath()
    return targetPath != basePath && targetPath.startsWith(basePath)
  }
}
