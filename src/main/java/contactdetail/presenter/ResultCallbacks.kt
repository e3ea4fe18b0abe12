/*
 * Bundles small RxJava and listener callbacks for several screens into one class, with kind
 * choosing the behavior. As a Consumer it logs results or errors under a tag chosen by kind. As a
 * Predicate it keeps dialpad search rows that have a number, and as a Function it maps calendar
 * entries to history items. The listener callbacks only log.
 */
package contactdetail.presenter
import com.samsung.android.dialer.R

import android.text.TextUtils
import app.calendar.InflateCallback
import app.calldata.BaseCalendar
import app.calldata.HistoryItem
import app.calldata.ShareTarget
import app.Logger2
import app.text.DebugLog
import com.samsung.android.dialtacts.model.data.DialpadSearchData
import listeners.ResultListener
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Predicate
import io.reactivex.rxjava3.functions.Function

class ResultCallbacks(val kind: Int) : Consumer<Any>, ResultListener, Function<Any, Any>, InflateCallback, Predicate<Any>
{
    override fun accept(value: Any)
    {
        // Kinds without their own branch, for example 5, 7 or 14, fall to the else branch, where
        // value must be a Throwable and is logged as a screening failure warning.
        when (this.kind)
        {
            0 -> DebugLog.logBooleanResult("setVideoCallMethod result : ", "ContactDetailPresenter", value as Boolean)
            1 -> Logger2.e("ContactDetailPresenter", (value as Throwable).toString())
            2 -> Logger2.i("ContactDetailPresenter", (value as Throwable).message)
            3 -> Logger2.i("ContactDetailPresenter", (value as Throwable).toString())
            // Kind 4 prints the stack trace to standard error instead of using the logger.
            4 -> (value as Throwable).printStackTrace()
            6 -> Logger2.v("GoogleDeviceContactsSyncDataSource", "Error in listenSyncSettingsChanges : " + value as Throwable)
            8 -> DebugLog.logError("getVideoMethod : ", "DialpadButtonHelperATT", value as Throwable)
            9 -> DebugLog.logError("getVideoMethod : ", "DialpadButtonHelperATT", value as Throwable)
            10 -> DebugLog.logError("getVideoMethod : ", "DialpadButtonHelperATT", value as Throwable)
            11 -> DebugLog.logError("getVideoMethod : ", "DialpadButtonHelper", value as Throwable)
            12 -> Logger2.e("CallHistoryModel", "getCallLog : " + (value as Throwable).message)
            13 -> Logger2.e("CallHistoryModel", "getEmailHistoryList : " + (value as Throwable).message)
            15 -> Logger2.e("CallHistoryModel", "getCalendarHistoryList : " + (value as Throwable).message)
            16 -> Logger2.e("CallHistoryModel", "getGroupCallLog : " + (value as Throwable).message)
            else -> Logger2.w("CallScreeningServiceImpl", "onScreenCall Fail", value as Throwable)
        }
    }
    
    override fun test(value: Any): Boolean
    {
        return when
        {
            // Both branches run the same check, so kind has no effect here: a row whose number is
            // null or empty is filtered out.
            this.kind != 18 -> !TextUtils.isEmpty((value as DialpadSearchData).phoneNumber)
            else -> !TextUtils.isEmpty((value as DialpadSearchData).phoneNumber)
        }
    }
    
    override fun apply(value: Any): Any
    {
        // Kind 7 ignores its input and returns true. Every other kind requires a BaseCalendar and
        // builds a calendar HistoryItem from its dtstart, passing the entry itself as the last
        // argument.
        return when (this.kind)
        {
            7 -> true
            else -> HistoryItem(ShareTarget.CALENDAR, (value as BaseCalendar).dtstart, null, null, value)
        }
    }
    
    override fun onResult(value: Any?)
    {
        Logger2.e("GoogleDeviceContactsSyncDataSource", "started Device Contacts Sync Activity")
    }
    
    override fun onInflated(resId: Int)
    {
        // Only the call log row layout is logged; any other inflated resource is ignored.
        if (resId == R.layout.list_item_call_log)
        {
            Logger2.i("CallLogListViewManager", "list_item_call_log inflated")
        }
    }
}

/** The search row's number under the name the phone-number filter reads. */
private val DialpadSearchData.phoneNumber: String? get() = number
