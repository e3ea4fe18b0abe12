/*
 * Builds a Completable for a TabViewPresenter that runs the missed call check and an optional
 * voicemail step. Each part ends by handing a count to TabBadgeCallback on the main thread. The
 * missed call part zips three count queries into one value with TabCountCombiner, queried on the
 * io scheduler. The voicemail part queries the voicemail count when the flag is set, and otherwise
 * runs a done callback or nothing. mergeArray runs both parts together. Nothing is queried until
 * the returned Completable is subscribed.
 */
package app.tab

import android.service.notification.StatusBarNotification
import app.Logger2
import app.base.service.NotificationManagerWrapper
import app.calls.plus.NotificationData
import app.dispatch.Schedulers as AppSchedulers
import app.dispatch.SchedulerSetup
import app.factory3.CommonUtils
import app.calllogcount.CountType as CallLogCountType
import app.calllog7.CallLogGroupModel
import com.samsung.android.dialer.R
import app.notify.NotificationListener
import missedcall.notification.AbstractMissedCallNotifier
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import java.util.ArrayList
import java.util.Locale

// Kind 0 of MissedCallCheckFunction (the older tab presenter app.tab.TabViewPresenter's missed call and voicemail check): only that presenter constructs it, and app.tabpresenter.TabViewPresenter is the kept copy, so it moved here unchanged; this file stays out of the build.
internal class MissedCallCheckFunctionLegacyKinds {

    /**
     * When true, the voicemail step queries the new voicemail count and badges the voicemail tab.
     */
    val flag: Boolean
    val target: Any
    /**
     * The tab type shown when the check starts; TabBadgeCallback shows 0 for the tab being viewed.
     */
    val number: Int
    val kind: Int

    constructor(flag: Boolean, target: TabViewPresenter, number: Int) {
        this.kind = 0
        this.flag = flag
        this.target = target
        this.number = number
    }

    /**
     * The only constructor sets kind 0, so this always returns the merged Completable and ignores
     * input.
     */
    fun invoke(input: Any): Any {
        when (this.kind) {
            0 -> {
                val presenter = this.target as TabViewPresenter
                val modelSet = presenter.modelSet
                val type = this.number
                val voiceMailTask: Completable
                if (this.flag) {
                    Logger2.debug("TabViewPresenter", "checkVoiceMail")
                    // The count is delivered on the main thread to TabBadgeCallback kind 0, and
                    // ignoreElement drops the value once it has been handled.
                    val vvmTask = modelSet.getCallLogModel().getNewCount(CallLogCountType.VVM)
                    val subscribeOnScheduler =
                        CommonUtils.subscribeOnScheduler(SchedulerSetup.schedulers, vvmTask)
                    val observed = subscribeOnScheduler.observeOn(AppSchedulers.mainThread())
                    val consumer = TabBadgeCallback(type, 0, presenter)
                    voiceMailTask = observed.doOnSuccess(consumer).ignoreElement()
                } else if (type == 1) {
                    voiceMailTask = Completable.fromAction(CheckDoneRunnable(presenter, 1))
                } else {
                    voiceMailTask = Completable.complete()
                }
                Logger2.info("TabViewPresenter", "checkMissedCall")
                val missedCallTask = modelSet.getCallLogModel().getNewCount(CallLogCountType.MISSED_CALL)
                val onDeviceTask = modelSet.getCallLogModel().getNewCount(CallLogCountType.AUTO_CALL)
                val manager = presenter.tabViewManager

                // When an optional tab exists, the third zip input is a fixed 0 instead of a
                // voicemail query.
                val vvmTask = if (!manager.hasOptionalTab()) {
                    modelSet.getCallLogModel().getNewCount(CallLogCountType.VVM)
                } else {
                    Single.just(0)
                }
                // Both slots are filled below, so requireNoNulls passes; a slot left null would
                // throw before any merge.
                val singles = arrayOfNulls<Completable>(2)
                val func = TabCountCombiner()
                val combined = Single.zipArray(func, missedCallTask, onDeviceTask, vvmTask)
                val scheduled = combined.subscribeOn(AppSchedulers.io())
                    .observeOn(AppSchedulers.mainThread())
                val consumer = TabBadgeCallback(type, 1, presenter)
                val completableTask = scheduled.doOnSuccess(consumer).ignoreElement()
                singles[0] = completableTask
                singles[1] = voiceMailTask

                // mergeArray subscribes both parts at once and completes after both finish; an
                // error from either one ends it with that error.
                return Completable.mergeArray(*singles.requireNoNulls())
            }
        }
        return input
    }
}

/**
 * A file-private shorthand that maps a count type to the model's createFlow Single.
 */
private fun CallLogGroupModel.getNewCount(countType: CallLogCountType): Single<Int> = createFlow(countType)
