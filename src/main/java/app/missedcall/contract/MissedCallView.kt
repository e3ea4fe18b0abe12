package app.missedcall.contract

import android.os.Bundle
import app.fenmevan.MissedCallData
import app.fenmevan.NotificationException

/**
 * What the missed call presenter asks of the notification service: post one missed call or the
 * group summary, list the calls already shown, and handle a notification action.
 */
interface MissedCallView {

    @Throws(NotificationException::class)
    fun notifyMissedCalls(data: MissedCallData, notifySummaryOnly: Boolean)

    @Throws(NotificationException::class)
    fun notifySummary(data: MissedCallData, notifySummaryOnly: Boolean)

    fun getActiveCallIds(): ArrayList<Long>

    fun handleAction(data: Bundle)
}
