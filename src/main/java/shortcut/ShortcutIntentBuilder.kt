/*
 * Builds launcher and edge shortcuts for contacts, and returns them to the calling activity.
 * addShortcut queues each ShortcutInfo and flags unsupported actions for disabling. Once the queue
 * matches the pinned count, it pushes the queue to the ShortcutManager in one update, then asks
 * the system to pin the new shortcut. createPhoneNumberShortcut turns a number and an action into
 * a call, SMS or mail intent, wraps it with a name and icons, and hands it back through setResult
 * on the controller's activity. The two queues are the only mutable state, and both are touched
 * only under the instance lock.
 */
package shortcut

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.BaseBundle
import androidx.lifecycle.b1_2
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.common.DeviceSpec
import app.Logger2
import app.SaLogger
import app.callsettings.ServiceSupplier
import app.dialer.carrier.CarrierFeatureModel
import app.contacts.sync.CmcSetting
import com.samsung.android.dialer.R
import app.common.util.DataUsageUtils
import app.phone.AppServices as AppComponents
import app.phone.AppServices
import contactdetail2.CallbackAdapter
import app.device2.DeviceCapabilityModel
import contacts.workutil.createShortcutIcon
import app.api2.CallBundle
import app.api2.DialerCallback
import app.api2.DialtactsCallModel
import app.ui2.ContactPhotoUtils
import provider.SupplierShortcutManager
import app.telephony.TelephonyModel
import ui.AppBarController
import app.common.util.AppUtils

/**
 * A class to build intent for shortcut
 */
public class ShortcutIntentBuilder(
    private val mListener: CallbackAdapter,
    val subject: ShortcutModel,
    val numberConverter: DialerCallback,
    activity: Activity,
) {
    /**
     * Resolved on first use in createPhoneNumberShortcut, where the value is cast to
     * CarrierFeatureModel for the Orange carrier check.
     */
    private val lazyCallSettings: Lazy<Any> =
        lazy(ServiceSupplier(12))
    /**
     * Built eagerly at construction. The context is stored in a before the lazy at o_3 is created,
     * and that lazy reads holder.a when it is evaluated.
     */
    val widgetState: b1_2 =
        b1_2().also {
            val context = Logger2.getAppContext()
            it.a = context
            lazy(LazyInitializer(it, 0))
            AppBarController(5)
            it.b = DataUsageUtils.create()
            it.c = lazy(ServiceSupplier(11))
            // The disable message depends on the device form factor: the tablet text on tablets,
            // the phone text otherwise.
            val state = if (DeviceSpec.getInstance().isTablet) context.getString(R.string.widget_disable_from_tablet) else context.getString(R.string.widget_disable_from_phone)
            it.d = state
            it.o_3 = lazy(LazyInitializer(it, 1))
        }
    /**
     * No ShortcutManager is fetched until shortcutManager is first read.
     */
    private val lazyShortcutManager: Lazy<Any> = lazy(
            SupplierShortcutManager(activity, 14))

    /**
     * Accumulates ShortcutInfo across addShortcut calls until the queue size equals the pinned
     * shortcut count. It is then flushed and cleared.
     */
    private val pendingShortcuts: MutableList<ShortcutInfo> = mutableListOf()
    /**
     * Ids queued for disableShortcuts at the next flush. They are cleared together with
     * pendingShortcuts.
     */
    private val disabledShortcutIds: MutableList<String> = mutableListOf()

    val shortcutManager: ShortcutManager
        get() = lazyShortcutManager.value as ShortcutManager

    /**
     * Queues the shortcut and may flush the queue. It then always issues a pin request, whether or
     * not a flush happened.
     */
    fun addShortcut(
        shortcutInfo: ShortcutInfo,
        uri: Uri,
        shortcutId: String
    ) {
        Logger2.info(
                "ShortcutIntentBuilder",
                "createByShortcutInfo - Uri : $uri shortcutId : $shortcutId")
        // The lock keeps concurrent calls from interleaving queue additions with a flush and
        // clear.
        synchronized(this) {
            pendingShortcuts.add(shortcutInfo)
            // The extras must be present, or this throws. A missing actionCode reads as 0, which
            // isSupportedActionCode treats as a message shortcut.
            val extras: BaseBundle = shortcutInfo.extras!!
            val shortcutAction: String? = extras.getString("shortcutAction")
            val actionCode: Int = extras.getInt("actionCode")
            val shortcutId: String = shortcutInfo.id
            if (!isSupportedActionCode(actionCode)) {
                Logger2.debug(
                        "ShortcutIntentBuilder",
                        "isUnSupportedWidget shortcutId : $shortcutId actionCode : $actionCode shortcutAction : $shortcutAction")
                disabledShortcutIds.add(shortcutInfo.id)
            }
            // Makes up to three passes. runCatching swallows any ShortcutManager exception, so a
            // failed update never blocks the pin request below.
            for (i in 0 until 3) {
                runCatching {
                    shortcutManager.apply {
                        // Example: with two shortcuts pinned, the second queued info makes the
                        // sizes equal. Both infos are then updated, flagged ids are disabled, and
                        // the queues are emptied.
                        if (pendingShortcuts.size == getPinnedShortcuts().size) {
                            Logger2.debug("ShortcutIntentBuilder",
                                "updateList is already size : " + this@ShortcutIntentBuilder.pendingShortcuts.size)
                            Logger2.notice("ShortcutIntentBuilder",
                                "updateShortcuts ${this@ShortcutIntentBuilder.pendingShortcuts.size} items")
                            updateShortcuts(this@ShortcutIntentBuilder.pendingShortcuts)
                            disableShortcuts(disabledShortcutIds)
                            pendingShortcuts.clear()
                            disabledShortcutIds.clear()
                        }
                    }
                }
            }
        }
        // Runs outside the lock. When the user confirms the pin, the system broadcasts the result
        // intent, and request code 0 with FLAG_UPDATE_CURRENT makes each call overwrite the
        // previous pending broadcast's extras.
        shortcutManager.apply {
            val created = createShortcutResultIntent(shortcutInfo)
            val pi = PendingIntent.getBroadcast(Logger2.getAppContext(), 0, created, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            requestPinShortcut(shortcutInfo, pi.intentSender)
        }
    }

    /**
     * Produces an edge shortcut as an activity result rather than publishing it through
     * ShortcutManager.
     */
    fun createPhoneNumberShortcut(
        uri: Uri,
        name: String,
        iconBytes: ByteArray?,
        number: String,
        shortcutAction: String,
        quickLaunchType: Long,
        shortcutId: String
    ) {
        val iconDrawable: BitmapDrawable = createShortcutIcon(iconBytes, quickLaunchType, name, shortcutId)
        Logger2.info("ShortcutIntentBuilder", "createPhoneNumberEdgeShortcutIntent shortcutAction : " + shortcutAction)
        // Number conversion runs with reformatNumber set. A changed number is only logged, and the
        // converted value is used either way.
        val convertedNumber = run {
            val builder = CallBundle()
            builder.reformatNumber = true
            val converted = (numberConverter as DialtactsCallModel).toKorRoamingNumber(number, builder)
            if (converted != number) {
                Logger2.debug("ShortcutIntentBuilder", "convertToRoamingNumber true")
            }
            converted
        }
        val isOrangeCarrier = (lazyCallSettings.value as CarrierFeatureModel).isOrangeCarrier()
        // Maps the action to an intent: the call actions give tel, SENDTO gives smsto, and mailto
        // targets the email provider's SENDTO. Any other action yields an empty Intent.
        fun createCall(action: String): Intent {
            var intent: Intent? = null
            if (action == "android.intent.action.CALL" || action == "android.intent.action.CALL_PRIVILEGED") {
                intent = Intent(action, Uri.fromParts("tel", convertedNumber, null))
                // Korea carriers take precedence, so the Orange origin extra is added only when
                // that check fails.
                if (CscFeatureUtil.isKoreaCarrier()) {
                    intent!!.putExtra("call_from_sec", true)
                } else if (isOrangeCarrier) {
                    intent!!.putExtra("origin", "from_contact")
                }
            } else if (action == "android.intent.action.SENDTO") {
                intent = Intent(action, Uri.fromParts("smsto", convertedNumber, null))
            } else if (action == "mailto") {
                intent = Intent("com.samsung.android.email.provider.executable.SENDTO", Uri.fromParts("mailto", convertedNumber, null))
            }
            return intent ?: Intent()
        }

        val intentForEdge: Intent = createCall(shortcutAction)
        // The target is launched from outside any task, so it gets a new task that may run
        // alongside others.
        intentForEdge.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        var iconBitmap: Bitmap = ContactPhotoUtils.toBitmap(iconDrawable)
        // Fits the icon into a 150 by 150 box. A 300x200 icon gives min(0.5, 0.75) = 0.5 and
        // becomes 150x100, while a 100x80 icon gives 1.5 and is left unscaled.
        val scale = (150.0f / iconBitmap.getWidth()).coerceAtMost(150.0f / iconBitmap.getHeight())
        if (scale < 1.0f) {
            iconBitmap = Bitmap.createScaledBitmap(iconBitmap, (iconBitmap.getWidth() * scale).toInt(), (iconBitmap.getHeight() * scale).toInt(), true)
        }
        val context = Logger2.getAppContext()
        // A missing package falls back to the bundled launcher icon. An OutOfMemoryError is logged
        // and rethrown.
        val application: Drawable? = try {
            context.getPackageManager().getApplicationIcon("com.samsung.android.dialer")
        } catch (_: PackageManager.NameNotFoundException) {
            null
        } catch (e: OutOfMemoryError) {
            Logger2.info("ShortcutIconUtils", "OutOfMemoryError caught @ getPackageManager().getApplicationIcon and throw " + e)
            throw e
        }
        val applicationIcon: Drawable = application ?: context.getResources().getDrawable(R.mipmap.ic_launcher_phone, null)!!
        val appIcon = ContactPhotoUtils.toBitmap(applicationIcon)
        // The wrapped intent, name and scaled icon travel as extras of one result intent.
        val edgeIntent = Intent()
        edgeIntent.putExtra("com.samsung.android.execute.extra.INTENT", intentForEdge)
        edgeIntent.putExtra("com.samsung.android.execute.extra.NAME", name)
        edgeIntent.putExtra("com.samsung.android.execute.extra.ICON", iconBitmap)
        // Only call shortcuts carry the app icon as a small badge. Mail shortcuts get an explicit
        // compose activity.
        if (shortcutAction == "android.intent.action.CALL" || shortcutAction == "android.intent.action.CALL_PRIVILEGED") {
            edgeIntent.putExtra("com.samsung.android.execute.extra.SMALLICON", appIcon)
        } else if (shortcutAction == "mailto") {
            edgeIntent.setClassName("com.samsung.android.email.provider", "com.samsung.android.email.composer.activity.MessageCompose")
        }
        // Without an activity the built intent is dropped, and nothing is returned.
        val activity: Activity? = (mListener.controller as AppBarController).activityRef as Activity?
        if (activity != null) {
            // setFlags replaces any earlier flags on the result intent with the URI read grant.
            edgeIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            activity.setResult(Activity.RESULT_OK, edgeIntent)
            activity.finish()
        }
    }

    companion object {
        /**
         * Codes 120, 125 and 110 map to call, video call and contact. Every other code counts as
         * message. Call and video need call capability or a CMC secondary device, message needs
         * SMS capability plus multi-SIM or CMC secondary, and contact is always supported.
         */
        public fun isSupportedActionCode(actionCode: Int): Boolean {
            val key = when (actionCode) {
                120 -> "call"
                125 -> "video_call"
                110 -> "contact"
                else -> "message"
            }
            // All three capability models are queried on every call, whichever key was chosen.
            val isCmc = (AppServices.shared.getCmcSettingManager() as CmcSetting).isSecondaryDevice()
            val isVoice = (AppComponents.getDeviceCapability() as DeviceCapabilityModel)
                .isCallCapable() || isCmc
            val allowMultiSim = Logger2.isSmsCapable() && ((DataUsageUtils.getTelephonyModel() as TelephonyModel)
                .isMultiSim() || isCmc)
            return when (key) {
                "call" -> isVoice
                "video_call" -> isVoice
                "message" -> allowMultiSim
                else -> true
            }
        }

        /**
         * Sends a screen log only for requests flagged as coming from the UI.
         */
        public fun sendSaLog(shortcutAction: String) {
            val pendingValues = SaLogger.pendingValues
            // Removing under the map's lock consumes the flag, so a given flag allows one log at
            // most. A missing flag is null and fails the comparison below.
            val isFromUI = synchronized(pendingValues) {
                pendingValues.remove("fromUI")
            }
            if (!"true".equals(isFromUI)) {
                Logger2.debug(
                    "ShortcutIntentBuilder",
                    "sendSALog skipped : not from ContactDetail UI"
                )
                return
            }
            // Any action other than call, video_call or message falls back to the last id.
            val id = when (shortcutAction) {
                "call" -> "5166"
                "video_call" -> "5159"
                "message" -> "5153"
                else -> "5165"
            }
            SaLogger.sendScreenLog("501", id)
        }
    }
}

/**
 * The owner of the shortcut presenters' callback: AppBarController kind 5 builds CallbackAdapter(13, itself) and
 * hands it to each builder, so the adapter's target is that controller (its activityRef the current activity).
 */
private val CallbackAdapter.controller: Any?
    get() = target

// isSupportedActionCode's models under the names it reads, as the app's services give them: the device capability
// model, and the telephony model for SMS capability and multi-SIM.
private fun AppServices.Companion.getDeviceCapability(): Any = shared.getDeviceCapabilityModel()

/**
 * The receiver only gives the call site its name, and the value comes from the shared AppServices.
 */
@Suppress("UnusedReceiverParameter")
private fun DataUsageUtils.getTelephonyModel(): Any = AppServices.shared.getTelephonyModel()

@Suppress("UnusedReceiverParameter")
private fun Logger2.isSmsCapable(): Boolean = (AppServices.shared.getTelephonyModel() as TelephonyModel).isSmsCapable()
