/*
 * Reads contact and dialer settings as integers from Settings.Global, System and Secure through
 * the store's content resolver, and turns switches into booleans with isOn, so only a stored 1
 * means on. Order preferences come from a fallback chain of stored values and resource defaults,
 * gated by resource flags and by the calling package. Two lazy suppliers provide a ResourcesHolder
 * for config booleans and a SettingsUriResolver for the observe methods. Those methods return Rx
 * streams that register a listener when subscribed and unregister it when the stream ends.
 */
package app.feature
import com.samsung.android.dialer.R

import app.common.FloatingFeatureUtil
import app.Logger2
import app.contacts.list.ContactFilterLambda
import app.contacts.list.ErrorForwardingFunction
import contract.ModelFactory
import app.coroutine.CoroutineUtils
import app.dialer.dispatch.DispatchRunnable
import app.observer.StateChangeReceiver
import app.places2.PlaceResultAdapter
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import app.dialer.data.ChainedSearchSingle
import io.reactivex.rxjava3.subjects.PublishSubject
import app.store.SettingsStore
import app.text.DebugLog
import app.util.LazySupplier
import com.samsung.android.dialtacts.util.CscFeatureUtil
import contactdetail.presenter.ResultCallbacks
import android.content.IntentFilter
import android.provider.Settings
import java.util.Arrays
import java.util.regex.Pattern
import res.ResourcesHolder

class SettingModelImpl(val store: SettingsStore) : CardListener {

    /**
     * Cast to SettingsUriResolver on every get, so the factory must yield that type or the observe
     * methods throw ClassCastException.
     */
    val settingModelLazy: LazySupplier<Any?> =
        CoroutineUtils.lazySupplier(ModelFactory(1))

    val resourcesLazy: LazySupplier<Any?> =
        CoroutineUtils.lazySupplier(ModelFactory(2))

    /**
     * A stored order is used only when the resources let the user change it and the app is not the
     * messaging package. In that case -1 marks a value as unset, and the code tries Global, then
     * System, then the resource default: Global -1 with System 2 gives 2. Any stored value other
     * than -1 is returned as is, even one outside 1..2.
     */
    fun getDisplayOrder(): Int {
        return if ((resourcesLazy.get() as ResourcesHolder).resources
                .getBoolean(R.bool.config_display_order_user_changeable) && !isMessagingPackage()
        ) {
            Settings.Global.getInt(store.contentResolver, "contact_setting_display_order", -1)
                .takeIf { it != -1 }
                ?: Settings.System.getInt(store.contentResolver, "android.contacts.DISPLAY_ORDER", -1)
                    .takeIf { it != -1 }
                ?: if ((resourcesLazy.get() as ResourcesHolder).resources
                        .getBoolean(R.bool.display_name_as_primary)
                ) 1 else 2
        } else {
            // Otherwise stored values are ignored, and the resource flag alone picks 1 when true
            // or 2 when false.
            if ((resourcesLazy.get() as ResourcesHolder).resources
                    .getBoolean(R.bool.display_name_as_primary)
            ) 1 else 2
        }
    }

    fun isShowMessageLogs(): Boolean {
        return isOn(Settings.System.getInt(store.contentResolver, "show_message_logs", 0))
    }

    fun isAirplaneModeOn(): Boolean {
        return isOn(Settings.Global.getInt(store.contentResolver, "airplane_mode_on", 0))
    }

    fun isAssistantMenuEnabled(): Boolean {
        return isOn(Settings.System.getInt(store.contentResolver, "assistant_menu", 0))
    }

    /**
     * All actions go into one IntentFilter for a single receiver that feeds the sink. Registration
     * runs in doOnSubscribe, so each subscription performs it, and doFinally unregisters on
     * completion, error or disposal. LATEST keeps only the newest item for a slow consumer.
     */
    fun observeActions(vararg actions: String): Flowable<Any> {
        val resolver = settingModelLazy.get() as SettingsUriResolver
        val actionList = Arrays.copyOf(actions, actions.size)
        val observerFactory = resolver.observerFactory
        val sink = PublishSubject.create<Any>()
        val receiver = StateChangeReceiver(sink, 0)
        val filter = IntentFilter()
        for (action in actionList) {
            filter.addAction(action)
        }
        val register = ContactFilterLambda(observerFactory, receiver, filter, actionList, 1)
        val adapter = PlaceResultAdapter(register, 3)
        val source = sink.doOnSubscribe(adapter)
        // Unregisters the receiver when the stream ends
        val unregister = DispatchRunnable(observerFactory, 23, receiver)
        val withUnregister = source.doFinally(unregister)
        val forwarder = ErrorForwardingFunction(sink, 1)
        val forwardAdapter = PlaceResultAdapter(forwarder, 4)
        return withUnregister.doOnError(forwardAdapter).toFlowable(BackpressureStrategy.LATEST)
    }

    /**
     * The resolver looks up the key eagerly, so an unsupported item throws here rather than on
     * subscription.
     */
    fun observeSettingValue(item: String): ChainedSearchSingle<String?> {
        val observable = (settingModelLazy.get() as SettingsUriResolver)
            .observeSetting(item)
        return ChainedSearchSingle(observable, ResultCallbacks(7), 2)
    }

    /**
     * Selection 0 targets the first video call key and 1 the second, and both write 0. Any other
     * selection writes nothing.
     */
    fun setVideoCallType(selection: Int) {
        when (selection) {
            0 -> store.writeInt(0, "videocall_type")
            1 -> store.writeInt(0, "videocall_type2")
        }
    }

    fun setMoveSimContactsNotNow(notNow: Boolean) {
        // Stored as 1 or 0, while isMoveSimContactsNotNow reads the key from Settings.Global and
        // treats only 1 as true.
        store.putInt((if (notNow) 1 else 0), "Contacts_move_simcontacts_not_now")
    }

    fun getKtSpamCallServiceProvider(): Int {
        return Settings.Global.getInt(store.contentResolver, "kt_spam_call_service_provider", -1)
    }

    override fun dispose() {
        Logger2.log("SettingModel", "dispose")
    }

    fun isMessageLogShown(): Boolean {
        return isOn(Settings.System.getInt(store.contentResolver, "show_message_logs", 0))
    }


    fun isSpamCallEnabled(): Boolean {
        return isOn(Settings.Global.getInt(store.contentResolver, "spam_call_enable", 0))
    }

    /**
     * Same rules as getDisplayOrder, using the sort order keys and the sort_order_primary
     * resource.
     */
    fun getSortOrder(): Int {
        return if ((resourcesLazy.get() as ResourcesHolder).resources
                .getBoolean(R.bool.config_sort_order_user_changeable) && !isMessagingPackage()
        ) {
            Settings.Global.getInt(store.contentResolver, "contact_setting_sort_order", -1)
                .takeIf { it != -1 }
                ?: Settings.System.getInt(store.contentResolver, "android.contacts.SORT_ORDER", -1)
                    .takeIf { it != -1 }
                ?: if ((resourcesLazy.get() as ResourcesHolder).resources
                        .getBoolean(R.bool.sort_order_primary)
                ) 1 else 2
        } else {
            if ((resourcesLazy.get() as ResourcesHolder).resources
                    .getBoolean(R.bool.sort_order_primary)
            ) 1 else 2
        }
    }

    fun isMoveSimContactsNotNow(): Boolean {
        return Settings.Global.getInt(store.contentResolver, "Contacts_move_simcontacts_not_now", 0) == 1
    }

    fun isTwoRegisterEnabled(): Boolean {
        return isOn(Settings.Global.getInt(store.contentResolver, "two_register", 0))
    }

    fun isShowFrequentlyContacted(): Boolean {
        return isOn(Settings.Global.getInt(store.contentResolver, "contact_setting_show_frequently_contacted", 0))
    }

    /**
     * A null list, meaning no service is enabled, gives false. Otherwise the case-insensitive
     * pattern must match the whole list, and its leading and trailing .* let the service appear
     * anywhere in it.
     */
    fun isUniversalSwitchEnabled(): Boolean {
        var ret = false
        val accessibilityServices = Settings.Secure.getString(store.contentResolver, "enabled_accessibility_services")
        if (accessibilityServices != null) {
            val pattern = Pattern.compile("(?i).*com.samsung.accessibility/*.universalswitch.UniversalSwitchService.*")
            ret = pattern.matcher(accessibilityServices).matches()
        }
        DebugLog.logBoolean("isUniversalSwitchEnabled : ret = ", "SettingModel", ret)
        return ret
    }

    fun getMultiSimSmsSlot(): Int {
        val slot = Settings.Global.getInt(store.contentResolver, "multi_sim_sms_slot", 0)
        // Out-of-range values such as 2 or -1 fall back to slot 0.
        return if (slot in 0..1) {
            slot
        } else 0
    }

    fun isThirdPartyOptionsShown(): Boolean {
        // The default applies only when the key is absent: 0 for the listed operator styles and 1
        // elsewhere.
        val default = if (CscFeatureUtil.isOpStyleKOR() || CscFeatureUtil.isOpStyleJPN() || CscFeatureUtil.isOpStyleNA()) 0 else 1
        return isOn(Settings.Global.getInt(store.contentResolver, "show_third_party_options", default))
    }

    fun isTrashBinEnabled(): Boolean {
        // Without recycle bin support the setting is never read; otherwise an absent key counts as
        // on.
        return if (!FloatingFeatureUtil.isRecycleBinSupported())
            false
        else
            isOn(Settings.Global.getInt(store.contentResolver, "contact_setting_trash_bin_on", 1))
    }

    fun isSwipeToCallEnabled(): Boolean {
        // Reading with two different defaults tells whether the value was ever written
        val swipeToCallMessageFirstValue = Settings.Global.getInt(store.contentResolver, "swipe_to_call_message", 0)
        val swipeToCallMessageValue = Settings.Global.getInt(store.contentResolver, "swipe_to_call_message", 1)
        // An absent key returns each default, 0 and 1, so the two reads differ and the code stores
        // 1, which makes the first call return true. A stored value reads the same both times and
        // is left alone.
        if (swipeToCallMessageFirstValue == swipeToCallMessageValue) {
            DebugLog.logInt(swipeToCallMessageFirstValue, "sweep value was set ", "SettingModel")
        } else {
            Logger2.log("SettingModel", "sweep value was not set ")
            store.putInt(1, "swipe_to_call_message")
        }
        return isOn(Settings.Global.getInt(store.contentResolver, "swipe_to_call_message", 0))
    }

    companion object {

        @JvmStatic
        fun isOn(value: Int): Boolean {
            return value == 1
        }

        @JvmStatic
        fun isMessagingPackage(): Boolean {
            // Compares the app context's package name with a fixed messaging package name; a null
            // name gives false.
            val packageName: String? = Logger2.getContext().getPackageName()
            DebugLog.logString("packageName : ", packageName, "SettingModel")
            return if (packageName != null) packageName == "com.samsung.android.messaging" else false
        }
    }
}
