/*
 * Turns named setting keys into Android settings content URIs and exposes changes to them as
 * Flowables. getSettingUri resolves a key through three fixed tables built once in the companion,
 * checked in the order global, system, secure. Both observe methods wrap the resolved URIs in
 * UriKey values and build a DataChangeObserver that posts on the main looper. They tie the backend
 * to subscription through doOnSubscribe and to termination through doFinally. Each call builds its
 * own channel and observer, so separate streams share only the backend and the static tables.
 */
package app.settings

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import app.observer.ContentObserverDataSource
import app.dialer.dispatch.DataChangeObserver
import app.dialer.dispatch.DispatchConsumer
import app.dialer.dispatch.DispatchFunction
import app.dialer.dispatch.ObserverDisposeAction
import app.dialer.dispatch.UriKey
import app.store.SettingsStore
import com.google.common.collect.ImmutableMap
import channels.BufferChannel
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable

class SettingsRepository(
    settingsStore: SettingsStore,
    backend: ContentObserverDataSource
) : SettingListenerModel {

    /**
     * The same instance goes to both the subscribe hook and the finally hook of every returned
     * Flowable, so setup and teardown for an observer go through one backend.
     */
    val backend: ContentObserverDataSource

    /**
     * The key is resolved first, so an unsupported key throws from getSettingUri at call time,
     * before any Flowable exists, instead of arriving as an error signal.
     */
    fun observeSetting(key: String): Flowable<*> {
        val settingUri = getSettingUri(key)
        if (settingUri == null) {
            // static read kept for class initialization
            Flowable.bufferSize()
            return Flowable.empty<Any>()
        }
        val changeKey = UriKey(settingUri, key)
        val sourceChannel = BufferChannel()
        // The observer and its UriKey are handed to both hooks below, so the instance set up on
        // subscription is the one torn down afterwards.
        val observer = DataChangeObserver(changeKey, sourceChannel, Handler(Looper.getMainLooper()), 1)
        // Nothing reaches the backend until a subscriber arrives. doFinally runs on completion,
        // error or cancellation, and the LATEST strategy keeps only the newest undelivered item
        // when the subscriber lags.
        return sourceChannel
            .doOnSubscribe(DispatchConsumer(2, DispatchFunction(backend, changeKey, observer, 2)))
            .doFinally(ObserverDisposeAction(backend, changeKey, observer, 0))
            .toFlowable(BackpressureStrategy.LATEST)
    }

    /**
     * One channel and one observer cover the whole list. Every key still goes through
     * getSettingUri, so a single unsupported key throws and no Flowable is returned. An empty list
     * gives an observer over an empty UriKey list.
     */
    fun observeSettings(keys: ArrayList<String>): Flowable<*> {
        val changeKeys = ArrayList<UriKey>()
        for (key in keys) {
            val settingUri = getSettingUri(key)
            settingUri?.let {
                changeKeys.add(UriKey(it, key))
            }
        }

        val sourceChannel = BufferChannel()
        val observer = DataChangeObserver(backend, changeKeys, sourceChannel, Handler(Looper.getMainLooper()))
        val dispatchConsumer = DispatchConsumer(2, DispatchFunction(backend, changeKeys, observer, 0))

        return sourceChannel
            .doOnSubscribe(dispatchConsumer)
            .doFinally(ObserverDisposeAction(backend, changeKeys, observer, 2))
            .toFlowable(BackpressureStrategy.LATEST)
    }

    /**
     * The tables are tried global first, then system, then secure, so a key present in two tables
     * resolves to the earlier one. Example: DTMF_TONE_ENABLED is not in the global table but is in
     * the system table as dtmf_tone, giving Settings.System.getUriFor("dtmf_tone"). MOBILE_DATA
     * falls through to the secure table, and any other string throws RuntimeException.
     */
    fun getSettingUri(item: String): Uri? {
        return if (globalSettingKeys.containsKey(item)) {
            Settings.Global.getUriFor(globalSettingKeys[item]!!)
        } else if (systemSettingKeys.containsKey(item)) {
            Settings.System.getUriFor(systemSettingKeys[item]!!)
        } else {
            if (!secureSettingKeys.containsKey(item)) {
                throw RuntimeException("not support setting : $item")
            }
            Settings.Secure.getUriFor(secureSettingKeys[item]!!)
        }
    }

    /**
     * The tables are built once, when the class is first initialized, and are shared by all
     * instances. Keys are the names callers pass in, and values are the names given to getUriFor.
     */
    companion object {
        val globalSettingKeys: ImmutableMap<String, String>
        val systemSettingKeys: ImmutableMap<String, String>
        val secureSettingKeys: ImmutableMap<String, String>

        init {
            // The expected size of 4 is only a capacity hint, and the builder grows past it.
            // buildOrThrow rejects a duplicate key within one table with IllegalArgumentException,
            // which would fail class initialization.
            val globalBuilder = ImmutableMap.builderWithExpectedSize<String, String>(4)
            globalBuilder.put("SPAM_CALL_ENABLED", "spam_call_enable")
            globalBuilder.put("SORT_ORDER", "contact_setting_sort_order")
            globalBuilder.put("DISPLAY_ORDER", "contact_setting_display_order")
            globalBuilder.put("SHOW_FREQUENTLY_CONTACTED", "contact_setting_show_frequently_contacted")
            globalBuilder.put("SHOW_BIRTHDAYS", "contact_setting_show_birthdays")
            globalBuilder.put("BUSINESS_CARD_SORT_ORDER", "contact_setting_business_card_sort_order")
            globalBuilder.put("HIDE_CONTACT_WITHOUT_NUMBER", "only_contact_with_phone")
            globalBuilder.put("CARRIER_MATCHING_ENABLE", "carrier_matching_status")
            globalBuilder.put("AIRPLANE_MODE_ON", "airplane_mode_on")
            globalBuilder.put("SIM_CARD_ICON_1", "select_icon_1")
            globalBuilder.put("SIM_CARD_ICON_2", "select_icon_2")
            globalBuilder.put("SIM_CARD_NAME_1", "select_name_1")
            globalBuilder.put("SIM_CARD_NAME_2", "select_name_2")
            globalBuilder.put("lock_screen_medical_info_access", "lock_screen_medical_info_access")
            globalBuilder.put("lock_screen_emergency_contacts_access", "lock_screen_emergency_contacts_access")
            globalBuilder.put("share_emergency_info_during_emergency_call", "share_emergency_info_during_emergency_call")
            globalBuilder.put("kt_spam_call_service_provider", "kt_spam_call_service_provider")
            globalSettingKeys = globalBuilder.buildOrThrow()

            val systemBuilder = ImmutableMap.builderWithExpectedSize<String, String>(4)
            systemBuilder.put("TIME_PRESENTATION_MODE", "time_12_24")
            systemBuilder.put("DTMF_TONE_ENABLED", "dtmf_tone")
            systemBuilder.put("RCS_USER_SETTING_FOR_SIM1", "rcs_user_setting")
            systemBuilder.put("RCS_USER_SETTING_FOR_SIM2", "rcs_user_setting2")
            systemBuilder.put("SHOW_HIDE_MESSAGE_LOG", "show_message_logs")
            systemBuilder.put("VOICECALL_TYPE", "voicecall_type")
            systemBuilder.put("VIDEO_TYPE", "videocall_type")
            systemBuilder.put("VOICECALL_TYPE2", "voicecall_type2")
            systemBuilder.put("VIDEO_TYPE2", "videocall_type2")
            systemBuilder.put("VIDEO_CALLING_MODE", "video_calling_mode")
            systemBuilder.put("is_favorite_card_view", "is_favorite_card_view")
            systemBuilder.put("DATE_FORMAT", "date_format")
            systemBuilder.put("prefered_voice_call", "prefered_voice_call")
            systemBuilder.put("dialer_app_active", "dialer_app_active")
            systemBuilder.put("caller_id_to_show_Secure Folder", "caller_id_to_show_Secure Folder")
            systemBuilder.put("voice_phishing_detection", "voice_phishing_detection")
            systemBuilder.put("scam_detection_google", "scam_detection_google")
            systemBuilder.put("scam_detection_china", "scam_detection_china")
            systemBuilder.put("kt_scam_detection_service_provider", "kt_scam_detection_service_provider")
            systemBuilder.put("call_screening", "call_screening")
            systemBuilder.put("on_device_voicemail", "on_device_voicemail")
            systemSettingKeys = systemBuilder.buildOrThrow()

            val secureBuilder = ImmutableMap.builderWithExpectedSize<String, String>(4)
            secureBuilder.put("MOBILE_DATA", "mobile_data")
            secureSettingKeys = secureBuilder.buildOrThrow()
        }
    }

    init {
        this.backend = backend
    }
}
