package app.dialpad.toggle

import android.content.SharedPreferences
import android.view.Choreographer
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.dialer.keypad.KeyButtonAccessibilityDelegate
import app.dialer.presenter.DialpadPresenter
import app.dialpad.toggle2.DialpadBottomToggleManager
import app.common.DeviceSpec
import app.Logger2
import app.phone.AppServices as PhoneCommonModelSet
import app.dispatch.Schedulers
import app.factory3.CommonUtils
import app.util5.TaggedHolder
import app.text.DebugLog
import app.dialpad5.DialpadFragment as CallMessageHandler
import app.dialpad5.DialpadFragment
import logging.LogUtils as LogUtil
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.functions.Functions
import app.dialpad4.DialPadView as DialPadBottomToggleBase
import app.contacts.sync.CmcSetting as CmcSettingManager
import dialpad.cmctoggle.DialPadBottomToggleCmc
import app.dialpad.dsds.DialPadBottomToggle as DialPadBottomToggleDsds

/**
 * Picks one bottom toggle at construction and keeps the view in step with SIM-slot, SIM-state and
 * continuity-state changes.
 */
class DialPadBottomToggleHelper(
        val view: CallMessageHandler,
        val preferences: SharedPreferences,
        val schedulerProvider: Schedulers,
        val modelSet: PhoneCommonModelSet,
        val accountStore: TaggedHolder,
) {
    val dialPadDisposables = CompositeDisposable()
    val simStateDisposables = CompositeDisposable()
    val cmcStateDisposables = CompositeDisposable()
    val startDisposables = CompositeDisposable()
    /**
     * Must stay below dialPadDisposables, because createToggle uses it and Kotlin initializes
     * properties in declaration order.
     */
    var toggleHelper2: DialPadBottomToggleBase = createToggle()
    var visible = false
    /** The digits now in the input field (the input field manager sets it on every change). */
    var number: String? = ""
    /**
     * True once the user picked a SIM on the toggle (the DSDS toggle's clicked flag, which
     * DialpadBottomToggleManager.onClick sets); the input field clears it when emptied.
     */
    val isSimSelected: Boolean
        get() = (toggleHelper2 as? DialPadBottomToggleDsds)?.clicked ?: false

    fun setSimSelected(selected: Boolean) {
        toggleHelper2.setVisible(selected)
    }

    /** The keypad fragment and the model set, under the input field manager's names. */
    val fragment: CallMessageHandler
        get() = view
    val services: PhoneCommonModelSet
        get() = modelSet

    /** The SIMs the toggle can show. */
    val simSelector: dialer.sim.SimSelector
        get() = dialer.sim.SimSelector(modelSet.getSimModel() as app.sim2.SimModel, toggleHelper2)

    /** The preferred voice-call SIM slot (-1: ask each time). */
    fun getPreferredSlot(): Int = (modelSet.getSimModel() as app.sim2.SimModel).preferredVoiceSimSlot()

    /**
     * Hides the toggle whenever toggleHelper2.isSelected() is false, whatever is requested.
     * Otherwise focus is updated only when visibility actually changes.
     */
    fun changeVisibility(visible: Boolean) {
        LogUtil.logFlags("changeVisibility : ", visible, ", misVisible : ", this.visible, "DialPadBottomToggleHelper")
        if (!toggleHelper2.isSelected()) {
            this.visible = false
            view.setSideButtonsVisible(false)
            return
        }
        // A repeated value is skipped, so setSideButtonsVisible runs once per change.
        if (this.visible != visible) {
            view.setSideButtonsVisible(visible)
            this.visible = visible
        }
    }

    /**
     * Cmc is used for a single SIM, or for multiple SIMs on a tablet where calls are allowed on
     * both devices. Every other multi-SIM case gets Dsds and a slot-change subscription.
     */
    fun createToggle(): DialPadBottomToggleBase {
        return if ((modelSet.getSimModel() as app.sim2.SimModel).isMultiSimInserted) {
            if (DeviceSpec.getInstance().isTablet && (modelSet.getContinuityModel() as CmcSettingManager).isCallAllowedSdByPd()) {
                val cmc = DialPadBottomToggleCmc(modelSet)
                Logger2.info("DialPadBottomToggleHelper", "DialPadBottomToggleCmc")
                cmc
            } else {
                val dsds = DialPadBottomToggleDsds(view, schedulerProvider, modelSet)
                dialPadDisposables.clear()
                // Each slot change re-runs updateView. Failures are only logged.
                val sub = (modelSet.getSimModel() as app.sim2.SimModel).getPreferredVoiceCallSetting()
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.mainThread())
                        .subscribe({ updateView() }, { e: Throwable -> Logger2.info("DialPadBottomToggleHelper", e.toString()) }, Functions.EMPTY_ACTION)

                dialPadDisposables.add(sub)
                Logger2.info("DialPadBottomToggleHelper", "DialPadBottomToggleDsds")
                dsds
            }
        } else {
            val cmc = DialPadBottomToggleCmc(modelSet)
            Logger2.info("DialPadBottomToggleHelper", "DialPadBottomToggleCmc")
            cmc
        }
    }

    fun getAccountHandleType(): Int {
        val accountHandleType = toggleHelper2.getCount()
        DebugLog.logInt(" accountHandleType : ", accountHandleType, "DialPadBottomToggleHelper")
        return accountHandleType
    }

    /**
     * The SIM listener applies only to multi-SIM models and the continuity listener only to
     * tablets. postUpdate still runs when neither applies, so the view reflects the current state.
     */
    fun registerListeners() {
        if ((modelSet.getSimModel() as app.sim2.SimModel).isMultiSimModel) {
            Logger2.info("DialPadBottomToggleHelper", "setSimStateChangedListener")
            simStateDisposables.clear()
            val sub = CommonUtils.observeOnScheduler(
                    schedulerProvider,
                    (modelSet.getSimModel() as app.sim2.SimModel).listenSimStateChanged().toObservable()
            ).observeOn(Schedulers.mainThread())
                    .subscribe({ updateView() }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION)

            simStateDisposables.add(sub)
        }
        if (DeviceSpec.getInstance().isTablet) {
            Logger2.info("DialPadBottomToggleHelper", "setCmcStateChangedListener")
            cmcStateDisposables.clear()
            val sub = CommonUtils.observeOnScheduler(
                    schedulerProvider,
                    ((modelSet.getContinuityModel() as CmcSettingManager).getCmcState() as io.reactivex.rxjava3.core.Flowable<Any>).toObservable()
            ).observeOn(Schedulers.mainThread())
                    .subscribe({ updateView() }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION)

            cmcStateDisposables.add(sub)
        }
        postUpdate()
    }

    /**
     * Does nothing unless isChecked() is true. A toggle that is not enabled is reset and kept
     * hidden.
     */
    fun updateView() {
        if (!toggleHelper2.isChecked()) {
            return
        }
        if (!toggleHelper2.isEnabled()) {
            this.visible = false
            toggleHelper2.reset()
            view.setSideButtonsVisible(false)
            return
        }
        val fragment = view
        // The toggle's views are built and attached once per fragment, the first time a ready
        // toggle is shown; later calls reuse them, so the root view is never added twice.
        if (fragment.bottomToggleManager == null) {
            val inflater = fragment.layoutInflater
            val manager = DialpadBottomToggleManager(fragment.presenter as DialpadPresenter, inflater, fragment.context)
            fragment.bottomToggleManager = manager
            manager.container = inflater.inflate(2131558834, null) as LinearLayout
            // The manager handles clicks on both the root and the toggle itself.
            manager.container.setOnClickListener(manager)
            manager.toggleView = manager.container.findViewById<LinearLayout>(2131362426)!!
            manager.label = manager.toggleView.findViewById<TextView>(2131363938)!!
            manager.icon = manager.toggleView.findViewById<ImageView>(2131362821)!!
            manager.toggleView.setOnClickListener(manager)
            manager.toggleView.setAccessibilityDelegate(KeyButtonAccessibilityDelegate(8))
            // The root view goes into the activity's layout, not the fragment's own view.
            fragment.requireActivity().findViewById<ConstraintLayout>(2131362544)!!.addView(manager.container)
        }
        val step = toggleHelper2.getItem(toggleHelper2.getMode())
        fragment.updateBottomToggle(step)

        // The toggle is visible only when first is non-empty.
        val visible = (accountStore.first as String).length > 0
        changeVisibility(visible)
    }

    /**
     * Cmc toggles update on the next frame. Choreographer.getInstance() needs a thread with a
     * Looper. Other toggles update immediately.
     */
    fun postUpdate() {
        val dsds = toggleHelper2
        if (dsds is DialPadBottomToggleCmc) {
            Choreographer.getInstance().postFrameCallback(FrameDispatcher(this, dsds))
        } else {
            updateView()
        }
    }
}
