/*
 * Resolves logical setting keys to content URIs in Settings.Global, System or Secure through three
 * static tables, and turns changes at those URIs into Flowable<String> streams. Each stream is fed
 * by a PublishSubject, and its observer is given a main-looper Handler. observerFactory registers
 * the observer when a subscriber arrives, and a ProviderTask built on the same item and observer
 * unregisters it in doFinally. LATEST backpressure keeps only the newest item for a slow consumer.
 */
package app.feature

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import app.observer.ContentObserverDataSource
import app.observer.ObserverRegistrationAction
import app.observer.SettingContentObserver
import app.observer.SettingListenerItem
import app.observer.registration.ContentObserverRegistration
import app.places2.PlaceResultAdapter
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.subjects.PublishSubject
import app.store.SettingsStore
import com.google.common.collect.ImmutableMap
import calllog.datasource.ProviderTask
import java.util.AbstractMap
import java.util.Objects
import app.settings.SettingListenerModel as BottomNavigationViewController

/**
 * observerFactory performs registration and unregistration for both observe methods.
 */
class SettingsUriResolver(
    val store: SettingsStore,
    val observerFactory: ContentObserverDataSource
) : BottomNavigationViewController {

    /**
     * The tables are checked in the order Global, System, Secure, and keys must match exactly. So
     * "SORT_ORDER" resolves to the Global URI of contact_setting_sort_order, while "sort_order"
     * throws RuntimeException.
     */
    fun getSettingUri(type: String): Uri? {
        return when {
            GLOBAL_SETTINGS.containsKey(type) -> {
                Settings.Global.getUriFor(GLOBAL_SETTINGS[type])
            }
            SYSTEM_SETTINGS.containsKey(type) -> {
                Settings.System.getUriFor(SYSTEM_SETTINGS[type])
            }
            SECURE_SETTINGS.containsKey(type) -> {
                Settings.Secure.getUriFor(SECURE_SETTINGS[type])
            }
            else -> throw RuntimeException("not support setting : $type")
        }
    }

    /**
     * getSettingUri runs at call time, so an unsupported key throws before any stream exists,
     * while a null URI yields an empty Flowable. The same item object is passed to the observer,
     * the registration and the unregistration, which ties the three together.
     */
    fun observeSetting(type: String): Flowable<String> {
        val settingUri = getSettingUri(type) ?: return Flowable.empty()
        val item = SettingListenerItem(settingUri, type)
        val sink = PublishSubject.create<String>()
        val handler = Handler(Looper.getMainLooper())
        val observer = ContentObserverRegistration(item, sink, handler, 3)
        val register = ObserverRegistrationAction(observerFactory, item, observer, 1)
        val adapter = PlaceResultAdapter(register, 5)
        // Registration happens once per subscription, so building the stream alone registers
        // nothing.
        val source = sink.doOnSubscribe(adapter)
        // Unregisters the observer when the stream ends
        val unregister = ProviderTask(observerFactory, item, observer, 4)
        return source.doFinally(unregister)
                .toFlowable(BackpressureStrategy.LATEST)
    }

    /**
     * An unsupported key still throws, but keys whose URI is null are skipped. One observer then
     * covers all remaining URIs, even when none remain.
     */
    fun observeSettings(types: ArrayList<String>): Flowable<String> {
        val items = ArrayList<SettingListenerItem>()
        for (s in types) {
            val settingUri = getSettingUri(s)

            settingUri?.let { uri ->
                items.add(SettingListenerItem(uri, s))
            }
        }
        val sink = PublishSubject.create<String>()
        val handler = Handler(Looper.getMainLooper())
        val observer = SettingContentObserver(observerFactory, items, sink, handler)
        val register = ObserverRegistrationAction(observerFactory, items, observer, 2)
        val adapter = PlaceResultAdapter(register, 1)
        val source = sink.doOnSubscribe(adapter)
        // Unregisters the observer when the stream ends
        val unregister = ProviderTask(observerFactory, items, observer, 3)
        return source.doFinally(unregister)
                .toFlowable(BackpressureStrategy.LATEST)
    }

    companion object {

        // Keys backed by Settings.Global
        @JvmField
        val GLOBAL_SETTINGS: ImmutableMap<String, String> = run {
            // The expected size is only a sizing hint and the builder grows past it. build()
            // throws IllegalArgumentException if a key is put twice.
            val builder = ImmutableMap.builderWithExpectedSize<String, String>(10)
            builder.put("SPAM_CALL_ENABLED", "spam_call_enable")
            builder.put("SORT_ORDER", "contact_setting_sort_order")
            builder.put("DISPLAY_ORDER", "contact_setting_display_order")
            builder.put("SHOW_FREQUENTLY_CONTACTED", "contact_setting_show_frequently_contacted")
            builder.put("BUSINESS_CARD_SORT_ORDER", "contact_setting_business_card_sort_order")
            builder.put("HIDE_CONTACT_WITHOUT_NUMBER", "only_contact_with_phone")
            builder.put("CARRIER_MATCHING_ENABLE", "carrier_matching_status")
            builder.put("AIRPLANE_MODE_ON", "airplane_mode_on")
            builder.put("SIM_CARD_ICON_1", "select_icon_1")
            builder.put("SIM_CARD_ICON_2", "select_icon_2")
            builder.put("SIM_CARD_NAME_1", "select_name_1")
            builder.put("SIM_CARD_NAME_2", "select_name_2")
            // From here on each key equals its setting name, so callers pass the raw name.
            builder.put("lock_screen_medical_info_access", "lock_screen_medical_info_access")
            builder.put("lock_screen_emergency_contacts_access", "lock_screen_emergency_contacts_access")
            builder.put("share_emergency_info_during_emergency_call", "share_emergency_info_during_emergency_call")
            builder.put("kt_spam_call_service_provider", "kt_spam_call_service_provider")
            builder.build()
        }

        // Keys backed by Settings.System
        @JvmField
        val SYSTEM_SETTINGS: ImmutableMap<String, String> = run {
            val builder = ImmutableMap.builderWithExpectedSize<String, String>(10)
            builder.put("TIME_PRESENTATION_MODE", "time_12_24")
            builder.put("DTMF_TONE_ENABLED", "dtmf_tone")
            builder.put("RCS_USER_SETTING_FOR_SIM1", "rcs_user_setting")
            builder.put("RCS_USER_SETTING_FOR_SIM2", "rcs_user_setting2")
            builder.put("SHOW_HIDE_MESSAGE_LOG", "show_message_logs")
            builder.put("VOICECALL_TYPE", "voicecall_type")
            builder.put("VIDEO_TYPE", "videocall_type")
            builder.put("VOICECALL_TYPE2", "voicecall_type2")
            builder.put("VIDEO_TYPE2", "videocall_type2")
            builder.put("VIDEO_CALLING_MODE", "video_calling_mode")
            builder.put("DATE_FORMAT", "date_format")
            builder.put("prefered_voice_call", "prefered_voice_call")
            builder.put("dialer_app_active", "dialer_app_active")
            // This key contains a space and must be passed exactly as written.
            builder.put("caller_id_to_show_Secure Folder", "caller_id_to_show_Secure Folder")
            builder.build()
        }

        // Keys backed by Settings.Secure
        @JvmField
        val SECURE_SETTINGS: ImmutableMap<String, String> = run {
            // Secure has a single entry, so MOBILE_DATA is the only key resolved through
            // Settings.Secure.
            val entry: Map.Entry<String, String> =
                AbstractMap.SimpleImmutableEntry<String, String>("MOBILE_DATA", "mobile_data")
            Objects.requireNonNull(entry)
            ImmutableMap.of<String, String>(entry.key, entry.value)
        }
    }
}
