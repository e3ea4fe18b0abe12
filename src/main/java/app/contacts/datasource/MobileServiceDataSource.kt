/*
 * Gives a content-resolver-backed data source its session plumbing. dispose() and disconnect()
 * wrap an action in a completable and start it on schedulers taken from the ContactsHelper. The
 * companion holds state that every instance shares: a list of pending SessionHolders, which
 * SessionConnector reuses, and a three-thread pool. It also holds factories that wrap a holder's
 * session in a SocialServiceClient for each API. Its cursor readers turn one profile-card row into
 * a PhotoUpdateRequest. Each factory logs a failure and rethrows it as ContactListException, so
 * callers handle a single exception type.
 */
package app.contacts.datasource

import app.Logger2
import contacts.error.ContactListException
import app.dialer.dispatch.DispatchRunnable
import app.contacts5.ContactsHelper
import social.sync.PhotoUpdateRequest
import app.mobileapi.ProfileCardData
import social.sync.SocialServiceClient
import app.service.AuthRequestConfig as ServiceSession
import io.reactivex.rxjava3.core.Completable
import completables.ActionCompletable as ActionTask
import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import java.util.ArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class MobileServiceDataSource(val resolver: ContentResolver, val dialogManager: ContactsHelper) :
    DisplayController {
    /**
     * Read once at construction; SessionConnector checks it for null before building a session.
     */
    val context = Logger2.appContext()

    override fun dispose() {
        Logger2.info("MobileServiceDataSource", "closeAllSession")
        val action = DataSourceAction(0, this)
        val task: Completable = ActionTask(2, action)
        // The action runs on the helper's work scheduler, and completion is delivered on that same
        // scheduler.
        task.runOn(dialogManager.workScheduler()).deliverOn(dialogManager.workScheduler()).start()
    }

    fun disconnect(holder: SessionHolder) {
        try {
            val action = DispatchRunnable(this, 1, holder)
            val task: Completable = ActionTask(2, action)
            task.runOn(dialogManager.disconnectScheduler()).start()
        }
        catch (t: Throwable) {
            // Only failures whose cause is a RuntimeException are logged; any other Throwable
            // caught here is dropped without a trace.
            if (t.cause is RuntimeException) Logger2.info("MobileServiceDataSource","RuntimeException occurred while disconnecting: $holder")
        }
    }

    companion object {
        /**
         * SessionConnector locks this list itself while reading it and reuses entry 0.
         */
        val pendingSessions = ArrayList<SessionHolder>()
        /**
         * Lives in the companion, so one pool of three threads serves all instances.
         */
        val executor : ExecutorService = Executors.newFixedThreadPool(3)

        fun getAuthApi(holder: SessionHolder?) : SocialServiceClient =
            try {
                // A null holder fails at !! with NullPointerException, and a session of another
                // type fails the cast; the catch turns either one into ContactListException.
                SocialServiceClient(1,"AuthApi", holder!!.session as ServiceSession?)
            }
            catch (t: Exception) {
                Logger2.error("MobileServiceDataSource", "getAuthApi: ${t.message}: $holder")
                throw ContactListException("can't get AuthApi: $t")
            }

        fun getBuddyApi(holder: SessionHolder?) : SocialServiceClient =
            try {
                // Only the Buddy and DataSync clients get enableFeatures called, each with its own
                // argument list.
                SocialServiceClient(3,"BuddyApi", holder!!.session as ServiceSession?).apply { enableFeatures(0,2,1) }
            }
            catch (t: Exception) {
                Logger2.error("MobileServiceDataSource", "getBuddyApi: ${t.message}: $holder")
                throw ContactListException("can't get BuddyApi: $t")
            }


        fun getDataSyncApi(holder: SessionHolder?) : SocialServiceClient =
            try {
                SocialServiceClient(0,"DataSyncApi", holder!!.session as ServiceSession?).apply { enableFeatures(0,2) }
            }
            catch (t: Exception) {
                Logger2.error("MobileServiceDataSource", "getDataSyncApi: ${t.message}: $holder")
                // Unlike the other factories, this one uses the bare t.toString() as the message,
                // with no "can't get" prefix.
                throw ContactListException(t.toString())
            }


        fun getSocialApi(holder: SessionHolder?) : SocialServiceClient =
            try {
                SocialServiceClient(2,"SocialApi", holder!!.session as ServiceSession?)
            }
            catch (t: Exception) {
                Logger2.error("MobileServiceDataSource", "getSocialApi: ${t.message}: $holder")
                throw ContactListException("can't get SocialApi: $t")
            }

        /**
         * The cursor must already sit on a row. Columns read through getColumnIndexOrThrow
         * (bg_type, gradient_angle, bg_file_uri, custom_bg_profile, custom_timestamp) are
         * required, and a missing one throws IllegalArgumentException. Optional string columns
         * become null, a missing font_weight becomes 0 and a missing name_align becomes 1.
         */
        fun readProfileCard(cursor: Cursor): PhotoUpdateRequest {
            val cardData = ProfileCardData(cursor.getString(cursor.getColumnIndexOrThrow("bg_type")),
                getStringColumn(cursor,"font_face"),
                cursor.getColumnIndex("font_weight").let { if (it >= 0) cursor.getInt(it) else 0 },
                cursor.getColumnIndex("name_align").let { if (it >= 0) cursor.getInt(it) else 1 },
                getStringColumn(cursor,"name_color"),
                cursor.getFloat(cursor.getColumnIndexOrThrow("gradient_angle")),
                getStringColumn(cursor,"square_crop_rect"),
                getStringColumn(cursor,"file_extension"),
                getStringColumn(cursor,"bg_source"))
            return PhotoUpdateRequest(Uri.parse(cursor.getString(cursor.getColumnIndexOrThrow("bg_file_uri"))), cursor.getString(cursor.getColumnIndexOrThrow("custom_bg_profile")),
                cursor.getLong(cursor.getColumnIndexOrThrow("custom_timestamp")),
                cardData)
        }

        fun getStringColumn(cursor: Cursor, s: String?): String? {
            // getColumnIndex returns -1 for an absent column, so this returns null where getString
            // would otherwise fail on a bad index.
            val index = cursor.getColumnIndex(s)
            return (if(index < 0) null else cursor.getString(index)) }
    }
}
