/*
 * Chooses and drives the bottom toggle shown under the dial pad. A toggle is picked at
 * construction from the SIM and call-sharing settings. updateView builds the bottom toggle views
 * into the activity on first use and pushes the toggle's current item to the fragment. It shows
 * the side buttons only when a phone number is present. changeVisibility and updateView share the
 * visible flag, which records the side-button state they last chose.
 */
package dialer.presenter

import android.content.SharedPreferences
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import bottomtoggle.BottomToggleManager
import dialpad.cmctoggle.DialPadBottomToggleCmc
import app.common.DeviceSpecHolder
import app.Logger2
import app.text.DebugLog
import app.dialpad5.DialpadFragment
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.dialpad.dsds.DialPadBottomToggle
import app.dialer.keypad.KeyButtonAccessibilityDelegate
import logging.LogUtils as ValueLogger
import app.contacts5.ContactsHelper
import app.phone.AppServices
import app.sim2.SimModel
import app.contacts.sync.CmcSetting as CmcSettingManager
import app.dialpad4.DialPadView
import toggle.ToggleRunnable

import java.util.concurrent.CompletableFuture

class DialPadBottomToggleHelper(
    private var view: DialpadFragment,
    private var sharedPreferences: SharedPreferences,
    private var schedulerProvider: ContactsHelper,
    private var model: AppServices
) {

    private var visible : Boolean = false
    private var cache: CompositeDisposable = CompositeDisposable()
    private var lock: CompositeDisposable = CompositeDisposable()
    private var subscriptions: CompositeDisposable = CompositeDisposable()
    private var phoneNumber: String? = ""
    /**
     * This initializer runs during construction and reads view, schedulerProvider and model, which
     * Kotlin assigns before property initializers run.
     */
    private var toggle: DialPadView = createToggle()

    /**
     * Side buttons follow show only while the toggle is selected; otherwise they are always
     * hidden. While the toggle is selected, repeating the current value returns early without
     * calling the fragment.
     */
    fun changeVisibility(show: Boolean) {
        DebugLog.v("changeVisibility : " , show , ", misVisible : " , visible, "DialPadBottomToggleHelper" )
        if (toggle.isSelected()) {
            if (visible == show) {
                return
            }
            view.setSideButtonsVisible(show)
            visible = show
            return
        }
        view.setSideButtonsVisible(false)
        visible = false
    }

    /**
     * With several SIMs inserted, the call-sharing toggle is used only when softphone is supported
     * and the setting allows it. Otherwise a dual-SIM toggle is used, wired to the fragment,
     * scheduler and model. With a single SIM, the call-sharing toggle is always used.
     */
    fun createToggle(): DialPadView {
        return if ((model.getSimModel() as SimModel).isMultiSimInserted()) {
            if (DeviceSpecHolder.spec.softphoneSupported && (model.getCmcSettingManager() as CmcSettingManager).isCallAllowedSdByPd()) {
                val cmcToggle = DialPadBottomToggleCmc(model)
                Logger2.info("DialPadBottomToggleHelper","DialPadBottomToggleCmc")
                cmcToggle
            } else {
                val dsdsToggle = DialPadBottomToggle()
                dsdsToggle.view = view
                dsdsToggle.scheduler = schedulerProvider
                dsdsToggle.model = model
                dsdsToggle.currentType = -1
                dsdsToggle.disposables = CompositeDisposable()
                // ToggleRunnable receives this helper and 0 and runs off the calling thread.
                CompletableFuture.runAsync(ToggleRunnable(this, 0))
                Logger2.info("DialPadBottomToggleHelper","DialPadBottomToggleDsds")
                dsdsToggle
            }
        } else {
            val cmcToggle = DialPadBottomToggleCmc(model)
            Logger2.info("DialPadBottomToggleHelper","DialPadBottomToggleCmc")
            cmcToggle
        }

    }

    /**
     * Returns the toggle's count after logging it.
     */
    fun getAccountHandleType(): Int {
        return toggle.count.also {
            ValueLogger.log(it," accountHandleType : ", "DialPadBottomToggleHelper")
        }
    }

    /**
     * Does nothing unless the toggle is checked. A disabled toggle is reset and the side buttons
     * are hidden. An enabled toggle first ensures the bottom toggle manager exists, then refreshes
     * the shown item and the side buttons.
     */
    fun updateView()  {
        if (!toggle.isChecked) {
            return
        }
        if (!toggle.isEnabled) {
            visible = false
            toggle.reset()
            view.setSideButtonsVisible(false)
        } else {
            // The manager is built once per fragment and attached to the activity layout; later
            // calls reuse view.bottomToggleManager.
            if (view.bottomToggleManager == null) {
                val presenter = view.presenter
                val inflater = view.layoutInflater
                val context = view.context
                val manager = BottomToggleManager()
                val delegate = KeyButtonAccessibilityDelegate(8)
                manager.presenter = presenter
                manager.context = context
                view.bottomToggleManager = manager
                // The layout is inflated without a parent so it can be added to the activity's
                // ConstraintLayout below. Both the root and the container forward clicks to the
                // manager.
                manager.rootView = inflater.inflate(2131558834, null) as LinearLayout
                manager.rootView.setOnClickListener(manager)
                manager.toggleContainer = manager.rootView.findViewById<LinearLayout>(2131362426)
                manager.toggleText = manager.toggleContainer.findViewById<TextView>(2131363938)
                manager.toggleIcon = manager.toggleContainer.findViewById<ImageView>(2131362821)
                manager.toggleContainer.setOnClickListener(manager)
                manager.toggleContainer.setAccessibilityDelegate(delegate)
                manager.bindText()
                manager.bindIcon()
                view.requireActivity().findViewById<ConstraintLayout>(2131362544)
                    .addView(view.bottomToggleManager!!.rootView)
            }
            view.updateBottomToggle(toggle.getItem(toggle.mode))
            // TextUtils.isEmpty treats null as empty, so the side buttons show only for a
            // non-null, non-empty number.
            changeVisibility(!TextUtils.isEmpty(phoneNumber))
        }
    }

}
