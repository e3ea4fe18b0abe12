/*
 * Handles what the missed-call load emits: mode 0 posts notifications for each MissedCallData, and
 * any other mode treats the value as the load's error. The error path releases
 * NotificationCancelManager, clears the pending flag of that load's user and ends the service
 * context.
 */
package app.missedcall.presenter

import app.fenmevan.MissedCallData
import app.fenmevan.NotificationCancelManager
import app.fenmevan.NotificationException
import app.Logger2 as Logger
import app.missedcall.MissedCallServiceImpl

class MissedCallResultLambda(val presenter: MissedCallPresenter, val isOtherUser: Boolean, val mode: Int) :
    Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> callActionWith(isOtherUser, value as MissedCallData)
            else -> exceptionLogging(isOtherUser, value as Throwable?)
        }
    }

    fun exceptionLogging(isOtherUser: Boolean, throwable: Throwable?) {
        // A null throwable throws here, before any cleanup below runs.
        Logger.error("CLN-MissedCallPresenter", "onError : " + throwable!!.message)
        throwable.printStackTrace()
        NotificationCancelManager.release()
        val serviceImpl = this.presenter.view as MissedCallServiceImpl
        if (isOtherUser) {
            MissedCallServiceImpl.otherUserPending.set(false)
        } else {
            MissedCallServiceImpl.currentUserPending.set(false)
        }
        serviceImpl.endContext()
    }

    fun callActionWith(isOtherUser: Boolean, missedCallData: MissedCallData) {
        Logger.debug("CLN-MissedCallPresenter", "doOnNext")
        try {
            val isGroup = missedCallData.isGroup
            val view = presenter.view as MissedCallServiceImpl
            // The summary is posted before the limit check, so with 25 or more active call ids a
            // group still gets its summary but no per-call notification.
            if (isGroup) {
                Logger.debug("CLN-MissedCallPresenter", "createSummary")
                view.notifySummary(missedCallData, isOtherUser)
            }
            if (view.getActiveCallIds()!!.size >= 25) {
                Logger.debug("CLN-MissedCallPresenter", "statusbar notification size limit")
                return
            }
            view.notifyMissedCalls(missedCallData, isOtherUser)
        } catch (nex: NotificationException) {
            Logger.debug("CLN-MissedCallPresenter", "notification updating canceled")
            MissedCallPresenter.clearCompositeDisposable(isOtherUser)
            NotificationCancelManager.release()
        }
    }
}
