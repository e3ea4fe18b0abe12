package app.settings

import app.calllog.LambdaAdapter
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import app.dialer.dispatch.ContentObserverDataSource
import app.dialer.dispatch.DataChangeObserver
import app.dialer.dispatch.DispatchConsumer
import app.dialer.dispatch.DispatchFunction
import app.dialer.dispatch.ObserverDisposeAction
import app.dialer.dispatch.UriKey
import app.store.SettingsStore
import io.reactivex.rxjava3.core.Flowable

class SettingsRepository(
    settingsStore: SettingsStore,
    backend: ContentObserverDataSource
) : SettingChangeSource {

    val backend: ContentObserverDataSource

    /**
     * Unsupported keys throw from getSettingUri, so they never reach the null branch.
     */
    fun observeSetting(key: String): Flowable<*> {
        val settingUri = getSettingUri(key)
        if (settingUri == null) {
            // static read kept for class initialization
            Flowable.bufferSize()
            return w50.r0_2.b
        }
        val changeKey = UriKey(settingUri, key)
        val sourceChannel = n60.h_2<Long>()
        // Change callbacks are delivered on the main looper.
        val observer = DataChangeObserver(changeKey, sourceChannel, Handler(Looper.getMainLooper()), 1)
        return z50.e_2(
            z50.g_2(
                sourceChannel,
                DispatchConsumer(2, DispatchFunction(backend, changeKey, observer, 2)),
                1
            ), ObserverDisposeAction(backend, changeKey, observer, 0), 0
        ).j(5)
    }

    /**
     * Keys whose URI is null are skipped. An unsupported key throws and aborts the whole call. All
     * remaining keys share one channel and one observer.
     */
    fun observeSettings(keys: ArrayList<String>): Flowable<*> {
        val changeKeys = ArrayList<UriKey>()
        for (key in keys) {
            val settingUri = getSettingUri(key)
            settingUri?.let {
                changeKeys.add(UriKey(it, key))
            }
        }

        val sourceChannel = n60.h_2<Long>()
        // A single observer covers every collected key, so one subscription tracks all of them.
        val observer = DataChangeObserver(backend, changeKeys, sourceChannel, Handler(Looper.getMainLooper()))
        val dispatchConsumer = LambdaAdapter(29, DispatchFunction(backend, changeKeys, observer, 0))

        return z50.e_2(
            z50.g_2(
                sourceChannel,
                dispatchConsumer,
                1
            ), ObserverDisposeAction(backend, changeKeys, observer, 2), 0
        ).j(5)
    }

    /**
     * Looks in global, then system, then secure, so a key in more than one map resolves to the
     * first. Any other key throws a RuntimeException naming it.
     */
    fun getSettingUri(item: String): Uri? {
        return if (globalSettingKeys.containsKey(item)) {
            // containsKey was checked just above, so the lookup is non-null.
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

    companion object {
        val globalSettingKeys: kc.s_2<String, String>
        val systemSettingKeys: kc.s_2<String, String>
        val secureSettingKeys: kc.s_2<String, String>

        /**
         * Each map takes app-side keys to platform setting names, and some map to an identical
         * name. A key must match exactly, including spaces and case. A new key belongs in only one
         * map, since lookup stops at the first hit.
         */
        init {
            val globalBuilder = de.k_2<String, String>(4)
            globalBuilder.l("spam_call_enable", "SPAM_CALL_ENABLED")
            globalBuilder.l("contact_setting_sort_order", "SORT_ORDER")
            globalBuilder.l("contact_setting_display_order", "DISPLAY_ORDER")
            globalBuilder.l(
                "contact_setting_show_frequently_contacted",
                "SHOW_FREQUENTLY_CONTACTED"
            )
            globalBuilder.l("contact_setting_show_birthdays", "SHOW_BIRTHDAYS")
            globalBuilder.l(
                "contact_setting_business_card_sort_order",
                "BUSINESS_CARD_SORT_ORDER"
            )
            globalBuilder.l(
                "only_contact_with_phone",
                "HIDE_CONTACT_WITHOUT_NUMBER"
            )
            globalBuilder.l("carrier_matching_status", "CARRIER_MATCHING_ENABLE")
            globalBuilder.l("airplane_mode_on", "AIRPLANE_MODE_ON")
            globalBuilder.l("select_icon_1", "SIM_CARD_ICON_1")
            globalBuilder.l("select_icon_2", "SIM_CARD_ICON_2")
            globalBuilder.l("select_name_1", "SIM_CARD_NAME_1")
            globalBuilder.l("select_name_2", "SIM_CARD_NAME_2")
            globalBuilder.l(
                "lock_screen_medical_info_access",
                "lock_screen_medical_info_access"
            )
            globalBuilder.l(
                "lock_screen_emergency_contacts_access",
                "lock_screen_emergency_contacts_access"
            )
            globalBuilder.l(
                "share_emergency_info_during_emergency_call",
                "share_emergency_info_during_emergency_call"
            )
            globalBuilder.l(
                "kt_spam_call_service_provider",
                "kt_spam_call_service_provider"
            )
            globalSettingKeys = globalBuilder.c()

            val systemBuilder = de.k_2<String, String>(4)
            systemBuilder.l("time_12_24", "TIME_PRESENTATION_MODE")
            systemBuilder.l("dtmf_tone", "DTMF_TONE_ENABLED")
            systemBuilder.l("rcs_user_setting", "RCS_USER_SETTING_FOR_SIM1")
            systemBuilder.l("rcs_user_setting2", "RCS_USER_SETTING_FOR_SIM2")
            systemBuilder.l("show_message_logs", "SHOW_HIDE_MESSAGE_LOG")
            systemBuilder.l("voicecall_type", "VOICECALL_TYPE")
            systemBuilder.l("videocall_type", "VIDEO_TYPE")
            systemBuilder.l("voicecall_type2", "VOICECALL_TYPE2")
            systemBuilder.l("videocall_type2", "VIDEO_TYPE2")
            systemBuilder.l("video_calling_mode", "VIDEO_CALLING_MODE")
            systemBuilder.l("is_favorite_card_view", "is_favorite_card_view")
            systemBuilder.l("date_format", "DATE_FORMAT")
            systemBuilder.l("prefered_voice_call", "prefered_voice_call")
            systemBuilder.l("dialer_app_active", "dialer_app_active")
            // The space is part of the key; callers must pass it verbatim.
            systemBuilder.l(
                "caller_id_to_show_Secure Folder",
                "caller_id_to_show_Secure Folder"
            )
            systemBuilder.l("voice_phishing_detection", "voice_phishing_detection")
            systemBuilder.l("scam_detection_google", "scam_detection_google")
            systemBuilder.l("scam_detection_china", "scam_detection_china")
            systemBuilder.l("kt_scam_detection_service_provider", "kt_scam_detection_service_provider")
            systemBuilder.l("call_screening", "call_screening")
            systemBuilder.l("on_device_voicemail", "on_device_voicemail")
            systemSettingKeys = systemBuilder.c()

            val secureBuilder = de.k_2<String, String>(4)
            // The only secure-table key; any key missing from all three maps throws.
            secureBuilder.l("mobile_data", "MOBILE_DATA")
            secureSettingKeys = secureBuilder.c()
        }
    }

    /**
     * Assigned in a trailing init, since no earlier initializer reads backend.
     */
    init {
        this.backend = backend
    }
}
