/*
 * Drives the dialpad's bottom SIM toggle on dual-SIM devices. The current button type is the state
 * most methods read or write: 40 for the slot-0 button, 50 for the slot-1 button, -1 for none.
 * getItem builds the button for a type and records it as current, and applySimSlot turns a slot
 * index into a type and hands that button to the dialpad fragment. setSubtitle picks the slot for
 * a typed number, either at once or after an asynchronous preferred-SIM lookup whose subscription
 * stays in the disposable bag until dispose. isEnabled must run before setSubtitle, since only
 * isEnabled refreshes the dual-SIM flag that setSubtitle checks.
 */
package app.dialpad.dsds

import android.view.View
import com.samsung.android.dialtacts.model.data.TintedIcon as SimIcon
import app.calllog9.DialpadUtils
import app.dialpad5.DialpadFragment
import io.reactivex.rxjava3.disposables.CompositeDisposable
import logging.LogFormat
import app.common.StatisticLogger as Analytics
import app.Logger2 as Logger
import observer.CallbackObserver
import app.dialer.presenter.DialpadPresenter
import app.dispatch.Schedulers as SchedulerProvider
import app.phone.AppServices
import app.dialpad4.DialPadView
import dialpad.DialPadBottomToggleData as ButtonInfo
import app.dialpad.state.ContactRow
import app.sim2.SimModel
import io.reactivex.rxjava3.core.Single
import app.telephony.TelephonyModel

class DialPadBottomToggle : DialPadView {
    /**
     * Held as Any and cast to AppServices at each use, so a null or different object makes those
     * casts fail; the no-argument constructor leaves it null.
     */
    var model: Any? = null
    var view: DialpadFragment? = null
    var scheduler: Any? = null
    /**
     * Holds a CompositeDisposable only after the full constructor, which setSubtitle's lookup and
     * dispose both cast it to.
     */
    var disposables: Any? = null
    /**
     * getItem and getCount map 40 to slot 0 and 50 to slot 1, while -1 means no button.
     */
    var currentType = 0
    /**
     * Written only by isEnabled; while it is false, setSubtitle applies no slot at all.
     */
    var dsdsEnabled = false
    /**
     * Written by setVisible; while true, setSubtitle passes the current type to applySimSlot,
     * which redraws it through its fallback branch because 40 and 50 are neither 0 nor 1.
     */
    var clicked = false

    constructor()

    /** The toggle starts with no slot shown (-1) and an empty bag for its slot lookups. */
    constructor(view: DialpadFragment, scheduler: Any?, model: AppServices) {
        this.view = view
        this.scheduler = scheduler
        this.model = model
        this.currentType = -1
        this.disposables = CompositeDisposable()
    }

    /** The SIM model of the shared model set. */
    fun simModel(): SimModel = (model as AppServices).getSimModel() as SimModel

    override fun getMode(): Int {
        // A default slot of 0 gives 40; any other value, -1 included, gives 50.
        return if (simModel().getDefaultSimSlot() == 0) 40 else 50
    }

    override fun getCount(): Int {
        // Maps the current type back to its slot index, for example 50 to 1; -1 or any other type
        // gives -1.
        return when (currentType) {
            40 -> 0
            50 -> 1
            else -> -1
        }
    }

    override fun getItem(type: Int): ButtonInfo {
        // Recorded before the button is built, so every call changes the current type, even with
        // an unknown type.
        currentType = type
        val appServices = model as AppServices?
        return when (currentType) {
            40 -> {
                val simIcon = SimIcon(simModel().getSimIcon(0), -1)
                ButtonInfo(40, simIcon, simModel().getSimName(0))
            }
            50 -> {
                val simIcon = SimIcon(simModel().getSimIcon(1), -1)
                ButtonInfo(50, simIcon, simModel().getSimName(1))
            }
            else -> ButtonInfo()
        }

    }

    override fun getButton(): ButtonInfo {
        LogFormat.logValue(currentType, "getChangedType : ", TAG)
        // Asks for the other slot's button, and getItem also switches the current type. From 40 it
        // returns the slot-1 button and leaves 50; from anything else, -1 included, it returns the
        // slot-0 button and leaves 40.
        return getItem(if (currentType == 40) 50 else 40)
    }

    // onClick(view) is called by nothing (DialpadBottomToggleManager handles the toggle's clicks): DialPadBottomToggleUncalled.kt.

    /** The toggle manager handles the toggle's clicks itself; the toggle has nothing to add. */
    override fun onClick() {
    }

    /** The toggle follows the preferred-SIM-for-calls setting (its changes re-run updateView): on unless "ask always". */
    override fun isChecked(): Boolean {
        return !simModel().isPreferredSimAlwaysAsk()
    }

    override fun isEnabled(): Boolean {
        val appServices = model as AppServices
        // Refreshes the flag that setSubtitle checks, so this call has to come first.
        dsdsEnabled = simModel().isMultiSimModel()
        return simModel().isMultiSimInserted() && dsdsEnabled
    }

    fun getAvailableSimSlot(): Int {
        val appServices = model as AppServices
        return when {
            // With the slot-0 button current (count 0), slot 0 is returned only when slot 1 is
            // enabled, and with the slot-1 button, slot 1 only when slot 0 is enabled. Otherwise
            // it returns -1, which applySimSlot treats as a redraw of the current type.
            simModel().isEnabledSim(1) && (getCount() == 0) -> 0
            simModel().isEnabledSim(0) && (getCount() == 1) -> 1
            else -> -1
        }
    }

    override fun setVisible(visible: Boolean) {
        // Stored even when false, but only true sends the statistics event.
        clicked = visible
        if (clicked) {
            Logger.info(
                TAG,
                "setClicked $visible + $currentType"
            )
            // Type 40 sends "1"; 50 sends "3" when slot 1 is enabled and "2" otherwise; -1 sends
            // an empty detail.
            val extra = when (currentType) {
                40 -> "1"
                50 -> if (simModel().isEnabledSim(1)) {
                    "3"
                } else {
                    "2"
                }
                else -> ""
            }
            Analytics.sendLogWithDetail("208", "2208", extra)
        }
    }

    override fun isPressed(): Boolean {
        return false
    }

    override fun isFocused(): Boolean {
        return currentType == 50
    }

    override fun isSelected(): Boolean {
        // Calling isEnabled here also refreshes the dual-SIM flag as a side effect.
        return isChecked() && isEnabled() && !((model as AppServices).getTelephonyModel() as TelephonyModel).isInCall()
    }

    override fun setSubtitle(contactRow: ContactRow, displayNumber: String) {
        LogFormat.logFlag("isClicked : ", TAG, clicked)
        if (!dsdsEnabled) {
            return
        }

        // An account id of 0 or less gives nothing to compare against, so the slot comes from the
        // toggle state alone.
        val lastUsedSlot = contactRow.accountId

        val dialpadView = this.view
        val appServices = model as AppServices?

        if (lastUsedSlot <= 0) {
            // A clicked toggle keeps its type; otherwise multi-SIM select mode takes
            // getAvailableSimSlot and any other state takes the default slot.
            if (clicked) {
                applySimSlot(currentType)
            } else {
                if (dialpadView!!.viewState.isMultiSimSelect) {
                    applySimSlot(getAvailableSimSlot())
                } else {
                    applySimSlot(simModel().getDefaultSimSlot())
                }
            }
        } else {
            // The contact's slot counts only when the shown number equals either the normalized or
            // the formatted contact number; a different number falls back to the same choice as
            // above.
            if (DialpadUtils.normalizeNumber(contactRow.number) != displayNumber &&
                contactRow.formattedNumber != displayNumber
            ) {
                if (clicked) {
                    applySimSlot(currentType)
                } else {
                    if (dialpadView!!.viewState.isMultiSimSelect) {
                        applySimSlot(getAvailableSimSlot())
                    } else {
                        applySimSlot(simModel().getDefaultSimSlot())
                    }
                }
            } else {
                val singleSim = contactRow.accountId

                // The preferred SIM is read on the io scheduler and applied on the main thread.
                // The emitted value must be an Int, and the observer's other callback falls back
                // to slot 0.
                val slotSource = appServices!!.getContactListModel().getPreferredSim(singleSim.toLong()) as Single<Any>
                val slotResult = slotSource.subscribeOn(SchedulerProvider.io())
                    .observeOn(SchedulerProvider.mainThread())
                val observer = CallbackObserver(
                    { applySimSlot(it as Int) },
                    1,
                    { applySimSlot(0) }
                )
                // Kept in the bag so that dispose cancels a lookup that is still pending.
                slotResult.subscribe(observer)
                (disposables as CompositeDisposable).add(observer)
            }
        }

    }

    override fun dispose() {
        (disposables as CompositeDisposable).dispose()
    }

    override fun reset() {
        // Returns to no button and not clicked, so the next setSubtitle chooses a slot afresh.
        currentType = -1
        clicked = false
    }

    override fun getPosition(): Int {
        return currentType
    }

    override fun getTitle(): String {
        // Always the slot-1 name, whatever the current type.
        return simModel().getSimName(1)
    }

    /**
     * Only 0 and 1 select a SIM button. Any other value redraws the current type, or hides it
     * when a single SIM is active.
     */
    fun applySimSlot(simSlot: Int) {
        LogFormat.logValue(simSlot, "simSlot : ", TAG)
        LogFormat.logValue(
            currentType,
            "currentType : ",
            TAG
        )
        val dialpadView = this.view
        when (simSlot) {
            0 -> {
                // getItem records 40 as the current type before the fragment redraws.
                dialpadView!!.updateBottomToggle(getItem(40))
            }
            1 -> {
                dialpadView!!.updateBottomToggle(getItem(50))
            }
            else -> {
                // With a single SIM, the side buttons are hidden only if a button was shown, and
                // only once; a later call finds -1 already set and does nothing.
                if (!simModel().isMultiSimInserted()) {
                    if (currentType != -1) {
                        currentType = -1
                        dialpadView!!.setSideButtonsVisible(false)
                    }
                } else {
                    // With the current type at -1, this passes an empty ButtonInfo.
                    dialpadView!!.updateBottomToggle(getItem(currentType))
                }
            }
        }
    }

    companion object {
        private const val TAG = "DialPadBottomToggleDsds"
    }
}
