package app

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Build
import android.provider.Settings
import android.telecom.TelecomManager
import android.util.Log
import android.os.SemSystemProperties
import com.samsung.android.emergencymode.SemEmergencyManager

/**
 * The app's logger: every level writes to android.util.Log under the caller's tag. It also holds
 * the application context, which DialerApplication sets at start (Logger2.appContext = ...), and
 * hands it out under the names its callers use (getContext(), getAppContext(), appContext(),
 * context, d() ...).
 *
 * The secure variants carry numbers and other personal values in their messages: on user builds
 * the digits of such a message are masked; on eng and userdebug builds it is written as it is.
 */
object Logger2 {

    /** Set by DialerApplication.onCreate (and by providers that start before it). */
    @JvmField
    var appContext: Context? = null

    private const val DEFAULT_TAG = "Dialer"

    // ---- the application context ----

    /** Throws IllegalStateException while no context has been set yet. */
    @JvmStatic
    fun getContext(): Context =
        appContext ?: throw IllegalStateException("Logger2.appContext is not set yet")

    @JvmStatic
    fun getAppContext(): Context = getContext()

    @JvmStatic
    fun appContext(): Context = getContext()

    @JvmStatic
    fun context(): Context = getContext()

    /** Kotlin callers read the context as a property: Logger2.context. */
    val context: Context
        @JvmName("contextValue") get() = getContext()

    @JvmStatic
    fun getApplicationContext(): Context = getContext()

    @JvmStatic
    fun applicationContext(): Context = getContext()

    @JvmStatic
    fun getApplication(): Context = getContext()

    /**
     * The id under which a contact of an enterprise (work profile) directory is opened from the
     * personal profile: the platform's enterprise contact id base plus the contact's own id, the
     * range ContactListUtils.isValidTimestamp recognises. Contacts of other directories keep their id.
     */
    @JvmStatic
    fun getEnterpriseContactId(contactId: Long, directoryId: Long): Long =
        if (android.provider.ContactsContract.Directory.isEnterpriseDirectoryId(directoryId)) {
            android.provider.ContactsContract.Contacts.ENTERPRISE_CONTACT_ID_BASE + contactId
        } else {
            contactId
        }

    /** Whether the carrier's additional contact groups include the organisation groups (CSC ConfigAdditionalGroup). */
    @JvmStatic
    fun isOrganizationEnabled(): Boolean =
        com.samsung.android.dialtacts.util.CscFeatureUtil.getConfigAdditionalGroup()?.contains("Organization") == true

    /** The label resource of an email type (home, work ...), as the contacts provider gives it. */
    @JvmStatic
    fun getEmailTypeLabel(type: Int): Int =
        android.provider.ContactsContract.CommonDataKinds.Email.getTypeLabelResource(type)

    /** The label resource of a phone number type (home, mobile ...), as the contacts provider gives it. */
    @JvmStatic
    fun getPhoneTypeLabel(type: Int): Int =
        android.provider.ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(type)

    /** The contact list's tip switches (TipsObserver); no setting in this tree sets them, so every tip may show. */
    @JvmStatic
    fun isTipBlocked(): Boolean = false

    @JvmStatic
    fun isTipHidden(): Boolean = false

    @JvmStatic
    fun isBackupTipBlocked(): Boolean = false

    @JvmStatic
    fun isSuggestionBlocked(): Boolean = false

    /** Whether a messaging app is set to handle SMS (the message icons show only then). */
    @JvmStatic
    fun isMessagingEnabled(): Boolean = android.provider.Telephony.Sms.getDefaultSmsPackage(getContext()) != null

    @JvmStatic
    fun getApp(): Context = getContext()

    @JvmStatic
    fun app(): Context = getContext()

    @JvmStatic
    fun get(): Context = getContext()

    @JvmStatic
    fun getInstance(): Context = getContext()

    @JvmStatic
    fun getResourceContext(): Context = getContext()

    @JvmStatic
    fun getEnvironment(): Context = getContext()

    @JvmStatic
    fun getContextHolder(): Context = getContext()

    @JvmStatic
    fun getSystemServices(): Context = getContext()

    @JvmStatic
    fun getPlatform(): Context = getContext()

    @JvmStatic
    fun getLogger(): Context = getContext()

    /** d() with no argument gives the context; d(tag, msg) logs at debug level. */
    @JvmStatic
    fun d(): Context = getContext()

    // ---- packages ----

    @JvmStatic
    fun getPackageManager(): PackageManager = getContext().packageManager

    @JvmStatic
    fun packageManager(): PackageManager = getPackageManager()

    @JvmStatic
    fun getPackageName(): String = getContext().packageName

    @JvmStatic
    fun currentPackageName(): String = getPackageName()

    @JvmStatic
    fun getApplicationId(): String = getPackageName()

    @JvmStatic
    fun packageName(): String = getPackageName()

    @JvmStatic
    fun isPackageInstalled(packageName: String?): Boolean = isPackageInstalled(0, packageName)

    /** True when the package is installed; flags go to PackageManager.getApplicationInfo. */
    @JvmStatic
    fun isPackageInstalled(flags: Int, packageName: String?): Boolean {
        if (packageName.isNullOrEmpty()) return false
        return try {
            getPackageManager().getApplicationInfo(packageName, flags)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    @JvmStatic
    fun isAppInstalled(packageName: String?): Boolean = isPackageInstalled(0, packageName)

    /**
     * Whether the app runs for a secondary user rather than the device's main user: in headless
     * system user mode the main user is the one the platform flags as main, otherwise user 0.
     */
    @JvmStatic
    fun isSubUserMode(): Boolean =
        if (android.os.UserManager.isHeadlessSystemUserMode()) {
            getContext().getSystemService(android.os.UserManager::class.java)?.isMainUser != true
        } else {
            android.os.UserHandle.myUserId() != 0
        }

    @JvmStatic
    fun isPackageEnabled(packageName: String?): Boolean = isPackageEnabled(0, packageName)

    /** True when the package is installed and its application is enabled. */
    @JvmStatic
    fun isPackageEnabled(flags: Int, packageName: String?): Boolean {
        if (packageName.isNullOrEmpty()) return false
        return try {
            getPackageManager().getApplicationInfo(packageName, flags).enabled
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * True when the installed package is held back by policy: suspended (a device admin's
     * setPackagesSuspended) or hidden (setApplicationHidden). A package that is not installed is not
     * restricted.
     */
    @JvmStatic
    fun isPackageRestricted(packageName: String?): Boolean {
        if (packageName.isNullOrEmpty()) return false
        return try {
            val pm = getPackageManager()
            pm.getApplicationInfo(packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES)
            !isPackageInstalled(0, packageName) || pm.isPackageSuspended(packageName)
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * True while a single-SKU image has not yet been fixed to its operator (mdc.singlesku set,
     * mdc.singlesku.activated not): the carrier-specific account types do not apply then.
     */
    @JvmStatic
    fun isCarrierTypeDisabled(): Boolean =
        "true" == SemSystemProperties.get("mdc.singlesku") &&
            "true" != SemSystemProperties.get("mdc.singlesku.activated")

    @JvmStatic
    fun isPackageAvailable(packageName: String?): Boolean = isPackageEnabled(0, packageName)

    @JvmStatic
    fun isPackageAvailable(flags: Int, packageName: String?): Boolean = isPackageEnabled(flags, packageName)

    /** The package's version code, or -1 when it is not installed. */
    @JvmStatic
    fun getVersionCode(packageName: String?): Long {
        if (packageName.isNullOrEmpty()) return -1L
        return try {
            getPackageManager().getPackageInfo(packageName, 0).longVersionCode
        } catch (e: PackageManager.NameNotFoundException) {
            -1L
        }
    }

    @JvmStatic
    fun getPackageVersionCode(packageName: String?): Long = getVersionCode(packageName)

    /** The package's launcher icon, or null when it is not installed. */
    @JvmStatic
    fun getAppIcon(packageName: String?): Drawable? {
        if (packageName.isNullOrEmpty()) return null
        return try {
            getPackageManager().getApplicationIcon(packageName)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }

    @JvmStatic
    fun appIcon(packageName: String?): Drawable? = getAppIcon(packageName)

    @JvmStatic
    fun getPackageIcon(packageName: String?): Drawable? = getAppIcon(packageName)

    /** The package's application label, or an empty string when it is not installed. */
    @JvmStatic
    fun getAppLabel(packageName: String?): String {
        if (packageName.isNullOrEmpty()) return ""
        return try {
            val pm = getPackageManager()
            pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString()
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    /** Resources of an installed package, or null when it is not installed. */
    @JvmStatic
    fun getResourcesFor(packageName: String?): Resources? {
        if (packageName.isNullOrEmpty()) return null
        return try {
            getPackageManager().getResourcesForApplication(packageName)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }

    /** True when this app is the default dialer. */
    @JvmStatic
    fun isDefaultDialer(): Boolean {
        val telecom = getContext().getSystemService(TelecomManager::class.java) ?: return false
        return getPackageName() == telecom.defaultDialerPackage
    }

    // ---- device and process ----

    /** The name of this process (the package name, or package:suffix for a secondary process). */
    @JvmStatic
    fun getProcessNames(): String = Application.getProcessName()

    /** The device name the user set in the settings, or null when none is set. */
    @JvmStatic
    fun getDeviceName(): String? = Settings.Global.getString(getContext().contentResolver, Settings.Global.DEVICE_NAME)

    @JvmStatic
    fun hasDeviceName(): Boolean = !getDeviceName().isNullOrEmpty()

    // ---- accounts ----

    /** The two SIM contact account types, one for each slot. */
    @JvmStatic
    fun isSimAccountType(accountType: String?): Boolean =
        "vnd.sec.contact.sim".equals(accountType, ignoreCase = true) ||
            "vnd.sec.contact.sim2".equals(accountType, ignoreCase = true)

    @JvmStatic
    fun isSimAccount(accountType: String?): Boolean = isSimAccountType(accountType)

    /** The phone's own storage account type ("vnd.sec.contact.phone"). */
    @JvmStatic
    fun isPhoneAccount(accountType: String?): Boolean = "vnd.sec.contact.phone" == accountType

    /**
     * The local account types (the phone's own storage and the SIM cards), whose contacts become
     * read only when device policy forbids local contact storage.
     */
    @JvmStatic
    fun isReadOnlyAccountType(accountType: String?): Boolean =
        isPhoneAccount(accountType) || isSimAccountType(accountType)

    // ---- text ----

    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    @JvmStatic
    fun isEmptyText(text: CharSequence?): Boolean = text.isNullOrEmpty()

    @JvmStatic
    fun isEmptyString(text: CharSequence?): Boolean = text.isNullOrEmpty()

    @JvmStatic
    fun isNotEmpty(text: CharSequence?): Boolean = !text.isNullOrEmpty()

    // ---- device modes ----

    /** Minimal battery use mode is on (the system setting BatteryDataSource caches): screens offer less. */
    @JvmStatic
    fun isReducedMode(): Boolean =
        android.provider.Settings.System.getInt(getContext().contentResolver, "minimal_battery_use", 0) == 1

    /** Emergency mode is on (in its emergency kind): screens offer less. */
    @JvmStatic
    fun isRestrictedMode(): Boolean =
        SemEmergencyManager.getInstance(getContext())?.checkModeType(SemEmergencyManager.MODE_EMERGENCY) == true

    /**
     * The device is restricted: emergency mode or ultra power saving mode is on (the device-wide
     * check utils.SystemState names the same way), so screens hide the features those modes keep
     * out.
     */
    @JvmStatic
    fun isRestricted(): Boolean = app.common.ReserveBatteryUtil.isAnyModeOn()

    /** The app runs in a Knox container: its user (uid / 100000) is a Knox profile. */
    @JvmStatic
    fun isKnoxMode(): Boolean =
        com.samsung.android.knox.SemPersonaManager.isKnoxId(android.os.Process.myUid() / 100000)

    /** The app runs in the Secure Folder: its user (uid / 100000) is the Secure Folder profile. */
    @JvmStatic
    fun isSecureFolderMode(): Boolean =
        com.samsung.android.knox.SemPersonaManager.isSecureFolderId(android.os.Process.myUid() / 100000)

    /** The app runs in a secured profile (Knox container or Secure Folder). */
    @JvmStatic
    fun isSecureMode(): Boolean = isKnoxMode() || isSecureFolderMode()

    /** The device runs a factory test build; nothing in this tree sets one, so it is off. */
    @JvmStatic
    fun isFactoryMode(): Boolean = false

    /** The warning dialog's re-anchoring to its view is turned off; nothing in this tree turns it off. */
    @JvmStatic
    fun isAnchorDisabled(): Boolean = false

    /** The operator's per-SIM message icon lookup; nothing in this tree turns it on. */
    @JvmStatic
    fun isEnabledForOp(): Boolean = false

    /** A device flag with no source in this tree (the SIM account and keypad checks read it): off. */
    @JvmStatic
    fun isEnabled(): Boolean = false

    /** The carrier groups the group-call items into one keypad menu item; no carrier feature here asks for it. */
    @JvmStatic
    fun needToGroupCallMenu(): Boolean = false

    /** An account type whose contacts may not be merged or edited (restricted SIM accounts); none is listed here. */
    @JvmStatic
    fun isRestrictedAccountType(accountType: String?): Boolean = false

    /** An account key that blocks select-all under a carrier's IMS rules; no carrier rule here names one. */
    @JvmStatic
    fun isLoggable(accountKey: String?): Boolean = false

    /** A device-wide carrier switch that hides the VoLTE "add internet calling" option; no carrier rule here sets it. */
    @JvmStatic
    fun isLoggable(): Boolean = false

    /** A device feature with no source in this tree (the cover-screen margin, the SIM S Pen check): off. */
    @JvmStatic
    fun isFeatureEnabled(): Boolean = false

    /** The current user may use voicemail: the device owner (system user) always may. */
    @JvmStatic
    fun isAllowedUserMode(): Boolean =
        (getContext().getSystemService(android.content.Context.USER_SERVICE) as android.os.UserManager).isSystemUser

    /** A folder (flip-phone) type device, by the system's folder_type feature. */
    @JvmStatic
    fun isFolderDevice(): Boolean = getSystemServices().packageManager.hasSystemFeature("com.sec.feature.folder_type")

    /** Emergency mode is on in its ultra power saving kind. */
    @JvmStatic
    fun isLimitedMode(): Boolean =
        SemEmergencyManager.getInstance(getContext())?.checkModeType(SemEmergencyManager.MODE_ULTRA_POWER_SAVING) == true

    // ---- build type ----

    @JvmStatic
    fun isEngBuild(): Boolean = "eng" == Build.TYPE

    @JvmStatic
    fun isDebugBuild(): Boolean = "userdebug" == Build.TYPE

    @JvmStatic
    fun isUserBuild(): Boolean = "user" == Build.TYPE

    /** Debug output is wanted on every build but user builds. */
    @JvmStatic
    fun isDebugEnabled(): Boolean = !isUserBuild()

    @JvmStatic
    fun isDebugMode(): Boolean = isDebugEnabled()

    @JvmStatic
    fun isDebugLogEnabled(): Boolean = isDebugEnabled()

    @JvmStatic
    fun isVerboseEnabled(): Boolean = isDebugEnabled()

    @JvmStatic
    fun isVerbose(): Boolean = isDebugEnabled()

    // ---- logging ----

    private fun write(priority: Int, tag: String?, msg: String?) {
        Log.println(priority, tag ?: DEFAULT_TAG, msg ?: "null")
    }

    private fun write(priority: Int, tag: String?, msg: String?, t: Throwable?) {
        if (t == null) {
            write(priority, tag, msg)
        } else {
            write(priority, tag, (msg ?: "null") + '\n' + Log.getStackTraceString(t))
        }
    }

    /** On user builds the digits of a sensitive message are masked with '*'. */
    private fun mask(msg: String?): String? {
        if (msg == null || !isUserBuild()) return msg
        val sb = StringBuilder(msg.length)
        for (c in msg) sb.append(if (Character.isDigit(c)) '*' else c)
        return sb.toString()
    }

    // verbose
    @JvmStatic fun verbose(tag: String?, msg: String?) = write(Log.VERBOSE, tag, msg)
    @JvmStatic fun v(tag: String?, msg: String?) = write(Log.VERBOSE, tag, msg)
    @JvmStatic fun logVerbose(tag: String?, msg: String?) = write(Log.VERBOSE, tag, msg)

    // debug
    @JvmStatic fun debug(msg: String?) = write(Log.DEBUG, DEFAULT_TAG, msg)
    @JvmStatic fun debug(tag: String?, msg: String?) = write(Log.DEBUG, tag, msg)
    @JvmStatic fun d(tag: String?, msg: String?) = write(Log.DEBUG, tag, msg)
    @JvmStatic fun logDebug(tag: String?, msg: String?) = write(Log.DEBUG, tag, msg)
    @JvmStatic fun logd(tag: String?, msg: String?) = write(Log.DEBUG, tag, msg)
    @JvmStatic fun debugWithTag(tag: String?, msg: String?) = write(Log.DEBUG, tag, msg)
    @JvmStatic fun detail(tag: String?, msg: String?) = write(Log.DEBUG, tag, msg)
    @JvmStatic fun logDetail(tag: String?, msg: String?) = write(Log.DEBUG, tag, msg)
    @JvmStatic fun trace(tag: String?, msg: String?) = write(Log.DEBUG, tag, msg)
    @JvmStatic fun b(tag: String?, msg: String?) = write(Log.DEBUG, tag, msg)
    @JvmStatic fun m(tag: String?, msg: String?) = write(Log.DEBUG, tag, msg)
    @JvmStatic fun p(tag: String?, msg: String?) = write(Log.DEBUG, tag, msg)
    @JvmStatic fun G(tag: String?, msg: String?) = write(Log.DEBUG, tag, msg)

    /** Writes the caller's stack at debug level. */
    @JvmStatic
    fun trace() = write(Log.DEBUG, DEFAULT_TAG, Log.getStackTraceString(Throwable("trace")))

    // info
    @JvmStatic fun info(msg: String?) = write(Log.INFO, DEFAULT_TAG, msg)
    @JvmStatic fun info(tag: String?, msg: String?) = write(Log.INFO, tag, msg)
    @JvmStatic fun i(tag: String?, msg: String?) = write(Log.INFO, tag, msg)
    @JvmStatic fun logInfo(tag: String?, msg: String?) = write(Log.INFO, tag, msg)
    @JvmStatic fun logi(tag: String?, msg: String?) = write(Log.INFO, tag, msg)
    @JvmStatic fun log(tag: String?, msg: String?) = write(Log.INFO, tag, msg)
    @JvmStatic fun logMessage(tag: String?, msg: String?) = write(Log.INFO, tag, msg)
    @JvmStatic fun print(tag: String?, msg: String?) = write(Log.INFO, tag, msg)
    @JvmStatic fun record(tag: String?, msg: String?) = write(Log.INFO, tag, msg)
    @JvmStatic fun event(tag: String?, msg: String?) = write(Log.INFO, tag, msg)
    @JvmStatic fun notice(tag: String?, msg: String?) = write(Log.INFO, tag, msg)
    @JvmStatic fun x(tag: String?, msg: String?) = write(Log.INFO, tag, msg)

    // warn
    @JvmStatic fun warn(msg: String?) = write(Log.WARN, DEFAULT_TAG, msg)
    @JvmStatic fun warn(tag: String?, msg: String?) = write(Log.WARN, tag, msg)
    @JvmStatic fun warn(tag: String?, msg: String?, t: Throwable?) = write(Log.WARN, tag, msg, t)
    @JvmStatic fun warn(t: Throwable?, tag: String?, msg: String?) = write(Log.WARN, tag, msg, t)
    @JvmStatic fun w(tag: String?, msg: String?) = write(Log.WARN, tag, msg)
    @JvmStatic fun w(tag: String?, msg: String?, t: Throwable?) = write(Log.WARN, tag, msg, t)
    @JvmStatic fun w(t: Throwable?, tag: String?, msg: String?) = write(Log.WARN, tag, msg, t)
    @JvmStatic fun F(tag: String?, msg: String?) = write(Log.WARN, tag, msg)
    @JvmStatic fun warning(tag: String?, msg: String?) = write(Log.WARN, tag, msg)
    @JvmStatic fun logWarning(tag: String?, msg: String?) = write(Log.WARN, tag, msg)
    @JvmStatic fun logWarn(tag: String?, msg: String?) = write(Log.WARN, tag, msg)
    @JvmStatic fun logw(tag: String?, msg: String?) = write(Log.WARN, tag, msg)
    @JvmStatic fun warnMessage(tag: String?, msg: String?) = write(Log.WARN, tag, msg)

    // error
    @JvmStatic fun error(msg: String?) = write(Log.ERROR, DEFAULT_TAG, msg)
    @JvmStatic fun error(tag: String?, msg: String?) = write(Log.ERROR, tag, msg)
    @JvmStatic fun error(t: Throwable?, tag: String?, msg: String?) = write(Log.ERROR, tag, msg, t)
    @JvmStatic fun error(tag: String?, msg: String?, t: Throwable?) = write(Log.ERROR, tag, msg, t)
    @JvmStatic fun e(tag: String?, msg: String?) = write(Log.ERROR, tag, msg)
    @JvmStatic fun e(t: Throwable?, tag: String?, msg: String?) = write(Log.ERROR, tag, msg, t)
    @JvmStatic fun e(tag: String?, msg: String?, t: Throwable?) = write(Log.ERROR, tag, msg, t)
    @JvmStatic fun c(tag: String?, msg: String?) = write(Log.ERROR, tag, msg)
    @JvmStatic fun E(tag: String?, msg: String?) = write(Log.ERROR, tag, msg)
    @JvmStatic fun logError(tag: String?, msg: String?) = write(Log.ERROR, tag, msg)
    @JvmStatic fun logError(t: Throwable?, tag: String?, msg: String?) = write(Log.ERROR, tag, msg, t)
    @JvmStatic fun loge(tag: String?, msg: String?) = write(Log.ERROR, tag, msg)
    @JvmStatic fun printError(tag: String?, msg: String?) = write(Log.ERROR, tag, msg)
    @JvmStatic fun errorDetail(tag: String?, msg: String?) = write(Log.ERROR, tag, msg)
    @JvmStatic fun errorMessage(tag: String?, msg: String?) = write(Log.ERROR, tag, msg)
    @JvmStatic fun severe(tag: String?, msg: String?) = write(Log.ERROR, tag, msg)
    @JvmStatic fun critical(tag: String?, msg: String?) = write(Log.ERROR, tag, msg)
    @JvmStatic fun failure(tag: String?, msg: String?) = write(Log.ERROR, tag, msg)
    @JvmStatic fun exception(t: Throwable?, tag: String?, msg: String?) = write(Log.ERROR, tag, msg, t)
    @JvmStatic fun logException(t: Throwable?, tag: String?, msg: String?) = write(Log.ERROR, tag, msg, t)
    @JvmStatic fun logException(tag: String?, msg: String?) = write(Log.ERROR, tag, msg)
    @JvmStatic fun exception(tag: String?, msg: String?) = write(Log.ERROR, tag, msg)
    @JvmStatic fun logException(t: Throwable?) = write(Log.ERROR, DEFAULT_TAG, t?.toString(), t)
    @JvmStatic fun errorWithException(t: Throwable?, tag: String?, msg: String?) = write(Log.ERROR, tag, msg, t)
    @JvmStatic fun logThrowable(t: Throwable?, tag: String?, msg: String?) = write(Log.ERROR, tag, msg, t)
    @JvmStatic fun logThrowable(tag: String?, msg: String?, t: Throwable?) = write(Log.ERROR, tag, msg, t)
    @JvmStatic fun errorWithThrowable(tag: String?, msg: String?, t: Throwable?) = write(Log.ERROR, tag, msg, t)
    @JvmStatic fun errorWithCause(tag: String?, msg: String?, t: Throwable?) = write(Log.ERROR, tag, msg, t)

    // sensitive: values in the message are masked on user builds
    @JvmStatic fun secure(tag: String?, msg: String?) = write(Log.INFO, tag, mask(msg))
    @JvmStatic fun secureInfo(tag: String?, msg: String?) = write(Log.INFO, tag, mask(msg))
    @JvmStatic fun secureLog(tag: String?, msg: String?) = write(Log.INFO, tag, mask(msg))
    @JvmStatic fun logSensitive(tag: String?, msg: String?) = write(Log.INFO, tag, mask(msg))
    @JvmStatic fun sensitive(tag: String?, msg: String?) = write(Log.INFO, tag, mask(msg))
    @JvmStatic fun secureDebug(tag: String?, msg: String?) = write(Log.DEBUG, tag, mask(msg))
    @JvmStatic fun secDebug(tag: String?, msg: String?) = write(Log.DEBUG, tag, mask(msg))
    @JvmStatic fun secD(tag: String?, msg: String?) = write(Log.DEBUG, tag, mask(msg))
    @JvmStatic fun debugSensitive(tag: String?, msg: String?) = write(Log.DEBUG, tag, mask(msg))
    @JvmStatic fun secureWarn(tag: String?, msg: String?) = write(Log.WARN, tag, mask(msg))
    @JvmStatic fun secureError(tag: String?, msg: String?) = write(Log.ERROR, tag, mask(msg))
    @JvmStatic fun secE(tag: String?, msg: String?) = write(Log.ERROR, tag, mask(msg))

    // ---- throwables as text ----

    /** The throwable with its stack, as Log.getStackTraceString writes it. */
    @JvmStatic
    fun getStackTraceString(t: Throwable?): String = Log.getStackTraceString(t)

    @JvmStatic fun stackTraceOf(t: Throwable?): String = getStackTraceString(t)
    @JvmStatic fun stackTraceString(t: Throwable?): String = getStackTraceString(t)
    @JvmStatic fun getStackTrace(t: Throwable?): String = getStackTraceString(t)
    @JvmStatic fun throwableToString(t: Throwable?): String = getStackTraceString(t)
    @JvmStatic fun describe(t: Throwable?): String = getStackTraceString(t)
    @JvmStatic fun toMessage(t: Throwable?): String = getStackTraceString(t)
    @JvmStatic fun toLogString(t: Throwable?): String = getStackTraceString(t)
    @JvmStatic fun toLogMessage(t: Throwable?): String = getStackTraceString(t)
    @JvmStatic fun getErrorMessage(t: Throwable?): String = getStackTraceString(t)

    /** A short identity of an object for log lines: " @" and its identity hash in hex. */
    @JvmStatic
    fun d(obj: Any?): String =
        if (obj == null) " @null" else " @" + Integer.toHexString(System.identityHashCode(obj))

    /**
     * The entries of a preference map with each value as its text (a null value stays null), in
     * the map's order; the property log sender encodes them as key/value text.
     */
    @JvmStatic
    fun toStringMap(map: Map<String, *>): Map<String, String?> {
        val result = LinkedHashMap<String, String?>()
        for ((key, value) in map) {
            result[key] = value?.toString()
        }
        return result
    }

    /** The app runs in a managed (work) profile. */
    @JvmStatic
    fun isManagedProfile(): Boolean =
        getContext().getSystemService(android.os.UserManager::class.java)?.isManagedProfile == true

    /** The device cannot make voice calls (a tablet without telephony voice). */
    @JvmStatic
    fun isNonVoiceDevice(): Boolean =
        getContext().getSystemService(android.telephony.TelephonyManager::class.java)?.isVoiceCapable != true

    /** The Secure Folder check under the name the contact queries use. */
    @JvmStatic
    fun isSecureFolder(): Boolean = isSecureFolderMode()

    /** Calls are off while emergency mode is on (the mode that keeps calling to emergency numbers). */
    @JvmStatic
    fun isCallDisabledByMode(): Boolean = isRestrictedMode()

    /** A setting that turns calling off; no setting in this tree does. */
    @JvmStatic
    fun isCallDisabledBySetting(): Boolean = false

    /** An account type that blocks select-all under a carrier's rules (as isLoggable(accountKey)); no carrier rule here names one. */
    @JvmStatic
    fun isValid(accountType: String?): Boolean = false

    /** The phone app package that owns the com.android.phone actions (the visual voicemail tab). */
    @JvmStatic
    fun phonePackageName(): String = "com.android.phone"
}
