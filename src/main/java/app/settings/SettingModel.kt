/*
 * Reads and writes system settings keys through the store's content resolver, with a default
 * chosen per key and, for some keys, per device feature or resource flag. A lazily created
 * repository, made on first use and reused after that, backs the streaming members: a per-name
 * setting stream, a broadcast stream for given intent actions and a flow of date format changes. A
 * second lazy holder supplies the resources that decide display and sort order. The operator style
 * flag is read once when the model is built. dispose only logs.
 */
package app.settings

import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.provider.Settings
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.common.FloatingFeatureUtil
import app.Logger2
import contactdetail2.CallbackAdapter
import dialer.contacts.MultiCallback
import app.callsettings.CallSettingsFeatureKey
import dagger.internal.DoubleCheck
import javax.inject.Provider
import app.dialer.dispatch.DispatchConsumer
import app.dialer.dispatch.EventReceiver
import app.dialer.dispatch.RegisterReceiverTask
import app.dialer.dispatch.ErrorHandler as SubjectAction
import app.dialer.dispatch.TaskRunner as UnregisterReceiverAction
import app.dialer.dispatch.UriKey
import app.dialer.dispatch.DataChangeObserver
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.emptyFlow
import app.contacts.ui.ContactCallbacks as MultiFunction
import app.text.DebugLog
import app.resources.ResourcesHolder
import app.store.SettingsStore
import app.feature.CardListener
import com.samsung.android.app.telephonyui.callsettingslib.CallSettingsFeature
import com.samsung.android.dialer.R
import java.util.regex.Pattern
import features.FeatureFlags as ProviderFeatures
import channels.BufferChannel
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable

class SettingModel(@JvmField val store: SettingsStore) : SuspendMarker, CardListener {

    private val mStore = store

    /**
     * Read once at construction, so later changes to the operator style are not seen;
     * isVoicePhishingDetectionEnabled requires this flag as well as its own setting.
     */
    private val mEnabled = CscFeatureUtil.isOpStyle1()

    /** Whether this build's operator style (op style 1) turns on the settings model's extras. */
    fun isEnabled(): Boolean = mEnabled
    /**
     * DoubleCheck.lazy creates the value from the provider on the first get() and returns that
     * same instance afterwards; every repository use below casts it to SettingsRepository, so a
     * provider yielding another type fails with ClassCastException at the first call.
     */
    @Suppress("UNCHECKED_CAST")
    private val mProvider = DoubleCheck.lazy(MultiCallback(25) as Provider<Any>)
    /**
     * Holder for the resources whose boolean flags decide the display and sort order defaults; it
     * is cast to ResourcesHolder at each use.
     */
    @Suppress("UNCHECKED_CAST")
    private val mResources = DoubleCheck.lazy(MultiCallback(26) as Provider<Any>)

    /** The lazy provider of the SettingsRepository this model streams settings through. */
    val sourceProvider: dagger.Lazy<Any>
        get() = mProvider

    /**
     * Settings getInt returns the given default when the key is missing or not a number, so an
     * unset key here reads as off.
     */
    fun isAirplaneModeOn(): Boolean = Settings.Global.getInt(mStore.contentResolver, "airplane_mode_on", 0) == 1
    fun isShopDemo(): Boolean = Settings.Secure.getInt(mStore.contentResolver, "shopdemo", 0) == 1
    /** Easy (simple) mode is on while easy_mode_switch reads 0, as the dialpad reads it. */
    fun isSimpleMode(): Boolean = Settings.System.getInt(mStore.contentResolver, "easy_mode_switch", 1) == 0
    val isUniversalSwitchEnabled: Boolean
        get() {
            val matches: Boolean
            val services = Settings.Secure.getString(mStore.contentResolver, "enabled_accessibility_services")
            // A null value, meaning no accessibility services are listed, counts as off; otherwise
            // the case-insensitive pattern must match the whole string, and the leading and
            // trailing .* let the service name sit anywhere in the list.
            if (services == null) {
                matches = false
            } else {
                matches = Pattern.compile("(?i).*com.samsung.accessibility/*.universalswitch.UniversalSwitchService.*").matcher(services)
                    .matches()
            }
            DebugLog.logBoolean("isUniversalSwitchEnabled : ret = ", "SettingModel", matches)
            return matches
        }
    /**
     * Unset counts as on because the default is 1; only a stored value other than 1 turns it off.
     */
    val isUnifiedCallLogEnabled: Boolean
        get() = if (Settings.Global.getInt(mStore.contentResolver, "unified_call_log_enabled", 1) == 1) {
            true
        } else {
            false
        }

    /**
     * Each value the repository emits for the name passes through the adapter in map before it
     * reaches the subscriber.
     */
    @Suppress("UNCHECKED_CAST")
    fun loadByName(settingName: String): Flowable<Any> =
        ((mProvider.get() as SettingsRepository).observeSetting(settingName) as Flowable<Any>)
            .map(CallbackAdapter(26, MultiFunction(28)))

    /**
     * The intent filter holds every passed action, and the receiver feeds the buffer subject. An
     * error is handed to the subject action, and LATEST backpressure keeps only the newest
     * undelivered item for a slow subscriber.
     */
    fun observeActions(vararg action: String): Flowable<*> {
        val repository = mProvider.get() as SettingsRepository
        val dataSource = repository.backend
        val subject = BufferChannel()
        val receiver = EventReceiver(subject, 0)
        val filter = IntentFilter()
        for (name in action) {
            filter.addAction(name)
        }
        // The receiver is registered on subscription and unregistered again when the stream ends
        val registerTask = RegisterReceiverTask(dataSource, receiver, filter, action, 1)
        val registerConsumer = DispatchConsumer(0, registerTask)
        val registered = subject.doOnSubscribe(registerConsumer)
        val unregisterAction = UnregisterReceiverAction(dataSource, receiver)
        val withUnregister = registered.doFinally(unregisterAction)
        val subjectAction = SubjectAction(subject, 0)
        val subjectConsumer = DispatchConsumer(1, subjectAction)
        return withUnregister.doOnError(subjectConsumer).toFlowable(BackpressureStrategy.LATEST)
    }

    /**
     * Emits the DATE_FORMAT key each time the system date format changes, for as long as the flow
     * is collected: the observer is registered on collection and unregistered when it ends.
     */
    fun getDateFormat(): Flow<String> {
        val repository = mProvider.get() as SettingsRepository
        val dateFormatUri =
            repository.getSettingUri("DATE_FORMAT")

        // Without a URI for DATE_FORMAT, the flow completes at once without emitting.
        return if (dateFormatUri == null) {
            emptyFlow()
        } else {
            val key = UriKey(
                dateFormatUri,
                "DATE_FORMAT"
            )
            callbackFlow {
                // Kind 3 sends the key of the changed setting into this flow's channel.
                val observer = DataChangeObserver(channel, key, Handler(Looper.getMainLooper()), 3)
                // With notifyForDescendants false, changes under the URI's child paths are not
                // reported; callbacks arrive on the main looper's handler.
                repository.backend.registerContentObserver(key.uri, false, observer)
                awaitClose { repository.backend.unregisterContentObserver(key.uri, observer) }
            }
        }
    }

    fun isShowMessageLogs(): Boolean {
        return Settings.System.getInt(mStore.contentResolver, "show_message_logs", 0) == 1
    }

    /**
     * Example: when unset, the two reads give 0 and 1, so 1 is stored and the final read returns
     * true; a stored 0 reads 0 both times, nothing is written and the result is false. The first
     * read of this setting therefore also writes it.
     */
    fun isSwipeToCall(): Boolean {
        // Reading with two different defaults tells whether a value has been stored
        val swipe = Settings.Global.getInt(mStore.contentResolver, "swipe_to_call_message", 0)
        if (swipe == Settings.Global.getInt(mStore.contentResolver, "swipe_to_call_message", 1)) {
            DebugLog.logInt("swipe value was set ", swipe, "SettingModel")
        } else {
            Logger2.info("SettingModel", "swipe value was not set ")
            mStore.putInt(1, "swipe_to_call_message")
        }
        if ((Settings.Global.getInt(
                mStore.contentResolver,
                "swipe_to_call_message",
                0
            ).toLong()) == 1L
        ) {
            return true
        } else {
            return false
        }
    }

    fun isTwoRegister(): Boolean {
        return Settings.Global.getInt(mStore.contentResolver, "two_register", 0) == 1
    }

    fun isAssistantMenuEnabled(): Boolean {
        val isEnabledMenu = Settings.System.getInt(mStore.contentResolver, "assistant_menu", 0) == 1
        return if (isEnabledMenu) true else false
    }

    /** The system's voice control switch (answering and controlling calls by voice commands). */
    fun isVoiceControlEnabled(): Boolean = Settings.System.getInt(mStore.contentResolver, "voice_input_control", 0) == 1

    fun isOnDeviceVoicemail(): Boolean = Settings.System.getInt(mStore.contentResolver, "on_device_voicemail", 0) == 1

    /** The user's chat (RCS messaging) switch: the RCS user setting the IMS data sources read too. */
    fun isChatSettingOn(): Boolean = Settings.System.getInt(mStore.contentResolver, "rcs_user_setting", 0) == 1

    val isShowFrequentlyContacted: Boolean
        get() = Settings.Global.getInt(mStore.contentResolver, "contact_setting_show_frequently_contacted", 0) == 1

    /**
     * A stored user choice is used only when the resource allows user changes and the app is not
     * the messaging package. The Global contact setting wins, then the System DISPLAY_ORDER key,
     * with -1 meaning unset for each. Otherwise, or when both are unset, the resource default
     * gives 1 for primary and 2 for the other order. Example: Global unset and System 2 returns 2.
     */
    val displayOrder: Int
        get() {
            var order: Int
            if ((mResources.get() as ResourcesHolder).resources.getBoolean(
                    R.bool.config_display_order_user_changeable,
                )
                && !isMessagingApp
            ) {
                order =
                    Settings.Global.getInt(mStore.contentResolver, "contact_setting_display_order", -1)
                if (order == -1) {
                    order =
                        Settings.System.getInt(mStore.contentResolver, "android.contacts.DISPLAY_ORDER", -1)
                    if (order == -1) {
                        return if ((mResources.get() as ResourcesHolder).resources.getBoolean(R.bool.config_default_display_order_primary)) {
                            1
                        } else {
                            2
                        }
                    }
                }
                return order
            }
            return if ((mResources.get() as ResourcesHolder).resources.getBoolean(R.bool.config_default_display_order_primary)) {
                1
            } else {
                2
            }
        }

    /**
     * Same lookup as displayOrder, using the sort order keys and resource flags: Global first,
     * then System, then the primary default of 1 or else 2.
     */
    val sortOrder: Int
        get() {
            var order: Int
            if ((mResources.get() as ResourcesHolder).resources.getBoolean(R.bool.config_sort_order_user_changeable)
                && !isMessagingApp) {
                order = Settings.Global.getInt(mStore.contentResolver, "contact_setting_sort_order", -1)
                if (order == -1) {
                    order = Settings.System.getInt(mStore.contentResolver, "android.contacts.SORT_ORDER", -1)
                    if (order == -1) {
                        return if ((mResources.get() as ResourcesHolder).resources.getBoolean(R.bool.config_default_sort_order_primary)) {
                            1
                        } else {
                            2
                        }
                    }
                }
                return order
            } else {
                return if ((mResources.get() as ResourcesHolder).resources.getBoolean(R.bool.config_default_sort_order_primary)) {
                    1
                } else {
                    2
                }
            }
        }

    fun isSpamCallEnabled(): Boolean = Settings.Global.getInt(mStore.contentResolver, "spam_call_enable", 0) == 1

    /**
     * Reads the state column of the provider's first row and returns true only when it is 1. A
     * null cursor or a cursor with no rows gives false, and a missing state column throws from
     * getColumnIndexOrThrow; use closes the cursor in every case.
     */
    fun isCarrierMatched(): Boolean {
        val dataCursor = Logger2.getContext().contentResolver.query(
            Uri.parse("content://com.samsung.android.carriermatching.stateprovider"),
            null, null, null, null
        )
        if (dataCursor == null) {
            Logger2.warn("SettingModel", "dataCursor is null")
            return false
        } else {
            val isState = dataCursor.use { cursor ->
                if (cursor.moveToFirst()) {
                    val state = cursor.getInt(cursor.getColumnIndexOrThrow("state"))
                    Logger2.debug("SettingModel", "dataCursor state = $state")
                    state
                } else {
                    Logger2.debug("SettingModel", "dataCursor is empty")
                    0
                }
            }
            return if (isState == 1) true else false
        }
    }

    /**
     * Slots outside 0..1 fall back to 0: a stored 2 or -1 returns 0.
     */
    val smsSimSlot: Int
        get() = when (val slot = Settings.Global.getInt(mStore.contentResolver, "multi_sim_sms_slot", 0)) {
            in 0..1 -> slot
            else -> 0
        }

    /**
     * The default for an unset key follows feature support, so where scam detection is supported,
     * unset reads as on. Even then the result is false unless the operator style flag read at
     * construction is set.
     */
    val isVoicePhishingDetectionEnabled: Boolean
        get() {
            val supported = if (CallSettingsFeature.isSupported(
                    Logger2.getContext(),
                    CallSettingsFeatureKey.SCAM_DETECTION
                )
            ) 1 else 0
            return mEnabled && Settings.System.getInt(mStore.contentResolver, "voice_phishing_detection", supported) == 1
        }

    val isKtOllehPhoneEnabled: Boolean
        get() = Settings.System.getInt(mStore.contentResolver, "kt_ollehphone_enabled", 0) == 1

    fun setVideoCallType(videocallType: Int) {
        when (videocallType) {
            0 -> mStore.writeInt(0x0, "videocall_type")
            1 -> mStore.writeInt(0x0, "videocall_type2")
        }
    }

    /**
     * Whether the profile keeps relations: the vendor's contacts provider holds the profile's own
     * rows (profile cards and the vnd.android.cursor.item/profile_relation rows saved with it).
     */
    fun isProfileRelationSupported(): Boolean = ProviderFeatures.getInstance().isProfileCardSupported()

    /**
     * Whether the profile's places card is offered: an app (the Samsung account's places screen)
     * handles the card's OPEN_PLACES action.
     */
    fun isProfilePlaceSupported(): Boolean =
        Logger2.getContext().packageManager
            .queryIntentActivities(Intent("com.samsung.android.elsanor.action.OPEN_PLACES"), 0)
            .isNotEmpty()

    /**
     * Needs both recycle bin support and the setting; the setting counts as on when unset.
     */
    fun isTrashBinEnabled(): Boolean = FloatingFeatureUtil.isRecycleBinSupported()
                && Settings.Global.getInt(mStore.contentResolver, "contact_setting_trash_bin_on", 1) == 1

    val isMessageLogsVisible: Boolean
        get() = Settings.System.getInt(mStore.contentResolver, "show_message_logs", 0) == 1

    /**
     * Unset counts as card view, since the default is 1.
     */
    val isFavoriteCardView: Boolean
        get() = Settings.System.getInt(mStore.contentResolver, "is_favorite_card_view", 1) == 1

    val isThirdPartyOptionsShown: Boolean
        get() {
            // The default is 1 only when none of the four operator styles apply; a stored value
            // overrides it either way.
            val isOptShown = !CscFeatureUtil.isOpStyle1() && !CscFeatureUtil.isOpStyleJpn()
                    && !CscFeatureUtil.getCscFeatureData().isOpStyleCan() && !CscFeatureUtil.getCscFeatureData().isOpStyleUsa()

            return Settings.Global.getInt(mStore.contentResolver, "show_third_party_options", (if (isOptShown) 1 else 0).toInt()) == 1
        }

    /**
     * Stored as 1 or 0 and read back by isMoveSimContactsNotNow, where an unset key means false.
     */
    fun setMoveSimContactsNotNow(notNow: Boolean) {
        mStore.putInt((if (notNow) 1 else 0), "Contacts_move_simcontacts_not_now")
    }

    fun isMoveSimContactsNotNow(): Boolean {
        return Settings.Global.getInt(mStore.contentResolver, "Contacts_move_simcontacts_not_now", 0) == 1
    }

    /**
     * -1 when the setting was never written.
     */
    val ktSpamCallServiceProvider: Int
        get() = Settings.Global.getInt(mStore.contentResolver, "kt_spam_call_service_provider", -1)

    override fun dispose() {
        Logger2.info("SettingModel", "dispose")
    }

    companion object {
        /**
         * Only exactly 1 counts as on: 2 or -1 give false.
         */
        @JvmStatic
        fun isOn(value: Int): Boolean = value == 1

        @JvmStatic
        val isMessagingApp: Boolean
            get() {
                // Compares the running app's package with the messaging package, and a null name
                // gives false; displayOrder and sortOrder use this to ignore stored user choices.
                val packageName = Logger2.getContext().packageName
                DebugLog.logString("packageName : ", packageName, "SettingModel")
                if (packageName != null) {
                    return packageName == "com.samsung.android.messaging"
                }
                return false
            }
    }
}
