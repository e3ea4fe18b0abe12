/*
 * Keeps the per-SIM IMS state (IMS and RCS registration, VoLTE, VoWiFi, PSVT and SIM mobility) in
 * preferences. It reads the RCS user switch from system settings, video capability and dual-RCS
 * support from content providers, and GCF mode from a system property. Slot 0 maps to the SIM1
 * keys and any other slot to the SIM2 keys, so slot 2 shares storage with slot 1. The short-named
 * methods near the end only delegate to the numbered getters and setters, and every read goes back
 * to its source with no cached state.
 */
package app.rcs3

import android.content.ContentResolver
import android.net.Uri
import android.os.SemSystemProperties
import android.provider.Settings
import app.regex.StringUtils
import app.Logger2
import app.dialpad3.DialpadToneUtils
import app.factory3.CommonUtils
import app.rallator.PreferenceWrapper
import app.text.DebugLog
import logging.LogFormatter

class RcsImsDataSource(val contentResolver: ContentResolver) : ImsDataSource {
    var initialized = false
    @JvmField val preferences = PreferenceWrapper(null)
    fun getImsRegistration2(simSlot: Int): Boolean {
        val imsRegState: Int = if (simSlot == 0) {
            // The default is 1, so a slot with nothing stored yet reads as registered. Only the
            // stored value 1 counts as true.
            preferences.getInt2(1, "KEY_SIM1_CONTACTS_IMS_REGISTRATION")
        } else {
            preferences.getInt2(1, "KEY_SIM2_CONTACTS_IMS_REGISTRATION")
        }
        DebugLog.logIndexedValue(simSlot, imsRegState, "getImsRegistration(", ") : ", "RCS-ImsDataSource")
        return imsRegState == 1
    }

    fun getPsvtAvailable(simSlot: Int): Boolean {
        var availablePref = false
        availablePref = if (simSlot == 0) {
            // No stored value reads as false.
            preferences.getBoolean2("KEY_SIM1_CONTACTS_PSVT_AVAILABLE", false)
        } else {
            preferences.getBoolean2("KEY_SIM2_CONTACTS_PSVT_AVAILABLE", false)
        }
        CommonUtils.logIndexedDebug(simSlot, "getPsvtAvailablePref(", ") : ", "RCS-ImsDataSource", availablePref)
        return availablePref
    }

    fun getRcsRegistration2(simSlot: Int): Boolean {
        val rcsRegState: Int = if (simSlot == 0) {
            // As with IMS registration, a missing value defaults to 1 and reads as registered.
            preferences.getInt2(1, "KEY_SIM1_CONTACTS_RCS_REGISTRATION")
        } else {
            preferences.getInt2(1, "KEY_SIM2_CONTACTS_RCS_REGISTRATION")
        }
        LogFormatter.logIndexedValue(simSlot, rcsRegState, "getRcsRegistration(", ") : ", "RCS-ImsDataSource")
        return rcsRegState == 1
    }

    fun isRcsEnabled(simSlot: Int): Boolean {
        var settingName = "rcs_user_setting"
        // Only slot 1 gets a slot-suffixed setting name, built from slot + 1. Slot 0 and any other
        // slot read the base rcs_user_setting.
        if (simSlot == 1) {
            settingName = StringUtils.withSlotSuffix(simSlot + 1, "rcs_user_setting")
        }
        var rcsUserSetting = false
        try {
            if (Settings.System.getInt(contentResolver, settingName) == 1) {
                rcsUserSetting = true
            }
        } catch (e: Settings.SettingNotFoundException) {
            Logger2.info("RCS-ImsDataSource", "isRcsEnabled: $settingName is not exist.")
            e.printStackTrace()
        }
        DebugLog.logIndexedBoolean(simSlot, "getRcsUserSetting = ", ", simSlot = ", "RCS-ImsDataSource", rcsUserSetting)
        return rcsUserSetting
    }

    /**
     * The lock is on this instance, shared with setSimMobility2, so a read and a write of the flag
     * don't interleave.
     */
    @Synchronized
    fun getSimMobility2(simSlot: Int): Boolean {
        val simMobility = if (simSlot == 0) {
            preferences.getBoolean2("KEY_SIM1_CONTACTS_SIM_MOBILITY", false)
        } else {
            preferences.getBoolean2("KEY_SIM2_CONTACTS_SIM_MOBILITY", false)
        }
        Logger2.info("RCS-ImsDataSource", "getSimMobility($simSlot) : $simMobility")
        return simMobility
    }

    fun isSupportDualRcs(): Boolean {
        val uri = Uri.parse("content://com.sec.ims.android.rcs/support_dual_rcs")
        val projection = arrayOf("support_dual_rcs")
        // The value stays -1 when the provider gives no cursor or no rows, or when the query
        // throws. Only a stored 1 gives true.
        var supportDualRcs = -1
        try {
            val cursor = contentResolver.query(uri, projection, null, null, null)
            cursor?.use {
                if (it.count > 0) {
                    it.moveToFirst()
                    val columnIndex = it.getColumnIndexOrThrow("support_dual_rcs")
                    supportDualRcs = it.getInt(columnIndex)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        DebugLog.logIntValue("isSupportDualRcs = ", supportDualRcs, "RCS-ImsDataSource")
        return supportDualRcs == 1
    }

    fun getSupportVideoCapability(simSlot: Int): Boolean {
        val uriBuilder = Uri.parse("content://com.sec.ims.settings/global").buildUpon()
        // The slot is put into the URI fragment as given, not mapped to SIM1 or SIM2. For example,
        // slot 1 gives #simslot1.
        val contentUri = uriBuilder.fragment("simslot$simSlot").build()
        var supportVideo = false
        try {

            contentResolver.query(contentUri, arrayOf("rcs_support_video_capability"), null, null, null).use { cursor ->
                if (cursor != null && cursor.count > 0) {
                    cursor.moveToFirst()
                    // The column is read as text and only the exact string "1" counts. A null or
                    // "0" gives false.
                    supportVideo = "1" == cursor.getString(0)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        DebugLog.logIndexedBoolean(simSlot, "getSupportVideoCapability : ", ", slotId : ", "RCS-ImsDataSource", supportVideo)
        return supportVideo
    }

    fun getVoLte2(simSlot: Int): Boolean {
        val volte = if (simSlot == 0) {
            preferences.getBoolean2("KEY_SIM1_CONTACTS_VOLTE", false)
        } else {
            preferences.getBoolean2("KEY_SIM2_CONTACTS_VOLTE", false)
        }
        Logger2.debug("RCS-ImsDataSource", "getVoLte($simSlot) : $volte")
        return volte
    }

    fun getVoWiFi2(simSlot: Int): Boolean {
        val volte = if (simSlot == 0) {
            preferences.getBoolean2("KEY_SIM1_CONTACTS_VOWIFI", false)
        } else {
            preferences.getBoolean2("KEY_SIM2_CONTACTS_VOWIFI", false)
        }
        Logger2.debug("RCS-ImsDataSource", "getVoWiFi($simSlot) : $volte")
        return volte
    }

    val isGcfMode: Boolean
        get() {
            try {
                // A missing property falls back to "0". Any exception from the read is logged and
                // treated as not GCF.
                val gcfMode = SemSystemProperties.get("persist.ims.gcfmode", "0")
                Logger2.debug("RCS-ImsDataSource", "gcfMode : $gcfMode")
                return "1" == gcfMode
            } catch (e: Exception) {
                DebugLog.logException(e, "e : ", "RCS-ImsDataSource")
            }
            return false
        }

    fun setImsRegistration(simSlot: Int, imsRegistration: Boolean) {
        if (simSlot == 0) {
            // This stores 1 or 0 so that getImsRegistration2, which tests for 1, reads the value
            // back.
            preferences.putInt2((if (imsRegistration) 1 else 0).toInt(), "KEY_SIM1_CONTACTS_IMS_REGISTRATION")
        } else {
            preferences.putInt2((if (imsRegistration) 1 else 0).toInt(), "KEY_SIM2_CONTACTS_IMS_REGISTRATION")
        }
    }

    @Synchronized
    fun setSimMobility2(simSlot: Int, simMobility: Boolean) {
        Logger2.info("RCS-ImsDataSource", "setSimMobility($simSlot) : $simMobility")
        if (simSlot == 0) {
            // apply() writes asynchronously, and a getSimMobility2 call right after it reads the
            // value already in the edited store.
            val editor = preferences.edit2()
            editor.putBoolean("KEY_SIM1_CONTACTS_SIM_MOBILITY", simMobility)
            editor.apply()
        } else {
            val editor = preferences.edit2()
            editor.putBoolean("KEY_SIM2_CONTACTS_SIM_MOBILITY", simMobility)
            editor.apply()
        }
    }

    fun setVoWiFi(simSlot: Int, preferenceValue: Boolean) {
        if (simSlot == 0) {
            // This uses the same keys that getVoWiFi2 reads, so a value saved here is what that
            // method returns.
            DialpadToneUtils.saveBooleanPreference(preferences, "KEY_SIM1_CONTACTS_VOWIFI", preferenceValue)
        } else {
            DialpadToneUtils.saveBooleanPreference(preferences, "KEY_SIM2_CONTACTS_VOWIFI", preferenceValue)
        }
    }

    fun setVoLte(simSlot: Int, preferenceValue: Boolean) {
        if (simSlot == 0) {
            // This uses the same keys that getVoLte2 reads.
            DialpadToneUtils.saveBooleanPreference(preferences, "KEY_SIM1_CONTACTS_VOLTE", preferenceValue)
        } else {
            DialpadToneUtils.saveBooleanPreference(preferences, "KEY_SIM2_CONTACTS_VOLTE", preferenceValue)
        }
    }

    /**
     * The default of the stored VT call setting, read while a SIM has no stored value; the IMS UI
     * factory of the carrier sets it (setDefaultVtCallEnabled / setDefaultVtCallDisabled).
     */
    @Volatile
    var defaultVtCallEnabled = true

    // The IMS model reads the persisted state under these names before its first refresh.
    fun getImsRegistered(simSlot: Int): Boolean = getImsRegistration2(simSlot)

    /**
     * Reads the stored registration value, so an unset slot reports true as well.
     */
    fun getRcsRegistered(simSlot: Int): Boolean = getRcsRegistration2(simSlot)

    fun isRcsSettingEnabled(simSlot: Int): Boolean = isRcsEnabled(simSlot)

    /**
     * VoLTE availability here is the stored VoLTE flag, not a live query.
     */
    fun getVoLteAvailable(simSlot: Int): Boolean = getVoLte2(simSlot)

    /** Video calling as last persisted: packet-switched video telephony (PSVT) available. */
    fun isVideoCallEnabled(simSlot: Int): Boolean = getPsvtAvailable(simSlot)

    /**
     * This lowercase spelling only forwards to setVoLte.
     */
    fun setVolte(simSlot: Int, preferenceValue: Boolean) = setVoLte(simSlot, preferenceValue)

    /**
     * Asked before the contact list reads the RCS capability rows (JsonMapper kind 22). Every state
     * here is read from preferences or settings on each call, so nothing is reloaded: it logs.
     */
    fun refresh() {
        Logger2.debug("RCS-ImsDataSource", "refresh")
    }
}
