/*
 * Gathers the device, region, carrier and feature-flag checks that decide which call-settings
 * menus the library may offer. Most methods read one source (CSC or floating-feature values,
 * system properties, secure or global settings, a system service or a content provider), reduce it
 * to a Boolean or string, and pass the outcome with a key to FeatureTrace.check, fact or anyOf.
 * Several build on others: canUseSoftPhone joins soft-SIM mode with a provider query,
 * isChinaKnoxDoMode uses isKnoxDoModeImpl, and isSupportTextCallModel picks a route by country.
 * The object holds only constants, so calls need no order.
 */
package com.samsung.android.app.telephonyui.callsettingslib.utils

import android.app.admin.DevicePolicyManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.media.AudioManager
import android.net.Uri
import android.os.SemSystemProperties
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log

import androidx.annotation.Keep

import com.samsung.android.feature.SemCscFeature
import com.samsung.android.feature.SemFloatingFeature

import app.region.CarrierSet
import app.region.CountryCode
import app.region.SemPlatformVersion
import com.samsung.android.sem.semIsScreenCallAvailable

/**
 * The androidx Keep annotation stops code shrinkers from removing or renaming this object and its
 * members.
 */
@Keep
object CallSettingsUtils {
    /**
     * Knox restriction value that marks a menu as hidden; any other stored value, including the
     * default 0, leaves the menu available.
     */
    private const val MENU_HIDE = 2
    private const val SINGLE_SKU_ACTIVATED_PROPERTY = "mdc.singlesku.activated"
    private const val SINGLE_SKU_PROPERTY = "mdc.singlesku"
    private const val CARRIER_ID_PROPERTY = "ro.boot.carrierid"
    /**
     * Compared with the boot carrier-id property; an unset property reads as "UNKNOWN" and so
     * never matches.
     */
    private const val EUX_CARRIER_ID = "EUX"

    private const val AI_VERSION_KEY = "SEC_FLOATING_FEATURE_COMMON_CONFIG_AI_VERSION"
    private const val AWESOME_INTELLIGENCE_VERSION_KEY = "SEC_FLOATING_FEATURE_COMMON_CONFIG_AWESOME_INTELLIGENCE"
    private const val SEC_FLOATING_FEATURE_GENAI_CONFIG_LLM_VERSION = "SEC_FLOATING_FEATURE_GENAI_CONFIG_LLM_VERSION"
    private const val SEC_FLOATING_FEATURE_COMMON_SUPPORT_WELNETIX = "SEC_FLOATING_FEATURE_COMMON_SUPPORT_WELNETIX"
    private const val CSC_FEATURE_COMMON_DISABLE_WELNETIX = "CscFeature_Common_DisableWelnetix"
    private const val SEC_FLOATING_FEATURE_COMMON_DISABLE_NATIVE_AI = "SEC_FLOATING_FEATURE_COMMON_DISABLE_NATIVE_AI"
    private const val SEC_FLOATING_FEATURE_COMMON_SUPPORT_DISABLED_MENU_K05 = "SEC_FLOATING_FEATURE_COMMON_SUPPORT_DISABLED_MENU_K05"
    private const val CSC_FEATURE_RECORD_CALLS = "CscFeature_VoiceCall_ConfigRecording"
    private const val CSC_FEATURE_SCAM_DETECTION = "CscFeature_VoiceCall_ConfigScamDetectionSolution"
    private const val CSC_FEATURE_AUTO_ANSWER = "CscFeature_VoiceCall_SupportAutoAnsweringMemo"
    private const val CSC_FEATURE_TEXT_CALL = "CscFeature_VoiceCall_ConfigOpStyleForWelnetixTextCall"
    private const val TAG = "CSL.CallSettingsUtils"

    internal fun canUseSoftPhone(context: Context): Boolean {
        // The && short-circuits, so the soft-phone provider is queried only when the device first
        // passes the tablet and carrier test.
        return isSupportSoftSimMode() && isAvailableSoftPhone(context)
    }

    internal fun getScamDetectionSupportSolutionInCscFeature(): String {
        val value = SemCscFeature.getInstance().getString(CSC_FEATURE_SCAM_DETECTION)
        FeatureTrace.fact("scamCsc", value)
        // A null CSC value is traced as it is but returned as an empty string, so callers never
        // receive null.
        return value ?: ""
    }

    internal fun isAutomaticAnsweringSupported(): Boolean {
        val value = SemCscFeature.getInstance().getString(CSC_FEATURE_AUTO_ANSWER)
        // Only the value "TRUE" in any letter case counts; null, empty or other text means
        // unsupported.
        val isSupported = "TRUE".equals(value, ignoreCase = true)
        FeatureTrace.check("!autoAnswer", !isSupported)
        return isSupported
    }

    internal fun isAvailableRestrictionKnox(context: Context, key: String): Boolean {
        // Builds the trace key from the settings key, e.g. "settings_call_for_knox" becomes
        // "call"; a key without the prefix or suffix is kept whole.
        val restrictionKey = key.removePrefix("settings_").removeSuffix("_for_knox")
        val restrictionValue = Settings.Secure.getInt(context.contentResolver, key, 0)
        // The menu is only unavailable when Knox marks it as hidden
        val isAvailable = restrictionValue != MENU_HIDE
        FeatureTrace.check("knox.".plus(restrictionKey), isAvailable, restrictionValue)
        return isAvailable
    }

    internal fun isChildAccount(context: Context): Boolean {
        // Any failure ends in false: a thrown exception, a null bundle, or a non-zero result code.
        val response = try {
            context.contentResolver.call(
                Uri.parse("content://com.samsung.android.elsanor.accountmanagerprovider"),
                "isChildAccount",
                "YOUR_CLIENT_ID",
                null
            )
        } catch (e: Exception) {
            FeatureTrace.check("childAccount", false, e.javaClass.simpleName)
            return false
        }
        if (response == null) {
            FeatureTrace.check("childAccount", false, "null bundle")
            return false
        }
        // A missing result_code defaults to 1, so a bundle without one is treated as a failure.
        val code = response.getInt("result_code", 1)
        val message = response.getString("result_message", "")
        if (code == 0) {
            // Case-sensitive: only the exact message "true" marks a child account.
            val isChild = "true" == message
            FeatureTrace.check("childAccount", isChild)
            return isChild
        }
        FeatureTrace.check("childAccount", false, "failure:$message")
        return false
    }

    internal fun isChinaKnoxDoMode(context: Context): Boolean {
        // The && short-circuits, so device-policy admins are scanned only when the current country
        // is China.
        val isChinaKnoxDo = CountryCode.CHINA.isCurrentCountry() && isKnoxDoModeImpl(context)
        FeatureTrace.check("!chinaKnoxDo", !isChinaKnoxDo)
        return isChinaKnoxDo
    }

    internal fun isChinaScamDetectionFeatureEnabled(context: Context): Boolean {
        val scamDetectionState =
            Settings.Secure.getString(context.contentResolver, "cloud_ai_enabled_features")
        // Two checks go to FeatureTrace.anyOf: the setting being absent, and the comma-separated
        // list holding the exact token. For example "a,call_scam_detection" passes the token
        // check, while "call_scam_detection_v2" does not.
        return FeatureTrace.anyOf(
            "cloudAiScam",
            "!configured" to { FeatureTrace.check("!configured", scamDetectionState == null) },
            "call_scam_detection" to {
                FeatureTrace.check(
                    "call_scam_detection",
                    scamDetectionState != null &&
                        scamDetectionState.split(",").contains("call_scam_detection"),
                    scamDetectionState
                )
            }
        )
    }

    internal fun isConfigVoiceCapable(context: Context): Boolean {
        // Looks up the framework's own boolean id; when it is absent getIdentifier gives 0,
        // getBoolean then throws NotFoundException, and the method reports false.
        val currentID =
            Resources.getSystem().getIdentifier("config_voice_capable", "bool", "android")
        val isVoiceCapable = try {
            context.resources.getBoolean(currentID)
        } catch (ignored: Resources.NotFoundException) {
            Log.e(TAG, "isConfigVoiceCapable, NotFoundException")
            false
        }
        return FeatureTrace.check("configVoiceCapable", isVoiceCapable)
    }

    internal fun isDisableAiFeature(): Boolean {
        return SemFloatingFeature.getInstance()
            .getBoolean(SEC_FLOATING_FEATURE_COMMON_DISABLE_NATIVE_AI)
    }

    /**
     * True for an EUX carrier id unless both single-SKU properties are true. For example EUX with
     * mdc.singlesku true and activated false gives true; with both true it gives false.
     */
    internal fun isEuxCarrierIdBeforeOperatorFixing(): Boolean {
        val isEuxOperator =
            EUX_CARRIER_ID == SemSystemProperties.get(CARRIER_ID_PROPERTY, "UNKNOWN")
        val isSingleSku = SemSystemProperties.getBoolean(SINGLE_SKU_PROPERTY, false)
        val isSingleSkuActivated = SemSystemProperties.getBoolean(SINGLE_SKU_ACTIVATED_PROPERTY, false)
        val isBeforeOperatorFixing = isEuxOperator && !(isSingleSku && isSingleSkuActivated)
        FeatureTrace.check("!euxBeforeOperatorFixing", !isBeforeOperatorFixing)
        return isBeforeOperatorFixing
    }

    internal fun isJapanAIModel(): Boolean {
        val isJapanModel = CountryCode.JAPAN.isCurrentCountry()
        val isAiEnabled = !isDisableAiFeature()
        // Because of &&, the "!disableAi" check is traced only for Japan, though
        // isDisableAiFeature is still called first.
        return FeatureTrace.check("japan", isJapanModel) &&
            FeatureTrace.check("!disableAi", isAiEnabled)
    }

    internal fun isK05DisabledMenuModel(): Boolean {
        val check = SemFloatingFeature.getInstance()
            .getBoolean(SEC_FLOATING_FEATURE_COMMON_SUPPORT_DISABLED_MENU_K05)
        // The flag is traced under a negated key and negated back, so the method returns true on a
        // K05 disabled-menu model.
        return !FeatureTrace.check("!k05Model", !check)
    }

    fun isKnoxDoModeImpl(context: Context): Boolean {
        val dpm = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager?
        dpm?.activeAdmins?.forEach { componentName ->
            if (dpm.isDeviceOwnerApp(componentName.packageName)) {
                return true
            }
        }
        return false
    }

    internal fun isMenuDisabledForK05(context: Context): Boolean {
        // The inverted result of FeatureTrace.anyOf over two checks: the device not being a K05
        // disabled-menu model, and the device being organization-owned with a managed profile.
        return !FeatureTrace.anyOf(
            "k05MenuAllowed",
            "!k05Model" to {
                FeatureTrace.check(
                    "!k05Model",
                    !SemFloatingFeature.getInstance()
                        .getBoolean(SEC_FLOATING_FEATURE_COMMON_SUPPORT_DISABLED_MENU_K05)
                )
            },
            "orgOwned" to {
                val dpm = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager?
                FeatureTrace.check("orgOwned", dpm?.isOrganizationOwnedDeviceWithManagedProfile == true)
            }
        )
    }

    /**
     * Parses the floating AI version and compares it with supportVersion. For example "7" against
     * 6 passes, while an empty or non-numeric value counts as 0 and passes only when
     * supportVersion is 0 or below.
     */
    internal fun isOverAiVersion(supportVersion: Int): Boolean {
        var currentAiVersion = 0
        val version = SemFloatingFeature.getInstance().getString(AI_VERSION_KEY)
        if (version.isNotEmpty()) {
            try {
                currentAiVersion = version.toInt()
            } catch (e: NumberFormatException) {
                currentAiVersion = 0
            }
        }
        return FeatureTrace.check(
            key = "ai>=$supportVersion",
            result = currentAiVersion >= supportVersion,
            detail = version
        )
    }

    internal fun isOverAwesomeIntelligenceVersion(supportVersion: Int): Boolean {
        val version = SemFloatingFeature.getInstance().getString(AWESOME_INTELLIGENCE_VERSION_KEY)
        // toIntOrNull maps non-numeric or null text to 0, e.g. "3" passes for supportVersion 3,
        // "abc" fails for any supportVersion above 0.
        val currentAwesomeIntelligenceVersion = version.toIntOrNull() ?: 0
            return FeatureTrace.check(
                key = "awesomeAi>=$supportVersion",
                result = currentAwesomeIntelligenceVersion >= supportVersion,
                detail = version
            )
    }

    internal fun isOverSep170(): Boolean {
        // Both SEP checks delegate to SemPlatformVersion and only add a trace key naming the
        // threshold.
        return FeatureTrace.check("sep>=17.0", SemPlatformVersion.isSemVersionOneSeventy())
    }

    internal fun isOverSep175(): Boolean {
        return FeatureTrace.check("sep>=17.5", SemPlatformVersion.isSemVersionOneSeventyFive())
    }

    internal fun isPackageInstalled(context: Context, packageName: String): Boolean {
        return try {
            // The returned info is unused; the call matters only because it throws
            // NameNotFoundException for a package that is not installed.
            context.packageManager.getApplicationInfo(packageName, 0)

            FeatureTrace.check("installed.".plus(packageName), true)
        } catch (e: PackageManager.NameNotFoundException) {
            FeatureTrace.check("installed.".plus(packageName), false)
        }
    }

    internal fun isScreenCallAvailable(context: Context): Boolean {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        return FeatureTrace.check(
            "screenCall",
            audioManager.semIsScreenCallAvailable()
        )
    }

    internal fun isSupportWelnetixClient(): Boolean {
        val disableWelnetix =
            SemCscFeature.getInstance().getBoolean(CSC_FEATURE_COMMON_DISABLE_WELNETIX)
        // Kept separately so the trace detail can show the CSC side and the floating side on their
        // own.
        val cscEnabled = disableWelnetix.not()
        val supportWelnetix =
            SemFloatingFeature.getInstance().getBoolean(SEC_FLOATING_FEATURE_COMMON_SUPPORT_WELNETIX)
        // Both must hold: the CSC must not disable Welnetix, and the floating feature must support
        // it.
        val stateEnabled = disableWelnetix.not() && supportWelnetix
        return FeatureTrace.check(
            "welnetixClient",
            stateEnabled,
            "cscEnabled=${FeatureTrace.flag(cscEnabled)},floating=${FeatureTrace.flag(supportWelnetix)}"
        )
    }

    internal fun isSupportCallScreeningLlm(): Boolean {
        val llmVersion =
            SemFloatingFeature.getInstance().getString(SEC_FLOATING_FEATURE_GENAI_CONFIG_LLM_VERSION)
        FeatureTrace.fact("llm", llmVersion)
        // An absent or empty LLM version means no support, without parsing.
        if (llmVersion == null || llmVersion.isEmpty()) {
            return false
        }
        // Version has the form "<major>.<minor>"; majors 0 and 2 need minor 70 or above
        return try {
            // For example "2.75" gives major 2 and minor 75, so true; "0.7" gives minor 7 and "2"
            // gives minor 0, both false; "3.90" is false by major; "x.80" throws inside parseInt
            // and ends in the catch.
            val versionSplit = llmVersion.split(".")
            val versionPart1 = if (versionSplit.isNotEmpty() && versionSplit[0].isNotEmpty()) {
                Integer.parseInt(versionSplit[0])
            } else {
                0
            }

            val versionPart2 = if (versionSplit.size > 1 && versionSplit[1].isNotEmpty()) {
                Integer.parseInt(versionSplit[1])
            } else {
                0
            }

            if (versionPart1 == 0 || versionPart1 == 2) {
                versionPart2 >= 70
            } else {
                false
            }
        } catch (
            @Suppress("TooGenericExceptionCaught")
            e: Exception
        ) {
            e.printStackTrace()
            false
        }
    }

    internal fun isSupportIntelligenceMenus(): Boolean {
        // Intelligence menus are supported exactly when the native AI disable flag is off.
        val isInfoMenuSupported = isDisableAiFeature().not()
        return FeatureTrace.check("!disableAi", isInfoMenuSupported)
    }

    internal fun isSupportTextCallInCscFeature(): Boolean {
        val welnetixCallCsc =
            SemCscFeature.getInstance().getString(CSC_FEATURE_TEXT_CALL)
        FeatureTrace.fact("textCallCscValue", welnetixCallCsc)
        return FeatureTrace.check(
            "textCallCsc",
            !"false".equals(welnetixCallCsc, ignoreCase = true),
            welnetixCallCsc
        )
    }

    internal fun isSupportTextCallModel(): Boolean {
        val isJapan = CountryCode.JAPAN.isCurrentCountry()
        // Records which country branch was taken; the check's result is ignored.
        FeatureTrace.check(if (isJapan) "japan" else "!japan", true)
        return when {
            isJapan -> isSupportIntelligenceMenus()
            else -> isSupportWelnetixClient()
        }
    }

    internal fun isVoiceCallRecordingSupported(context: Context): Boolean {
        // Recording support comes either from the CSC feature string or from the global settings
        // route below, combined through FeatureTrace.anyOf.
        return FeatureTrace.anyOf(
            "recording",
            "csc" to { isVoiceCallRecordingSupportedByCsc() },
            "scpm" to { isVoiceCallRecordingSupportedByScpm(context) }
        )
    }

    fun isVoiceCallRecordingSupportedByCsc(): Boolean {
        val featureDataStr =
            SemCscFeature.getInstance().getString(CSC_FEATURE_RECORD_CALLS)

        // Each lambda searches the CSC string case-sensitively for its token.
        return FeatureTrace.anyOf(
            "csc",
            "RecordingAllowed" to {
                FeatureTrace.check(
                    "RecordingAllowed",
                    featureDataStr!!.contains("RecordingAllowed", false)
                )
            },
            "RecordingAllowedByMenu" to {
                FeatureTrace.check(
                    "RecordingAllowedByMenu",
                    featureDataStr!!.contains("RecordingAllowedByMenu", false)
                )
            }
        )
    }

    private fun isVoiceCallRecordingSupportedByScpm(context: Context): Boolean {
        // The global flag must equal 1; an unset setting reads 0 and stops the check here.
        val isRecordCallsFeatureOnAdb = Settings.Global.getInt(
            context.contentResolver,
            "call_recording_support",
            0
        ) == 1
        if (FeatureTrace.check(
                "callRecordingSupport",
                isRecordCallsFeatureOnAdb
            ).not()
        ) {
            return false
        }
        // An unset UI type reads as 1. In that mode recording also needs screen-call audio for the
        // spoken notice; any other value allows recording at once.
        val recordingReminderUiMode = Settings.Global.getInt(
            context.contentResolver,
            "call_recording_ui_type",
            1
        ) ==
            1

        return when {
            recordingReminderUiMode -> {
                val audioManager =
                    context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                FeatureTrace.check(
                    "ttsForNotice",
                    audioManager.semIsScreenCallAvailable()
                )
            }
            else -> true
        }
    }

    internal fun isVoiceCapable(context: Context): Boolean {
        return try {
            val teleManager =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val teleManagerDeviceVoiceCapable =
                teleManager.isDeviceVoiceCapable
            // A NullPointerException from the service lookup or the capability read is traced with
            // detail "NPE" and reported as false.
            FeatureTrace.check("voiceCapable", teleManagerDeviceVoiceCapable)
        } catch (npe: NullPointerException) {
            FeatureTrace.check("voiceCapable", false, "NPE")
        }
    }
    private fun isAvailableSoftPhone(context: Context): Boolean {
        val uri = Uri.parse("content://com.sec.vsim.attsoftphone.settings/account/registered_account")
        val contentResolver = context.contentResolver
        var result = false

        try {
            // A null cursor leaves result false; use closes the cursor; a non-zero row count means
            // a registered account exists.
            contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                result = cursor.count != 0
            }
        } catch (e: Exception) {
            Log.e(TAG, "isAvailableSoftPhone() e : ${e.message} ")
            result = false
        }
        return FeatureTrace.check("softPhone", result)
    }

    private fun isSupportSoftSimMode(): Boolean {
        // The device must be on the ATT_AIO_APP carrier set but not on AIO_ONLY, and it must also
        // be a tablet.
        val isSoftSimCustomer = CarrierSet.ATT_AIO_APP.isCurrentCarrier() &&
            CarrierSet.AIO_ONLY.isCurrentCarrier().not()
        val isTablet = isTabletDevice()
        return FeatureTrace.check("tablet", isTablet)
            && FeatureTrace.check("softSimCustomer", isSoftSimCustomer)
    }


    private fun isTabletDevice(): Boolean {
        val characteristics = SemSystemProperties.get("ro.build.characteristics")
        // Case-insensitive substring test, so values such as "tablet,default" or "Tablet" count as
        // a tablet.
        return characteristics.contains(
            "tablet",
            true
        )
    }

}
