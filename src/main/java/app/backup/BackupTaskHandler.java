/*
 * Runs one step of a backup, restore or sync flow, chosen by the integer passed to the
 * constructor. runTask switches on that integer. Each branch logs a step label tagged with the
 * category, reads its inputs from the incoming Bundle, and usually returns a new Bundle, often
 * carrying an is_success flag. Branches share three things: a per-context TaggedHolder flag keyed
 * by category, which the cancel steps set and the prepare and backup-complete steps clear; the
 * reuse_files table, whose rows are keyed by category through sourcekey; and files under the app
 * files directory, which are checked with isWithin before they are deleted or recorded.
 */
package app.backup;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.JsonWriter;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.backup2.BackupHandler;
import app.callbacks4.ReuseDbHelper;
import app.callbacks4.TaggedHolder;
import app.calls.ui2.PrefixHighlighter;
import app.dynamite.AppServices;
import app.helper.MiscHelper;
import app.storage2.FileTool;
import checks.ObjectChecks;
import app.Logger2;
import phone.preferred.PreferredPhone;
import reuse.FileMeta;
import app.dialer.dispatch.TaskRunner;

/**
 * Each instance serves exactly one step, so a caller needs a separate handler for each step value
 * it dispatches.
 */
public final class BackupTaskHandler implements TaskRunner {
    /**
     * Fixed at construction and read only by the switch in runTask.
     */
    public final int type;

    public BackupTaskHandler(int type) {
        this.type = type;
    }

    /**
     * The context supplies the files directory and the helper singletons, object is step-specific
     * (the backup-complete step casts it to BackupHandler), category tags logs, flags and reuse
     * rows, and bundle carries the inputs.
     */
    @Override
    public final Bundle runTask(Context context, Object object, String category, Bundle bundle) {
        switch (this.type) {
            case 0:
                Logger2.info("c", "[" + category + "] BACKUP_PREPARE");
                throw null;
            case 1: {
                ParcelFileDescriptor pfd = (ParcelFileDescriptor) bundle
                    .getParcelable("pfd");
                new HashMap<>();
                throw null;
            }
            case 2:
                Logger2.info("c", "[" + category + "] BACKUP_COMPLETE");
                throw null;
            case 3:
                Logger2.info("c", "[" + category + "] RESTORE_COMPLETE");
                throw null;
            case 4:
                Logger2.info("h", "[" + category + "] Sync Prepare");
                throw null;
            case 5:
                Logger2.info("h", "[" + category + "] GET_LOCAL_CHANGES");
                throw null;
            case 6: {
                Logger2.info("h", "[" + category + "] UPLOAD");
                // result starts false, so a request missing any input gets is_success false
                // without anything being written.
                Bundle bundle1 = new Bundle();
                boolean result = false;
                PfdRecordWriter writer = null;
                ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) bundle
                    .getParcelable("record_pfd");
                String[] record_id = bundle.getStringArray("record_id");
                String[] local_id = bundle.getStringArray("local_id");

                // All three inputs must be present; the writer below is created only inside this
                // block, so the finally block never sees a null writer.
                if (record_id != null && local_id != null && parcelFileDescriptor != null) {
                    writer = new PfdRecordWriter(parcelFileDescriptor, 3);
                    // Success is assumed here and reset to false by the catch block if anything
                    // below throws.
                    result = true;
                    try {
                        JsonWriter jsonWriter = (JsonWriter) writer.jsonWriter;
                        if (jsonWriter != null) {
                            try {
                                // An IOException while opening the array is only printed, and the
                                // step carries on.
                                jsonWriter.beginArray();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // Pairs ids by index, so record_id must be at least as long as local_id;
                        // otherwise the index error is caught below and reported as failure.
                        // Example: local_id {a,b} with record_id {r1,r2} gives {a=r1, b=r2} and
                        // the list [a, b]; a repeated local id keeps the last record id in the map
                        // but appears twice in the list.
                        HashMap<String, String> idMap = new HashMap<>();
                        ArrayList<String> arrayList = new ArrayList<>();
                        for (int i = 0; i < local_id.length; i++) {
                            idMap.put(local_id[i], record_id[i]);
                            arrayList.add(local_id[i]);
                        }
                        throw null;
                    } catch (Exception e) {
                        Logger2.error(null, "h", "UPLOAD parsing error : " + e.getMessage());
                        result = false;
                    } finally {
                        // Errors from finish or close are only logged and do not change result.
                        try {
                            writer.finish();
                            writer.close();
                        } catch (Exception e) {
                            Logger2.error(null, "h", "UPLOAD error : " + e.getMessage());
                        }
                    }
                }
                bundle1.putBoolean("is_success", result);
                return bundle1;
            }
            case 7: {
                Logger2.info("h", "[" + category + "] DELETE");
                Bundle bundle2 = new Bundle();
                ArrayList<PrefixHighlighter> arrayList2 = new ArrayList<>();
                String[] record_id = bundle.getStringArray("record_id");
                // Each record id becomes a delete entry with time 0, no second id and the action
                // label delete.
                for (String s: record_id) {
                    PrefixHighlighter prefixHighlighter = new PrefixHighlighter(
                        new AppServices(0L, s, null, "delete"), 1, null);
                    arrayList2.add(prefixHighlighter);
                }
                throw null;
            }
            case 8: {
                Logger2.info("h", "[" + category + "] UPLOAD_COMPLETE");
                Bundle bundle3 = new Bundle();
                String[] record_id = bundle.getStringArray("record_id");
                String[] local_id = bundle.getStringArray("local_id");
                long[] timestamp = bundle.getLongArray("timestamp");

                ArrayList<PrefixHighlighter> arrayList3 = new ArrayList<>();
                // Both id arrays are required; timestamp is optional.
                if (record_id == null || local_id == null) {
                    bundle3.putBoolean("is_success", false);
                    return bundle3;
                }

                // Iterates over record_id and indexes local_id, and timestamp when present, at the
                // same position, so those arrays must be at least as long as record_id.
                for (int i = 0; i < record_id.length; i++) {
                    String localIdItem = record_id[i];
                    String timestampItem = local_id[i];
                    // A missing timestamp array gives every entry time 0.
                    long timeItem = timestamp != null ? timestamp[i] : 0;
                    PrefixHighlighter prefixHighlighter = new PrefixHighlighter(
                        new AppServices(timeItem, localIdItem, timestampItem, "uploadComplete"),
                        1, null);
                    arrayList3.add(prefixHighlighter);
                }
                throw null;
            }
            case 9:
                Logger2.info("h", "[" + category + "] DOWNLOAD_COMPLETE");
                new Bundle();
                throw null;
            case 10:
                Logger2.info("h", "[" + category + "] FINISH");
                new Bundle();
                throw null;

            case 11: {
                Logger2.info("b", "[" + category + "] TRANSACTION_END");
                Bundle bundle4 = new Bundle();
                try {
                    // record is parsed only to validate it as JSON; the parsed object is not kept.
                    String record = bundle.getString("record");
                    String localID = bundle.getString("id");

                    if (record != null) {
                        new JSONObject(record);
                    }

                    ObjectChecks.ensure(object);
                    // Any JSON or hashing exception raised above leads to the early return below.
                    FileTool.sha1(localID);
                } catch (JSONException | NoSuchAlgorithmException | UnsupportedEncodingException e) {
                    Logger2.error(e, "b", "[" + category + "] TRANSACTION_END: Exception");
                    return bundle4;
                }
                throw null;
            }

            case 12: {
                // Deletes each listed name relative to the files directory. isWithin skips names
                // that escape it, for example "../shared_prefs/x.xml", which canonicalizes to a
                // sibling of the files directory.
                ArrayList<String> names = bundle.getStringArrayList("path_list");
                if (names != null) {
                    Logger2.info("b", "[" + category + "] DELETE_RESTORE_FILE: " + names.size());
                    for (String name : names) {
                        File f = new File(context.getFilesDir(), name);
                        if (isWithin(context.getFilesDir(), f)) {
                            // The delete result is ignored, so names that do not exist are passed
                            // over silently.
                            f.delete();
                        }
                    }
                }
                // This variant returns an empty Bundle with no is_success, whereas the other
                // delete step reports true.
                Bundle bundle5 = new Bundle();
                return bundle5;
            }

            case 13: {
                Logger2.info("b", "[" + category + "] CHECK_AND_UPDATE_REUSE_DB");
                Bundle bundle6 = new Bundle();
                // Reports success without checking anything in this branch.
                bundle6.putBoolean("is_success", true);
                return bundle6;
            }

            case 14: {
                Logger2.info("b", "[" + category + "] COMPLETE_FILE");
                Bundle bundle7 = new Bundle();
                bundle7.putBoolean("is_success", true);
                return bundle7;
            }

            case 15: {
                Logger2.info("b", "[" + category + "] CLEAR_REUSE_FILE_DB");
                Bundle bundle8 = new Bundle();
                return bundle8;
            }

            case 16: {
                Logger2.info("b", "[" + category + "] REQUEST_CANCEL");

                Bundle bundle9 = new Bundle();
                // Raises the cancel flag for this category; the prepare and backup-complete steps
                // lower it again.
                TaggedHolder.getInstance2(context).putFlag(category, true);
                return bundle9;
            }

            case 17: {
                Logger2.info("b", "[" + category + "] BACKUP_PREPARE");
                Bundle bundle10 = new Bundle();
                ObjectChecks.ensure(object);
                // Clears any earlier cancel request for the category before the backup is
                // prepared.
                TaggedHolder.getInstance2(context).putFlag(category, false);
                throw null;
            }

            case 18: {
                Logger2.info("b", "[" + category + "] GET_FILE_META");
                ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) bundle
                    .getParcelable("meta_pfd");
                Bundle fileMetaBundle = new Bundle();
                // Without a descriptor there is nothing to write to, so an empty Bundle is
                // returned at once.
                if (parcelFileDescriptor == null) {
                    Logger2.info("b", "[" + category + "] GET_FILE_META: meta_pfd is null");
                    return fileMetaBundle;
                }
                // Declared outside the try so the finally block can reach the writer and the
                // category for release.
                MiscHelper mixer = null;
                try {
                    FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                    FileWriter fileWriter = new FileWriter(fileDescriptor);
                    JsonWriter jsonWriter = new JsonWriter(fileWriter);
                    // The helper carries the JSON writer and the category so that the finally
                    // block can read them back.
                    mixer = new MiscHelper(11);
                    mixer.target = jsonWriter;
                    mixer.category = category;
                    Logger2.debug("d", "[" + category + "] open");
                    try {
                        // The finally block calls endArray, so the output is closed as a complete
                        // JSON array even when the step fails.
                        jsonWriter.beginArray();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    ObjectChecks.ensure(object);
                    throw null;
                } finally {
                    // Release order is endArray, flush, then close; IO errors are printed only.
                    if (mixer != null) {
                        Logger2.debug("d", "[" + (String) mixer.category + "] release");
                        JsonWriter target = (JsonWriter) mixer.target;
                        if (target != null) {
                            try {
                                target.endArray();
                                target.flush();
                                target.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    try {
                        // The descriptor is closed even when mixer was never set, for example when
                        // the FileWriter could not be created.
                        parcelFileDescriptor.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            case 19: {
                // An absent flag reads as false, so a missing is_success is treated as a failed
                // backup.
                boolean isSuccess = bundle.getBoolean("is_success");
                Logger2.info("b", "[" + category + "] BACKUP_COMPLETE: " + isSuccess);

                // The cancel flag is cleared whatever the outcome.
                TaggedHolder.getInstance2(context).putFlag(category, false);
                // On success the handler is notified and the current time in milliseconds is
                // stored as the last backup time for the category; otherwise only backupFailed is
                // called.
                if (isSuccess) {
                    ((BackupHandler) object).backupCompleted(context);
                    TaggedHolder.getInstance2(context)
                        .setLastBackupTime(System.currentTimeMillis(), category);
                } else {
                    ((BackupHandler) object).backupFailed(context);
                }
                // This step returns null instead of a Bundle.
                return null;
            }

            case 20: {
                Logger2.info("b", "[" + category + "] RESTORE_PREPARE");
                Bundle bundle11 = new Bundle();
                ObjectChecks.ensure(object);
                throw null;
            }

            case 21: {
                Logger2.info("b", "[" + category + "] TRANSACTION_BEGIN");
                Bundle result2 = new Bundle();
                try {
                    String record1 = bundle.getString("record");
                    String localID1 = bundle.getString("id");

                    // As in the transaction-end step, record is only validated as JSON.
                    if (record1 != null) {
                        new JSONObject(record1);
                    }

                    ObjectChecks.ensure(object);
                    FileTool.sha1(localID1);
                } catch (JSONException | NoSuchAlgorithmException | UnsupportedEncodingException e) {
                    Logger2.error(e, "b", "[" + category + "] TRANSACTION_BEGIN: Exception");
                    result2.putBoolean("is_success", false);
                    return result2;
                }
                throw null;
            }

            case 22: {
                Logger2.info("b", "[" + category + "] GET_FILE_LIST");
                Bundle fileListbundle = new Bundle();
                ObjectChecks.ensure(object);
                throw null;
            }

            case 23: {
                ParcelFileDescriptor pfd = (ParcelFileDescriptor) bundle
                    .getParcelable("pfd");
                ObjectChecks.ensure(object);
                throw null;
            }

            case 24: {
                Logger2.info("b", "[" + category + "] RESTORE_FILE");
                Bundle fileResultBundle = new Bundle();
                String name = bundle.getString("path");
                // Without a path nothing is restored and an empty Bundle is returned.
                if (name != null) {
                    ObjectChecks.ensure(object);
                    throw null;
                }
                return fileResultBundle;
            }

            case 25: {
                //REUSE_DB
                Logger2.info("d", "[" + category + "] CHECK_AND_UPDATE_REUSE_DB");
                // Starts true and is never set false in this step, even when rows are reset or
                // removed.
                Bundle reuseDBBundle = new Bundle();
                reuseDBBundle.putBoolean("is_success", true);
                // Collects paths whose files are missing or empty; their rows are deleted after
                // the cursor is closed.
                ArrayList<String> errorList = new ArrayList<>();
                ReuseDbHelper dbHelper = ReuseDbHelper.getInstance(context);
                Cursor cursor = null;
                try {
                    SQLiteDatabase rdb = dbHelper.getReadableDatabase();
                    cursor = rdb.query("reuse_files", null,
                        "sourcekey = ?", new String[]{category},
                        null, null, null);
                    while (cursor != null && cursor.moveToNext()) {
                        String path = cursor
                            .getString(cursor.getColumnIndex("path"));
                        String checksum = cursor.getString(
                            cursor.getColumnIndex("checksum"));
                        // Only the value 1 counts as complete; any other value is treated as an
                        // unfinished transfer.
                        boolean complete =
                            cursor.getInt(cursor.getColumnIndex(
                                "complete"))
                                == 1
                                ? true
                                : false;

                        File file = null;
                        try {
                            file = new File(context.getFilesDir(), path);
                            // A missing or zero-length file has its row reset to the file's length
                            // (0 in both cases) and not complete. The path is also queued, so the
                            // row is deleted afterwards anyway.
                            if (!file.isFile() || file.length() == 0) {
                                errorList.add(path);
                                ContentValues values = new ContentValues();
                                values.put("offset", file.length());
                                values.put("complete", 0);
                                String whereClause = "path = ?";
                                dbHelper.getWritableDatabase().update("reuse_files", values,
                                    whereClause, new String[]{path});
                                continue;
                            }
                            // For a complete row, the whole file is checksummed. On a mismatch the
                            // file is deleted and the offset reset to 0, so the transfer starts
                            // again from the beginning.
                            if (complete) {
                                if (!FileTool.checksum(new FileInputStream(file)).equals(checksum)) {
                                    file.delete();
                                    //db Update
                                    ContentValues values = new ContentValues();
                                    values.put("offset", 0);
                                    values.put("complete", 0);
                                    String whereClause = "path = ?";
                                    dbHelper.getWritableDatabase().update("reuse_files", values,
                                        whereClause, new String[]{path});
                                }
                            } else {
                                // For an unfinished row, the offset is synced to the bytes on disk
                                // so a resume continues from there; for example, a 4096-byte
                                // partial file gives offset 4096.
                                ContentValues values = new ContentValues();
                                values.put("offset", file.length());
                                values.put("complete", 0);
                                String whereClause = "path = ?";
                                dbHelper.getWritableDatabase().update("reuse_files", values,
                                    whereClause,
                                    new String[]{path});
                            }
                        } catch (
                            FileNotFoundException e) {
                            Logger2.error(e, "d", "[" + category + "] FileNotFoundException");
                            new File(context.getFilesDir(), path).delete();
                            ContentValues values = new ContentValues();
                            values.put("offset", 0);
                            values.put("complete", 0);
                            String whereClause = "path = ?";
                            dbHelper.getWritableDatabase().update("reuse_files", values,
                                whereClause, new String[]{path});
                        }
                    }
                } finally {
                    // The cursor is closed before the queued rows are removed below.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                if (errorList.size() > 0) {
                    Logger2.info("ReuseDBHelper", "removeReuseFile() is called~!, " + errorList.size());
                    String[] paths = errorList.toArray(new String[errorList.size()]);
                    // one placeholder per path
                    StringBuilder placeholders = new StringBuilder();
                    // For three paths this builds "?, ?, ?", giving "path IN (?, ?, ?)" with the
                    // paths bound in order.
                    for (int i = 0; i < paths.length; i++) {
                        placeholders.append(i == 0 ? "?" : ", ?");
                    }
                    dbHelper.getReadableDatabase().delete("reuse_files",
                        "path IN (" + placeholders + ")", paths);
                }

                return reuseDBBundle;
            }

            case 26: {
                Logger2.info("d", "[" + category + "] REQUEST_CANCEL");

                Bundle cancelBundle = new Bundle();
                // Same cancel behaviour as the other cancel step: the category's flag is set true.
                TaggedHolder.getInstance2(context).putFlag(category, true);
                return cancelBundle;
            }

            case 27: {
                // Uses the same isWithin guard as the other delete step, but reports success
                // however many deletions take effect.
                ArrayList<String> pathList = bundle.getStringArrayList("path_list");
                if (pathList != null) {
                    Logger2.info("d", "[" + category + "] DELETE_RESTORE_FILE: " + pathList.size());
                    for (String path : pathList) {
                        File target = new File(context.getFilesDir(), path);
                        if (isWithin(context.getFilesDir(), target)) {
                            target.delete();
                        }
                    }
                }
                Bundle deleteResultBundle = new Bundle();
                deleteResultBundle.putBoolean("is_success", true);
                return deleteResultBundle;
            }

            case 28: {
                Logger2.info("d", "[" + category + "] COMPLETE_FILE");
                Bundle fileCompleteBundle = new Bundle();
                fileCompleteBundle.putBoolean("is_success", true);
                String restorePath = bundle.getString("path");
                // The path must be present and resolve inside the files directory; otherwise the
                // step reports failure and records nothing.
                if (restorePath != null
                    && isWithin(context.getFilesDir(), new File(context.getFilesDir(), restorePath))) {
                    File file = new File(context.getFilesDir(), restorePath);
                    String startKey = bundle.getString("startKey");
                    String nextKey = bundle.getString("nextKey");
                    String checksum = bundle.getString("checksum");
                    // An absent complete flag reads as false.
                    boolean complete = bundle.getBoolean("complete");

                    FileMeta fileMeta = new FileMeta(0);
                    fileMeta.path = restorePath;
                    fileMeta.checksum = checksum;
                    fileMeta.startKey = startKey;
                    fileMeta.nextKey = nextKey;
                    fileMeta.complete = complete;

                    // The stored offset is the current on-disk length, or 0 when the file does not
                    // exist.
                    fileMeta.offset = file.length();
                    long offset = file.length();

                    ReuseDbHelper reuseDbHelper = ReuseDbHelper.getInstance(context);
                    long row = reuseDbHelper.addReuseFile(category, fileMeta);
                    // A returned row of -1 is treated as a failed insert.
                    if (row == -1) {
                        fileCompleteBundle.putBoolean("is_success", false);
                    }
                } else {
                    fileCompleteBundle.putBoolean("is_success", false);
                }
                return fileCompleteBundle;
            }

            default:
                new Bundle();
                ObjectChecks.ensure(object);
                throw null;
        }
    }

    /**
     * Canonical paths resolve "." and ".." segments and symbolic links before comparison. An
     * IOException while resolving them counts as outside.
     */
    private static boolean isWithin(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // Requiring the separator rejects the base directory itself and look-alike siblings:
            // with base /d/files, /d/files/a/b passes, but /d/files-old/x fails because it does
            // not start with "/d/files/".
            return filePath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
