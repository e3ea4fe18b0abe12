/*
 * Holds the content resolver and static helpers for talking to the mobile service. The helpers
 * build AuthApi, SocialApi and DataSyncApi for a session, read profile card rows from a cursor and
 * check the profile sharing status through its provider. The api getters wrap any construction
 * failure in IntentException, which the action and task classes let propagate. dispose unregisters
 * the observers first and then calls closeAllSessions, which queues its task on the io scheduler
 * without waiting. observeSession defers the session work until subscription and delivers results
 * on a fixed pool of three threads.
 */
package app.factory

import android.content.ContentResolver
import android.content.Context
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import app.Logger2
import app.dialer.dispatch.TaskRunner
import app.dispatch.Schedulers
import app.intent.error.IntentException
import com.samsung.android.sdk.mobileservice.auth.AuthApi
import com.samsung.android.sdk.mobileservice.social.SocialApi
import com.samsung.android.sdk.mobileservice.social.datasync.DataSyncApi
import com.samsung.android.sdk.mobileservice.social.datasync.BackgroundSyncData as ProfileCard
import com.samsung.android.sdk.mobileservice.social.datasync.ProfileData
import app.text.DebugLog
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableSource

class MobileServiceDataSource(
    @JvmField
    val contentResolver: ContentResolver,
    private val schedulerProvider: Schedulers
) : ServiceEvents {

    /**
     * The start path (DependencyFactory kind 7) hands over SchedulerSetup's scheduler holder; the
     * scheduler accessors of app.dispatch.Schedulers are static and already follow SchedulerSetup's hook.
     */
    constructor(contentResolver: ContentResolver, schedulers: app.contacts5.ContactsHelper) :
        this(contentResolver, Schedulers())

    companion object {
        // Fixed pool of three threads on which observeSession delivers its results. Every instance
        // shares it.
        val EXECUTOR: ExecutorService = Executors.newFixedThreadPool(3)
        // Also serves as the lock under which SessionDisconnectTask kind 1 lowers a container's
        // revision.
        @JvmField
        val pendingSessions = ArrayList<Any>()

        /**
         * Checks that the container holds a bound session before its api is used. A container
         * that connect never filled throws ContactListException, as the api getters do for a
         * missing session.
         */
        fun ensureSession(holder: CacheKey?) {
            // A null holder and a holder without a token are rejected the same way.
            if (holder?.token == null) {
                Logger2.error("MobileServiceDataSource", "ensureSession: no session: $holder")
                throw contacts.error.ContactListException("no session: $holder")
            }
        }

        // The required columns bg_type, gradient_angle, bg_file_uri, custom_bg_profile and
        // custom_timestamp go through getColumnIndexOrThrow, which throws IllegalArgumentException
        // when a column is absent. Missing optional string columns become null, a missing
        // font_weight becomes 0 and a missing name_align becomes 1. The cursor must already be
        // positioned on a row.
        @JvmStatic
        fun readProfileCard(cursor: Cursor): ProfileCard {
            val cursorIndex = cursor.getColumnIndex("font_weight")
            val authorityDataColumnIndex = cursor.getColumnIndex("name_align")
            val profileData = ProfileData(
                cursor.getString(cursor.getColumnIndexOrThrow("bg_type")),
                getStringColumn(
                    cursor,
                    "font_face"
                ),
                if (cursorIndex >= 0) cursor.getInt(cursorIndex) else 0,
                if (authorityDataColumnIndex >= 0) cursor.getInt(authorityDataColumnIndex) else 1,
                getStringColumn(
                    cursor,
                    "name_color"
                ),
                cursor.getFloat(cursor.getColumnIndexOrThrow("gradient_angle")),
                getStringColumn(
                    cursor,
                    "square_crop_rect"
                ),
                getStringColumn(
                    cursor,
                    "file_extension"
                ),
                getStringColumn(
                    cursor,
                    "bg_source"
                )
            )
            return ProfileCard(
                Uri.parse(cursor.getString(cursor.getColumnIndexOrThrow("bg_file_uri"))),
                cursor.getString(cursor.getColumnIndexOrThrow("custom_bg_profile")),
                cursor.getLong(cursor.getColumnIndexOrThrow("custom_timestamp")),
                profileData
            )
        }

        // Returns null for a column the cursor lacks instead of throwing. For example, a
        // projection without name_color yields null for that field.
        fun getStringColumn(cursor: Cursor, columnName: String?): String? {
            val columnIndexOrThrow = cursor.getColumnIndex(columnName)
            if (columnIndexOrThrow >= 0) {
                return cursor.getString(columnIndexOrThrow)
            }
            return null
        }

        // Each call builds a new AuthApi from the session token. Any exception is rethrown as
        // IntentException with no Intent attached.
        fun getAuthApi(session: CacheKey): AuthApi {
            try {
                return AuthApi(session.token, "AuthApi")
            } catch (e: Exception) {
                Logger2.error("MobileServiceDataSource", "getAuthApi: ${e.message}: $session")
                throw IntentException(0, null, "can't get AuthApi: $e")
            }
        }

        fun getSocialApi(session: CacheKey): SocialApi {
            try {
                return SocialApi(session.token, "SocialApi")
            } catch (e: Exception) {
                Logger2.error("MobileServiceDataSource", "getSocialApi: ${e.message}: $session")
                throw IntentException(0, null, "can't get SocialApi: $e")
            }
        }

        fun getDataSyncApi(session: CacheKey): DataSyncApi {
            try {
                val dataSyncApi = DataSyncApi(session.token, "DataSyncApi")
                // l(0, 2) runs before the api is handed out, so a failure there is reported the
                // same way as a failed construction.
                dataSyncApi.l(
                    0,
                    2
                )
                return dataSyncApi
            }
            catch (e: Exception) {
                Logger2.error("MobileServiceDataSource", "getDataSyncApi: ${e.message}: $session")
                // Unlike the other getters, this message is only the exception's own text.
                throw IntentException(0, null, e.toString())
            }
        }
    }

    @JvmField
    val context: Context = Logger2.getAppContext()
    /**
     * dispose empties this set under its own lock. A LinkedHashSet drops duplicate observers and
     * keeps their insertion order.
     */
    val observers = LinkedHashSet<ContentObserver>()

    fun closeAllSessions() {
        Logger2.info("MobileServiceDataSource", "closeAllSession")
        // Subscribing and observing both happen on the io scheduler. The returned Disposable is
        // not kept, so callers can neither wait for nor cancel the close.
        Completable.fromAction(TaskRunner(9, this))
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe()
    }

    fun disconnectSession(key: CacheKey) {
        try {
            // Runs SessionDisconnectTask kind 0 for the key on the io scheduler. The catch only
            // sees exceptions thrown while setting up the subscription, and it logs only those
            // whose cause is a RuntimeException.
            Completable.fromAction(
                SessionDisconnectTask(
                    this,
                    key,
                    0
                )
            )
                .subscribeOn(Schedulers.io())
                .subscribe()
        } catch (throwable: Throwable) {
            if (throwable.cause is RuntimeException) {
                Logger2.info("MobileServiceDataSource", "RuntimeException occurred while disconnecting: $key")
            }
        }
    }

    /**
     * Told by the session's package receiver when the mobile service (or, while signed in, the
     * sign-in) package is installed again: sessions bound before are stale, so they are closed and
     * the next request connects anew.
     */
    fun onSessionUpdated() {
        closeAllSessions()
    }

    override fun dispose() {
        val observersCopy: List<ContentObserver>
        // The set is copied and cleared under its lock and then unregistered outside it. The
        // resolver calls therefore never run while the lock is held, and a second dispose finds
        // the set empty.
        synchronized(observers) {
            observersCopy = observers.toList()
            observers.clear()
        }
        for (observer in observersCopy) {
            contentResolver.unregisterContentObserver(observer)
        }
        // The end log line appears only when at least one observer was removed.
        if (observersCopy.isNotEmpty()) {
            Logger2.info("MobileServiceDataSource", "listenChange - end")
        }
        closeAllSessions()
    }

    fun isProfileSharingOn(): Boolean {
        val builder = Uri.Builder()
            .scheme("content").encodedAuthority("com.samsung.android.mobileservice.social.buddy")
            .appendEncodedPath("buddy_service").build()
        return try {
            // A null cursor, an empty result or any exception all yield false. Only a first-row
            // status of exactly 1 yields true, and use closes the cursor on every path.
            val cursor = contentResolver.query(builder, arrayOf("status"), null, null, null) ?: return false
            cursor.use {
                if (it.moveToFirst()) {
                    val isOn = it.getInt(0) == 1
                    Logger2.debug("MobileServiceDataSource", "isProfileSharingOnFromMobileServiceProvider = $isOn")
                    return isOn
                }
            }
            false
        } catch (e: Exception) {
            DebugLog.logException(e, "isProfileSharingOnFromMobileServiceProvider : ", "MobileServiceDataSource")
            false
        }
    }

    fun observeSession(
        session: CacheKey,
        callback: (Any?) -> Any
    ): Completable {
        // Mode 0 hands the callback a CompletableSubject and completes with it.
        val task = SyncResultTask(0, session, callback)
        // defer calls task.call() again for each subscriber, so nothing runs until subscription.
        // observeOn moves the downstream signals onto EXECUTOR.
        return Completable.defer { task.call() as CompletableSource }
            .observeOn(Schedulers.fromExecutor(EXECUTOR))
    }
}
