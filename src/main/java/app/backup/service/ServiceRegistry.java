/*
 * Builds a lookup table from request names to ServiceHandler objects for one of two protocols,
 * chosen by an int mode: mode 1 gets the sync steps and any other value gets the backup and
 * restore steps. Before registering, the constructor posts a TaskRunnable carrying a fresh helper
 * object to the main thread. It then blocks until a one-count latch handed to that runnable
 * reaches zero, and keeps the helper as the session. Callers fetch handlers by name through
 * getServiceHandler, and RequestHandler reuses the static openFileForRestore to open files.
 */
package app.backup.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;
import android.os.ParcelFileDescriptor;

import app.AccountNames;
import app.delegate.ActionHelperCommon;
import app.dispatch.TaskRunnable;
import app.prilerio.Logger2;

import core.ServiceBase;
import core.ServiceHandler;

import app.text.DebugLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

public final class ServiceRegistry extends ServiceBase {
    public static final int MODE_SECONDARY = 0;
    public static final int MODE_PRIMARY = 0;
    /**
     * Maps request name strings to handler instances; the constructor fills it once and
     * getServiceHandler reads it.
     */
    public final HashMap handlers;
    /**
     * 1 selects the sync handler set; every other value selects backup and restore.
     */
    public int mode;
    public Object session;

    public ServiceRegistry(Context context, int i) {
        // this() must run first so the handlers map exists before any put below.
        this();
        this.mode = i;
        switch (i) {
            case 1: {
                AccountNames accountNames = new AccountNames(13, false);
                accountNames.status = "NONE";
                accountNames.latch = new CountDownLatch(0);
                Messenger[] messengerArr = {null};
                Handler handler = new Handler(context.getMainLooper());
                // The calling thread waits here until the posted runnable's latch reaches zero. An
                // interrupt is only printed: the wait ends with the interrupt status cleared, and
                // registration still goes ahead.
                CountDownLatch countDownLatch = new CountDownLatch(1);
                handler.post(new TaskRunnable(accountNames, messengerArr, countDownLatch, 4));
                try {
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                this.session = accountNames;
                // These names are the sync steps. "downloadComplete" also appears in the backup
                // set but maps to a different action there, so the mode decides which handler a
                // name reaches.
                this.handlers.put("prepare", new RequestHandler(8));
                this.handlers.put("getLocalChanges", new RequestHandler(9));
                this.handlers.put("upload", new RequestHandler(10));
                this.handlers.put("download", new SyncDownloadHandler(this, 0));
                this.handlers.put("delete", new RequestHandler(11));
                this.handlers.put("uploadComplete", new RequestHandler(12));
                this.handlers.put("downloadComplete", new RequestHandler(13));
                this.handlers.put("finish", new RequestHandler(14));
                this.handlers.put("getFileDescriptor", new RequestHandler(this, 15));
                return;
            }
            default: {
                new ArrayList<>();
                ActionHelperCommon actionHelperCommon = new ActionHelperCommon(0);
                actionHelperCommon.state = "NONE";
                actionHelperCommon.status = "NONE";
                actionHelperCommon.latch = new CountDownLatch(0);
                Messenger[] messengerArr2 = {null};
                Handler handler2 = new Handler(context.getMainLooper());
                CountDownLatch countDownLatch2 = new CountDownLatch(1);
                handler2.post(new TaskRunnable(actionHelperCommon, messengerArr2, countDownLatch2, 3));
                try {
                    countDownLatch2.await();
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                }
                this.session = actionHelperCommon;
                // Restore preparation and restore go to RestoreRequestHandler; the rest share
                // RequestHandler with distinct action codes, and "requestCancel" maps to action 0,
                // the "c" cancel acknowledgement.
                this.handlers.put("backupPrepare", new RequestHandler(1));
                this.handlers.put("getKeyAndDate", new RequestHandler(2));
                this.handlers.put("backup", new RequestHandler(this, 3));
                this.handlers.put("backupComplete", new RequestHandler(4));
                this.handlers.put("restorePrepare", new RestoreRequestHandler(this, 0));
                this.handlers.put("restore", new RestoreRequestHandler(this, 1));
                this.handlers.put("downloadComplete", new RequestHandler(this, 5));
                this.handlers.put("restoreFile", new RequestHandler(this, 6));
                this.handlers.put("restoreComplete", new RequestHandler(7));
                this.handlers.put("requestCancel", new RequestHandler(this, 0));
                return;
            }
        }
    }

    /**
     * Opens the file at the request's "path", creating missing parent directories first. With no
     * path, the returned Bundle has neither a descriptor nor "is_success". If opening fails, the
     * descriptor is null and "is_success" is false.
     */
    public static Bundle openFileForRestore(String str, Bundle bundle) {
        ParcelFileDescriptor open;
        Bundle f = DebugLog.logAndCreateBundle("[", str, "] getFileDescriptor", "c");
        String string = bundle.getString("path");
        if (string != null) {
            Logger2.info("c", "[" + str + "] RESTORE_FILE: path: " + string);
            Logger2.info("FileTool", "openFile !!  path : " + string);
            // Logs the last path segment: for "/data/files/photo.jpg" the split gives ["", "data",
            // "files", "photo.jpg"], and the last element is photo.jpg.
            Logger2.info("FileTool", "filename !!  uri : " + string.split("/")[string.split("/").length - 1]);
            File file = new File(string);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            try {
                open = ParcelFileDescriptor.open(file, 939524096);
            } catch (FileNotFoundException e) {
                Logger2.logError(e, "FileTool", "Unable to open file " + string);
                open = null;
            }
            f.putParcelable("file_descriptor", open);
            f.putBoolean("is_success", open != null);
        }
        return f;
    }

    @Override // core.ServiceBase
    public final Object getSessionObject() {
        // Both branches return null, so the session kept by the constructor is not handed out
        // here.
        switch (this.mode) {
            case 0:
            default:
                return null;
            case 1:
                return null;
        }
    }

    @Override // core.ServiceBase
    public final ServiceHandler getServiceHandler(String str) {
        // Unknown names give null, since HashMap.get returns null for a missing key; the whole map
        // is logged on each lookup.
        HashMap hashMap = this.handlers;
        Logger2.info("c", "getServiceHandler " + hashMap);
        return (ServiceHandler) hashMap.get(str);
    }

    public ServiceRegistry() {
        this.handlers = new HashMap();
    }
}
