/*
 * Decides at launch whether the dialer should give way to an ongoing call on one vendor
 * configuration. The constructor registers the presenter as the view of the shared LaunchState.
 * handleLaunchIntent later reads that state's launch code and services to check call activity
 * across the SIM slots. When a call is active, it clears a setting, finishes the activity and
 * brings up the in-call screen.
 */
package app.dialer.main

import com.samsung.android.dialer.DialtactsActivity
import app.callmessage.SwitchCallable
import app.launch.LaunchState
import app.phone.AppServices
import io.reactivex.rxjava3.core.Single
import app.sim2.SimModel
import app.telephony.TelephonyModel
import app.text.DebugLog
import app.settings.SettingModel as SettingModelImpl
import telecom.TelecomDataSource
import device.config.DeviceConfigurationModel
import contract.DialerVendor as DeviceType

class LaunchCheckPresenter(
    @JvmField val activity: DialtactsActivity,
    @JvmField val state: LaunchState
) {

    /**
     * The permissions the dialer needs before it can start (call log, phone, contacts, accounts).
     */
    @Suppress("UNCHECKED_CAST")
    val requiredPermissions: Array<String> by lazy { LazyValueSupplier.PERMISSION_LIST() as Array<String> }

    /**
     * Registering here lets handleLaunchIntent reach this presenter, and its activity, back
     * through the state.
     */
    init {
        state.view = this
    }

    /**
     * Acts only for launch code 0x15 with a main or call-button action; any other code, action or
     * null returns at once. The vendor is read with blockingGet, so the caller's thread waits for
     * it.
     */
    fun handleLaunchIntent(str: String?) {
        // SKT TPhoneOnly - start : don't show android dialpad if call is active
        val state = this.state
        if (state.launchCode != 0x15) return
        if (!android.content.Intent.ACTION_MAIN.equals(str)
            && !android.content.Intent.ACTION_CALL_BUTTON.equals(str)
        ) {
            return
        }
        val services = state.services as AppServices
        val prefs = services.wallpaperStore as DeviceConfigurationModel

        val deviceType = Single.fromCallable(SwitchCallable(0x1, prefs)).blockingGet()

        if (deviceType == DeviceType.SKT_TPHONE) {
            val telephonyModel = services.pagerStore as SimModel

            val telephonyModel2 = telephonyModel

            var z: Boolean
            // With several SIMs, a call on slot 0 or slot 1 counts as in use. Otherwise only the
            // subscription reported by getSlotSubscriptionId is checked.
            if (telephonyModel2.isMultiSimInserted) {
                val telephonyModel3 = services.imageCache as TelephonyModel
                z = if (telephonyModel3.isCalling2(0) != false
                    || (services.imageCache as TelephonyModel).isCalling2(1) != false
                ) {
                    true
                } else {
                    false
                }
            } else {
                val callStateObserver = services.imageCache

                val digitEntryContainer = services.imageCache
                val subscriptionId = (digitEntryContainer as TelephonyModel).getSlotSubscriptionId()

                val telephonyModel4 = callStateObserver as TelephonyModel
                z = telephonyModel4.isCalling2(subscriptionId)
            }

            DebugLog.logWithBoolean(
                "phoneIsInUse = ",
                "LaunchCheckPresenter",
                z
            )

            // The setting is written as 0 before the activity finishes, and the in-call screen is
            // then shown with its dialpad flag false.
            if (z != false) {
                ((services.themeProvider as SettingModelImpl).store).putInt(0x0, "skt_phone20_relax_mode")

                val presenter = state.view as LaunchCheckPresenter
                val activity = presenter.activity
                activity.finish()

                val foo = services.imageCache as TelephonyModel
                val manager = foo.subscriptionSource as TelecomDataSource
                val telecomManager = manager.getTelecomManager()
                telecomManager.showInCallScreen(false)
            }
        }
    }
}
