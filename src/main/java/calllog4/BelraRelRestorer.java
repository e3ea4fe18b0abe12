/*
 * Backs up the call log and its Tag entries to an encrypted XML file and restores them from it.
 * Backup queries the call-log and memo providers, lets the data source write the XML into memory,
 * then encrypts it into call_log.exml. Restore decrypts and parses that file into ContentValues,
 * inserts the call entries not already present, carries sec_memo values onto matching call-log
 * rows, and finally applies batched operations for the (number, date) pairs collected during
 * insertion. Both paths first set configuration and status fields on the shared
 * CallLogQuabeBexDataSource and report progress through a ProgressReporter created for the run.
 */
package calllog4;

import app.Logger2;

import app.data.constants.CallLogContract;

import app.util4.ModelNameUtils;

import calllog4.CallLogsCommonModel;

import calllog2.ProgressNotifier;

import belrarel.CallLogDataSource;
import belrarel.CallLogQuabeBexDataSource;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Pair;

import com.samsung.android.dialtacts.util.CscFeatureUtil;

import dialer.FenmeVanConfig;
import dialer.TelephonyDataSource;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * An instance keeps per-run state in progressReporter, missedCallPairs and the data source's
 * fields, so two backups or restores on one instance must not run at the same time.
 */
public final class BelraRelRestorer {
    /**
     * Every method that uses it casts it to CallLogQuabeBexDataSource, so another implementation
     * fails with ClassCastException; after a run its mCallLogFinish and mTagFinish fields hold the
     * outcome.
     */
    public final CallLogDataSource dataSource;
    public final CallLogsCommonModel contactMapper;
    /**
     * Used only for isMultiSimModel, after a cast to TelephonyDataSource.
     */
    public final FenmeVanConfig settings;
    /**
     * Replaced at the start of each run: mode 0 for backup, 1 for restore, with progressLimit as
     * its enable value.
     */
    public ProgressReporter progressReporter;
    /**
     * Holds (number, date) pairs for restored entries that pass isMissedCallEntry. The list is
     * cleared at the start of each restore, so only pairs from the current restore are processed.
     */
    public final ArrayList missedCallPairs = new ArrayList();

    public BelraRelRestorer(CallLogDataSource dataSource, FenmeVanConfig settings, CallLogsCommonModel contactMapper) {
        this.dataSource = dataSource;
        this.settings = settings;
        this.contactMapper = contactMapper;
    }

    /**
     * Requires a nonzero contactid, a non-empty number and type 2, else false. With those met, a
     * missing logtype gives true, a logtype outside the ten listed values gives true, and a listed
     * logtype gives true only when duration is above 0: logtype 100 with duration 0 is false,
     * logtype 100 with duration 12 is true, and logtype 3 is true whatever the duration.
     */
    public static boolean isMissedCallEntry(ContentValues values) {
        Integer contactId = values.getAsInteger("contactid");
        if (contactId == null || contactId.intValue() == 0) {
            return false;
        }
        Integer callType = values.getAsInteger("type");
        String number = values.getAsString("number");
        if (!TextUtils.isEmpty(number) && callType != null && callType.intValue() == 2) {
            Integer logType = values.getAsInteger("logtype");
            if (logType != null) {
                if (logType.intValue() != 100 && logType.intValue() != 1000 && logType.intValue() != 150 && logType.intValue() != 500 && logType.intValue() != 1050 && logType.intValue() != 800 && logType.intValue() != 1150 && logType.intValue() != 1450 && logType.intValue() != 110 && logType.intValue() != 1400) {
                    return true;
                }
                Integer duration = values.getAsInteger("duration");
                if (duration != null && duration.intValue() > 0) {
                    return true;
                }
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * A nonzero passwordEnabled sets useP, and progressLimit both enables progress reports and is
     * handed to writeBackupXml. Failures are not thrown: mCallLogFinish becomes 1 and mTagFinish
     * tells the stage, 1 when building the XML failed and 2 when the file or cipher stream failed.
     */
    public final void backupCallLogs(ProgressNotifier notifier, String outputDir, int passwordEnabled, int progressLimit, String password) {
        Logger2.info("CallLogBNRQuabeBexModel", "Start callLog backup");
        File outputFile = new File(ModelNameUtils.concatStrings(outputDir, "/call_log.exml"));
        boolean isMultiSim = ((TelephonyDataSource) this.settings).isMultiSimModel();
        boolean usePassword = passwordEnabled != 0;

        this.progressReporter = new ProgressReporter(progressLimit, notifier, 0);

        CallLogQuabeBexDataSource quabeBexSource = (CallLogQuabeBexDataSource) this.dataSource;
        quabeBexSource.mSimEnable = isMultiSim;
        quabeBexSource.useP = usePassword;
        quabeBexSource.mPwd = password;
        // Reset so a failure flagged by an earlier run on the same data source is not reported
        // again.
        quabeBexSource.mCallLogFinish = 0;
        quabeBexSource.mTagFinish = 0;

        // If key derivation throws, the error is printed and aesKey stays null, which is still
        // passed to openEncryptingStream.
        SecretKeySpec aesKey = null;
        try {
            aesKey = CallLogQuabeBexDataSource.deriveAesKey(password);
        } catch (Exception e) {
            e.printStackTrace();
        }

        CipherOutputStream cipherStream = null;
        FileOutputStream fileStream = null;

        try {
            // The whole XML document is built in this writer before any byte is encrypted, so
            // memory use grows with the size of the call log.
            StringWriter xmlWriter = new StringWriter();
            fileStream = new FileOutputStream(outputFile);
            cipherStream = quabeBexSource.openEncryptingStream(fileStream, aesKey);
            quabeBexSource.mBackupCount = 0;

            try {
                // Rows are read in _id order when the CscFeatureUtil check returns true and in
                // date order otherwise, which fixes the order of entries in the file.
                Cursor callLogCursor = quabeBexSource.mContext.query(CallLogContract.CALL_LOG_URI, null, null, null, CscFeatureUtil.getEnableCallerIDSearch4Korea() ? "_id asc" : "date ASC");
                Cursor secMemoCursor = quabeBexSource.mContext.query(CallLogContract.SEC_MEMO_URI, null, null, null, null);
                Logger2.info("CallLogBNRQuabeBexDataSource", "write backup data to XML");
                quabeBexSource.writeBackupXml(this.progressReporter, callLogCursor, secMemoCursor, xmlWriter, progressLimit);
            } catch (RuntimeException e) {
                e.printStackTrace();
                quabeBexSource.mCallLogFinish = 1;
                quabeBexSource.mTagFinish = 1;
                Logger2.error("CallLogBNRQuabeBexDataSource", "RuntimeException occurred");
            } catch (Exception e) {
                Logger2.error("CallLogBNRQuabeBexDataSource", "Exception occurred >> ");
                quabeBexSource.mCallLogFinish = 1;
                quabeBexSource.mTagFinish = 1;
                Logger2.error("CallLogBNRQuabeBexDataSource", "Error occurred while generate XML");
            }

            Logger2.info("CallLogBNRQuabeBexDataSource", "Total count of backup item = " + quabeBexSource.mBackupCount);
            // The text is encoded as UTF-8, which restore relies on when it sets the parser input
            // to utf-8, and is copied through the cipher stream 1024 bytes at a time.
            String xmlContent = xmlWriter.toString();
            ByteArrayInputStream byteStream = new ByteArrayInputStream(xmlContent.getBytes(StandardCharsets.UTF_8));
            BufferedInputStream bufferedStream = new BufferedInputStream(byteStream);
            byte[] buffer = new byte[1024];

            while (true) {
                int bytesRead = bufferedStream.read(buffer, 0, buffer.length);
                if (bytesRead == -1) break;
                cipherStream.write(buffer, 0, bytesRead);
            }
            // Closing the CipherOutputStream finishes the cipher and writes its final block to the
            // file.
            cipherStream.close();
        } catch (RuntimeException e) {
            e.printStackTrace();
            quabeBexSource.mCallLogFinish = 1;
            quabeBexSource.mTagFinish = 2;
            Logger2.error("CallLogBNRQuabeBexDataSource", "RuntimeException occurred when saveCallLogToXMLFile ");
        } catch (Exception e) {
            e.printStackTrace();
            quabeBexSource.mCallLogFinish = 1;
            quabeBexSource.mTagFinish = 2;
            Logger2.error("CallLogBNRQuabeBexDataSource", "File error occurred");
        }

        // Runs after success or failure, closing whichever stream was opened; an IOException here
        // sets the same stage-2 status as a file error.
        try {
            if (fileStream != null) fileStream.close();
            if (cipherStream != null) cipherStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            quabeBexSource.mCallLogFinish = 1;
            quabeBexSource.mTagFinish = 2;
            Logger2.error("CallLogBNRQuabeBexDataSource", "Stream error occurred");
        }
        // Sent whatever the outcome, so the caller must read the data source's status fields to
        // learn whether the backup succeeded.
        notifier.sendProgress(100);
    }

    /**
     * Decides whether one call entry from the backup is inserted: returns the entry, possibly with
     * its number blanked, or null to skip it. fillContactValues runs first and changes values in
     * place, receiving the lookup table shared across the whole restore.
     */
    public final ContentValues filterCallLogEntry(ContentValues values, HashMap contactLookupTable) {
        ((CallLogsCommonModel) this.contactMapper).fillContactValues(values, contactLookupTable);

        boolean hasDateDuration = values.containsKey("date") && values.containsKey("duration");
        boolean hasNumberDateDuration = values.containsKey("number") && hasDateDuration;
        Integer presentation = values.getAsInteger("presentation");

        // An entry with number, date and duration is kept when callLogExists finds no match; one
        // that does match falls through to the presentation check below instead of returning at
        // once.
        if (hasNumberDateDuration) {
            String date = values.getAsString("date");
            String number = values.getAsString("number");
            String type = values.getAsString("type");
            Integer duration = values.getAsInteger("duration");
            // Kept boxed, so an entry without logtype passes null on.
            Integer logType = values.getAsInteger("logtype");
            String msgId = values.getAsString("sec_msg_id");
            if (!((CallLogQuabeBexDataSource) this.dataSource).callLogExists(date, number, type, duration, logType, msgId)) {
                // Only kept entries are recorded, so each pair refers to an entry the caller then
                // inserts.
                if (isMissedCallEntry(values)) {
                    this.missedCallPairs.add(new Pair(values.getAsString("number"), values.getAsString("date")));
                }
                return values;
            }
        }

        // Entries whose presentation passes isVoicemailType need only date and duration; they are
        // matched by presentation instead of number and kept with number set to the empty string.
        if (CallLogContract.isVoicemailType(presentation) && hasDateDuration) {
            String date = values.getAsString("date");
            String type = values.getAsString("type");
            Integer duration = values.getAsInteger("duration");
            Integer logType = values.getAsInteger("logtype");
            String msgId = values.getAsString("sec_msg_id");
            if (!((CallLogQuabeBexDataSource) this.dataSource).callLogExistsByPresentation(date, presentation, type, duration, logType, msgId)) {
                values.put("number", "");
                return values;
            }
            return null;
        }

        // Reached when neither check keeps the entry, for example a numbered entry already in the
        // call log whose presentation isVoicemailType rejects, or one missing date or duration.
        return null;
    }

    /**
     * Reads inputDir/call_log.exml, so the file must have been written by backupCallLogs with the
     * same password for decryption to work. Runs in phases with fixed progress points: call
     * entries up to 90, memos to 95, the collected pairs to 100. Errors are recorded in the data
     * source's status fields, with mTagFinish 1 for parsing, 2 for file or stream and 3 for an
     * empty backup, and the later phases still run.
     */
    public final void restoreCallLogs(ProgressNotifier notifier, String inputDir, int passwordEnabled, int progressLimit, String password) {
        InputStream decryptedStream;
        FileInputStream fileStream;
        Logger2.info("CallLogBNRQuabeBexModel", "Start callLog restore");
        boolean isMultiSim = ((TelephonyDataSource) this.settings).isMultiSimModel();
        boolean usePassword = passwordEnabled != 0;

        // The same table is passed to every fillContactValues call in this run.
        HashMap contactLookupTable = new HashMap();
        this.progressReporter = new ProgressReporter(progressLimit, notifier, 1);
        this.missedCallPairs.clear();

        CallLogQuabeBexDataSource quabeBexSource = (CallLogQuabeBexDataSource) this.dataSource;
        quabeBexSource.mSimEnable = isMultiSim;
        quabeBexSource.useP = usePassword;
        quabeBexSource.mPwd = password;
        // mBackupCount is reused: here it counts parsed entries, and later it counts progress
        // steps in the memo and pair phases.
        quabeBexSource.mBackupCount = 0;
        quabeBexSource.mCallLogFinish = 0;
        quabeBexSource.mTagFinish = 0;

        SecretKeySpec aesKey = null;
        try {
            aesKey = CallLogQuabeBexDataSource.deriveAesKey(password);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList backupEntries = new ArrayList();
        fileStream = null;
        decryptedStream = null;

        try {
            fileStream = new FileInputStream(inputDir + "/call_log.exml");
            decryptedStream = quabeBexSource.openDecryptingStream(fileStream, aesKey);

            try {
                XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
                XmlPullParser parser = parserFactory.newPullParser();
                parser.setInput(decryptedStream, "utf-8");
                int eventType = parser.getEventType();
                String currentTag = null;
                boolean insideTag = false;
                ContentValues currentEntry = null;

                // Each CallLog or Tag element becomes one ContentValues marked by TYPE C or T;
                // each other child element names a field, and its text is stored under that name
                // through putBackupValue. The CallLogs root element is skipped.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            Logger2.debug("CallLogBNRQuabeBexDataSource", "START_DOCUMENT");
                            break;
                        case XmlPullParser.START_TAG:
                            if ("CallLog".equals(parser.getName())) {
                                currentEntry = new ContentValues();
                                currentEntry.put("TYPE", "C");
                            } else if ("Tag".equals(parser.getName())) {
                                currentEntry = new ContentValues();
                                currentEntry.put("TYPE", "T");
                            } else if (!"CallLogs".equals(parser.getName())) {
                                currentTag = parser.getName();
                                // insideTag limits storing to text inside a field element;
                                // whitespace between elements comes after a field's end tag, when
                                // insideTag is false, and is dropped.
                                insideTag = true;
                            }
                            break;
                        case XmlPullParser.TEXT:
                            if (insideTag && currentEntry != null) {
                                quabeBexSource.putBackupValue(currentEntry, currentTag, parser.getText());
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            if ("CallLog".equals(parser.getName())) {
                                // Counted even if currentEntry is null, so mBackupCount is the
                                // number of closed CallLog and Tag elements.
                                quabeBexSource.mBackupCount++;
                                if (currentEntry != null) {
                                    backupEntries.add(currentEntry);
                                    currentEntry = null;
                                }
                            } else if ("Tag".equals(parser.getName())) {
                                quabeBexSource.mBackupCount++;
                                if (currentEntry != null) {
                                    backupEntries.add(currentEntry);
                                    currentEntry = null;
                                }
                            } else if (!"CallLogs".equals(parser.getName())) {
                                insideTag = false;
                            }
                            break;
                    }
                    eventType = parser.next();
                }
            } catch (Exception e) {
                quabeBexSource.mCallLogFinish = 1;
                quabeBexSource.mTagFinish = 1;
                Logger2.error("CallLogBNRQuabeBexDataSource", "DB Input exception = " + e);
            }

            Logger2.info("CallLogBNRQuabeBexDataSource", "Total count of restore item = " + quabeBexSource.mBackupCount);
            // An empty file, or one that fails to parse before its first entry closes, counts zero
            // and is flagged as stage 3, yet the phases below still run on an empty list.
            if (quabeBexSource.mBackupCount == 0) {
                quabeBexSource.mCallLogFinish = 1;
                quabeBexSource.mTagFinish = 3;
                Logger2.debug("CallLogBNRQuabeBexDataSource", "There's no date to restore");
            }
        } catch (Exception e) {
            quabeBexSource.mCallLogFinish = 1;
            quabeBexSource.mTagFinish = 2;
            Logger2.error("CallLogBNRQuabeBexDataSource", "File exception = " + e);
        }

        try {
            if (fileStream != null) {
                fileStream.close();
            }
            if (decryptedStream != null) {
                decryptedStream.close();
            }
        } catch (IOException e) {
            quabeBexSource.mCallLogFinish = 1;
            quabeBexSource.mTagFinish = 2;
            Logger2.error("CallLogBNRQuabeBexDataSource", "Stream close exception = " + e);
        }

        // Buffers service_type 10250 entries until a later 10200 entry decides their fate; a 10250
        // entry is only inserted together with such an entry.
        ArrayList<ContentValues> simCallLogs = new ArrayList<>();
        ArrayList dateEntries = new ArrayList();
        ArrayList tagEntries = new ArrayList();
        boolean hasTagEntries = false;

        // Splits entries by the TYPE marker: those containing T are Tag entries for the memo
        // phase, and all others are call entries.
        for (int i = 0; i < backupEntries.size(); ++i) {
            if (((ContentValues) backupEntries.get(i)).containsKey("TYPE")
                    && ((ContentValues) backupEntries.get(i)).getAsString("TYPE") != null
                    && ((ContentValues) backupEntries.get(i)).getAsString("TYPE").contains("T")) {
                tagEntries.add((ContentValues) backupEntries.get(i));
                if (!hasTagEntries) {
                    hasTagEntries = true;
                }
            } else {
                dateEntries.add((ContentValues) backupEntries.get(i));
            }
        }

        for (int i = 0; i < dateEntries.size(); ++i) {
            ContentValues currentEntry = (ContentValues) dateEntries.get(i);
            // TYPE is a parse-time marker and is removed before the values are inserted.
            if (currentEntry.containsKey("TYPE")) {
                currentEntry.remove("TYPE");
            }
            // An entry without sec_icc_id takes its subscription_id value, which may also be null.
            if (currentEntry.getAsString("sec_icc_id") == null) {
                currentEntry.put("sec_icc_id", currentEntry.getAsString("subscription_id"));
            }

            if (currentEntry.containsKey("service_type")) {
                Integer serviceType = currentEntry.getAsInteger("service_type");
                if (serviceType != null && serviceType == 10250) {
                    // held back until the following 10200 entry decides whether the group is restored
                    simCallLogs.add(currentEntry);
                } else if (serviceType != null && serviceType == 10200) {
                    // The 10200 entry gets the same two checks as filterCallLogEntry, but by
                    // presentation first and then by number, and the result decides for it and
                    // every buffered 10250 entry.
                    boolean hasDateDuration = currentEntry.containsKey("date") && currentEntry.containsKey("duration");
                    boolean hasNumberDateDuration = currentEntry.containsKey("number") && hasDateDuration;
                    Integer presentation = currentEntry.getAsInteger("presentation");

                    if (CallLogContract.isVoicemailType(presentation) && hasDateDuration
                            && !quabeBexSource.callLogExistsByPresentation(currentEntry.getAsString("date"), presentation,
                            currentEntry.getAsString("type"), currentEntry.getAsInteger("duration"),
                            currentEntry.getAsInteger("logtype"), currentEntry.getAsString("sec_msg_id"))) {
                        // Buffered entries get the blank number too but skip fillContactValues, as
                        // does the 10200 entry in this branch.
                        for (ContentValues simEntry : simCallLogs) {
                            simEntry.put("number", "");
                            quabeBexSource.insertBackupValues(simEntry);
                        }
                        currentEntry.put("number", "");
                        quabeBexSource.insertBackupValues(currentEntry);
                    } else if (hasNumberDateDuration
                            && !quabeBexSource.callLogExists(currentEntry.getAsString("date"), currentEntry.getAsString("number"),
                            currentEntry.getAsString("type"), currentEntry.getAsInteger("duration"),
                            currentEntry.getAsInteger("logtype"), currentEntry.getAsString("sec_msg_id"))) {
                        // Only the 10200 entry is tested with isMissedCallEntry; the buffered
                        // 10250 entries are inserted without adding pairs.
                        for (ContentValues simEntry : simCallLogs) {
                            ((CallLogsCommonModel) this.contactMapper).fillContactValues(simEntry, contactLookupTable);
                            quabeBexSource.insertBackupValues(simEntry);
                        }
                        ((CallLogsCommonModel) this.contactMapper).fillContactValues(currentEntry, contactLookupTable);
                        quabeBexSource.insertBackupValues(currentEntry);
                        if (isMissedCallEntry(currentEntry)) {
                            this.missedCallPairs.add(new Pair(currentEntry.getAsString("number"), currentEntry.getAsString("date")));
                        }
                    }
                    // Emptied whether or not the group was inserted, so a 10200 entry that already
                    // exists drops its buffered 10250 entries.
                    simCallLogs.clear();
                } else {
                    // Any other service_type, or a null one, goes through filterCallLogEntry on
                    // its own.
                    ContentValues filteredEntry = filterCallLogEntry(currentEntry, contactLookupTable);
                    if (filteredEntry != null) {
                        quabeBexSource.insertBackupValues(filteredEntry);
                    }
                }
            } else {
                ContentValues filteredEntry = filterCallLogEntry(currentEntry, contactLookupTable);
                if (filteredEntry != null) {
                    quabeBexSource.insertBackupValues(filteredEntry);
                }
            }

            // Reports at i = 0, 300, 600, and so on, scaled by progressLimit rather than the list
            // size: i = 600 with progressLimit 1200 gives 45. A progressLimit of 0 skips these
            // reports.
            if (progressLimit != 0 && i % 300 == 0) {
                this.progressReporter.reportProgress(i * 90 / progressLimit);
            }
        }

        // Marks the end of the call-entry phase at 90 percent.
        notifier.sendProgress(90);
        // With Tag entries present, their memos are inserted and copied onto call-log rows;
        // without any, memos already on call-log rows are spread to the other rows of the same
        // number.
        if (hasTagEntries) {
            for (int i = 0; i < tagEntries.size(); ++i) {
                ContentValues tagEntry = (ContentValues) tagEntries.get(i);
                tagEntry.remove("TYPE");
                // The memo row is inserted first; the try below guards only the call-log update.
                quabeBexSource.mContext.insert(CallLogContract.SEC_MEMO_URI, tagEntry);

                try {
                    ContentValues memoValues = new ContentValues();
                    memoValues.put("sec_memo", tagEntry.getAsString("sec_memo"));
                    // Matches rows whose number or normalized_number equals the tag's number, or
                    // whose e164_number equals the tag's e164_number; with LIKE, % and _ in those
                    // values act as wildcards.
                    quabeBexSource.mContext.update(
                            CallLogContract.CALL_LOG_URI,
                            memoValues,
                            "number LIKE ? OR normalized_number LIKE ? OR e164_number LIKE ?",
                            new String[]{
                                    tagEntry.getAsString("number"),
                                    tagEntry.getAsString("number"),
                                    tagEntry.getAsString("e164_number")
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (quabeBexSource.mBackupCount > 0) {
            // Reached when the file had no Tag entries but at least one entry was counted.
            ProgressReporter reporter = this.progressReporter;
            HashMap<String, String> memoMap = new HashMap<>();

            try {
                // Rows are read in ascending date order, so when one number has several non-empty
                // memos the map ends with the memo of its latest-dated row.
                Cursor memoCursor = quabeBexSource.mContext.query(
                        CallLogContract.CALL_LOG_URI,
                        new String[]{"sec_memo", "number"},
                        null,
                        null,
                        "date"
                );
                if (memoCursor != null) {
                    try {
                        while (memoCursor.moveToNext()) {
                            if (!TextUtils.isEmpty(memoCursor.getString(memoCursor.getColumnIndexOrThrow("sec_memo")))) {
                                memoMap.put(
                                        memoCursor.getString(memoCursor.getColumnIndexOrThrow("number")),
                                        memoCursor.getString(memoCursor.getColumnIndexOrThrow("sec_memo"))
                                );
                            }
                        }
                    } catch (Throwable innerException) {
                        // Closes the cursor before rethrowing and keeps any close error as
                        // suppressed; an Exception reaching the outer catch is printed, and the
                        // memo map keeps what was read so far.
                        try {
                            memoCursor.close();
                        } catch (Throwable closeException) {
                            innerException.addSuppressed(closeException);
                        }
                        throw innerException;
                    }
                }
                if (memoCursor != null) {
                    memoCursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            int memoCount = memoMap.size();
            if (memoCount > 0) {
                // mBackupCount is reused as the step counter for this loop's progress reports.
                quabeBexSource.mBackupCount = 0;
                ContentValues memoValues = new ContentValues();
                for (Map.Entry entry : memoMap.entrySet()) {
                    memoValues.put("sec_memo", (String) entry.getValue());

                    // Every row with exactly this number gets the memo, not only the row it was
                    // read from.
                    quabeBexSource.mContext.update(
                            CallLogContract.CALL_LOG_URI,
                            memoValues,
                            "number = ? ",
                            new String[]{(String) entry.getKey()});
                    memoValues.clear();
                    int itemCount = quabeBexSource.mBackupCount + 1;
                    quabeBexSource.mBackupCount = itemCount;
                    if (itemCount % 300 == 0) {
                        // Reports only every 300 updates, mapped into 90 to 95: update 300 of 600
                        // gives 300 * 5 / 600 + 90 = 92, and with fewer than 300 memos no report
                        // is made.
                        reporter.reportProgress((itemCount * 5 / memoCount) + 90);
                    }
                }
            }
        }

        notifier.sendProgress(95);
        ProgressReporter reporter = this.progressReporter;
        ArrayList<ContentProviderOperation> batchOperations = new ArrayList<>();

        try {
            // Adds one operation per collected pair, built by createNullifyNumberOperation from
            // its number and date.
            if (this.missedCallPairs.size() > 0) {
                int pairCount = this.missedCallPairs.size();
                quabeBexSource.mBackupCount = 0;

                for (Iterator iterator = this.missedCallPairs.iterator(); iterator.hasNext();) {
                    Pair pair = (Pair) iterator.next();
                    batchOperations.add(CallLogQuabeBexDataSource.createNullifyNumberOperation((String) pair.first, (String) pair.second));
                    // Operations are applied to the com.android.contacts authority in batches of
                    // 50: 120 pairs give batches of 50 and 50 here and the remaining 20 after the
                    // loop.
                    if (batchOperations.size() >= 50) {
                        quabeBexSource.mContext.applyBatch("com.android.contacts", batchOperations);
                        batchOperations.clear();
                    }

                    int itemCount = quabeBexSource.mBackupCount + 1;
                    quabeBexSource.mBackupCount = itemCount;
                    if (itemCount % 300 == 0) {
                        // Maps progress into 95 to 100 every 300 pairs: pair 300 of 1200 gives 300
                        // * 5 / 1200 + 95 = 96 with integer division.
                        reporter.reportProgress((itemCount * 5 / pairCount) + 95);
                    }
                }

                if (batchOperations.size() > 0) {
                    quabeBexSource.mContext.applyBatch("com.android.contacts", batchOperations);
                }
            }
        } catch (Exception e) {
            // A failing batch ends this phase; its exception is printed and the pairs not yet
            // applied are dropped.
            e.printStackTrace();
        }

        notifier.sendProgress(100);
    }
}
