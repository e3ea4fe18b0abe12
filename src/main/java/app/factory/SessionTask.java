/*
 * A callable whose mode chooses between two jobs, each of which returns a SingleSubject. Mode 0
 * reads the caller's profile card from the content provider and settles the subject at once. Any
 * other mode first looks for a still-connected session among the shared pending sessions and hands
 * it back with its revision raised. Failing that, it builds a new session for the auth and social
 * services, attaches a ConnectCallback holding the subject and a fresh key, and calls connect().
 * In that last case the subject is returned unsettled, for the callback to settle later.
 */
package app.factory;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import app.Logger2;

import app.calllog.util.AppUtils;

import app.factory.ConnectCallback;

import app.intent.error.IntentException;

import logging.LogUtils;

import app.factory.ProviderContract;


import io.reactivex.rxjava3.subjects.SingleSubject;

import app.service.AuthRequestConfig;

import app.service.BindManager;

import util.CloseUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

public final class SessionTask implements Callable {
    public final int mode;
    public final MobileServiceDataSource dataSource;

    public SessionTask(MobileServiceDataSource dataSource, int mode) {
        this.mode = mode;
        this.dataSource = dataSource;
    }

    @Override
    public final Object call() {
        int mode = this.mode;
        AuthRequestConfig session = null;
        MobileServiceDataSource dataSource = this.dataSource;
        switch(mode) {
            case 0:
                {
                    SingleSubject emitter = SingleSubject.create();
                    Uri uri = ProviderContract.baseUri.buildUpon().appendPath("rMnFaz1GB6").build();

                    try {
                        // Any failure here, including one rethrown after the cursor is closed,
                        // reaches the outer catch and turns into onError on the subject.
                        Cursor cursor = dataSource.contentResolver.query(uri, null, null, null);
                        // A null cursor and an empty cursor both yield an empty BackgroundSyncData rather than an
                        // error.
                        if(cursor == null) {
                            emitter.onSuccess(new com.samsung.android.sdk.mobileservice.social.datasync.BackgroundSyncData());
                            return emitter;
                        }

                        try {
                            // Only the first row is read; further rows are ignored.
                            if (cursor.moveToFirst()) {
                                emitter.onSuccess(MobileServiceDataSource.readProfileCard(cursor));
                            } else {
                                emitter.onSuccess(new com.samsung.android.sdk.mobileservice.social.datasync.BackgroundSyncData());
                            }
                        } catch (Throwable e) {
                            // Closes the cursor while keeping the original failure, which is then
                            // rethrown so the cursor is not closed a second time below.
                            CloseUtils.closeFinally(cursor, e);
                            throw e;
                        }

                        cursor.close();
                        return emitter;
                    } catch (Throwable error) {
                        Logger2.error("MobileServiceDataSource", "Cannot get my profile card from the provider: " + error);
                        emitter.onError(new IntentException(0, null, "Cannot get my profile card from the provider: " + error));
                        return emitter;
                    }
                }
            default:
                {
                    Logger2.debug("MobileServiceDataSource", "connect");
                    SingleSubject emitter = SingleSubject.create();
                    ArrayList sessions = MobileServiceDataSource.pendingSessions;
                    // The shared list is locked for the whole scan, so no other connect call can
                    // reuse or remove a session at the same time.
                    synchronized(sessions) {
                        Iterator iterator = sessions.iterator();
                        // Reuse a pending session that is still connected, drop the rest
                        while(iterator.hasNext()) {
                            // Disconnected entries before the first connected one are removed and
                            // disconnected. Entries after that connected one are left untouched
                            // because the method returns there.
                            CacheKey pending = (CacheKey)iterator.next();
                            AuthRequestConfig existing = pending.token;
                            if(existing != null && existing.isConnected()) {
                                // Each reuse raises the revision by one, so a key reused twice
                                // goes from 0 to 2.
                                pending.revision++;
                                emitter.onSuccess(pending);
                                int revision = pending.revision;
                                Logger2.debug("MobileServiceDataSource", "reuse session: " + pending + ", " + revision);
                                return emitter;
                            }

                            iterator.remove();
                            Logger2.debug("MobileServiceDataSource", "discard disconnected session: " + pending);
                            dataSource.disconnectSession(pending);
                        }
                    }

                    Logger2.debug("MobileServiceDataSource", "connect after");
                    CacheKey key = new CacheKey();
                    key.token = null;
                    key.revision = 0;
                    Context context = dataSource.context;
                    // The callback gets the same subject and key that this call returns, so the
                    // new session's connection result reaches the caller through them.
                    ConnectCallback callback = new ConnectCallback(emitter, key, dataSource, 9);
                    HashSet services = new HashSet<>();
                    services.clear();
                    services.add("AuthService");
                    String appId;
                    if(context != null) {
                        if (CloseUtils.isAuthInstalled(context) && AppUtils.isSeMobileServiceInstalled(context) && AppUtils.isSeMobileServiceEnabled(context)) {
                            services.add("SocialService");
                        }

                        // The AppId meta-data entry is preferred, and account_app_id is read only
                        // when it is absent.
                        appId = CloseUtils.getMetaDataString(context, context.getPackageName(), "com.samsung.android.mobileservice.AppId");
                        if (appId == null) {
                            appId = CloseUtils.getMetaDataString(context, context.getPackageName(), "account_app_id");
                        }
                    } else {
                        appId = null;
                    }

                    // Whatever the install checks returned, the set ends up holding both
                    // AuthService and SocialService; adding a name twice leaves one entry.
                    services.add("SocialService");
                    if(context == null) {
                        LogUtils.debug("SeMobileServiceSessionFactory", "context is null");
                    } else {
                        session = new AuthRequestConfig();
                        session.scopes = new HashSet<>();
                        session.accountId = null;
                        session.authListener = null;
                        session.socialListener = null;
                        session.pendingCallback = null;
                        session.handler = new androidx.picker.widget.c_2(session, Looper.getMainLooper(), 1);
                        session.context = context.getApplicationContext();
                        session.delegate = callback;
                        session.scopes.addAll(services);
                        session.appId = appId;
                        // The three agent flags are captured once here and compared with the
                        // cached bind manager below.
                        session.authInstalled = CloseUtils.isAuthInstalled(session.context);
                        session.installed = AppUtils.isSeMobileServiceInstalled(session.context);
                        boolean seEnabled = AppUtils.isSeMobileServiceEnabled(session.context);
                        session.enabled = seEnabled;
                        boolean authInstalled = session.authInstalled;
                        boolean seInstalled = session.installed;
                        BindManager bindManager;
                        synchronized (BindManager.class) {
                            HashMap instances = BindManager.instances;
                            // Bind managers are cached per app id under the class lock; a null app
                            // id is concatenated into the key "null".
                            bindManager = (BindManager) instances.get("" + appId);
                            if (bindManager == null) {
                                bindManager = new BindManager(appId, authInstalled, seInstalled, seEnabled);
                                instances.put("" + appId, bindManager);
                            } else {
                                synchronized (bindManager) {
                                    // A cached manager is reused, but its cache is reset when any
                                    // of the enabled, installed or auth-installed flags differs
                                    // from the current ones.
                                    if (bindManager.seEnabled != seEnabled || bindManager.seInstalled != seInstalled
                                            || bindManager.authInstalled != authInstalled) {
                                        LogUtils.info("SeMobileServiceBindManager",
                                                "setAgentStatus: Agent status changed! Resetting bind manager cache...");
                                        bindManager.resetCache(authInstalled, seInstalled, seEnabled);
                                    }
                                }
                            }
                        }
                        session.bindManager = bindManager;
                        // Each built session gets its own cached thread pool.
                        session.executor = Executors.newCachedThreadPool();
                        LogUtils.debug("SeMobileServiceSessionFactory", "build " + services.toString());
                    }

                    SessionHolder holder = new SessionHolder(session, dataSource);
                    session.authListener = holder;
                    holder = new SessionHolder(session, dataSource);
                    session.socialListener = holder;
                    // The auth holder also hears the package receiver's state changes.
                    session.listener = (SessionHolder) session.authListener;
                    Logger2.debug("MobileServiceDataSource", "request connect(): " + key);
                    // The key holds the session before connect() starts, and the reuse scan above
                    // reads a pending key's token to test isConnected().
                    key.token = session;
                    session.connect();
                    return emitter;
                }
        }
    }
}
