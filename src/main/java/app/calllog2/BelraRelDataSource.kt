/*
 * Backs up call log rows and their tag rows as XML, optionally encrypted with AES/CBC, and writes
 * call log rows back through batched content provider operations. On the backup side,
 * openOutputStream wraps a file in a cipher stream when a session key is set, and writeBackup
 * serializes a call log cursor and then a tag cursor into a writer. On the restore side,
 * openInputStream reads back the same header layout, while putColumnValue, newInsertOperation and
 * upsertCallLogs turn name/value pairs into insert batches. The duplicate checks query the call
 * log for an existing matching row, and updateFrequentContacts sends usage updates to the contacts
 * provider. The fields carry state between these calls: errorFlag and errorCode hold the last
 * failure, processedCount drives progress callbacks, and sessionKey, usePbkdf2 and simSupported
 * must be set before the streams or column handling are used.
 */
package app.calllog2

import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.content.ContentValues
import android.content.OperationApplicationException
import android.database.Cursor
import android.net.Uri
import android.text.TextUtils
import android.util.Pair
import android.util.Xml
import app.Logger2
import app.callhistory.DeferredTask
import app.datasource2.DataSource
import app.text.DebugLog
import logging.LogFormatter
import provider.uris.CallLogUris
import org.xmlpull.v1.XmlSerializer
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.charset.StandardCharsets
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.Key
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.security.spec.InvalidKeySpecException
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/**
 * Every content access goes through the given resolver, and failures are reported through
 * errorFlag and errorCode instead of exceptions wherever a method catches them.
 */
class BelraRelDataSource(
    val contentResolver: ContentResolver,
) : DataSource {
    /**
     * Holds 16 bytes. openCipherOutputStream generates it, openCipherInputStream reads it from the
     * file, and createPbkdf2Key only works once one of them has set it.
     */
    lateinit var salt: ByteArray
    /**
     * This is null when key derivation failed. It is overwritten each time a cipher stream is
     * opened.
     */
    var secretKey: SecretKeySpec? = null
    /**
     * When this is uninitialized or empty, openInputStream and openOutputStream return plain file
     * streams with no IV, salt or encryption.
     */
    lateinit var sessionKey: String
    /**
     * Picks the key derivation and the file header layout. Reading a file only works if this
     * matches the setting used when the file was written, because PBKDF2 files carry an extra
     * 16-byte salt after the IV.
     */
    var usePbkdf2: Boolean = false

    // 1 when the last operation failed, 0 otherwise
    var errorFlag: Int = 0
    /**
     * Values set in this class are 1 for general I/O or cursor failures, 3 for rejected batch
     * operations, 4 for a SecurityException on output, 5 when a cipher stream could not be built,
     * and 6 when the input file is missing.
     */
    var errorCode: Int = 0
    /**
     * updateFrequentContacts resets this to 0, but writeBackup does not. A backup therefore counts
     * on from whatever value is already here, and it counts call log rows and tag rows together.
     */
    var processedCount: Int = 0

    // Single call-log rows converted for the backup (SwitchingCallback kind 4); processedCount counts groups.
    var callLogCount: Int = 0
    /**
     * When true, sim_id is accepted by putColumnValue as a Long and written by writeBackup as an
     * integer element. When false, sim_id is dropped on input and omitted on output.
     */
    var simSupported: Boolean = false

    /**
     * Built on first access only.
     */
    val deferredTask by lazy { DeferredTask(9, this) }

    companion object {
        private const val TAG: String = "CallLogBNRQuabeBexDataSource"

        /**
         * Lives in the companion object, so every instance shares it. Each openCipher call
         * replaces it with a new instance and initializes it for its own direction.
         */
        lateinit var cipher: Cipher

        /**
         * Insert operations target this URI. The skip_frequent=true parameter is added to the
         * plain call log URI.
         */
        val callLogUri: Uri = CallLogUris.allCallLogsUri.buildUpon()
            .appendQueryParameter("skip_frequent", "true").build()

        /**
         * updateFrequentContacts appends each phone number as a path segment to this URI.
         */
        val phoneLookupUri: Uri =
            Uri.parse("content://com.android.contacts/data/usagefeedback/phone_lookup")

        /**
         * Acts as the whitelist of call log columns for putColumnValue. It also lists the columns
         * that writeColumns emits inside each CallLog element, and each one must exist in the
         * cursor or getColumnIndexOrThrow throws.
         */
        val callLogColumns: Array<String> = arrayOf(
            "name",
            "date",
            "duration",
            "number",
            "post_dial_digits",
            "presentation",
            "type",
            "is_read",
            "new",
            "logtype",
            "m_subject",
            "m_content",
            "sec_msg_id",
            "sec_icc_id",
            "cnap_name",
            "cdnip_number",
            "service_type",
            "sec_memo",
            "sec_record",
            "fenmevan",
            "sec_screen_call",
            "sec_ringing_time",
            "sec_rtt",
            "sec_call_summary_title",
            "sec_rallator",
            "spam_report",
            "sec_ai_answer_caller",
            "sec_ai_answer_summary",
            "subscription_component_name",
            "subscription_id",
            "phone_account_address",
            "uuid",
        )

        /**
         * These are the columns written inside each Tag element of the backup.
         */
        @JvmField
        val tagColumns: Array<String> = arrayOf(
            "number",
            "normalized_number",
            "e164_number",
            "countryiso",
            "sec_memo",
        )

        /**
         * Accepted by putColumnValue like callLogColumns. In writeBackup these are always written,
         * as empty elements when null, unlike the columns handled by writeColumns.
         */
        val tagDataColumns: Array<String> = arrayOf(
            "data1",
            "data2",
            "data3",
            "data4",
        )

        /**
         * Writes one child element per column, named after the column. A null or empty value
         * produces no element, only a log line. Integer values are written in decimal form and
         * string values as-is. For any other cursor type, an element with no text is written and
         * an error is logged.
         */
        @Throws(IOException::class)
        fun writeColumns(serializer: XmlSerializer, cursor: Cursor, columns: Array<String>) {
            for (column in columns) {
                val columnIndex = cursor.getColumnIndexOrThrow(column)
                val data = cursor.getString(columnIndex)
                // getString also returns integer values as text, so this check skips nulls and
                // empty strings of either type.
                if (TextUtils.isEmpty(data)) {
                    LogFormatter.logMessage("no ", column, TAG)
                } else {
                    serializer.startTag(null, column)
                    try {
                        // Only integer (1) and string (3) columns are written as text
                        when (cursor.getType(cursor.getColumnIndexOrThrow(column))) {
                            1 -> {
                                val longIndex = cursor.getColumnIndexOrThrow(column)
                                serializer.text(cursor.getLong(longIndex).toString())
                            }

                            3 -> {
                                val stringIndex = cursor.getColumnIndexOrThrow(column)
                                serializer.text(cursor.getString(stringIndex))
                            }

                            else -> {
                                Logger2.error(TAG, "NO SUCH COLUMN TYPE :$column")
                            }
                        }
                        serializer.endTag(null, column)
                    } catch (e: IllegalArgumentException) {
                        // Closing the tag here keeps start and end tags paired when
                        // serializer.text rejects a value, so the other columns and rows still
                        // nest correctly.
                        serializer.endTag(null, column)
                        Logger2.error(
                            TAG,
                            "[Invalid value] column: $column, value: ${cursor.getString(cursor.getColumnIndexOrThrow(column))}"
                        )
                        Logger2.error(TAG, Logger2.stackTraceString(e))
                    }
                }
            }
        }

        fun logUpsertFailure(batchIndex: Int, operations: List<ContentProviderOperation>, e: Exception) {
            val summary = operations.mapIndexed { index, operation ->
                val type = when {
                    operation.isInsert -> "insert"
                    operation.isUpdate -> "update"
                    operation.isDelete -> "delete"
                    else -> "assert"
                }
                "#$index:$type:${operation.uri}"
            }.joinToString()
            Logger2.error(
                TAG,
                "upsertCallLogAndTag failed: batchIndex=$batchIndex, batchSize=${operations.size}, " +
                        "exception=${e.javaClass.simpleName}, message=${e.message}, " +
                        "operations=[$summary]",
            )
        }
    }

    /**
     * Derives a 32-byte AES key (256 bits) from sessionKey and salt with PBKDF2-HMAC-SHA1 at 1000
     * iterations. Each step returns null on failure instead of throwing, and salt must already be
     * set.
     */
    fun createPbkdf2Key(): SecretKeySpec? {
        val key = sessionKey.toCharArray()
        val factory: SecretKeyFactory
        try {
            factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
        } catch (e: NoSuchAlgorithmException) {
            LogFormatter.logMessage("generatePBKDF2Key: ", e.message, TAG)
            return null
        }
        val keySpec: PBEKeySpec
        try {
            // The parameters are the password chars, the salt, an iteration count of 1000 and a
            // key length of 256 bits.
            keySpec = PBEKeySpec(key, salt, 1000, 256)
        } catch (e: IllegalArgumentException) {
            LogFormatter.logMessage("generatePBKDF2Key: ", e.message, TAG)
            return null
        }
        val secret: Key
        try {
            secret = factory.generateSecret(keySpec)
        } catch (e: InvalidKeySpecException) {
            LogFormatter.logMessage("generatePBKDF2Key: ", e.message, TAG)
            return null
        }
        try {
            val secretBytes = secret.encoded
            return SecretKeySpec(secretBytes, "AES")
        } catch (e: IllegalArgumentException) {
            LogFormatter.logMessage("generatePBKDF2Key: ", e.message, TAG)
            return null
        }
    }

    /**
     * Hashes the UTF-8 bytes of sessionKey with SHA-256 and keeps the first 16 of the 32 digest
     * bytes, giving an AES-128 key. No salt is used, so the same session key always gives the same
     * key.
     */
    fun createSha256Key(): SecretKeySpec? {
        val digest: MessageDigest
        try {
            digest = MessageDigest.getInstance("SHA-256")
        } catch (e: NoSuchAlgorithmException) {
            LogFormatter.logMessage("generateSHA256Key: ", e.message, TAG)
            return null
        }
        digest.update(sessionKey.toByteArray(StandardCharsets.UTF_8))
        // The first 16 bytes of the digest form the AES key
        val rawKey = ByteArray(16)
        System.arraycopy(digest.digest(), 0, rawKey, 0, 16)
        try {
            return SecretKeySpec(rawKey, "AES")
        } catch (e: IllegalArgumentException) {
            LogFormatter.logMessage("generateSHA256Key: ", e.message, TAG)
            return null
        }
    }

    /**
     * Reads the header that openCipherOutputStream writes: first one cipher block of IV (16 bytes
     * for AES), then a 16-byte salt when usePbkdf2 is set. The key is derived next, and the
     * remaining bytes are decrypted. Returns null if cipher setup or initialization fails, leaving
     * the file stream open for the caller to close.
     */
    fun openCipherInputStream(inputStream: FileInputStream): CipherInputStream? {
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        } catch (e: NoSuchAlgorithmException) {
            LogFormatter.logMessage("getCipherInputStream: ", e.message, TAG)
            return null
        }
        // The stream starts with the IV, followed by the salt when PBKDF2 is used
        val width = cipher.blockSize
        val buffer = ByteArray(width)
        if (inputStream.read(buffer) <= 0) {
            Logger2.error(TAG, "getCipherInputStream: empty IvParameterSpec")
        }
        // Whatever the read filled in is used as the IV. An empty stream leaves it all zeros and
        // only logs an error.
        val ivSpec = IvParameterSpec(buffer)

        // The salt has to be read before createPbkdf2Key runs, because that key depends on it.
        if (usePbkdf2) {
            salt = ByteArray(16)
            if (inputStream.read(salt) <= 0) {
                Logger2.error(TAG, "getCipherInputStream: empty salt")
            }
            secretKey = createPbkdf2Key()
        } else {
            secretKey = createSha256Key()
        }

        try {
            // If key derivation returned null, the failure shows up here.
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec)
        } catch (e: InvalidAlgorithmParameterException) {
            LogFormatter.logMessage("getCipherInputStream: ", e.message, TAG)
            return null
        } catch (e: InvalidKeyException) {
            LogFormatter.logMessage("getCipherInputStream: ", e.message, TAG)
            return null
        }
        return CipherInputStream(inputStream, cipher)
    }

    /**
     * Writes a fresh random IV in plain form to the start of the file, followed by a random
     * 16-byte salt when usePbkdf2 is set. Then it derives the key and returns a stream that
     * encrypts everything written after that. The header order must stay the same as the order
     * openCipherInputStream reads.
     */
    fun openCipherOutputStream(outputStream: FileOutputStream): CipherOutputStream? {
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        } catch (e: NoSuchAlgorithmException) {
            LogFormatter.logMessage("getCipherOutputStream: ", e.message, TAG)
            return null
        }
        val width = cipher.blockSize
        val iv = ByteArray(width)
        SecureRandom().nextBytes(iv)
        // The IV is written before the cipher exists, so it is stored unencrypted where the reader
        // expects it.
        outputStream.write(iv)
        val ivSpec = IvParameterSpec(iv)

        if (usePbkdf2) {
            // Generate a 16-byte salt and store it after the IV
            val random = SecureRandom()
            val saltBytes = ByteArray(16)
            random.nextBytes(saltBytes)
            salt = saltBytes
            outputStream.write(saltBytes)
            secretKey = createPbkdf2Key()
        } else {
            secretKey = createSha256Key()
        }

        try {
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec)
        } catch (e: InvalidKeyException) {
            LogFormatter.logMessage("getCipherOutputStream: ", e.message, TAG)
            return null
        } catch (e: InvalidAlgorithmParameterException) {
            LogFormatter.logMessage("getCipherOutputStream: ", e.message, TAG)
            return null
        }
        return CipherOutputStream(outputStream, cipher)
    }

    /**
     * Opens a file for reading, decrypting it only when a non-empty sessionKey is set. It returns
     * null and sets errorFlag and errorCode when the file is missing (6), another I/O error occurs
     * (1), or the cipher stream cannot be built (5). Any other exception from cipher setup closes
     * the file and is rethrown.
     */
    fun openInputStream(file: File?): InputStream? {
        var stream: InputStream? = null
        try {
            stream = FileInputStream(file)

            if (!this::sessionKey.isInitialized || sessionKey.isEmpty()) {
                return stream
            }

            val fileStream = stream
            stream = try {
                openCipherInputStream(fileStream)
            } catch (e: Exception) {
                // This closes the file before rethrowing, so the descriptor does not stay open
                // when the caller never receives a stream.
                fileStream.close()
                throw e
            }
            if (stream == null) {
                fileStream.close()
                errorFlag = 1
                errorCode = 5
                Logger2.error(TAG, "getInputStream: cipherInputStream null")
            }
            return stream
        } catch (e: FileNotFoundException) {
            errorFlag = 1
            errorCode = 6
            LogFormatter.logMessage("getInputStream: ", e.message, TAG)
            return null
        } catch (e: IOException) {
            errorFlag = 1
            errorCode = 1
            LogFormatter.logMessage("getInputStream: ", e.message, TAG)
            return null
        }
    }

    /**
     * Opens the file for writing, which creates or truncates it, and adds encryption when a
     * non-empty sessionKey is set. A missing path sets errorCode 1, a SecurityException sets 4,
     * and a failed cipher setup sets 5, each returning null. Other exceptions, such as a failed
     * header write, close the file and propagate.
     */
    fun openOutputStream(file: File?): OutputStream? {
        var stream: OutputStream? = null
        try {
            stream = FileOutputStream(file)

            if (!this::sessionKey.isInitialized || sessionKey.isEmpty()) {
                return stream
            }

            val fileStream = stream
            stream = try {
                openCipherOutputStream(fileStream)
            } catch (e: Exception) {
                fileStream.close()
                throw e
            }
            if (stream == null) {
                fileStream.close()
                errorFlag = 1
                errorCode = 5
                Logger2.error(TAG, "getOutputStream: cipherOutputStream null")
            }
            return stream
        } catch (e: FileNotFoundException) {
            errorFlag = 1
            errorCode = 1
            LogFormatter.logMessage("getOutputStream: ", e.message, TAG)
            return null
        } catch (e: SecurityException) {
            errorFlag = 1
            errorCode = 4
            LogFormatter.logMessage("getOutputStream: ", e.message, TAG)
            return null
        }
    }

    /**
     * Builds one insert of the given values against callLogUri, ready for upsertCallLogs.
     */
    fun newInsertOperation(values: ContentValues): ContentProviderOperation {
        val operation = ContentProviderOperation.newInsert(callLogUri)
            .withValues(values)
            .build()
        return operation
    }

    /**
     * Returns true when the call log already has a row with the same date, number and type. For
     * the numberType values 200, 300, 1650 and 1600 with a messageId, sec_msg_id must also match.
     * For example, date "1700", number "123", type "1", numberType 300 and messageId "9" queries
     * four arguments. A null presentation, a null cursor or a query exception all return false.
     */
    fun isDuplicateCallLog(
        date: String?,
        number: String?,
        type: String?,
        presentation: Int?,
        numberType: Int?,
        messageId: String?,
    ): Boolean {
        if (presentation == null) {
            return false
        }

        var selection = "date= ? AND number = ? AND type = ? "
        var selectionArgs = arrayOf(date, number, type)

        if (numberType != null &&
            (numberType == 200 || numberType == 300 ||
                    numberType == 1650 || numberType == 1600) &&
            messageId != null
        ) {
            selection =
                "date= ? AND number = ? AND type = ? AND sec_msg_id = ? "
            selectionArgs = arrayOf(date, number, type, messageId)
        }

        return try {
            val cursor = contentResolver.query(
                CallLogUris.allCallLogsUri,
                arrayOf("_id"),
                selection,
                selectionArgs,
                null,
            ) ?: return false
            cursor.use {
                it.count > 0
            }
        } catch (e: Exception) {
            LogFormatter.logMessage("isDuplicatedCallLog: ", e.message, TAG)
            false
        }
    }

    /**
     * This works like isDuplicateCallLog but matches on presentation instead of number. A null
     * callType returns false before any query. The same four numberType values add the sec_msg_id
     * condition, and query failures also return false.
     */
    fun isDuplicateSpecialNumber(
        date: String?,
        presentation: Int?,
        type: String?,
        callType: Int?,
        numberType: Int?,
        smsMsgId: String?,
    ): Boolean {
        if (callType == null) {
            return false
        }

        var selection = "date=? AND presentation=? AND type=? "
        var selectionArgs = arrayOf(
            date,
            presentation.toString(),
            type,
        )

        if (numberType != null &&
            (numberType == 200 || numberType == 300 || numberType == 1650 || numberType == 1600) &&
            smsMsgId != null
        ) {
            selection = "date=? AND presentation=? AND type=? AND sec_msg_id =? "
            selectionArgs = arrayOf(
                date,
                presentation.toString(),
                type,
                smsMsgId
            )
        }

        return try {
            val cursor = contentResolver.query(
                CallLogUris.allCallLogsUri,
                arrayOf("_id"),
                selection,
                selectionArgs,
                null,
            ) ?: return false
            cursor.use {
                it.count > 0
            }
        } catch (e: Exception) {
            LogFormatter.logMessage("isDuplicatedForSpecialNumber: ", e.message, TAG)
            false
        }
    }

    /**
     * Copies a value into contentValues only when the column is allowed. Whitelisted columns are
     * stored as strings. sim_id is stored as a Long only when simSupported is true, and
     * reject_flag as an Int only when the firewall package is installed. Every other column is
     * silently dropped. A non-numeric sim_id or reject_flag throws NumberFormatException.
     */
    fun putColumnValue(contentValues: ContentValues, columnName: String?, columnValue: String?) {
        if (columnName in callLogColumns || columnName in tagDataColumns) {
            contentValues.put(columnName, columnValue)
            return
        }

        if ("sim_id" == columnName && simSupported) {
            contentValues.put(columnName, java.lang.Long.parseLong(columnValue))
            return
        }

        if (Logger2.isPackageInstalled("com.sec.android.app.firewall") && "reject_flag" == columnName) {
            contentValues.put(columnName, Integer.parseInt(columnValue))
        }
    }

    /**
     * Sends one update per (number, date) pair to the phone_lookup URI, with type=call and a null
     * number value, in batches of 50 to the contacts authority. A failed batch is logged and
     * discarded, and the loop continues. Progress is reported in the 95 to 100 range every 300
     * items.
     */
    fun updateFrequentContacts(
        callback: IntCallback?,
        numberListOfFrequentContacts: ArrayList<Pair<String, String>>,
    ) {
        val batchOperations = ArrayList<ContentProviderOperation>()

        // An empty list returns before processedCount is reset and before any callback is made.
        if (numberListOfFrequentContacts.isEmpty()) {
            return
        }

        val totalCount = numberListOfFrequentContacts.size
        processedCount = 0

        for (item in numberListOfFrequentContacts) {
            val number = item.first
            val date = item.second

            val values = ContentValues()
            values.putNull("number")

            val uri = phoneLookupUri.buildUpon()
                .appendPath(number)
                .appendQueryParameter("date", date)
                .appendQueryParameter("type", "call")
                .build()

            batchOperations.add(
                ContentProviderOperation.newUpdate(uri)
                    .withValues(values)
                    .build()
            )

            if (batchOperations.size >= 50) {
                try {
                    contentResolver.applyBatch("com.android.contacts", batchOperations)
                } catch (e: Exception) {
                    LogFormatter.logMessage("updateFrequentlyContact: ", e.message, TAG)
                }
                // The batch is cleared whether applyBatch succeeded or not, so failed operations
                // are never retried.
                batchOperations.clear()
            }

            // Progress of this step covers the range 95..100
            if (++processedCount % 300 == 0) {
                // Integer division here. For example, with 600 items, item 300 reports 300*5/600 +
                // 95 = 97 and item 600 reports 100.
                callback?.onValue((processedCount * 5 / totalCount) + 95)
            }
        }

        // This sends the last partial batch of fewer than 50 operations.
        if (batchOperations.isNotEmpty()) {
            try {
                contentResolver.applyBatch("com.android.contacts", batchOperations)
            } catch (e: Exception) {
                LogFormatter.logMessage("updateFrequentlyContact: ", e.message, TAG)
            }
        }
    }

    /**
     * Applies operations to the "logs" authority in chunks of 50 and counts each chunk as wholly
     * succeeded or wholly failed. For example, 120 operations make chunks of 50, 50 and 20, and if
     * only the second chunk fails the result is 70 succeeded and 50 failed. A failure does not
     * stop the later chunks, and errorCode ends up holding the code of the last failing chunk.
     */
    fun upsertCallLogs(operations: ArrayList<ContentProviderOperation>): UpsertResult {
        var successCount = 0
        var failCount = 0

        operations.chunked(50).forEachIndexed { batchIndex, batch ->
            try {
                // applyBatch takes an ArrayList, while chunked yields plain List views, so each
                // chunk is copied.
                val batchOperations = ArrayList(batch)
                val results = contentResolver.applyBatch(
                    "logs",
                    batchOperations,
                )

                successCount += batch.size
                Logger2.info(
                    TAG,
                    "upsertCallLogAndTag: batchIndex=$batchIndex, batchSize=${batch.size}, resultCount=${results.size}",
                )
            } catch (e: OperationApplicationException) {
                failCount += batch.size
                errorFlag = 1
                errorCode = 3
                logUpsertFailure(batchIndex, batch, e)
            } catch (e: IllegalArgumentException) {
                failCount += batch.size
                errorFlag = 1
                errorCode = 3
                logUpsertFailure(batchIndex, batch, e)
            } catch (e: Exception) {
                failCount += batch.size
                errorFlag = 1
                errorCode = 1
                logUpsertFailure(batchIndex, batch, e)
            }
        }

        return UpsertResult(successCount, failCount)
    }

    /**
     * Writes a CallLogs root holding one CallLog element per call log row and then one Tag element
     * per tag row. Both loops stop early if the thread is interrupted. totalCount must be
     * positive, because it divides processedCount for progress.
     */
    @Throws(IOException::class)
    fun writeBackup(
        callback: IntCallback,
        callLogCursor: Cursor,
        tagCursor: Cursor,
        writer: BufferedWriter,
        totalCount: Int,
    ) {
        val serializer = Xml.newSerializer()
        serializer.setOutput(writer)
        serializer.startDocument("UTF-8", true)
        serializer.startTag(null, "CallLogs")

        if (callLogCursor.moveToFirst()) {
            do {
                // processedCount is not reset here, so the logged count and the progress include
                // any earlier value.
                DebugLog.logCount("Number of backup item : ", processedCount, TAG)
                serializer.startTag(null, "CallLog")
                writeColumns(serializer, callLogCursor, callLogColumns)

                // Unlike writeColumns, this always writes the element, leaving it empty when the
                // value is null.
                tagDataColumns.forEach { column ->
                    serializer.startTag(null, column)
                    val columnIndex = callLogCursor.getColumnIndexOrThrow(column)
                    val columnValue = callLogCursor.getString(columnIndex)
                    columnValue?.let { serializer.text(it) }
                    serializer.endTag(null, column)
                }

                if (simSupported) {
                    serializer.startTag(null, "sim_id")
                    val simIndex = callLogCursor.getColumnIndexOrThrow("sim_id")
                    serializer.text(callLogCursor.getInt(simIndex).toString())
                    serializer.endTag(null, "sim_id")
                }

                if (Logger2.isPackageInstalled("com.sec.android.app.firewall")) {
                    serializer.startTag(null, "reject_flag")
                    val rejectIndex = callLogCursor.getColumnIndexOrThrow("reject_flag")
                    serializer.text(callLogCursor.getInt(rejectIndex).toString())
                    serializer.endTag(null, "reject_flag")
                }

                serializer.endTag(null, "CallLog")
                processedCount++

                if (processedCount % 100 == 0) {
                    // This reports a percentage every 100 rows. For example, with totalCount 400,
                    // the 100th row reports 25.
                    callback.onValue((processedCount * 100) / totalCount)
                }
            } while (callLogCursor.moveToNext() && !Thread.currentThread().isInterrupted)
        } else {
            // An empty call log cursor marks the backup as failed, but the tag rows are still
            // attempted.
            errorFlag = 1
            errorCode = 1
            Logger2.error(TAG, "Fail to open call logs cursor")
        }

        if (tagCursor.moveToFirst()) {
            do {
                DebugLog.logCount("Number of backup Tag item : ", processedCount, TAG)
                serializer.startTag(null, "Tag")
                writeColumns(serializer, tagCursor, tagColumns)
                serializer.endTag(null, "Tag")
                processedCount++
            } while (tagCursor.moveToNext() && !Thread.currentThread().isInterrupted)

            // A non-empty tag cursor clears the flags, including the failure set just above for an
            // empty call log cursor.
            errorFlag = 0
            errorCode = 0
        } else {
            Logger2.error(TAG, "Fail to open tag cursor")
            // If errorFlag is still 1 at this point, the method returns before closing the root
            // element and flushing.
            if (errorFlag == 1) {
                return
            }
        }

        serializer.endTag(null, "CallLogs")
        serializer.endDocument()
        // This pushes any serialized text still held by the serializer into the writer. Closing
        // the writer is left to the caller.
        serializer.flush()
    }
}
