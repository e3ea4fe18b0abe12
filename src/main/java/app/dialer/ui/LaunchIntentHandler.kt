package app.dialer.ui

import app.sim2.SimModel
import app.calllog.JsonMapper as TaskRunner
import app.phone.AppServices as PhoneCommonModelSet
import app.common.util.DataUsageUtils
import app.contactphoto2.LazyValueSupplier
import androidx.appcompat.app.AppCompatActivity
import app.settings.SettingModel
import app.telephony.TelephonyModel
import device.config.DeviceConfigurationModel
import contract.DialerVendor
import app.text.DebugLog
import presenter.BottomMenuState
import io.reactivex.rxjava3.core.Single
import telecom.TelecomDataSource

/*
 * This class handles the launch intent action for the dialer application.
 * It registers itself as the view of the BottomMenuState presenter and
 * handles the launch actions "android.intent.action.MAIN" and "android.intent.action.CALL_BUTTON".
 * For the matching dialer vendor, if a call is in progress it resets the relax mode setting,
 * finishes the activity and shows the in-call screen.
 */
class LaunchIntentHandler(
    val activityRef: AppCompatActivity,
    val presenterRef: BottomMenuState
) {
    init {
        // Registers this handler as the presenter's view, so it must be built before the presenter
        // needs a view.
        presenterRef.view = this
    }

    val launchCheckModel = DataUsageUtils.createLazy(LazyValueSupplier(6))

    fun handleLaunchAction(action: String?) {
        val phoneCommonModelSet = presenterRef.modelSet as PhoneCommonModelSet?
        if (presenterRef.launchMode != 21) {
            return
        }

        if (!"android.intent.action.MAIN".equals(action) && !"android.intent.action.CALL_BUTTON".equals(action)) {
            return
        }

        val deviceConfigurationModel =
            phoneCommonModelSet!!.getDeviceConfigurationModel() as DeviceConfigurationModel
        val vendorFlag = Single.fromCallable(TaskRunner(14, deviceConfigurationModel) as java.util.concurrent.Callable<Any>).result()
        if (vendorFlag != DialerVendor.SKT_TPHONE) {
            return
        }

        // With several SIMs, slots 0 and 1 are both checked. Otherwise only the current slot
        // subscription is checked.
        val phoneIsInUse = if ((phoneCommonModelSet.getSimModel() as SimModel).isMultiSimInserted()) {
            (phoneCommonModelSet.getTelephonyModel() as TelephonyModel).isCalling2(0) ||
                    (phoneCommonModelSet.getTelephonyModel() as TelephonyModel).isCalling2(1)
        } else {
            (phoneCommonModelSet.getTelephonyModel() as TelephonyModel).isCalling2(
                (phoneCommonModelSet.getTelephonyModel() as TelephonyModel).getSlotSubscriptionId()
            )
        }
        DebugLog.logValue("phoneIsInUse = ", "LaunchCheckPresenter", phoneIsInUse)

        // During a call, the relax mode setting is set to 0 and the activity finishes. Then the
        // in-call screen is shown without its dialpad.
        if (phoneIsInUse) {
            (phoneCommonModelSet.getSettingModel() as SettingModel).store.putInt(0, "skt_phone20_relax_mode")
            (presenterRef.view as LaunchIntentHandler).activityRef.finish()
            ((phoneCommonModelSet.getTelephonyModel() as TelephonyModel).getSubscriptionSource() as TelecomDataSource)
                .getTelecomManager()
                .showInCallScreen(false)
        }
    }
}
