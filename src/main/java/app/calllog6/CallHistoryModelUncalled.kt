/*
 * Builds a call-log lookup source from a number and its caller details. getCallLog logs the
 * inputs, packs every parameter and this instance into a CallLogItemBinder task, and wraps that
 * task in a CallLogList of kind 0. The method reads no call log itself.
 */
package app.calllog6

import android.database.DatabaseUtils
import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import app.calllog.util.AppUtils
import app.calllog3.CallLogDataSource
import app.calllog3.CallLogQueries
import app.calllog3.CallLogsBundle
import app.calllog4.BaseCallLog
import app.common.SearchTask
import app.content.holder.ContentResolverHolder
import app.contacts5.PrimaryRepository
import app.geomodel.BlockedCallRepository as HistorySource
import app.lifecycle.Disposable
import app.message.MessageRepository
import app.prefs.SmsPreferenceKeys
import app.resolver.ResolverHolder
import app.settings.SettingModel
import app.settings.SuspendMarker
import app.spam.data.GalsaLioSource
import app.support.SupportUtils
import app.tag2.TagDataSource
import accounttype.model.SimModel
import welnetix.search.WelnetixSearchDataSource
import calllog4.CallLogsCommonModel as CallLogCache
import calllog4.CallLogsCommonModel as CallLogCacheImpl
import com.bumptech.glide.d_2
import com.samsung.android.dialtacts.model.data.CallLogCursor
import app.text.DebugLog
import provider.uris.CallLogUris
import provider.uris.ContactsUris
import io.reactivex.rxjava3.core.Flowable as DataStream
import app.rx.delayed.DelayedSource
import app.dialer.data.DialerPreferenceModel as CompositeTaskRunner
import app.rx.delayed.DelayedSource as CallLogList

// CallHistoryModel members that nothing in this tree calls (their task class exists under no name); out of the build.
internal class CallHistoryModelUncalled {
    /**
     * Each call returns a new source over a new binder; no lookup runs inside this method.
     */
    fun getCallLog(
        number: String?,
        presentation: Int,
        e164Number: String?,
        cnapName: String?,
        secCustom2: String?,
        isSim1: Boolean,
        isSave: Boolean
    ): CallLogList {
        // Only the number and e164Number are logged at debug level; the remaining parameters are
        // logged at info level.
        Logger2.debug(CallHistoryModel.Companion.TAG, "getCallLog param " + number + " " + e164Number)
        Logger2.info(
            CallHistoryModel.Companion.TAG,
            "getCallLog param " + presentation + " " + cnapName + " " + secCustom2 + " " + isSim1
        )
        // The binder's argument order differs from this method's. isSim1 comes first, then this,
        // and a fixed false comes before isSave.
        val callLogItemBinder = CallLogItemBinder(isSim1, this, number, presentation, e164Number, cnapName, secCustom2, false, isSave)
        return CallLogList(callLogItemBinder, 0) // CallLogList(2, task): the deferred Flowable over the task (DelayedSource kind 0)
    }
}
