/*
 * Serves one step of a backup, restore, sync or file-transfer protocol per instance, chosen by the
 * int action stored at construction. handleRequest switches on that action and reads its inputs
 * from the request Bundle under keys such as "pfd", "meta_pfd", "record_id" and "local_id". Each
 * step is logged with the caller's tag under log tag "c" or "b", and most steps answer with a
 * Bundle that carries "is_success". Steps that stream JSON wrap a parcel descriptor in a writer,
 * open a JSON array, and release the writer and descriptor in a finally block. Cases 6 and 15 hand
 * off to ServiceRegistry.openFileForRestore, and cases 21, 22 and 24 share per-tag flags kept
 * through TaggedHolder.
 */
package app.backup.service;

import android.content.Context;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.JsonWriter;

import app.delegate.FileWriterState;
import app.dialog.JsonStreamWriter;
import app.prilerio.Logger2;
import app.ui3.ContactKeyHandler;

import app.callbacks4.TaggedHolder;

import callback.BackupCallback;

import com.samsung.android.scloud.lib.setting.k_2;

import core.ServiceBase;
import core.ServiceHandler;

import transaction.TransactionManager;

import app.text.DebugLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state besides the action code; each request's data arrives through handleRequest's
 * arguments.
 */
public final class RequestHandler implements ServiceHandler {
    /** Selects which request this handler serves. */
    public final int action;

    /**
     * Stores only the action code, which must match one of the switch cases in handleRequest; any
     * other value falls into the default branch.
     */
    public RequestHandler(int i) {
        this.action = i;
    }

    /**
     * Parameter roles as used below: context reaches the files directory and TaggedHolder, obj is
     * the caller-supplied session or callback object, str is the tag prefixed to every log line
     * and used as the TaggedHolder key, and bundle holds the request inputs.
     */
    @Override // core.ServiceHandler
    public final Bundle handleRequest(Context context, Object obj, String str, Bundle bundle) {
        switch (this.action) {
            // Cancel under log tag "c" only acknowledges with success; unlike case 21 it records
            // no flag.
            case 0: {
                Bundle result = DebugLog.logAndCreateBundle("[", str, "] REQUEST_CANCEL", "c");
                result.putBoolean("is_success", true);
                return result;
            }
            case 1:
                Logger2.info("c", "[" + str + "] BACKUP_PREPARE");
                throw null;
            case 2: {
                ParcelFileDescriptor pfd = (ParcelFileDescriptor) bundle.getParcelable("pfd");
                new HashMap<>();
                throw null;
            }
            case 3: {
                Logger2.info("c", "[" + str + "] BACKUP");
                ParcelFileDescriptor metaPfd = (ParcelFileDescriptor) bundle.getParcelable("meta_pfd");
                ParcelFileDescriptor uploadKeyListPfd = (ParcelFileDescriptor) bundle.getParcelable("upload_key_list_pfd");
                List list;
                // Try-with-resources closes both streams however the read ends. The
                // "upload_key_list_pfd" entry must be present, because only read and class errors
                // are caught below.
                try (FileInputStream stream = new FileInputStream(uploadKeyListPfd.getFileDescriptor());
                        ObjectInputStream objectStream = new ObjectInputStream(stream) {
                            // Deserialization is limited to ArrayList and String. Each class
                            // descriptor the stream resolves is checked before loading, so a
                            // stream naming, say, a HashMap or an Integer fails with
                            // InvalidClassException instead of building that object.
                            @Override
                            protected Class<?> resolveClass(ObjectStreamClass desc)
                                    throws IOException, ClassNotFoundException {
                                String name = desc.getName();
                                if (!ArrayList.class.getName().equals(name) && !String.class.getName().equals(name)) {
                                    throw new InvalidClassException(name, "Unexpected class in key list");
                                }
                                return super.resolveClass(desc);
                            }
                        }) {
                    // The top-level object is taken to be the list itself; a list of key strings
                    // such as ["k1","k2"] logs a count of 2.
                    list = (ArrayList) objectStream.readObject();
                    Logger2.info("c", "[" + str + "] getUploadKeyList file : " + list.size());
                } catch (ClassNotFoundException | IOException e) {
                    Logger2.logError(null, "c", "[" + str + "] can't read uploadKeyList");
                    list = new ArrayList<>();
                }
                Bundle result = new Bundle();
                // Without a meta descriptor the step returns an empty Bundle, with no "is_success"
                // key, before any writer is created.
                if (metaPfd == null) {
                    Logger2.info("c", "[" + str + "] BACKUP: meta_pfd is null");
                    return result;
                }
                JsonStreamWriter streamWriter = new ParcelJsonWriter(metaPfd, 4);
                try {
                    Logger2.info("c", "BACKUP " + list.size());
                    // The writer field can be null, so beginArray is only tried when a JsonWriter
                    // exists; an IOException there is printed and the step carries on.
                    JsonWriter jsonWriter = (JsonWriter) streamWriter.writer;
                    if (jsonWriter != null) {
                        try {
                            jsonWriter.beginArray();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    throw null;
                } finally {
                    try {
                        streamWriter.finish();
                        streamWriter.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            case 4:
                Logger2.info("c", "[" + str + "] BACKUP_COMPLETE");
                throw null;
            case 5:
                throw null;
            case 6:
                return ServiceRegistry.openFileForRestore(str, bundle);
            case 7:
                Logger2.info("c", "[" + str + "] RESTORE_COMPLETE");
                throw null;
            case 8:
                Logger2.info("c", "[" + str + "] Sync Prepare");
                throw null;
            case 9:
                Logger2.info("c", "[" + str + "] GET_LOCAL_CHANGES");
                throw null;
            case 10: {
                Bundle result = DebugLog.logAndCreateBundle("[", str, "] UPLOAD", "c");
                ParcelFileDescriptor recordPfd = (ParcelFileDescriptor) bundle.getParcelable("record_pfd");
                String[] recordIds = bundle.getStringArray("record_id");
                String[] localIds = bundle.getStringArray("local_id");
                boolean success;
                // All three inputs are required; if any is missing nothing is written and
                // "is_success" is false.
                if (recordIds != null && localIds != null && recordPfd != null) {
                    JsonStreamWriter streamWriter = new ParcelJsonWriter(recordPfd, 4);
                    success = true;
                    try {
                        JsonWriter jsonWriter = (JsonWriter) streamWriter.writer;
                        if (jsonWriter != null) {
                            try {
                                jsonWriter.beginArray();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        HashMap hashMap = new HashMap<>();
                        ArrayList arrayList = new ArrayList<>();
                        // The loop runs over localIds and reads recordIds at the same position,
                        // pairing them: localIds {"a","b"} with recordIds {"r1","r2"} gives the
                        // map a→r1, b→r2 and the list [a, b]. A shorter recordIds throws
                        // ArrayIndexOutOfBoundsException, which the catch below turns into a
                        // failed result. A repeated local id keeps only its last record id in the
                        // map but appears twice in the list.
                        int length = localIds.length;
                        for (int i = 0; i < length; i++) {
                            hashMap.put(localIds[i], recordIds[i]);
                            arrayList.add(localIds[i]);
                        }
                        throw null;
                    } catch (Exception e) {
                        Logger2.logError(null, "c", "UPLOAD parsing error : " + e.getMessage());
                        success = false;
                    } finally {
                        try {
                            streamWriter.finish();
                            streamWriter.close();
                        } catch (Exception e) {
                            Logger2.logError(null, "c", "UPLOAD error : " + e.getMessage());
                        }
                    }
                } else {
                    success = false;
                }
                result.putBoolean("is_success", success);
                return result;
            }
            case 11: {
                Logger2.info("c", "[" + str + "] DELETE");
                new Bundle();
                // record_id must be present, because the for-each loop reads the array directly.
                String[] recordIds = bundle.getStringArray("record_id");
                ArrayList arrayList = new ArrayList<>();
                for (String recordId : recordIds) {
                    arrayList.add(new ContactKeyHandler(16));
                }
                throw null;
            }
            case 12: {
                Bundle result = DebugLog.logAndCreateBundle("[", str, "] UPLOAD_COMPLETE", "c");
                String[] recordIds = bundle.getStringArray("record_id");
                String[] localIds = bundle.getStringArray("local_id");
                long[] timestamps = bundle.getLongArray("timestamp");
                ArrayList arrayList = new ArrayList<>();
                // Both id arrays are needed; if either is absent the step reports "is_success"
                // false. Positions are shared: recordIds[i], localIds[i] and, when sent,
                // timestamps[i] describe the same record, so localIds and timestamps must be at
                // least as long as recordIds or indexing throws.
                if (recordIds != null && localIds != null) {
                    int length = recordIds.length;
                    for (int i = 0; i < length; i++) {
                        String recordId = recordIds[i];
                        String localId = localIds[i];
                        // Timestamps are optional; records are still collected without them.
                        if (timestamps != null) {
                            long timestamp = timestamps[i];
                        }
                        arrayList.add(new ContactKeyHandler(16));
                    }
                    throw null;
                }
                result.putBoolean("is_success", false);
                return result;
            }
            case 13:
                Logger2.info("c", "[" + str + "] DOWNLOAD_COMPLETE");
                new Bundle();
                throw null;
            case 14:
                Logger2.info("c", "[" + str + "] FINISH");
                new Bundle();
                throw null;
            case 15:
                return ServiceRegistry.openFileForRestore(str, bundle);
            case 16: {
                Bundle result = DebugLog.logAndCreateBundle("[", str, "] TRANSACTION_END", "b");
                try {
                    String record = bundle.getString("record");
                    String id = bundle.getString("id");
                    // The record string is parsed only to check that it is valid JSON. A
                    // JSONException, like the hashing exceptions in the catch, ends the step early
                    // with a Bundle that has no "is_success" key.
                    if (record != null) {
                        new JSONObject(record);
                    }
                    if (obj != null) {
                        throw new ClassCastException();
                    }
                    TransactionManager.hash(id);
                } catch (JSONException | NoSuchAlgorithmException | UnsupportedEncodingException e) {
                    Logger2.logError(e, "b", "[" + str + "] TRANSACTION_END: Exception");
                    return result;
                }
                throw null;
            }
            case 17: {
                // Each entry is a path relative to the app's files directory. A missing list skips
                // deletion and still returns an empty Bundle. File.delete results are not checked,
                // so a path that does not exist is passed over silently.
                ArrayList<String> pathList = bundle.getStringArrayList("path_list");
                if (pathList != null) {
                    Logger2.info("b",
                            k_2.k("[", str, "] DELETE_RESTORE_FILE: ").append(pathList.size()).toString());
                    for (String path : pathList) {
                        File filesDir = context.getFilesDir();
                        new File(filesDir, path).delete();
                    }
                }
                return new Bundle();
            }
            // This case and the next do nothing beyond logging and report "is_success" true.
            case 18: {
                Bundle result = DebugLog.logAndCreateBundle("[", str, "] CHECK_AND_UPDATE_REUSE_DB", "b");
                result.putBoolean("is_success", true);
                return result;
            }
            case 19: {
                Bundle result = DebugLog.logAndCreateBundle("[", str, "] COMPLETE_FILE", "b");
                result.putBoolean("is_success", true);
                return result;
            }
            // Unlike the neighbouring acknowledgements, this returns the logged Bundle with no
            // "is_success" key.
            case 20:
                return DebugLog.logAndCreateBundle("[", str, "] CLEAR_REUSE_FILE_DB", "b");
            case 21: {
                Bundle result = DebugLog.logAndCreateBundle("[", str, "] REQUEST_CANCEL", "b");
                // Sets the cancel flag for this tag in the shared TaggedHolder store; cases 22 and
                // 24 put false for the same tag.
                TaggedHolder.getInstance2(context).putFlag(str, true);
                return result;
            }
            case 22:
                Logger2.info("b", "[" + str + "] BACKUP_PREPARE");
                new Bundle();
                if (obj == null) {
                    TaggedHolder.getInstance2(context).putFlag(str, false);
                    throw null;
                }
                throw new ClassCastException();
            case 23: {
                Logger2.info("b", "[" + str + "] GET_FILE_META");
                ParcelFileDescriptor metaPfd = (ParcelFileDescriptor) bundle.getParcelable("meta_pfd");
                Bundle result = new Bundle();
                if (metaPfd == null) {
                    Logger2.info("b", "[" + str + "] GET_FILE_META: meta_pfd is null");
                    return result;
                }
                // The state object carries the writer and the tag so the finally block can release
                // them. It stays null if creating the FileWriter or JsonWriter fails, and then
                // only the descriptor is closed.
                FileWriterState fileWriterState = null;
                try {
                    JsonWriter jsonWriter = new JsonWriter(new FileWriter(metaPfd.getFileDescriptor()));
                    fileWriterState = new FileWriterState(15);
                    fileWriterState.writer = jsonWriter;
                    fileWriterState.tag = str;
                    Logger2.debug("e", "[" + str + "] open");
                    try {
                        jsonWriter.beginArray();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (obj == null) {
                        throw null;
                    }
                    throw new ClassCastException();
                } finally {
                    if (fileWriterState != null) {
                        JsonWriter stateWriter = (JsonWriter) fileWriterState.writer;
                        Logger2.debug("e", "[" + (String) fileWriterState.tag + "] release");
                        if (stateWriter != null) {
                            try {
                                stateWriter.endArray();
                                stateWriter.flush();
                                stateWriter.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    try {
                        metaPfd.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            case 24: {
                // Bundle.getBoolean yields false when the key is absent, so a missing "is_success"
                // counts as a failed backup.
                boolean success = bundle.getBoolean("is_success");
                Logger2.info("b", "[" + str + "] BACKUP_COMPLETE: " + success);
                // The cancel flag for this tag is cleared before the callback runs, whatever the
                // outcome.
                TaggedHolder.getInstance2(context).putFlag(str, false);
                // obj must be a BackupCallback. On success, the last backup time for this tag is
                // stamped with the current wall-clock millis after the callback returns.
                if (success) {
                    ((BackupCallback) obj).backupCompleted(context);
                    TaggedHolder.getInstance2(context).setLastBackupTime(System.currentTimeMillis(), str);
                } else {
                    ((BackupCallback) obj).backupFailed(context);
                }
                // Returns null rather than a Bundle, so callers get no result data from this step.
                return null;
            }
            case 25:
                Logger2.info("b", "[" + str + "] RESTORE_PREPARE");
                new Bundle();
                obj.getClass();
                throw new ClassCastException();
            case 26: {
                Bundle result = DebugLog.logAndCreateBundle("[", str, "] TRANSACTION_BEGIN", "b");
                try {
                    String record = bundle.getString("record");
                    String id = bundle.getString("id");
                    // Same validation as TRANSACTION_END, except that a failure here reports
                    // "is_success" false explicitly.
                    if (record != null) {
                        new JSONObject(record);
                    }
                    if (obj != null) {
                        throw new ClassCastException();
                    }
                    TransactionManager.hash(id);
                } catch (JSONException | NoSuchAlgorithmException | UnsupportedEncodingException e) {
                    Logger2.logError(e, "b", "[" + str + "] TRANSACTION_BEGIN: Exception");
                    result.putBoolean("is_success", false);
                    return result;
                }
                throw null;
            }
            case 27:
                Logger2.info("b", "[" + str + "] GET_FILE_LIST");
                new Bundle();
                obj.getClass();
                throw new ClassCastException();
            case 28: {
                ParcelFileDescriptor pfd = (ParcelFileDescriptor) bundle.getParcelable("pfd");
                if (pfd != null) {
                    throw DebugLog.classCastError(obj);
                }
                // With no "pfd" supplied, the step logs and reports failure.
                Bundle result = DebugLog.logAndCreateBundle("[", str, "] GET_LARGE_FILE_LIST false", "b");
                result.putBoolean("is_success", false);
                return result;
            }
            default: {
                ParcelFileDescriptor pfd = (ParcelFileDescriptor) bundle.getParcelable("pfd");
                throw DebugLog.classCastError(obj);
            }
        }
    }

    /**
     * Behaves like the action-only constructor; the ServiceBase argument is not stored.
     */
    public RequestHandler(ServiceBase serviceBase, int i) {
        this.action = i;
    }
}
