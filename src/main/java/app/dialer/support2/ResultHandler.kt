/*
 * Gathers small callbacks chosen by kind. They log errors or outcomes of profile-card,
 * call-history, call-log action and menu operations, test service categories and call-log groups,
 * pull call-log fields with a literal "null" fallback, escape SQL strings, and expand a group into
 * a Flowable of its call logs. The logging kinds return Unit. The others return a Boolean, String,
 * Maybe or Flowable for the caller to use.
 */
package app.dialer.support2

import android.database.DatabaseUtils
import app.Logger2
import callhistory.CallHistoryPresenter
import app.calllog4.BaseCallLog
import app.calllog4.CallLogGroup
import app.factory.CacheKey
import app.factory.MobileServiceDataSource
import app.factory3.CommonUtils
import app.intent.error.IntentException
import provider.uris.ServiceCategory
import kotlin.Function1
import io.reactivex.rxjava3.core.Maybe
import app.text.DebugLog
import logging.LogFormatter
import kotlin.Unit
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.internal.operators.maybe.MaybeEmpty

class ResultHandler(@JvmField val kind: Int) : Function1<Any?, Any?> {

    constructor(kind: Int, owner: Any?) : this(kind)

    override fun invoke(o: Any?): Any? {
        when (this.kind) {
            0 -> {
                val cacheKey = o as CacheKey
                // Locking on the key stops two checks for the same key from calling getDataSyncApi
                // at the same time. An IntentException returns Maybe.just(false) straight out of
                // invoke and releases the lock. Any other outcome yields Maybe.just(true).
                val result = synchronized(cacheKey) {
                    try {
                        MobileServiceDataSource.getDataSyncApi(cacheKey)
                    } catch (e: IntentException) {
                        return Maybe.just(false)
                    }
                    Maybe.just(true)
                }
                return result
            }
            1 -> {
                // Success handler of the kind 4 fetch: the value is only cast, so a value of
                // another type still throws ClassCastException.
                o as com.samsung.android.sdk.mobileservice.social.datasync.BackgroundSyncData?
                return Unit
            }
            2 -> {
                val e = o as Throwable
                Logger2.error("MobileServiceModel", "Cannot get a profile card from MobileService: $e")
                return Unit
            }
            3 -> {
                val syncData = o as com.samsung.android.sdk.mobileservice.social.datasync.BackgroundSyncData?
                return if (syncData?.bgFileUri == null) MaybeEmpty.INSTANCE else Maybe.just(MobileServiceModel.toContentValues(syncData))
            }
            4 -> {
                DebugLog.logBoolean("isProfileSharingOn from sdk : ", "MobileServiceModel", o as Boolean)
                return Unit
            }
            5 -> {
                val type = o as ServiceCategory
                Logger2.info("CallHistoryListenerManager", "cmc activation changed. type = $type")
                return Unit
            }
            6 -> {
                val type = o as ServiceCategory
                // True for exactly these three categories and false for every other value.
                return type == ServiceCategory.LINE_INFO || type == ServiceCategory.ACTIVATION || type == ServiceCategory.DEVICE_INFO
            }
            8 -> {
                // Kinds 8, 9 and 12 behave identically and pass the throwable to the same logger.
                CallHistoryPresenter.logError(o as Throwable)
                return Unit
            }
            9 -> {
                CallHistoryPresenter.logError(o as Throwable)
                return Unit
            }
            10 -> {
                // Reports success when the count is above zero; e.g. 3 logs success, while 0 or a
                // negative value logs failure.
                DebugLog.logSuccess("removeRallaTorData ", "CallHistoryPresenter", (o as Int) > 0)
                return Unit
            }
            11 -> {
                DebugLog.logSuccess("removePhishingData ", "CallHistoryPresenter", (o as Int) > 0)
                return Unit
            }
            12 -> {
                CallHistoryPresenter.logError(o as Throwable)
                return Unit
            }
            13 -> {
                // Cast only; a non-null value that is not an Int throws ClassCastException.
                o as Int?
                return Unit
            }
            14 -> {
                // Only the message is logged, and it can be null for throwables created without
                // one.
                LogFormatter.logError("removeCallRecords error ", (o as Throwable).message, "CallLogActionModeImpl")
                return Unit
            }
            15 -> {
                LogFormatter.logError("blockNumbers error ", (o as Throwable).message, "CallLogActionModeImpl")
                return Unit
            }
            17 -> {
                val group = o as CallLogGroup
                // A group passes if its first call log has a contact id other than 0 or a
                // non-empty tag; e.g. contactId 0 with tag "" gives false, and contactId 0 with
                // tag "x" gives true.
                return group.firstCallLog.contactId != 0L || !group.firstCallLog.tag.isNullOrEmpty()
            }
            18 -> {
                return (o as BaseCallLog).number
            }
            19 -> {
                CommonUtils.logThrowable("listenPreferredDataSimChanged error: ", "CallLogListImpl", o as Throwable?)
                return Unit
            }
            20 -> {
                Logger2.info("CallLogPickerImpl", "complete request update rcs data. wait listener : cap is " + (o as Boolean?))
                return Unit
            }
            21 -> {
                val callLog = o as BaseCallLog
                val name = callLog.cachedName
                // Fallback order is cached name, then cached formatted number, then number. For
                // example, name "" with formatted number "010" returns "010". If all three are
                // null, the result is the text "null".
                return if (!name.isNullOrEmpty()) {
                    callLog.cachedName!!
                } else if (!callLog.cachedFormattedNumber.isNullOrEmpty()) {
                    callLog.cachedFormattedNumber!!
                } else {
                    callLog.number ?: "null"
                }
            }
            22 -> {
                val callLog = o as BaseCallLog
                // Here and in the next three kinds, a null field becomes the four-letter string
                // "null" rather than a Kotlin null, so the result is never null.
                return callLog.number ?: "null"
            }
            23 -> {
                val callLog = o as BaseCallLog
                return callLog.data1 ?: "null"
            }
            24 -> {
                val callLog = o as BaseCallLog
                return callLog.data3 ?: "null"
            }
            25 -> {
                val callLog = o as BaseCallLog
                return callLog.data4 ?: "null"
            }
            26 -> {
                // Wraps the text in single quotes and doubles any embedded quote so it can be used
                // as an SQL literal; e.g. O'Neil becomes 'O''Neil'.
                val sql: String = DatabaseUtils.sqlEscapeString(o as String)
                return sql
            }
            27 -> {
                val e = o as Throwable
                DebugLog.logError("new badge error", e.message, "BaseMenuHelper")
                return Unit
            }
            28 -> {
                val e = o as Throwable
                DebugLog.logError("Duo isVideoCallMenuShow error", e.message, "BaseMenuHelper")
                return Unit
            }
            else -> {
                val group = o as CallLogGroup
                // Every kind not listed above expects a CallLogGroup.
                // Each call log of the group is emitted on its own (the date filter after it reads one call log at a time).
                return Flowable.fromIterable(group.getCallLogsArray())
            }
        }
    }
}
