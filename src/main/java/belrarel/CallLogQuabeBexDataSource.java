/*
 * Backs up call log entries and tag rows as XML and wraps backup files in AES/CBC encryption.
 * writeBackupXml walks a call-log cursor and a tag cursor and writes each row through writeColumns
 * into one CallLogs document, reporting progress as it goes. openEncryptingStream and
 * openDecryptingStream frame a file as IV, then a salt when useP is set, then ciphertext, and
 * either derive the key from mPwd with PBKDF2 or use a given key. For restore, putBackupValue
 * filters parsed keys into ContentValues, callLogExists checks for existing rows and
 * insertBackupValues writes rows. mCipher is static and shared by all instances.
 */
package belrarel;

import app.Logger2;
import app.common.PackageManagerUtil;
import app.data.constants.CallLogContract;
import app.text.DebugLog;

import calllog4.ProgressReporter;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Xml;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.xmlpull.v1.XmlSerializer;

public final class CallLogQuabeBexDataSource implements CallLogDataSource {
    /**
     * Written for every call log row as elements even when empty, unlike the columns that
     * writeColumns skips.
     */
    public static final String[] TAG_DATA_COLUMNS = new String[]{"data1", "data2", "data3", "data4"};

    /**
     * When true, the key comes from mPwd through PBKDF2 with a random per-file salt stored after
     * the IV. When false, the caller's key is used and no salt is written or read.
     */
    public boolean useP = false;

    public String mPwd;

    /**
     * Running count over call log and tag rows together; it drives the progress reports and is not
     * reset by writeBackupXml.
     */
    public int mBackupCount = 0;

    /**
     * Each deriveAesKey or open*Stream call replaces this static field with a new Cipher, so a
     * stream opened earlier keeps its own cipher while the field points at the newest one.
     */
    public static Cipher mCipher;
    public byte[] mSalt;
    public SecretKeySpec mSecretKey;
    /**
     * Call log URI with skip_frequent=true, used for every restored insert.
     */
    public static final Uri FREQUENT_CALLS_URI = CallLogContract.CALL_LOG_URI.buildUpon().appendQueryParameter("skip_frequent", "true").build();
    /**
     * Columns written for each CallLog element, in this order; writeColumns skips the ones that
     * are empty.
     */
    public static final String[] CALL_LOG_COLUMNS = new String[]{"name", "date", "duration", "number", "post_dial_digits", "presentation", "type", "is_read", "new", "logtype", "m_subject", "m_content", "sec_msg_id", "sec_icc_id", "cnap_name", "cdnip_number", "service_type", "sec_memo", "sec_record", "fenmevan", "sec_screen_call", "sec_ringing_time", "sec_rtt", "subscription_component_name", "subscription_id"};
    public static final Uri PHONE_LOOKUP_URI = Uri.parse("content://com.android.contacts/data/usagefeedback/phone_lookup");
    /**
     * Columns written for each Tag element.
     */
    public static final String[] TAG_COLUMNS = new String[]{"number", "normalized_number", "e164_number", "countryiso", "sec_memo"};
    public final ContentResolver mContext;
    /**
     * When true, sim_id is written on backup and accepted on restore.
     */
    public boolean mSimEnable = false;
    /**
     * Set to 1 together with mTagFinish when the call log cursor is missing or empty; both are
     * reset to 0 after tag rows are written.
     */
    public int mCallLogFinish = 0;
    public int mTagFinish = 0;

    public CallLogQuabeBexDataSource(ContentResolver context) {
        this.mContext = context;
    }

    /**
     * SHA-256 of the UTF-8 bytes gives 32 bytes; only the first 16 are kept, so the result is an
     * AES-128 key. This method also replaces the static mCipher.
     */
    public static SecretKeySpec deriveAesKey(String pwd) throws NoSuchAlgorithmException, NoSuchPaddingException {
        MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
        sha256.update(pwd.getBytes(StandardCharsets.UTF_8));

        byte[] fullKey = sha256.digest();
        byte[] key16 = new byte[16];
        System.arraycopy(fullKey, 0, key16, 0, 16);

        mCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        return new SecretKeySpec(key16, "AES");
    }

    /**
     * Emits one element per non-empty column. Integer columns (Cursor type 1) are written as
     * decimal longs and string columns (type 3) as text. Float and blob columns produce an empty
     * element plus a log line, because the end tag is written whatever the type.
     */
    public static void writeColumns(XmlSerializer xmlSerializer, Cursor cursor, String[] strArr) throws IOException {
        for (String str : strArr) {
            // getString makes null and empty values both count as empty. A missing column throws
            // IllegalArgumentException here, outside the try, and ends the whole write.
            if (TextUtils.isEmpty(cursor.getString(cursor.getColumnIndexOrThrow(str)))) {
                Logger2.v("CallLogBNRQuabeBexDataSource", "no " + str);
            } else {
                xmlSerializer.startTag(null, str);
                try {
                    int type = cursor.getType(cursor.getColumnIndexOrThrow(str));
                    if (type != 1) {
                        if (type != 3) {
                            Logger2.v("CallLogBNRQuabeBexDataSource", "NO SUCH COLUMN TYPE :" + str);
                        } else {
                            xmlSerializer.text(cursor.getString(cursor.getColumnIndexOrThrow(str)));
                        }
                    } else {
                        xmlSerializer.text(Long.toString(cursor.getLong(cursor.getColumnIndexOrThrow(str))));
                    }
                    xmlSerializer.endTag(null, str);
                } catch (IllegalArgumentException e) {
                    xmlSerializer.endTag(null, str);
                    Logger2.v("CallLogBNRQuabeBexDataSource", "[Invalid value] column: " + str + ", value: " + cursor.getString(cursor.getColumnIndexOrThrow(str)));
                    Logger2.v("CallLogBNRQuabeBexDataSource", Logger2.getStackTraceString(e));
                }
            }
        }
    }

    /**
     * Reads the header in the order openEncryptingStream writes it: a block-size IV (16 bytes for
     * AES), then a 16-byte salt when useP is set. The remaining bytes are decrypted by the
     * returned stream.
     */
    public final CipherInputStream openDecryptingStream(FileInputStream in, SecretKeySpec key) throws IOException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        mCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        byte[] iv = new byte[mCipher.getBlockSize()];
        // An empty stream (read returns -1) or a zero-length read stops here with a
        // RuntimeException.
        if (in.read(iv) <= 0) throw new RuntimeException("no IvParameterSpec");

        IvParameterSpec ivSpec = new IvParameterSpec(iv);

        if (useP) {
            mSalt = new byte[16];
            if (in.read(mSalt) <= 0) throw new RuntimeException("no salt");
            // The salt must be read into mSalt before this call, because derivePasswordKey uses
            // it.
            mSecretKey = derivePasswordKey();
        } else {
            mSecretKey = key;
        }

        mCipher.init(Cipher.DECRYPT_MODE, mSecretKey, ivSpec);
        return new CipherInputStream(in, mCipher);
    }

    /**
     * Output layout: a random block-size IV, an optional random 16-byte salt, then the ciphertext.
     * Closing the returned stream writes the final padded block.
     */
    public final CipherOutputStream openEncryptingStream(FileOutputStream out, SecretKeySpec key) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        mCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        byte[] iv = new byte[mCipher.getBlockSize()];
        // A fresh IV for each file makes identical content encrypt to different bytes.
        new SecureRandom().nextBytes(iv);
        IvParameterSpec ivSpec = new IvParameterSpec(iv);

        out.write(iv);

        if (useP) {
            SecureRandom random = new SecureRandom();
            mSalt = new byte[16];
            random.nextBytes(mSalt);
            out.write(mSalt);
            // mSalt is set before this call because the derivation reads it.
            mSecretKey = derivePasswordKey();
        } else {
            mSecretKey = key;
        }

        mCipher.init(Cipher.ENCRYPT_MODE, mSecretKey, ivSpec);
        return new CipherOutputStream(out, mCipher);
    }

    /**
     * PBKDF2 with HMAC-SHA1, 1000 iterations and a 256-bit output gives an AES-256 key. mPwd and
     * mSalt must both be set first; a null mPwd throws a NullPointerException.
     */
    public final SecretKeySpec derivePasswordKey() throws NoSuchAlgorithmException, InvalidKeySpecException {
        char[] passwordChars = mPwd.toCharArray();

        PBEKeySpec keySpec = new PBEKeySpec(passwordChars, mSalt, 1000, 256);
        Key secret = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(keySpec);

        return new SecretKeySpec(secret.getEncoded(), "AES");
    }

    /**
     * Builds an update on the phone lookup URI with the number as the last path segment and the
     * date and type=call as query parameters. The update sets the number column to NULL.
     */
    public static ContentProviderOperation createNullifyNumberOperation(String number, String date) {
        ContentValues values = new ContentValues();
        values.putNull("number");

        return ContentProviderOperation.newUpdate(
                        PHONE_LOOKUP_URI.buildUpon()
                                .appendPath(number)
                                .appendQueryParameter("date", date)
                                .appendQueryParameter("type", "call")
                                .build()
                )
                .withValues(values)
                .build();
    }

    public final void insertBackupValues(ContentValues values) {
        // Going through FREQUENT_CALLS_URI sends skip_frequent=true with each restored row.
        this.mContext.insert(FREQUENT_CALLS_URI, values);
    }

    /**
     * Returns false without querying when presentation is null. Otherwise it matches on date,
     * number and type, and also on sec_msg_id when secCallLogType is 200 or 300 and secMsgId is
     * given. Any query exception also yields false.
     */
    public final boolean callLogExists(String date, String number, String type, Integer presentation,
                                   Integer secCallLogType, String secMsgId) {

        if (presentation == null) return false;

        String[] params = { date, number, type };
        String where = "date= ? AND number = ? AND type = ? ";

        if (secMsgId != null && secCallLogType != null && (secCallLogType == 200 || secCallLogType == 300)) {
            params = new String[]{date, number, type, secMsgId};
            where = "date= ? AND number = ? AND type = ? AND sec_msg_id = ? ";
        }

        try (Cursor cursor = this.mContext.query(CallLogContract.CALL_LOG_URI, new String[]{"_id"},
                where, params, null)) {
            // Any matching row counts as existing; a null cursor counts as none.
            if (cursor != null && cursor.getCount() > 0) return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Returns false without querying when number is null. Otherwise it matches on date,
     * presentation and type, binding secCallLogType's value to presentation. sec_msg_id is added
     * when the presentation argument is 200 or 300 and secMsgId is given.
     */
    public final boolean callLogExistsByPresentation(String date, Integer secCallLogType, String type,
                                                 Integer number, Integer presentation, String secMsgId) {

        if (number == null) return false;

        String[] params = { date, Integer.toString(secCallLogType), type };
        String where = "date=? AND presentation=? AND type=? ";

        if (secMsgId != null && presentation != null && (presentation == 200 || presentation == 300)) {
            params = new String[]{date, Integer.toString(secCallLogType), type, secMsgId};
            where = "date=? AND presentation=? AND type=? AND sec_msg_id =? ";
        }

        try (Cursor cursor = this.mContext.query(CallLogContract.CALL_LOG_URI, new String[]{"_id"}, where, params, null)) {
            if (cursor != null && cursor.getCount() > 0) return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Only whitelisted keys are copied as strings, and unknown keys are dropped silently. sim_id
     * is stored as a long only when mSimEnable is set. reject_flag is stored as an int only when
     * the firewall package is a system app. A non-numeric value for either throws
     * NumberFormatException.
     */
    public final void putBackupValue(ContentValues values, String key, String value) {
        if ("name".equals(key) ||
                "date".equals(key) ||
                "duration".equals(key) ||
                "number".equals(key) ||
                "post_dial_digits".equals(key) ||
                "type".equals(key) ||
                "logtype".equals(key) ||
                "m_subject".equals(key) ||
                "m_content".equals(key) ||
                "new".equals(key) ||
                "messageid".equals(key) ||
                "cnap_name".equals(key) ||
                "cdnip_number".equals(key) ||
                "service_type".equals(key) ||
                "sec_line_status".equals(key) ||
                "sec_memo".equals(key) ||
                "sec_record".equals(key) ||
                "fenmevan".equals(key) ||
                "sec_screen_call".equals(key) ||
                "sec_msg_id".equals(key) ||
                "sec_icc_id".equals(key) ||
                "sec_ringing_time".equals(key) ||
                "sec_rtt".equals(key) ||
                "presentation".equals(key) ||
                "is_read".equals(key) ||
                "subscription_component_name".equals(key) ||
                "subscription_id".equals(key) ||
                "data1".equals(key) ||
                "data2".equals(key) ||
                "data3".equals(key) ||
                "data4".equals(key)) {
            values.put(key, value);
        } else if ("sim_id".equals(key) && this.mSimEnable) {
            values.put(key, Long.valueOf(Long.parseLong(value)));
        } else if (PackageManagerUtil.isSystemApp("com.sec.android.app.firewall") && "reject_flag".equals(key)) {
            values.put(key, Integer.valueOf(Integer.parseInt(value)));
        }
    }

    /**
     * Writes the whole document into stringWriter; totalWork is the denominator for progress
     * percentages.
     */
    public final void writeBackupXml(ProgressReporter progressReporter, Cursor cursor, Cursor cursor2, StringWriter stringWriter, int totalWork) throws IOException {
        XmlSerializer newSerializer = Xml.newSerializer();
        newSerializer.setOutput(stringWriter);
        newSerializer.startDocument("UTF-8", Boolean.TRUE);
        newSerializer.startTag(null, "CallLogs");
        // A missing or empty call log cursor sets both finish flags to 1, but tag rows are still
        // attempted.
        if (cursor == null || !cursor.moveToFirst()) {
            this.mCallLogFinish = 1;
            this.mTagFinish = 1;
            Logger2.v("CallLogBNRQuabeBexDataSource", "Fail to open call logs cursor");
        } else {
            do {
                DebugLog.appendAndLog(new StringBuilder("Number of backup item : "), this.mBackupCount, "CallLogBNRQuabeBexDataSource");
                newSerializer.startTag(null, "CallLog");
                writeColumns(newSerializer, cursor, CALL_LOG_COLUMNS);
                for (String str : TAG_DATA_COLUMNS) {
                    newSerializer.startTag(null, str);
                    // Null values still produce an empty element, so every CallLog carries all
                    // four data columns.
                    if (cursor.getString(cursor.getColumnIndexOrThrow(str)) != null) {
                        newSerializer.text(cursor.getString(cursor.getColumnIndexOrThrow(str)));
                    }
                    newSerializer.endTag(null, str);
                }
                // When enabled, the cursor must contain sim_id, or getColumnIndexOrThrow throws.
                if (this.mSimEnable) {
                    newSerializer.startTag(null, "sim_id");
                    newSerializer.text(Integer.toString(cursor.getInt(cursor.getColumnIndexOrThrow("sim_id"))));
                    newSerializer.endTag(null, "sim_id");
                }
                // The reject_flag column must be in the cursor whenever the firewall package is a
                // system app.
                if (PackageManagerUtil.isSystemApp("com.sec.android.app.firewall")) {
                    newSerializer.startTag(null, "reject_flag");
                    newSerializer.text(Integer.toString(cursor.getInt(cursor.getColumnIndexOrThrow("reject_flag"))));
                    newSerializer.endTag(null, "reject_flag");
                }
                newSerializer.endTag(null, "CallLog");
                int i = this.mBackupCount + 1;
                this.mBackupCount = i;
                if (i % 100 == 0) {
                    // Progress is reported every 100 rows. Example: mBackupCount 200 and totalWork
                    // 400 report 50. totalWork must be nonzero once 100 rows are reached, or the
                    // division throws.
                    progressReporter.reportProgress((i * 100) / totalWork);
                }
                if (!cursor.moveToNext()) {
                    break;
                }
            } while (!Thread.currentThread().isInterrupted());
        }
        if (cursor2 == null || !cursor2.moveToFirst()) {
            Logger2.v("CallLogBNRQuabeBexDataSource", "Fail to open tag cursor");
            // When both cursors gave nothing, return without writing the closing tag or flushing.
            // Otherwise fall through and close the document.
            if (this.mCallLogFinish == 1) {
                return;
            }
        } else {
            do {
                // The count continues from the call log rows, but tag rows never trigger progress
                // reports.
                DebugLog.appendAndLog(new StringBuilder("Number of backup Tag item : "), this.mBackupCount, "CallLogBNRQuabeBexDataSource");
                newSerializer.startTag(null, "Tag");
                writeColumns(newSerializer, cursor2, TAG_COLUMNS);
                newSerializer.endTag(null, "Tag");
                this.mBackupCount++;
                if (!cursor2.moveToNext()) {
                    break;
                }
            } while (!Thread.currentThread().isInterrupted());
            // The flags are cleared only after tag rows have been written.
            this.mCallLogFinish = 0;
            this.mTagFinish = 0;
        }
        newSerializer.endTag(null, "CallLogs");
        newSerializer.endDocument();
        // Flushing pushes any buffered output into stringWriter.
        newSerializer.flush();
    }

}
