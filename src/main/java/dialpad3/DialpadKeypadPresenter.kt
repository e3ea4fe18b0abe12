package dialpad3
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver

import app.factory3.CommonUtils
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.common.DeviceSpec
import app.Logger2
import app.sim2.SimModel
import app.calllog9.DialpadUtils
import app.dialer.functions.SwitchFunction
import app.dispatch.Schedulers
import app.keystring.model.KeyStringContract
import dialer.TelephonyDataSource
import app.provider2.QueryTask
import app.roaming.RoamingAutoDialerModel
import app.telephony.TelephonyModel
import com.samsung.android.dialer.R
import app.device2.DeviceCapabilityModel
import app.dialpad5.DialpadFragment
import decorator.Decorator
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.core.Single
import app.rtt.RttModel
import app.regex.StringUtils

class DialpadKeypadPresenter(injectData: DialpadPresenterInjectData) : DialpadImplCommon() {

    val injectData = injectData
    val dialpadModelHelper = app.popup.VvmTabChecker(1, injectData.modelSet)
    val dialpadEvents = CompositeDisposable()
    val keypadEvents = CompositeDisposable()

    /** 1 while a voicemail call waits for the user to add the missing voicemail number. */
    var pendingVoicemailRequest = 0

    /** Set while the keypad needs the SIM state watcher past the dialpad's stop. */
    var keepSimWatcher = false

    // Speed dial support
    var speedDialKey = 0
    var speedDialEnabled = false

    // The keypad fragment reads the pressed key's index (an index of keypadViewIds) as the anchor
    // of the speed dial dialog, the shared inject object as host, and the keypad state as its info.
    val anchorId: Int
        get() = speedDialKey

    val host: DialpadPresenterInjectData
        get() = injectData

    fun keypadInfo() = buildKeypadState()

    /**
     * Refreshes the input field and clears the dial string. It is called after a speed-dial query
     * starts.
     */
    fun resetDialpadInput() {
        val view = injectData.view
        view.refreshDigits(true)
        view.setDialString(null as String?)
    }

    /**
     * Result of a key string (secret code) the parser or the direct handler processed: a handled
     * code closes the input popup and clears the dial string, as the keypad's result handler does;
     * an unhandled one leaves the digits for the user to call.
     */
    fun afterProcessKeyString(processed: Boolean) {
        if (processed) {
            val view = injectData.view
            view.dismissInputPopup()
            view.setDialString(null as String?)
        }
    }

    /**
     * The SIM contact a short "n#" code found: its number fills the dialpad as a SIM query result
     * (the keypad's VelvoLia result function).
     */
    fun onVelvoLiaQueryResult(data: app.keystring.model.VelvoLiaData) {
        app.calllog.SwitchFunction(kind = 22, target = this).invoke(data)
    }

    /**
     * The SIM had no contact at the code's index (or could not be read): the digits stay as typed.
     */
    fun isVelvoLiaQueryNoItem(error: Throwable) {
        Logger2.info("DialpadKeypadImpl", "no sim contact : " + error.message)
    }

    /**
     * Voicemail was asked for on a SIM slot that has no voicemail number (the SIM choice came back
     * with isVoiceMailAvailable false): as on the "1" key, the request is kept pending and the
     * add-voicemail-number dialog opens for the slot's subscription. The typed digits, the call
     * buttons and the account stay as they are.
     */
    fun showNoVoicemailNumberPopup(anchorViewId: Int, slot: Int, digits: String, buttonImpl: DialpadButtonPresenter, accountHandle: Int) {
        Logger2.debug("DialpadKeypadImpl", "There is no voice mail number on slot $slot (anchor $anchorViewId, account $accountHandle)")
        pendingVoicemailRequest = 1
        val bundle = android.os.Bundle()
        bundle.putInt("sub_id", (injectData.modelSet.getTelephonyModel() as TelephonyModel).getSlotSimState(slot))
        injectData.view.showDialogFragment(1100, "DialpadVoicemailNumberAddDialog", bundle)
    }

    /**
     * The model is created on the first call and cached on the shared model set, so later calls
     * return the same instance.
     */
    fun getKeyStringModel(): KeyStringContract? {
        val ms = injectData.modelSet
        if (ms.keyStringModel == null) {
            Logger2.info("PhoneCommonModelSet", "create model getKeyStringModel")
            ms.keyStringModel = Decorator.create(app.factory2.ServiceProvider(10)) as KeyStringContract
        }
        return ms.keyStringModel
    }

    fun buildKeypadState(): app.dialpad.state.KeypadButtonViewItem {
        val activity = injectData.activity
        val helper = dialpadModelHelper

        val ms = helper.modelSet
        val multiSim = ((ms.getSimModel() as SimModel)).isMultiSimInserted()
        val preferSim = ((ms.getSimModel() as SimModel)).isPreferredSimAlwaysAsk()
        val rttOn = ((ms.getRttModel() as RttModel)).isRttAlwaysVisibleOnAnySim()
        val wifiOnly = ((ms.getDeviceCapabilityModel() as DeviceCapabilityModel)).isTelephonyUnavailable()

        val opStyle1 = CscFeatureUtil.isOpStyle1()
        // Roaming is checked only when isOpStyle1 holds. Otherwise it is reported as false.
        val isRoaming = if (opStyle1) (ms.getRadModel() as RoamingAutoDialerModel).isOverseaSim() else false
        val defaultSlot = ((ms.getTelephonyModel() as TelephonyModel)).getSlotSubscriptionId()
        val tablet = DeviceSpec.getInstance().isTablet

        val dialtact = CommonUtils.getActivity(activity)
        val isDeskTop: Boolean
        if (dialtact != null) {
            val display = dialtact.getDisplay()
            // Without an activity or a display, isDeskTop is false.
            isDeskTop = display != null && (display.getFlags() and 0x20000) != 0
        } else {
            isDeskTop = false
        }

        val result = app.dialpad.state.KeypadButtonViewItem()
        result.isMultisimInserted = multiSim
        result.isPreferredSimAlwaysAsk = preferSim
        result.isRttEnabled = rttOn
        result.isWifiOnly = wifiOnly
        result.isRoaming = isRoaming
        result.defaultVoiceSimSlot = defaultSlot
        result.isTablet = tablet
        result.isDeskTop = isDeskTop

        Logger2.debug("DialpadKeypadHelper", result.toString())
        return result
    }

    /**
     * Starts a speed-dial lookup for the typed number followed by the pressed key, and returns
     * true only if the query started. retryCount becomes the slot passed to the callback.
     */
    fun doSpeedDial(keyId: Int, speedDialKey: Int, number: String, speedDialImpl: DialpadSearchBase, retryCount: Int): Boolean {
        var callSlot = retryCount
        val deviceModel = injectData.modelSet.getDeviceCapabilityModel() as DeviceCapabilityModel
        var phoneAvail = false
        if (!deviceModel.isTelephonyUnavailable()) {
            val tds = deviceModel.telephony as TelephonyDataSource
            if (tds.isCmcOrSmsCapable() || tds.telephonyManager.isVoiceCapable()) {
                phoneAvail = true
            }
        }

        // Without voice or SMS capability, speed dial continues only when isSupportUnpack holds.
        if (!phoneAvail) {
            if (!CscFeatureUtil.isSupportUnpack()) return false
        }

        // Maps the pressed key to its digit
        when (keyId) {
            R.id.zero -> this.speedDialKey = 0
            R.id.one -> this.speedDialKey = 1
            R.id.two -> this.speedDialKey = 2
            R.id.three -> this.speedDialKey = 3
            R.id.four -> this.speedDialKey = 4
            R.id.five -> this.speedDialKey = 5
            R.id.six -> this.speedDialKey = 6
            R.id.seven -> this.speedDialKey = 7
            R.id.eight -> this.speedDialKey = 8
            R.id.nine -> this.speedDialKey = 9
            else -> this.speedDialKey = -1
        }

        val key = this.speedDialKey.toLong()
        val parserData = speedDialImpl.injectData
        Logger2.debug("DialpadImplCommon", "speedDialParser : " + key)

        var done = false
        // Typed text that does not parse as a long ends the attempt with false. Empty text counts
        // as 0.
        val num = if (number.length > 0) {
            try {
                java.lang.Long.parseLong(DialpadUtils.normalizeNumber(number))
            } catch (ex: Exception) {
                return false
            }
        } else 0L

        // Two inputs are rejected here. A lone "0" followed by a nonzero key is rejected. Two
        // characters below 10, such as "05", are rejected unless isOpStyle1 holds.
        if (!DialpadSearchBase.firstLaunch &&
            (number.length != 1 || num != 0L || key == 0L) &&
            (number.length != 2 || num >= 10L || CscFeatureUtil.isOpStyle1())
        ) {
            // A zero key with the cursor at the very start is not a speed dial
            val cursorAtStart = key == 0L && run {
                val fieldManager = parserData.view.inputFieldViewManager
                (fieldManager?.inputField?.selectionStart ?: 0) == 0 &&
                    (fieldManager?.inputField?.selectionEnd ?: 0) == 0
            }
            if (!cursorAtStart) {
                // For example, typing "12" then pressing key 3 gives 12 * 10 + 3 = 123.
                val speedVal = num * 10 + key
                // firstLaunch is set before the query starts, so the check above blocks a second
                // launch.
                DialpadSearchBase.firstLaunch = true
                Thread(SpeedDialLaunchGuard(2)).start()
                Logger2.debug("DialpadImplCommon", "doSpeedDialCall speedDialKey : " + speedVal)
                val cm = parserData.modelSet
                if (cm.getCarrierMatchModel().isCarrierMatchingEnabled()) {
                    Logger2.info("DialpadImplCommon", "CarrierMatching enable")
                    // With carrier matching enabled, the slot is always -1 whatever the caller
                    // passed.
                    callSlot = -1
                }

                val size = number.length
                val dModel = parserData.modelSet.getDialpadModel()
                // Fewer than four typed characters and a result below 1000 are required. The other
                // style also rejects 0 and input starting with "0".
                val inRange = if (CscFeatureUtil.isOpStyle1()) {
                    size < 4 && speedVal >= 0L && speedVal < 1000L
                } else {
                    size < 4 && speedVal != 0L && speedVal < 1000L && !StringUtils.startsWith(number, "0")
                }

                if (inRange) {
                    Logger2.info("DialpadImplCommon", "doSpeedDialCall")
                    val task = QueryTask(speedVal.toInt(), 3, dModel)
                    val ft = Single.fromCallable { task.call()!! }
                    val chain = ft.subscribeOn(Schedulers.io()).observeOn(Schedulers.main())
                    val func = DialpadConsumerAdapter(27, SpeedDialCallback(speedDialImpl, speedVal, speedDialKey, callSlot))
                    val compositeAdapter = DialpadConsumerAdapter(28, SwitchFunction(19))
                    val compositeTask = ConsumerSingleObserver(func, compositeAdapter)
                    chain.subscribe(compositeTask)
                    // Registering the task with speedDialImpl lets it be disposed together with
                    // that object.
                    speedDialImpl.disposables.add(compositeTask)
                    done = true
                }
            }
        }

        // Input is reset only when a query was started.
        if (done) {
            this.resetDialpadInput()
        }

        return done
    }
}

/** The kept roaming model names the SIM-ready-abroad check isPlmnOversea (same body). */
private fun RoamingAutoDialerModel.isOverseaSim(): Boolean = isPlmnOversea()
