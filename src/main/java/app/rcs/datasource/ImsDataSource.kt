/*
 * Reads and writes per-SIM IMS and RCS state. Registration, VoLTE, VoWiFi, PSVT and SIM mobility
 * flags live in a PreferenceWrapper under SIM1 or SIM2 keys: slot 0 selects SIM1 and every other
 * slot value selects SIM2. The RCS user switch comes from Settings.System, dual-RCS support and
 * video capability come from IMS content providers, and GCF mode comes from a system property.
 * Each of these four reads catches its failures and answers false.
 */
package app.rcs.datasource

import android.content.ContentResolver
import android.net.Uri
import android.os.SemSystemProperties
import android.provider.Settings
import app.Logger2
import app.common.util.HashUtils
import app.contacts.prefs.PreferenceWrapper
import app.text.DebugLog
import app.util.ConstantNames
import app.util4.ModelNameUtils

class ImsDataSource(private val resolver: ContentResolver) : RcsDataSource {
  /**
   * Shared store for the per-slot flags; the setters write keys that the getters read back, such
   * as 1 or 0 for IMS registration.
   */
  private val prefs = PreferenceWrapper(null)
  private var cachedFlag = false

  fun isImsRegistered(simSlot: Int): Boolean {
    val result: Int
    if (simSlot == 0) {
      result = prefs.getInt2(1, "KEY_SIM1_CONTACTS_IMS_REGISTRATION")
    } else {
      result = prefs.getInt2(1, "KEY_SIM2_CONTACTS_IMS_REGISTRATION")
    }
    DebugLog.logFormatted("getImsRegistration(", simSlot, ") : ", result, "RCS-ImsDataSource")
    // Only a stored 1 counts as registered, and any other stored value reads as false.
    return result == 1
  }

  fun getPsvtAvailable(simSlot: Int): Boolean {
    val result: Boolean
    if (simSlot == 0) {
      result = prefs.getBoolean2("KEY_SIM1_CONTACTS_PSVT_AVAILABLE", false)
    } else {
      result = prefs.getBoolean2("KEY_SIM2_CONTACTS_PSVT_AVAILABLE", false)
    }
    DebugLog.logFormatted(
      "getPsvtAvailablePref(", simSlot, ") : ", result,
      "RCS-ImsDataSource",
    )
    return result
  }

  fun isRcsRegistered(simSlot: Int): Boolean {
    val result: Int
    if (simSlot == 0) {
      result = prefs.getInt2(1, "KEY_SIM1_CONTACTS_RCS_REGISTRATION")
    } else {
      result = prefs.getInt2(1, "KEY_SIM2_CONTACTS_RCS_REGISTRATION")
    }
    app.text.DebugLog.logFormatted("getRcsRegistration(", simSlot, ") : ", result, "RCS-ImsDataSource")
    // Same rule as for IMS registration: only a stored 1 reads as registered.
    return result == 1
  }

  fun isRcsEnabled(simSlot: Int): Boolean {
    var userSetting = "rcs_user_setting"
    // Only slot 1 gets a derived setting name, built by HashUtils.appendNumber from 2 and the base
    // name; slot 0 and any other value read "rcs_user_setting" itself.
    if (simSlot == 1) {
      userSetting = HashUtils.appendNumber(simSlot + 1, userSetting)
    }

    var result = false
    try {
      if (Settings.System.getInt(this.resolver, userSetting) == 1) {
        result = true
      }
    } catch (e: Settings.SettingNotFoundException) {
      Logger2.debug("RCS-ImsDataSource", "isRcsEnabled: " + userSetting + " is not exist.")
      e.printStackTrace()
    }

    Logger2.debug("RCS-ImsDataSource", "getRcsUserSetting = " + result + ", simSlot = " + simSlot)
    return result
  }

  @Synchronized
  fun getSimMobility2(simSlot: Int): Boolean {
    val result: Boolean
    if (simSlot == 0) {
      result = prefs.getBoolean2("KEY_SIM1_CONTACTS_SIM_MOBILITY", false)
    } else {
      result = prefs.getBoolean2("KEY_SIM2_CONTACTS_SIM_MOBILITY", false)
    }
    Logger2.debug("RCS-ImsDataSource", "getSimMobility(" + simSlot + ") : " + result)

    return result
  }

  fun isSupportDualRcs(): Boolean {
    val uri = Uri.parse("content://com.sec.ims.android.rcs/support_dual_rcs")

    val projection = arrayOf("support_dual_rcs")

    // Stays -1 when the provider is absent, returns no rows, lacks the column or throws, so each
    // of those cases reports false.
    var rcs = -1

    try {
      // use closes the cursor even when getInt throws, and a null cursor simply skips the block.
      this.resolver.query(uri, projection, null, null, null).use { queryCursor ->
        if (queryCursor != null && queryCursor.count > 0) {
          queryCursor.moveToFirst()
          rcs = queryCursor.getInt(queryCursor.getColumnIndexOrThrow("support_dual_rcs"))
        }
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }

    ModelNameUtils.logInfoWithInt(rcs, "isSupportDualRcs = ", "RCS-ImsDataSource")
    return 1 == rcs
  }

  fun getSupportVideoCapability(slotId: Int): Boolean {
    val builder = Uri.parse("content://com.sec.ims.settings/global")
    val uri: Uri = builder.buildUpon().fragment("simslot$slotId").build()
    var result = false

    val projection = arrayOf("rcs_support_video_capability")
    try {
      this.resolver.query(uri, projection, null, null, null).use { c ->
        if (c != null && c.count > 0) {
          c.moveToFirst()
          result = "1" == c.getString(0)
        }
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }

    Logger2.debug("RCS-ImsDataSource", "getSupportVideoCapability : " + result + ", slotId : " + slotId)
    return result
  }

  fun getVoLte2(simSlot: Int): Boolean {
    val result: Boolean
    if (simSlot == 0) {
      result = this.prefs.getBoolean2("KEY_SIM1_CONTACTS_VOLTE", false)
    } else {
      result = this.prefs.getBoolean2("KEY_SIM2_CONTACTS_VOLTE", false)
    }
    Logger2.verbose("RCS-ImsDataSource", "getVoLte(" + simSlot + ") : " + result)
    return result
  }

  fun getVoWiFi2(simSlot: Int): Boolean {
    val result: Boolean
    if (simSlot == 0) {
      result = this.prefs.getBoolean2("KEY_SIM1_CONTACTS_VOWIFI", false)
    } else {
      result = this.prefs.getBoolean2("KEY_SIM2_CONTACTS_VOWIFI", false)
    }
    Logger2.verbose("RCS-ImsDataSource", "getVoWiFi(" + simSlot + ") : " + result)
    return result
  }

  fun isGcfMode(): Boolean {
    try {
      // The property defaults to "0", so an unset property and any value but "1" read as off; an
      // exception also gives false.
      val gcfMode = SemSystemProperties.get("persist.ims.gcfmode", "0")
      Logger2.verbose("RCS-ImsDataSource", "gcfMode : " + gcfMode)
      return "1" == gcfMode
    } catch (e: Exception) {
      DebugLog.logException(e, "e : ", "RCS-ImsDataSource")
    }
    return false
  }

  fun setImsRegistered(simSlot: Int, registered: Boolean) {
    if (simSlot == 0) {
      // Stores 1 or 0 rather than a boolean, matching isImsRegistered, which reads this key as an
      // int and tests for 1.
      DebugLog.putInt(
        this.prefs,
        "KEY_SIM1_CONTACTS_IMS_REGISTRATION",
        if (registered) 1 else 0,
      )
    } else {
      DebugLog.putInt(
        this.prefs,
        "KEY_SIM2_CONTACTS_IMS_REGISTRATION",
        if (registered) 1 else 0,
      )
    }
  }

  @Synchronized
  fun setSimMobility2(simSlot: Int, simMobility: Boolean) {
    Logger2.debug("RCS-ImsDataSource", "setSimMobility(" + simSlot + ") : " + simMobility)
    if (simSlot == 0) {
      // Writes through its own editor with applyEditor, unlike the other setters, which go through
      // the DebugLog helpers.
      val editor = this.prefs.edit2()
      editor.putBooleanPref("KEY_SIM1_CONTACTS_SIM_MOBILITY", simMobility)
      editor.applyEditor()
    } else {
      val editor2 = this.prefs.edit2()
      editor2.putBooleanPref("KEY_SIM2_CONTACTS_SIM_MOBILITY", simMobility)
      editor2.applyEditor()
    }
  }

  fun setVoWiFi(simSlot: Int, enable: Boolean) {
    if (simSlot == 0) {
      DebugLog.putBoolean(this.prefs, "KEY_SIM1_CONTACTS_VOWIFI", enable)
    } else {
      DebugLog.putBoolean(this.prefs, "KEY_SIM2_CONTACTS_VOWIFI", enable)
    }
  }

  fun setVoLte(simSlot: Int, enable: Boolean) {
    if (simSlot == 0) {
      DebugLog.putBoolean(this.prefs, "KEY_SIM1_CONTACTS_VOLTE", enable)
    } else {
      DebugLog.putBoolean(this.prefs, "KEY_SIM2_CONTACTS_VOLTE", enable)
    }
  }

  /**
   * Asked before the contact list reads the RCS capability rows (JsonMapper kind 22). The IMS and
   * RCS states here are read from preferences on each call, so there is nothing to reload: it logs.
   */
  fun refresh() {
    Logger2.debug("RCS-ImsDataSource", "refresh")
  }
}

/** The stored int registration flag (1 registered, 0 not) under [key]. */
private fun DebugLog.putInt(prefs: PreferenceWrapper, key: String, value: Int) = prefs.putInt2(value, key)

/** The stored boolean state under [key]. */
private fun DebugLog.putBoolean(prefs: PreferenceWrapper, key: String, value: Boolean) = prefs.putBoolean2(key, value)
