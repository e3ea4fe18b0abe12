package app.factory3
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
// The two callbacks as plain consumers: DelegatingCallbackAdapter kinds 18/19 take ReferenceDispatchers only.
import io.reactivex.rxjava3.functions.Consumer

import app.zenlarel.StartEndCallback
import app.Logger2
import app.sim2.SimModel
import app.calllog.source.CallLogSource
import app.factory3.CommonUtils.concatTwo
import app.factory3.CommonUtils.logWithFlag
import app.factory3.CommonUtils.subscribeOnScheduler
import app.calls.PhoneUtils
import app.common.util.DataUsageUtils
import app.contacts.list2.DelegatingCallbackAdapter
import app.contacts.list2.LazyProvider
import app.contract.CallDurationView
import app.text.DebugLog
import app.dispatch.Schedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import dialer.TelephonyDataSource
import app.provider2.QueryTask
import app.calllog4.CallDurationData
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.core.Single
import logging.LogFormatter
import androidx.lifecycle.b1_2
import com.samsung.android.dialer.calllog.view.CallDurationFragment

/**
 * Loads call duration and data usage for one SIM slot and pushes them into the fragment; simSlot
 * starts at 0.
 */
class CallDurationPresenter(
    mView: CallDurationFragment,
    val mSchedulerProvider: Schedulers,
    val mModel: b1_2
) : StartEndCallback {
    var simSlot: Int = 0
    val mView: CallDurationView = mView
    val mDisposables: Lazy<*> = DataUsageUtils.createLazy(LazyProvider(15))

    /**
     * The table is chosen by simSlot at call time, so the slot must be set before calling this.
     */
    fun loadCallDuration() {
        val currentValue = mModel.A0() as SimModel
        val subscriptionId = currentValue.getSubscriptionId(simSlot)
        DebugLog.n(simSlot, subscriptionId, "data getCallDuration mSimId: ", " idx: ", "CallDurationPresenter")
        val source = (mModel.b as Lazy<*>).value as CallLogSource
        val query = QueryTask(simSlot, source)
        val single = subscribeOnScheduler(mSchedulerProvider, Single.fromCallable { query.call() as CallDurationData })
            .observeOn(Schedulers.io())
            .observeOn(Schedulers.mainThread())
        // Success forwards four fields to the view. On failure the view is left untouched and only
        // a log line is written, with an empty message when the throwable has none.
        val observer = ConsumerSingleObserver(
            Consumer<CallDurationData> { data: CallDurationData ->
                mView.setDurationData(
                    data
                )
            },
            Consumer<Throwable> { throwable: Throwable ->
                Logger2.c(
                    "CallDurationPresenter",
                    concatTwo("error on load mobile data usage ", throwable.message ?: "")
                )
            }
        )
        single.subscribe(observer)
        (mDisposables.value as CompositeDisposable).add(observer)
    }

    /**
     * Disposes the pending duration load with the presenter (as the call message presenter does).
     */
    override fun end() {
        if (mDisposables.isInitialized()) {
            (mDisposables.value as CompositeDisposable).clear()
        }
    }

    /**
     * The screen came back (CallDurationFragment.onResume): the durations of the chosen slot are
     * loaded again, so a call made meanwhile is counted.
     */
    fun resume() {
        loadCallDuration()
    }

    /**
     * Only stores the slot; nothing reloads until loadCallDuration runs.
     */
    fun setSimId(simSlotNumber: Int) {
        DebugLog.w("setSimId : simSlotNumber is ", simSlotNumber, "CallDurationPresenter")
        simSlot = simSlotNumber
    }

    /**
     * Both slots' names and icons are copied to the view manager on every start, even with one
     * SIM, before the slot choice and the load.
     */
    override fun start() {
        val currentValue = mModel.A0() as SimModel
        val isMultiSimInserted = currentValue.isMultiSimInserted()
        val slot1Info = (mModel.A0() as SimModel).getSimInfo(0)
        val slot2Info = (mModel.A0() as SimModel).getSimInfo(1)
        val name1 = slot1Info.name
        val name2 = slot2Info.name
        val icon1 = slot1Info.icon
        val icon2 = slot2Info.icon
        // The cast holds because the constructor only accepts a CallDurationFragment.
        val viewManager = (mView as CallDurationFragment).mViewManager
        viewManager.isMultiSimInserted = isMultiSimInserted
        viewManager.simName1 = name1
        viewManager.simName2 = name2
        viewManager.simIcon1 = icon1
        viewManager.simIcon2 = icon2
        Logger2.p("CallDurationPresenter", "start: isMultiSimInserted is $isMultiSimInserted")
        val currentValue2 = mModel.A0() as SimModel
        val isGroupedOpportunisticPair = currentValue2.isGroupedOpportunisticPair()
        val isSoftSimActive = (mModel.A0() as SimModel).isSoftSimActive()
        val simState21 = ((mModel.A0() as SimModel).telephonySource as TelephonyDataSource).getSimState2(1)
        logWithFlag(
            LogFormatter.h(simState21, "start: isSimState(SimConstants.SIM_SLOT_2) is ", " CBRSOffloading ", " isTwoPhoneMode ", isGroupedOpportunisticPair),
            isSoftSimActive,
            "CallDurationPresenter"
        )
        // Only the second SIM is usable: show its call duration by default
        if (!isSoftSimActive && !isGroupedOpportunisticPair && !isMultiSimInserted && simState21 == 5) {
            // Otherwise simSlot keeps its earlier value, 0 or whatever setSimId stored.
            simSlot = 1
            Logger2.p("CallDurationPresenter", "start: mSimId is 1")
        }
        // Loads in every case, after the slot may have been switched.
        loadCallDuration()
    }

    companion object {
        // Formats a number of seconds as HH:MM:SS with localized digits
        @JvmStatic
        fun formatDuration(durationInSeconds: Long): String {
            // Example: 3725 gives 1 hour, 2 minutes, 5 seconds, so "01:02:05". Hours are not
            // wrapped at 24: 90000 gives "25:00:00".
            var elapsed = durationInSeconds
            var hours = 0L
            if (elapsed >= 3600L) {
                hours = elapsed / 3600L
                elapsed -= hours * 3600L
            }
            var minutes = 0L
            if (elapsed >= 60L) {
                minutes = elapsed / 60L
                elapsed -= minutes * 60L
            }
            val sb = StringBuilder()
            // Each field is padded only when below 10; 100 hours or more keep all their digits.
            if (hours < 10L) {
                sb.append('0')
            }
            sb.append(hours).append(':')
            if (minutes < 10L) {
                sb.append('0')
            }
            sb.append(minutes).append(':')
            if (elapsed < 10L) {
                sb.append('0')
            }
            sb.append(elapsed)
            // Digits are converted after padding, so the padding is decided on plain ASCII digits.
            return PhoneUtils.localizeDigits(sb.toString())
        }
    }
}

/** One slot's name and icon, as the Java twin of this presenter reads them (getSimName2, getSimIconResId). */
private class SimSlotInfo(val name: String, val icon: Int)

private fun SimModel.getSimInfo(slot: Int) = SimSlotInfo(getSimName2(slot), getSimIconResId(slot))

/** Logged as "isTwoPhoneMode": the Java twin reads isTwoPhoneServiceEnabled() here. */
private fun SimModel.isSoftSimActive() = isTwoPhoneServiceEnabled()

/** The Java twin reads the slot states from simInfo as a TelephonyDataSource. */
private val SimModel.telephonySource: Any get() = simInfo
