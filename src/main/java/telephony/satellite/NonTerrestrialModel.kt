/*
 * Decides whether the device is on a satellite (non-terrestrial) network, and which inline cue
 * text, if any, to show for a SIM slot. The cue entry points first hide the cue on CMC secondary
 * tablets. They then either compare both slots against the preferred voice or data slot, or try
 * slot 0 before slot 1. Each slot check combines the carrier's satellite support, the per-slot
 * carrier roaming NTN property and VoWiFi state; the cue string comes from the carrier's satellite
 * service type and, for one type, from the carrier config's NTN SMS entries. A lazily created
 * shared CMC IMS registration manager backs listener add and remove and the tablet hiding rule,
 * while carrier roaming NTN mode listeners are registered per slot subscription on the main
 * executor.
 */
package telephony.satellite

import android.net.NetworkCapabilities
import android.os.SemSystemProperties
import android.provider.Settings
import android.telephony.CarrierConfigManager
import android.telephony.TelephonyManager
import android.telephony.satellite.wrapper.CarrierRoamingNtnModeListenerWrapper
import android.text.TextUtils
import android.util.Log

import app.api.ApiListener
import app.sim2.SimModel
import app.carrier.CarrierConfigHolder
import app.common.util.DataUsageUtils
import app.contacts.sync.CmcSetting
import app.contacts.sync.ManagedSource
import app.text.DebugLog
import app.dialer.carrier.CarrierConfigSource
import app.dialer.carrier.CarrierFeatureModel
import dialpad4.ImsRegistrationListener
import app.holder.CmcDataSource
import app.util4.ModelNameUtils
import logging.LogFormatter
import logging.LogUtils as ValueLogger
import dialer.FenmeVanConfig as DataSource
import dialer.TelephonyDataSource
import app.network.ConnectivityChecker
import app.network.ConnectivityModel
import app.settings.SettingModel
import app.settings.SuspendMarker
import app.feature.SettingsProvider
import dispatch.TaskDispatcher
import app.regex.StringUtils
import app.calllog.ButtonFrameMargin
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import carrier.feature.CarrierFeatureDataSource

import com.samsung.android.contacts.ims.holder.CmcImsRegistrationManager
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.ims.imsmanager.ImsModelInterface

import java.util.regex.Pattern

/**
 * This model class provide Non-Terrestrial(Satellite) feature capability.
 */
class NonTerrestrialModel constructor(
    val telephonyDataSource: DataSource,
    private val carrierFeatureRepository: CarrierConfigSource,
    private val imsModel: ImsModelInterface,
    private val carrierConfigDataSource: CarrierConfigHolder,
    val satelliteSettings: ApiListener,
    private val cmcSettingModel: ManagedSource,
    private val continuityModel: ConnectivityModel,
) : NonTerrestrialDataSource {
    /**
     * Built on the first call to isChnSatelliteMode and reused after that; its settings store
     * supplies the content resolver for the global satellite mode flag.
     */
    private val satelliteModeLazy : Lazy<SuspendMarker> = DataUsageUtils.createLazy { SettingsProvider.createSettingModel() as SuspendMarker }
    /**
     * Backs isNonVoiceTablet: the dispatcher computes the value on the first read, and later reads
     * return the cached result, which is cast to Boolean.
     */
    private val nonVoiceTabletLazy = DataUsageUtils.createLazy(TaskDispatcher(16, this))

    /**
     * Register to receive notifications whenever the CMC IMS registration state changes.
     *
     * @param listener Listener to receive registration changes.
     */
    override fun addCmcImsRegistrationListener(listener: ImsRegistrationListener) {
        Logger2.log(TAG, "addCmcImsRegistrationListener")
        // A null manager (no application context) makes this a no-op, and linkage errors from a
        // missing CMC class or method are logged instead of thrown.
        try {
            getCmcImsRegistrationManager()?.addListener(listener)
        } catch (e: NoClassDefFoundError) {
            Logger2.log(TAG, "CMC IMS registration manager is unavailable: $e")
        } catch (e: NoSuchMethodError) {
            Logger2.log(TAG, "CMC IMS registration API is unavailable: $e")
        }
    }

    /**
     * Returns the process-wide manager. On multi-SIM models it calls ensurePhoneState(1) on every
     * call, including when the instance already existed.
     */
    fun getCmcImsRegistrationManager(): CmcImsRegistrationManager? {
        val context = Logger2.getContext()
        val isMultiSim = (satelliteSettings as SimModel).isMultiSimModel()
        // Lazily create the shared manager instance
        if (CmcImsRegistrationManager.instance == null) {
            synchronized(CmcImsRegistrationManager::class.java) {
                if (CmcImsRegistrationManager.instance == null) {
                    val applicationContext = context.applicationContext
                    if (applicationContext == null) {
                        Log.i("CmcImsRegistrationManager", "getInstance: application context is null")
                        return null
                    }
                    CmcImsRegistrationManager.instance = CmcImsRegistrationManager(applicationContext)
                }
            }
        }
        if (isMultiSim) {
            CmcImsRegistrationManager.instance.ensurePhoneState(1)
        }
        return CmcImsRegistrationManager.instance
    }

    /**
     * @return satellite inline cue text, or empty if none applies
     */
    override fun getSatelliteInlineCueTextForMultiSim(): String {
        // On CMC secondary tablets the cue is suppressed before any slot is examined.
        if (shouldHideInlineCueForTabletCmc()) {
            return ""
        }

        // When the model counts as multi-SIM for NTN, the result follows the preferred slot; slot
        // 0 is passed with the NTN mode check on, so both slots then require NTN mode.
        if ((satelliteSettings as SimModel).isMultiSimInsertedForNtn()) {
            Logger2.log(TAG, "getSatelliteInlineCueTextForMultiSim")
            return getSatelliteInlineCueTextForSlotCheck(0, true)
        }

        // Otherwise slot 0 wins, and slot 1 is consulted only when slot 0 gives no text; both
        // require carrier roaming NTN mode. E.g. if slot 0 is not in NTN mode and slot 1 is in NTN
        // mode with VoWiFi off and a spacex type, slot 1's text is returned.
        var resultText = ""
        if (isSatelliteNetwork2(0, true)) {
            resultText = getSatelliteInlineCueText2(0)
        }
        if (resultText.isEmpty() && isSatelliteNetwork2(1, true)) {
            resultText = getSatelliteInlineCueText2(1)
        }
        return resultText
    }

    /**
     * @param simSlot sim slot
     * @return InlineCueText
     */
    override fun getInlineCueTextForSlot(simSlot: Int): String {
        if (shouldHideInlineCueForTabletCmc()) {
            return ""
        }

        // Same split as getSatelliteInlineCueTextForMultiSim, but the requested slot skips the
        // carrier roaming NTN mode check, so carrier support with VoWiFi off is enough for it.
        if ((satelliteSettings as SimModel).isMultiSimInsertedForNtn()) {
            Logger2.log(TAG, "getSatelliteInlineCueTextForMultiSim needToCheckNtn(false)")
            return getSatelliteInlineCueTextForSlotCheck(simSlot, false)
        }
        if (isSatelliteNetwork2(simSlot, false)) {
            return getSatelliteInlineCueText2(simSlot)
        }
        return ""
    }

    /**
     * Computes cue text for slot 0 and for the other slot, then returns the text matching the
     * active slot. The requested slot uses needToCheckNtn, while the other slot always requires
     * NTN mode.
     */
    fun getSatelliteInlineCueTextForSlotCheck(
        simSlot: Int,
        needToCheckNtn: Boolean
    ): String {
        val activeSlot : Int
        // Non-voice tablets follow the slot of the default data subscription, and a negative slot
        // id is forced to 0, so only the voice branch can yield -1.
        if (isNonVoiceTablet()) {
            val subId = (telephonyDataSource as TelephonyDataSource).getDefaultDataSubId()
            activeSlot = telephonyDataSource.getSlotId2(subId).let { if (it < 0) 0 else it }
            DebugLog.logWithIds(activeSlot, subId, "getPreferredDataSimSlot slotId : ", ", subId : ", TAG)
        } else {
            activeSlot =
                (satelliteSettings as SimModel).getPreferredVoiceSimSlot()
        }
        var tinstr = ""
        var istr = ""
        // tinstr always holds slot 0's text; istr holds slot 1's text when simSlot is 0, and
        // otherwise the text of simSlot itself.
        if (simSlot == 0) {
            if (isSatelliteNetwork2(
                    simSlot,
                    needToCheckNtn
                )
            ) tinstr = getSatelliteInlineCueText2(simSlot)
            if (isSatelliteNetwork2(
                    1,
                    true
                )
            ) istr = getSatelliteInlineCueText2(1)
        } else {
            if (isSatelliteNetwork2(
                    0,
                    true
                )
            ) tinstr = getSatelliteInlineCueText2(0)
            if (isSatelliteNetwork2(
                    simSlot,
                    needToCheckNtn
                )
            ) istr = getSatelliteInlineCueText2(simSlot)
        }
        // With no preferred slot (-1), a cue is shown only if both slots produce one, and slot 0's
        // text is used; e.g. slot 0 "X" with slot 1 empty returns empty. Active slot 0 returns
        // tinstr, and any other value returns istr.
        when (activeSlot) {
            -1 -> {
                if (tinstr.isNotEmpty() && istr.isNotEmpty()) return tinstr
                return ""
            }
            0 -> return tinstr
            else -> return istr
        }
    }

    /**
     * @param simSlot sim slot id
     * @return String
     */
    fun getSatelliteInlineCueText2(simSlot: Int): String {
        val satelliteServiceType: String =
            ((carrierFeatureRepository as CarrierFeatureModel).carrierFeatures as CarrierFeatureDataSource)
                .getSatelliteServiceType(simSlot)
        val mSatSvcType: Int
        // Maps the service type string to a code by substring, checked in this order: spacex (1 if
        // it also contains emergencymessage, else 2), skylo (4 with esos, else 3), ast (5),
        // otherwise 0. A string containing both spacex and skylo maps as spacex.
        mSatSvcType = if (StringUtils.contains(satelliteServiceType, "spacex", false)) {
            if (StringUtils.contains(satelliteServiceType, "emergencymessage", false)) {
                1
            } else {
                2
            }
        } else if (StringUtils.contains(satelliteServiceType, "skylo", false)) {
            if (StringUtils.contains(satelliteServiceType, "esos", false)) {
                4
            } else {
                3
            }
        } else if (StringUtils.contains(satelliteServiceType, "ast", false)) {
            5
        } else {
            0
        }
        Logger2.log(
            "CarrierFeatureModel", "getSatelliteServiceType: "
                    + satelliteServiceType + "(" + mSatSvcType + ")"
        )
        var textId = 0
        // Code 0 falls through to the empty result without looking up any string.
        if (mSatSvcType == 0) {
            // Do nothing
        } else {
            // check for tablet device
            if (isNonVoiceTablet()) {
                // Tablet device.
                DebugLog.logWithBool(
                    "NonVoiceTablet. sms capa:", TAG,
                    (telephonyDataSource as TelephonyDataSource).telephonyManager.isDeviceSmsCapable
                )
                if (!telephonyDataSource.telephonyManager.isDeviceSmsCapable) {
                    return ""
                }
                textId = R.string.sat_mode_inline_cue_text_for_tablet
            } else {
                // On phones, code 3 is the only code that consults carrier config: with NTN SMS
                // support it shows the p2p_sms text, otherwise the same text as code 4.
                when (mSatSvcType) {
                    2 -> textId = R.string.sat_mode_inline_cue_text_without_emergency_message
                    1, 5 ->
                        // SPACEX or AST
                        textId = R.string.sat_mode_inline_cue_text

                    4 ->
                        // SKYLO_ESOS
                        textId = R.string.sat_mode_inline_cue_text_vzw

                    3 -> {
                        // SKYLO, sms support check.
                        val isSmsSupportCarrier = isSupportNtnSmsCarrier2(simSlot)
                        textId = if (isSmsSupportCarrier) {
                            R.string.sat_mode_inline_cue_text_vzw_p2p_sms
                        } else {
                            R.string.sat_mode_inline_cue_text_vzw
                        }
                    }

                    else -> {
                        return ""
                    }
                }
            }
            // Every path that reaches this line has set textId, either through the tablet branch
            // or through a when branch that did not return.
            val str = Logger2.getContext().getString(textId)
            LogFormatter.logIndexedDebug(
                simSlot, "getSatelliteInlineCueText(", ") is empty: ", TAG,
                str.isEmpty()
            )
            return str
        }
        return ""
    }

    /**
     * Whether the carrier config of the slot's subscription lists the NTN SMS service.
     */
    private fun isSupportNtnSmsCarrier2(simSlot: Int): Boolean {
        val telephony = telephonyDataSource as TelephonyDataSource
        val subId = telephony.getSubId2(simSlot)
        // A -1 subscription id for the slot means no NTN SMS support, and carrier config is never
        // read.
        if (subId == -1) {
            ModelNameUtils.logDebugWithInt(simSlot, "isSupportNtnSmsCarrier(", "). subId is invalid.", TAG)
            return false
        }
        // The CarrierConfigManager is fetched once and stored in the shared holder; if the service
        // is unavailable it stays null and is fetched again on the next call.
        if (carrierConfigDataSource.carrierConfig == null) {
            carrierConfigDataSource.carrierConfig =
                Logger2.getContext().getSystemService("carrier_config") as CarrierConfigManager?
        }
        val carrierConfigManager = carrierConfigDataSource.carrierConfig
        // The run block's value is the result. The first service entry equal to 3, which the log
        // reports as ntnSms, returns true at once, and per-provider entries are checked before the
        // default array.
        val isSupported = run {
            if (carrierConfigManager == null) {
                Logger2.log("CarrierConfigDataSource", "mCarrierConfigManager is null")
                return@run false
            }
            val configForSubId = carrierConfigManager.getConfigForSubId(subId)
            if (configForSubId == null) {
                ModelNameUtils.logDebugWithInt(subId, "isSupportNtnSmsCarrier(", ") : bundle is null.", "CarrierConfigDataSource")
                return@run false
            }
            val satelliteServices =
                configForSubId.getPersistableBundle("carrier_supported_satellite_services_per_provider_bundle")
            if (satelliteServices != null && !satelliteServices.isEmpty) {
                // Only keys shaped like a PLMN id count: "310260" and "31026" match, while "3102"
                // or "31026a" do not and are skipped.
                for (plmn in satelliteServices.keySet()) {
                    // Keys are PLMN ids: 3-digit MCC followed by a 2- or 3-digit MNC
                    if (!TextUtils.isEmpty(plmn)
                        && Pattern.compile("^(?:[0-9]{3})(?:[0-9]{2}|[0-9]{3})$").matcher(plmn).matches()
                    ) {
                        // A key without an int array is treated as listing no services.
                        val services = satelliteServices.getIntArray(plmn) ?: IntArray(0)
                        for (service in services) {
                            if (service == 3) {
                                Logger2.log(
                                    "CarrierConfigDataSource",
                                    "$subId : has ntnSms on carrierSupportedSatelliteServicePerProviderBundle"
                                )
                                return@run true
                            }
                        }
                    }
                }
            } else {
                ModelNameUtils.logDebugWithInt(
                    subId, "isSupportNtnSmsCarrier(", ") : satelliteServices is null or empty.",
                    "CarrierConfigDataSource"
                )
            }
            // Reached when no provider entry listed the service; the default array is checked
            // whether the bundle was missing, empty or just had no match.
            val defaultServices =
                configForSubId.getIntArray("carrier_roaming_satellite_default_services_int_array")
            if (defaultServices != null && defaultServices.isNotEmpty()) {
                for (service in defaultServices) {
                    if (service == 3) {
                        Logger2.log(
                            "CarrierConfigDataSource",
                            "$subId : has ntnSms on carrierRoamingSatelliteDefaultServiceIntArray"
                        )
                        return@run true
                    }
                }
                false
            } else {
                ModelNameUtils.logDebugWithInt(
                    subId, "isSupportNtnSmsCarrier(", ") : defaultService is null or 0.",
                    "CarrierConfigDataSource"
                )
                false
            }
        }
        LogFormatter.logMessage(
            "isSupportNtnSmsCarrier($simSlot/$subId): ",
            isSupported,
            TAG
        )
        return isSupported
    }

    /**
     * @return selected SIM slot on CHN Satellite mode
     */
    override fun getSelectedSimSlotOnChnSatellite(): Int {
        val slot =
            SemSystemProperties.get("ril.tiantong.phone.id", "0")
        Logger2.log(TAG, "getSelectedSimSlotOnChnSatellite: $slot")
        // Any property value other than "1", including the "0" default when the property is unset,
        // selects slot 0.
        return if (slot == "1") 1 else 0
    }

    /**
     * @return true if CHINA SATELLITE mode is enabled and VoWiFi is off on both slots.
     */
    override fun isChnSatelliteMode(): Boolean {
        var isSatellite = false
        // Only the isOpStyle2 CSC style reads the setting; every other style reports false.
        if (CscFeatureUtil.isOpStyle2()) {
            // The global flag defaults to 0 when absent, and only the value 1 counts as enabled.
            val value =
                Settings.Global.getInt(
                    (
                        satelliteModeLazy.value as SettingModel
                    ).store.contentResolver, "satellite_mode_enabled", 0
                )
            val isSatelliteModeEnabled = value == 1
            DebugLog.logWithBool("isChnSatelliteModeEnabled ", TAG, isSatelliteModeEnabled)
            // VoWiFi on either slot 0 or slot 1 cancels satellite mode even when the flag is set.
            if (isSatelliteModeEnabled && !imsModel.isVowifiEnabled(
                    0
                )
                && !imsModel.isVowifiEnabled(
                    1
                )
            ) {
                isSatellite = true
            }
        }
        DebugLog.logWithBool("isChnSatelliteMode: ", TAG, isSatellite)
        return isSatellite
    }

    /**
     * @return true on a tablet without voice capability.
     */
    fun isNonVoiceTablet(): Boolean {
        // The first call triggers the dispatcher's computation, and later calls return the cached
        // value.
        return nonVoiceTabletLazy.value as Boolean
    }

    /**
     * @param simSlot sim slot id
     * @param needToCheckNtn need to check NTN
     * @return boolean
     */
    override fun isSatelliteNetwork2(simSlot: Int, needToCheckNtn: Boolean): Boolean {
        var isSatelliteNetwork = false
        if (isSupportSatellite2(simSlot)) {
            // With the NTN check, the per-slot ril.carrierRoamingNtnMode property must parse as
            // true, and a missing property defaults to "false". Without the check, carrier support
            // with VoWiFi off on the slot is enough.
            if (needToCheckNtn) {
                val isCarrierRoamingNtnModeOn =
                    TelephonyManager
                        .getTelephonyProperty(simSlot, "ril.carrierRoamingNtnMode", "false")
                        .toBoolean()
                LogFormatter.logIndexedDebug(
                    simSlot, "isCarrierRoamingNtnMode(", "): ", TAG,
                    isCarrierRoamingNtnModeOn
                )
                if (isCarrierRoamingNtnModeOn && !imsModel.isVowifiEnabled(simSlot)) {
                    isSatelliteNetwork = true
                }
            } else if (!imsModel.isVowifiEnabled(simSlot)) {
                isSatelliteNetwork = true
            }
        }
        LogFormatter.logIndexedDebug(simSlot, "isSatelliteNetwork(", "): ", TAG, isSatelliteNetwork)
        return isSatelliteNetwork
    }

    /**
     * @param simSlot Corresponding SIM slot
     * @return true if satellite is supported on the slot
     */
    override fun isSupportSatellite2(simSlot: Int): Boolean {
        // Support comes only from the slot's carrier features. isSatelliteNetwork2 and
        // isNonTerrestrialNetwork both require it before any other test.
        val isSupport =
            ((carrierFeatureRepository as CarrierFeatureModel).carrierFeatures as CarrierFeatureDataSource)
                .isSupportSatellite(simSlot)
        LogFormatter.logIndexedDebug(simSlot, "isSupportSatellite(", "): ", TAG, isSupport)
        return isSupport
    }

    /**
     * @param simSlot SIM slot
     * @param carrierRoamingNtnModeListener carrierRoamingNtnModeListener
     * @param screen screen
     */
    override fun registerForCarrierRoamingNtnModeChanged2(
        simSlot: Int,
        carrierRoamingNtnModeListener: CarrierRoamingNtnModeListenerWrapper,
        screen: Int
    ) {
        Logger2.log(TAG, "registerForCarrierRoamingNtnModeChanged($simSlot) screen($screen)")
        try {
            // Callbacks are delivered on the context's main thread executor.
            val mainExecutor = Logger2.getContext().mainExecutor
            val telephony = telephonyDataSource as TelephonyDataSource
            val satelliteManager = telephony.satelliteManager
            // Without a satellite manager the call does nothing. A -1 subscription id is logged
            // and skipped, and any exception from the platform call is logged rather than thrown.
            if (satelliteManager != null) {
                try {
                    if (telephony.getSubId2(simSlot) == -1) {
                        Logger2.log("TelephonyDataSource", "registerForCarrierRoamingNtnModeChanged fail. Invalid subId.")
                    } else {
                        satelliteManager.registerForCarrierRoamingNtnModeChanged(
                            telephony.getSubId2(simSlot),
                            mainExecutor,
                            carrierRoamingNtnModeListener
                        )
                    }
                } catch (e: Exception) {
                    Logger2.log("TelephonyDataSource", e.toString())
                }
            }
        } catch (e: NoClassDefFoundError) {
            // A NoClassDefFoundError raised by the calls above is logged instead of reaching the
            // caller.
            Logger2.log(TAG, "CarrierRoamingNtnModeChanged register fail($simSlot): $e")
        }
    }

    /**
     * @param simSlot SIM slot
     * @param carrierRoamingNtnModeListener carrierRoamingNtnModeListener
     * @param screen screen
     */
    override fun unregisterForCarrierRoamingNtnModeChanged2(
        simSlot: Int,
        carrierRoamingNtnModeListener: CarrierRoamingNtnModeListenerWrapper,
        screen: Int
    ) {
        Logger2.log(TAG, "unregisterForCarrierRoamingNtnModeChanged($simSlot) screen($screen)")
        try {
            val telephony = telephonyDataSource as TelephonyDataSource
            val satelliteManager = telephony.satelliteManager
            if (satelliteManager != null) {
                try {
                    // Unregisters only for a non-negative subscription id, so every negative id is
                    // skipped silently; failures are logged as in registration.
                    if (telephony.getSubId2(simSlot) > -1) {
                        satelliteManager.unregisterForCarrierRoamingNtnModeChanged(
                            telephony.getSubId2(simSlot),
                            carrierRoamingNtnModeListener
                        )
                    }
                } catch (e: Exception) {
                    Logger2.log("TelephonyDataSource", e.toString())
                }
            }
        } catch (e: NoClassDefFoundError) {
            Logger2.log(TAG, "CarrierRoamingNtnModeChanged unRegister fail($simSlot): $e")
        }
    }

    /**
     * Removes a previously registered listener without triggering callbacks.
     *
     * @param listener Listener to remove.
     */
    override fun removeCmcImsRegistrationListener(listener: ImsRegistrationListener) {
        Logger2.log(TAG, "removeCmcImsRegistrationListener")
        try {
            // With no manager there is nothing to remove; removal is synchronized on the manager
            // instance.
            val manager = getCmcImsRegistrationManager() ?: return
            synchronized(manager) {
                manager.listeners.remove(listener)
            }
        } catch (e: NoClassDefFoundError) {
            Logger2.log(TAG, "CMC IMS registration manager is unavailable: $e")
        } catch (e: NoSuchMethodError) {
            Logger2.log(TAG, "CMC IMS registration API is unavailable: $e")
        }
    }

    /**
     * Hides the cue only when all of these hold: a non-voice tablet acting as a CMC secondary
     * device with CMC active and calls activated, same-Wi-Fi-only enabled, an active Wi-Fi
     * network, and CMC IMS registered. If any condition fails, the cue is shown.
     */
    fun shouldHideInlineCueForTabletCmc(): Boolean {
        var shouldHide = false
        if (isNonVoiceTablet()) {
            val cmcSettingDataSource = cmcSettingModel as CmcSetting
            if (cmcSettingDataSource.isCmcActive() &&
                cmcSettingDataSource.isSecondaryDevice() &&
                cmcSettingDataSource.isCmcCallActivated()
            ) {
                val cmcSettingController =
                    (cmcSettingDataSource.dataSource as CmcDataSource).getCmcSettingController()
                // A missing controller or context counts as same-Wi-Fi-only disabled; otherwise
                // the global setting must equal 1, and it defaults to 0.
                val isSameWifiOnlyEnabled: Boolean
                if (cmcSettingController != null) {
                    Log.d("CmcSettingManager", "isSameWifiNetworkOnly")
                    val context = cmcSettingController.context
                    if (context == null) {
                        Log.e("CmcSettingManager", "context is null")
                        isSameWifiOnlyEnabled = false
                    } else {
                        val sameWifiNetworkStatus = Settings.Global.getInt(
                            context.contentResolver, "cmc_same_wifi_network_status", 0
                        )
                        ValueLogger.logValue("sameWifiNetworkStatus : ", sameWifiNetworkStatus, "CmcSettingManager")
                        isSameWifiOnlyEnabled = sameWifiNetworkStatus == 1
                    }
                } else {
                    isSameWifiOnlyEnabled = false
                }
                Logger2.logInfo("ContinuityDataSource", "isSameWifiNetworkOnly : $isSameWifiOnlyEnabled")
                Logger2.log("ContinuityModel", "isSameWifiNetworkOnly : $isSameWifiOnlyEnabled")
                if (isSameWifiOnlyEnabled) {
                    val connectivityManager =
                        (continuityModel as ConnectivityChecker).connectivityHolder.connectivityManager
                    // No active network, or no capabilities for it, counts as not being on Wi-Fi.
                    val networkCapabilities =
                        connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork())
                    val hasWifiTransport =
                        networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    if (hasWifiTransport) {
                        // A null manager or a linkage error counts as not registered, so the cue
                        // stays visible.
                        val isCmcImsRegistered = try {
                            val registered = getCmcImsRegistrationManager()?.isRegistered()
                            Logger2.log(TAG, "isCmcImsRegistered: $registered")
                            registered ?: false
                        } catch (e: NoClassDefFoundError) {
                            Logger2.log(TAG, "CMC IMS registration manager is unavailable: $e")
                            false
                        } catch (e: NoSuchMethodError) {
                            Logger2.log(TAG, "CMC IMS registration API is unavailable: $e")
                            false
                        }
                        shouldHide = isCmcImsRegistered
                    }
                }
            }
        }
        LogFormatter.logMessage(
            "shouldHideInlineCueForTabletCmc: ",
            shouldHide,
            ", isNonVoiceTablet:",
            isNonVoiceTablet(),
            TAG
        )
        return shouldHide
    }

    /**
     * Whether the phone is camped on a satellite network: a slot's carrier supports satellite,
     * the serving network is non-terrestrial, and VoWiFi is off on both slots.
     */
    override fun isNonTerrestrialNetwork(): Boolean {
        // Satellite support on either slot is checked first, so the telephony source is queried
        // only when some carrier supports satellite; VoWiFi on either slot then rules it out.
        val isCarrierSupported = isSupportSatellite2(0) || isSupportSatellite2(1)
        val isNonTerrestrial = isCarrierSupported
            && (telephonyDataSource as TelephonyDataSource).isNonTerrestrialNetwork2()
            && !imsModel.isVowifiEnabled(0)
            && !imsModel.isVowifiEnabled(1)
        DebugLog.logBoolean("isNonTerrestrialNetwork ", TAG, isNonTerrestrial)
        return isNonTerrestrial
    }

    /** Whether messages can go over the satellite network: a slot's carrier lists the NTN SMS service. */
    override fun isSupportNtnSms(): Boolean {
        // Slot 0 is checked first, and slot 1 only when slot 0 has no NTN SMS support.
        return isSupportNtnSmsCarrier2(0) || isSupportNtnSmsCarrier2(1)
    }

    companion object {
        private const val TAG = "NonTerrestrialModel"
    }
}
